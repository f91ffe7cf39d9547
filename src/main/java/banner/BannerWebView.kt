/*
 * Holds the banner HTML in adData and loads it only on the first pre-draw pass that finds the view
 * on screen, re-pointing mraid.js to the bundled asset and injecting the OM SDK script read from
 * assets. Visibility from the pre-draw listener and the view and window callbacks flows into
 * updateViewability, which sends changes to the creative through the MraidBridge once the page is
 * loaded. BannerWebViewClient fills adSession, adEvents and viewabilityTracker when the page
 * finishes, and release() stops them before destroying the view two seconds later on the main
 * thread. Clicks start an ACTION_VIEW intent for redirectLink and then fire clickTrackers.
 */
package banner

import state.AdState
import app.bidrequest.BidRequestManager
import app.vast.omid.TrackingUrls
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import mraid.MraidBridge
import java.util.concurrent.atomic.AtomicBoolean
import viewability.ProgressTimer

/**
 * A specialized WebView for rendering Banner ads.
 */
class BannerWebView(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : WebView(context, attrs, defStyle) {

    /**
     * Delegates with no attributes and style 0, for banners created in code.
     */
    constructor(context: Context) : this(context, null, 0)

    internal var listener: BannerAdListener? = null
    /**
     * Bound to this view, so every MRAID event it injects runs in this WebView's page.
     */
    internal val bridge = MraidBridge(this)

    /**
     * Raw creative HTML, left unloaded until checkVisibility finds the view visible; that method
     * rewrites it in place before loading it.
     */
    internal var adData = ""
    /**
     * Starts as LOADING; BannerWebViewClient switches it to DEFAULT when the page finishes.
     */
    internal var bannerAdState: AdState = AdState.LOADING

    /**
     * Created by BannerWebViewClient.onPageFinished; release() finishes it and clears it.
     */
    internal var adSession: AdSession? = null
    internal var adEvents: AdEvents? = null
    /**
     * Handed to a new ProgressTimer when the page finishes; a null map means no timer is started.
     */
    internal var eventTrackers: Map<Int, Map<Int, List<String>>>? = null
    internal var viewabilityTracker: ProgressTimer? = null

    /**
     * Becomes true once, in checkVisibility via getAndSet, so the creative is loaded at most once
     * per view; updateViewability ignores every change until then.
     */
    internal val loaded = AtomicBoolean(false)
    /**
     * Starts true and is recomputed by the view and window visibility callbacks.
     */
    internal val visible = AtomicBoolean(true)
    /**
     * The last viewability value sent to the creative; updateViewability compares against it so
     * only changes are sent.
     */
    internal val viewable = AtomicBoolean(false)
    /**
     * When true, navigations from inside the page are opened by BannerWebViewClient; when false,
     * an ACTION_DOWN touch opens redirectLink directly.
     */
    internal val openEnabled = AtomicBoolean(true)

    /** Current redirect destination URL. */
    private var redirectLink: String = ""

    /**
     * Fired only after startActivity succeeds in openRedirect.
     */
    internal var clickTrackers : List<String> = arrayListOf()

    /**
     * Runs before every draw, so scrolling and layout changes re-check visibility; returning true
     * lets the draw go ahead.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        checkVisibility(this)
        true
    }

    /**
     * A failure in this block is logged instead of thrown, and any settings after the failing call
     * are not applied.
     */
    init {
        try {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowContentAccess = false
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            overScrollMode = View.OVER_SCROLL_NEVER
            settings.setSupportZoom(false)
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webViewClient = BannerWebViewClient(this, context)
            // The first pre-draw pass that finds the view visible is what triggers loading the
            // creative.
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        } catch (t: Throwable) {
            BidRequestManager.logError(loaded.get().toString(), t.toString(), "WEBVIEW_INIT_EXCEPTION")
        }
    }

    /**
     * Releases resources held by the AdSession and invalidates the WebView.
     */
    fun release() {
        try {
            // Removed first so no later draw pass can load the creative or send viewability events
            // during teardown.
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            adSession?.finish()
            adSession = null
            // Cancels the tracker's pending runnable; the tracker object itself stays referenced.
            viewabilityTracker?.let { it.handler.removeCallbacks(it.runnable) }
            // Destroy the WebView after a short delay
            Handler(Looper.getMainLooper()).postDelayed({ destroyWebView(this) }, 2000)
        } catch (t: Throwable) {
            BidRequestManager.logError(loaded.get().toString(), t.toString(), "DESTROY_BANNER_EXCEPTION")
        }
    }

    /**
     * Manually opens a given redirect link.
     */
    fun openRedirect(url: String) {
        try {
            // Any failure, such as no activity handling the URI, is swallowed, and the click
            // trackers are then not fired because they follow startActivity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Required because the context here need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            TrackingUrls.fireUrlsNow(clickTrackers)
        } catch (throwable: Throwable) {
            // Ignore
        }
    }

    /**
     * Sets the list of additional click tracking URLs.
     */
    fun setClickListeners(listeners: List<String>?) {
        // A null or empty list keeps the previous trackers instead of clearing them.
        if (listeners?.isNotEmpty() == true) {
            clickTrackers = listeners
        }
    }

    /**
     * Accepts a JS tracker link; the link is currently not used.
     */
    fun setJsTracker(link: String) {
    }

    /**
     * Sets the event tracker URLs used by the event tracker timer.
     */
    fun setEventTrackers(eventTrackers: Map<Int, Map<Int, List<String>>>?) {
        this.eventTrackers = eventTrackers
    }

    /**
     * Sets the main destination URL for the banner click action.
     */
    fun setRedirectLink(link: String) {
        redirectLink = link
    }

    /**
     * Updates the viewability state and notifies the creative via MRAID.
     */
    fun updateViewability(boolean: Boolean) {
        // Example: loaded true, visible true, viewable false and a call with true sets viewable
        // and sends isVisibleState=true; a second call with true sends nothing. While hidden, the
        // argument is ignored and a true viewable is reset to false once.
        if (loaded.get()) {
            if (visible.get()) {
                if (viewable.get() != boolean) {
                    viewable.set(boolean)
                    bridge.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=$boolean")
                }
            } else if (viewable.get()) {
                viewable.set(false)
                bridge.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=false")
            }
        }
    }

    /**
     * Handles touch events for manual redirect triggering.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only with in-page opening disabled does a press start the redirect here; the event still
        // reaches WebView afterwards.
        if (!openEnabled.get() && event?.action == MotionEvent.ACTION_DOWN) {
            openRedirect(redirectLink)
        }
        return super.onTouchEvent(event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // The argument is the new visibility of changedView, which may be an ancestor; the banner
        // counts as visible only if both it and this view are VISIBLE.
        visible.set(visibility == VISIBLE && this@BannerWebView.visibility == VISIBLE)
        updateViewability(visible.get())
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        visible.set(visibility == VISIBLE && this@BannerWebView.visibility == VISIBLE)
        updateViewability(visible.get())
        super.onWindowVisibilityChanged(visibility)
    }

    override fun performClick(): Boolean {
        // Opens redirectLink whatever openEnabled says.
        openRedirect(redirectLink)
        return super.performClick()
    }

    companion object {
        /**
         * Performs explicit cleanup of the native WebView instance.
         */
        internal fun destroyWebView(webView: BannerWebView) {
            // Reached from release() through the delayed post, after the OM session has been
            // finished.
            webView.destroy()
        }

        /**
         * Checks if the WebView is technically visible on the screen based on geometry and attributes.
         */
        internal fun checkVisibility(webView: BannerWebView): Boolean {
            // The view counts as visible only if it is VISIBLE, not fully transparent, and has an
            // on-screen rectangle of non-zero width and height; getGlobalVisibleRect is false when
            // the view is fully clipped.
            val visibleRect = Rect()
            val visible =
                webView.visibility == VISIBLE && webView.alpha > 0.0f && webView.getGlobalVisibleRect(
                    visibleRect
                ) && (visibleRect.height() > 0) && (visibleRect.width() > 0)
            // getAndSet sets loaded before the load runs, so a failure below is logged and the
            // load is not tried again.
            if (visible && !webView.loaded.getAndSet(true)) {
                try {
                    // Replaces every case-sensitive occurrence of "mraid.js", so the creative's
                    // script reference resolves under the asset base URL.
                    webView.adData = webView.adData.replace("mraid.js", "file:///android_asset/mraid.js", false)
                    val scriptContent = webView.resources.assets.open("omsdk-v1_5_2.js")
                        .bufferedReader().use { it.readText() }
                    // The asset base URL lets the page load the re-pointed mraid.js.
                    webView.loadDataWithBaseURL(
                        "file:///android_asset/",
                        ScriptInjector.injectScriptContentIntoHtml(
                            scriptContent, webView.adData
                        ),
                        "text/html",
                        "UTF-8",
                        null
                    )
                } catch (t: Throwable) {
                    BidRequestManager.logError(webView.adData, t.toString(), "SET_DATA_EXCEPTION")
                }
            }
            // Sent on every pass, including before loading, where updateViewability ignores it.
            webView.updateViewability(visible)
            // The pre-draw listener discards this result and returns its own true.
            return true
        }
    }
}
