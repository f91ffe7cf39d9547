/*
 * Shows a static ad full screen by filling an HTML asset template with ad markup and loading it
 * into a WebView. onCreate arms a 3-second render timeout, applies the requested orientation,
 * hides the system bars and calls loadAdContent, which configures the WebView and exposes the
 * activity to page script as "android". Lifecycle and focus changes keep isPaused and the page's
 * countdownPaused variable in step. Failures go to the shared errorListener with codes 900, 901 or
 * 1003 before the activity finishes.
 */
package tech.jalvalor.cracklertbsdk

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession

import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mraid.MraidBridge

import state.AdState
import callback.ErrorCallback
import app.vast.omid.PlayerWebChromeClient
import ui.WebViewClientImpl

class ShowFullScreenStatic() : AppCompatActivity() {

    val state: AdState = AdState.LOADING
    var webViewHelper: MraidBridge? = null
    var webView: WebView? = null

    var adSession: AdSession? = null
    var adEvents: AdEvents? = null

    /**
     * Shared by onPause, onResume and focus changes so the page and WebView are paused or resumed
     * once, not twice.
     */
    val isPaused = AtomicBoolean(false)
    /**
     * Substituted for the ENTER_IMG_SRC placeholder in the template; empty when the intent has no
     * ad_markup extra.
     */
    var adMarkup = ""

    // Checked by the render timeout posted in onCreate
    val isRendered = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Any exception here, including one from super.onCreate, reports code 900 with the message
        // and stack trace, then closes the activity.
        runCatching {
            super.onCreate(savedInstanceState)
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            // If isRendered is still false 3000 ms after onCreate, the ad is reported as failed
            // with 901 and the activity closes.
            handler.postDelayed({
                if (!isRendered.get()) {
                    errorListener?.onAdFailedToDisplay(901,"STATIC_SLOW_ACTIVITY_RENDER_ERR")
                    finish()
                }
            }, 3000)
            adMarkup = intent.getStringExtra("ad_markup") ?: ""
            val orientation = intent.getIntExtra(
                "ORIENTATION",
                Configuration.ORIENTATION_UNDEFINED
            )
            // A missing or undefined orientation falls back to portrait; landscape uses the
            // sensor, so either landscape direction is allowed.
            requestedOrientation = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            setContentView(R.layout.static_full_screen_container_cr)
            hideSystemUi()
            webView = findViewById(R.id.card_container_cr)
            webViewHelper = webView?.let { MraidBridge(it) }
            loadAdContent()
        }.getOrElse {
            errorListener?.onAdFailedToDisplay(900,it.message+"\n"+it.stackTrace.joinToString("\n"))
            finish()
        }

    }

    override fun onDestroy() {
        // Finishing the OMID session is queued on the main dispatcher rather than run inline, so
        // it happens after this method returns.
        CoroutineScope(Dispatchers.Main).launch {
            adSession?.finish()
        }
        runCatching {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            val parent = webView?.parent as? ViewGroup
            parent?.removeView(webView)
            webView?.stopLoading()
            webView?.onPause()
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.removeAllViews()
            webView?.destroy()
            super.onDestroy()
        }
    }

    @JavascriptInterface
    fun enableCloseActivity() {
        // Page script calls this on a WebView background thread, so the view changes are posted to
        // the main dispatcher; onBackPressed does nothing, so this button is how the user leaves.
        val closeButton: ImageView? = findViewById(R.id.close_button_cr)
        CoroutineScope(Dispatchers.Main).launch {
            closeButton?.visibility = View.VISIBLE
            closeButton?.setOnClickListener { finish() }
        }
    }


    override fun onPause() {
        runCatching {
            // Pauses the page countdown before the WebView itself is paused.
            isPaused.set(true)
            webView?.evaluateJavascript("countdownPaused = true;", null)
            super.onPause()
            webView?.onPause()
        }
    }


    override fun onResume() {
        runCatching {
            isPaused.set(false)
            webView?.evaluateJavascript("countdownPaused = false;", null)
            super.onResume()
            webView?.onResume()
        }
    }


    @Suppress("DEPRECATION")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus can change while the activity stays resumed, so this mirrors onPause and onResume.
        // isPaused skips work already done: after onPause sets it true, a later focus loss does
        // nothing.
        if (!hasFocus) {
            if (!isPaused.get()) {
                isPaused.set(true)
                webView?.evaluateJavascript("countdownPaused = true;", null)
                webView?.onPause()
            }
        } else {
            if (isPaused.get()) {
                isPaused.set(false)
                webView?.evaluateJavascript("countdownPaused = false;", null)
                webView?.onResume()
            }
        }
        // Re-applied on every focus change so the system bars stay hidden.
        hideSystemUi()
    }

    private fun loadAdContent() {
        runCatching {
            val webSettings = this.webView?.settings
            this.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Exposes this activity to page script as window.android, which is how the page
            // reaches enableCloseActivity.
            this.webView?.addJavascriptInterface(this, "android")
            webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings?.javaScriptEnabled = true
            webSettings?.mediaPlaybackRequiresUserGesture = false
            webSettings?.setSupportZoom(false)
            webSettings?.builtInZoomControls = false
            webSettings?.displayZoomControls = false
            webSettings?.domStorageEnabled = true
            webSettings?.loadsImagesAutomatically = true
            webSettings?.setSupportMultipleWindows(false)
            webSettings?.loadWithOverviewMode = true
            webSettings?.useWideViewPort = true
            webSettings?.javaScriptCanOpenWindowsAutomatically = true
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webSettings?.allowFileAccess = false
            webSettings?.allowContentAccess = false
            this.webView?.setBackgroundColor(Color.BLACK)
            this.webView?.webChromeClient = PlayerWebChromeClient()
            this.webView?.webViewClient = WebViewClientImpl(this)
            val inputStream: InputStream =
                this.assets.open("video_ad_static.html")
            val html: String =
                inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            // The markup is inserted first, so each "mraid.js" occurrence in both the template and
            // the markup is then rewritten to the asset copy.
            var adTagCode = html.replace("ENTER_IMG_SRC", adMarkup)
            adTagCode = adTagCode.replace(
                "mraid.js",
                "file:///android_asset/mraid.js"
            )
            // The asset base URL lets relative references in the page resolve against the app's
            // assets.
            this.webView?.loadDataWithBaseURL(
                "file:///android_asset/",
                adTagCode,
                "text/html",
                "UTF-8",
                null
            )
        }.getOrElse {
            // A failure while configuring or loading reports 1003 and closes the activity.
            errorListener?.onAdFailedToDisplay(1003,it.message+"\n"+it.stackTrace.joinToString("\n"))
            finish()
        }
    }

    private fun hideSystemUi() {
        runCatching {
            // API 30 and above use the insets controller; older versions use the deprecated
            // immersive-sticky flags, so bars swiped into view hide again in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    controller.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }

    /**
     * Back presses are ignored, so the user leaves through the close button unless the activity
     * finishes itself.
     */
    override fun onBackPressed() {}

    companion object {
        /**
         * Static, so one listener is shared by every instance and outlives any single activity.
         */
        var errorListener: ErrorCallback? = null
    }
}
