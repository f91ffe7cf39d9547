package tech.jalvalor.cracklertbsdk

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import rtbserver.CrackleRtbServer
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import java.time.Duration

/**
 * The RTB SDK's tests: the RTB stand-in server, the SDK's start as an app does it, the main looper
 * run in step with real time, and the system's part in the full-screen screens. Test classes use
 * `@Config(shadows = [LaidOutWebView::class])`, start the server in @Before and stop it in @After.
 */
object RtbTestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()
    lateinit var server: CrackleRtbServer
    /** The server's base URL, e.g. http://127.0.0.1:41234/. */
    lateinit var baseUrl: String
    private val settings = listOf("rtb.bid.url", "rtb.logger.url")
    private var savedSettings: List<String?> = emptyList()

    /** Starts an RTB stand-in server and points the SDK's settings at it. */
    fun startServer(): CrackleRtbServer {
        savedSettings = settings.map { System.getProperty(it) }
        server = CrackleRtbServer().also {
            baseUrl = it.start()
            it.applySettings()
        }
        return server
    }

    /** Stops the server and puts back the settings it replaced. */
    fun stopServer() {
        server.stop()
        settings.zip(savedSettings).forEach { (key, value) ->
            if (value == null) System.clearProperty(key) else System.setProperty(key, value)
        }
    }

    /** The phone is online: its active network reaches the internet (Robolectric's has no capabilities). */
    fun online() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Starts the RTB SDK as an app does (again, if an earlier test started it) and waits for its callback. */
    fun initSdk() {
        online()
        CrackleRtbSdk.initialized.set(false)
        var done = false
        CrackleRtbSdk.init(context) { done = true }
        check(idleUntil { done }) { "CrackleRtbSdk.init did not call back" }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    /** Waits until the server has taken a request (path and query) that contains [part]. */
    fun awaitHit(part: String): Boolean = idleUntil(5000) { server.hits().any { it.contains(part) } }

    /** A resumed activity holding [content], when given. */
    fun activity(content: View? = null): Activity =
        Robolectric.buildActivity(Activity::class.java).setup().get().also { a -> content?.let { a.setContentView(it) } }

    /** Starts the activity that [from] asked for (a full-screen ad's screen), as the system does. */
    fun startRequested(from: Activity): ActivityController<out Activity> {
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "no screen was started" }
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The system ends a screen that finished itself. */
    fun destroyIfFinishing(screen: ActivityController<out Activity>) {
        if (screen.get().isFinishing) screen.pause().stop().destroy()
    }

    /** The first web view under [view]. */
    fun webViewIn(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) webViewIn(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The page last loaded into [webView]. */
    fun page(webView: WebView): String = shadowOf(webView).lastLoadDataWithBaseURL?.data.orEmpty()

    /** The JavaScript run in [webView] so far. */
    fun scripts(webView: WebView): List<String> = Shadow.extract<LaidOutWebView>(webView).scripts

    /** The page's JavaScript interface object [name] (what the page's script calls). */
    fun jsInterface(webView: WebView, name: String): Any? = shadowOf(webView).getJavascriptInterface(name)

    /** The user taps a link in the page: the web view asks its client. */
    fun tapLink(webView: WebView, url: String) {
        webView.webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    /** The video page plays [video] to its end, reporting each step through the "android" interface. */
    fun playVideo(video: ShowFullScreenVideo) {
        video.trackImpression()
        video.trackStart(15.0)
        video.trackFirstQuartile()
        video.trackMidPoint()
        video.trackThirdQuartile()
        video.trackCompleteVideo()
        idleUntil(200) { false }
    }

    /** The screen draws a frame. */
    fun drawFrame(view: View) {
        view.viewTreeObserver.dispatchOnPreDraw()
    }
}

/**
 * Robolectric's WebView has no engine: its provider drops the frame a layout gives it, so a web
 * view stays 0x0 and never counts as on screen, and a page never finishes loading. This shadow
 * keeps the frame as a View does, finishes each page load (onPageStarted, onPageFinished) as a
 * browser does and keeps the JavaScript run in the page; the page's own script does not run
 * (tests call its JavaScript interfaces instead).
 */
@Implements(WebView::class)
class LaidOutWebView : ShadowWebView() {
    @RealObject
    private lateinit var real: WebView
    val scripts = ArrayList<String>()

    init {
        performSuccessfulPageLoadClientCallbacks()
    }

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(ViewFrame::class.java, real).setFrame(left, top, right, bottom)

    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }

    @ForType(View::class)
    interface ViewFrame {
        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }
}
