package com.renrara

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import android.widget.TextView
import com.renrara.acitivity.SplashActivity
import newsapi.NewsApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import solsavik.SolsavikServer
import java.io.File
import java.time.Duration

/**
 * Drives the news app as a user does: starts the stand-in servers, launches the manifest's
 * launcher, follows the activities it starts, finds views by the text they show and taps them.
 * Used by NewsAppStart and the news app's tests.
 */
class NewsAppDriver {
    val newsApi = NewsApiServer()
    val solsavik = SolsavikServer()
    var activity: Activity? = null
    private val stack = ArrayList<Activity>()

    fun startServers() {
        onDeviceRetrofit()
        val base = newsApi.start()
        System.setProperty("newsapi.url", base)
        System.setProperty("newsweb.url", base)
        System.setProperty("story.url", base.removeSuffix("/"))
        System.setProperty("solsavik.url", solsavik.start())
        setOnline(true)
    }

    /**
     * Retrofit hands its callbacks to the main thread only on Android's VM, which it tells by
     * java.vm.name; under Robolectric it sees the JVM. It reads the name once, on its first use.
     */
    private fun onDeviceRetrofit() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    fun stopServers() {
        newsApi.stop()
        solsavik.stop()
    }

    /** The phone's network: online, or offline with no active network. */
    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        if (!online) {
            shadowOf(cm).setDefaultNetworkActive(false)
            shadowOf(cm).setActiveNetworkInfo(null)
            return
        }
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Starts the launcher activity and waits until the app has opened its next screen. */
    fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        // The splash's other request (the banner list) gets a moment to finish as on a phone.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        settle(300)
        return activity!!
    }

    /** Runs the main looper, giving the network real time, until the condition holds. */
    fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves with real time, so delayed posts run when they are due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    /** Lets pending requests finish: runs the looper for the given time. */
    fun settle(ms: Long = 1500) {
        idleUntil(ms) { false }
        followStartedActivity()
    }

    private fun show(next: Activity) {
        stack.remove(next)
        stack.add(next)
        activity = next
    }

    /** Builds the activity that the current one started, if any. */
    private fun followStartedActivity(): Boolean {
        val current = activity ?: return false
        val intent = shadowOf(current).nextStartedActivity ?: return false
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        show(Robolectric.buildActivity(cls, intent).setup().get())
        if (current.isFinishing) stack.remove(current)
        return true
    }

    /** The root views on screen: the activity's window, then the dialogs shown over it. */
    fun roots(): List<View> {
        val roots = ArrayList<View>()
        activity?.let { roots.add(it.window.decorView) }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { roots.add(it.window!!.decorView) }
        return roots
    }

    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        roots().forEach { collect(it, texts) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is WebView) texts.add("[web page ${view.url}]")
        else if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().trim())
        else if (view !is ViewGroup && !view.contentDescription.isNullOrBlank()) texts.add("[${view.contentDescription}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** The visible view showing this text (or content description) in the topmost window. */
    fun find(text: String): View? = find(roots().last(), text)

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString().trim() == text) return view
        if (view.contentDescription?.toString() == text) return view
        if (view !is ViewGroup) return null
        // In a layout whose children overlap (a drawer, a frame), the last child is on top.
        val children = (0 until view.childCount).map { view.getChildAt(it) }
        for (child in if (view is FrameLayout || view is DrawerLayout) children.reversed() else children) find(child, text)?.let { return it }
        return null
    }

    /** Taps the view showing the text: the view itself or the nearest clickable parent. */
    fun tap(text: String): Boolean {
        var view: View? = find(text) ?: return false
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: find(text)!!).performClick()
        settle()
        return true
    }

    /** Back, as the phone's back key: the top dialog first, then the activity. */
    fun back() {
        val dialog: Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        if (dialog != null) dialog.dismiss() else activity?.onBackPressed()
        settle(500)
        val current = activity
        if (current != null && current.isFinishing) {
            stack.remove(current)
            activity = stack.lastOrNull()
        }
    }

    /** Draws each root view into one PNG. */
    fun screenshot(file: File) {
        val roots = roots()
        val width = roots.maxOf { it.width }.coerceAtLeast(1)
        val height = roots.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { it.draw(canvas) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
