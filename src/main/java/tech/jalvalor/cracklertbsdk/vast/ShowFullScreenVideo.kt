/*
 * Plays a VAST video ad full screen inside a WebView and relays its playback events. onCreate
 * reads the ad's media, icon, end-card and verification data from intent extras, arms a
 * five-second start watchdog and launches sessionStarter, while loadVideoHtml fills one of three
 * asset HTML templates and loads it. The page calls back through the @JavascriptInterface methods,
 * which record timestamped events, notify the static callbackListener and launch the matching
 * app.vast.omid call on the main thread. A skip leads to finishOrShowEndCard, which either hands
 * over the event list and finishes or loads an end card.
 */
package tech.jalvalor.cracklertbsdk.vast

import state.AdState
import app.vast.omid.AdEventListener
import app.vast.omid.adSessionFinisher
import app.vast.omid.endCardClickTask
import app.vast.omid.endCardLoader
import app.vast.omid.impressionTracker
import app.vast.omid.mediaCompleter
import app.vast.omid.mediaFirstQuartileTracker
import app.vast.omid.mediaMidpointTracker
import app.vast.omid.mediaPauser
import app.vast.omid.mediaResumer
import app.vast.omid.mediaStarter
import app.vast.omid.mediaThirdQuartileTracker
import app.vast.omid.muteAdVolume
import app.vast.omid.PlayerWebChromeClient
import app.vast.omid.sessionStarter
import app.vast.omid.skipTrackingTask
import app.vast.omid.TrackingUrls
import app.vast.omid.videoClickTask
import app.vast.omid.VideoWebViewClient
import app.vast.omid.volumeChangeTracker

import app.util.NetworkUtils

import mraid.MraidBridge

import tech.jalvalor.cracklertbsdk.R

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.media.MediaEvents

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class ShowFullScreenVideo : AppCompatActivity() {

    // Timestamped tracking events collected during playback
    var trackingEvents: MutableList<Pair<Long, String>> = Collections.synchronizedList(mutableListOf())
    /**
     * Pause and resume tracking URLs from the "resumeUrls" and "pauseUrls" extras, fired directly
     * by onPause and onResume; onCreate sets each to an empty list when its extra is missing, so
     * both are non-null after onCreate.
     */
    var resumeUrls: ArrayList<String>? = null
    var pauseUrls: ArrayList<String>? = null

    var webView: WebView? = null
    /**
     * Read from the "offsetTime" extra in onCreate, keeping 5 when that extra is missing.
     */
    var skipOffsetSeconds: Int = 5
    /**
     * These strings come from intent extras, with missing values turned into "", and the code
     * tests for "" to mean absent; for example an empty clickThroughUrl makes handleClickVideo do
     * nothing.
     */
    var iconResourceUrl: String = ""
    var clickThroughUrl: String = ""
    var iconClickUrl: String = ""
    var endCardClickUrl: String = ""
    var endCardMimeType: String = ""
    var endCardResourceUrl: String = ""
    var endCardHtml: String = ""
    var endCardIframeUrl: String = ""
    /**
     * Local copies of the video and icon take precedence over the remote URLs in loadVideoHtml;
     * all three local paths are reset to "" in onDestroy.
     */
    var localVideoUrl: String = ""
    var localIconUrl: String = ""
    var localEndCardUrl: String = ""
    /**
     * Created only in the end-card branch of finishOrShowEndCard, so handleClickEndCard's "open"
     * command is skipped while this is still null.
     */
    var clickTracker: MraidBridge? = null

    // OMSDK session objects
    var adSessionConfiguration: AdSessionConfiguration? = null
    var adSessionContext: AdSessionContext? = null
    var partner: Partner? = null
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    var mediaEvents: MediaEvents? = null

    /**
     * Set by openExternalUrl and onPause and cleared by onResume; onWindowFocusChanged reads it to
     * tell an outside app taking focus apart from an in-app focus loss.
     */
    val leavingApp = AtomicBoolean(false)
    /**
     * Set only by trackStart; the watchdog posted in onCreate closes the activity if this is still
     * false after 5 seconds.
     */
    val started    = AtomicBoolean(false)
    /**
     * Once completed is set, mute, unmute, pause and resume tracking stop, and a skip is no longer
     * reported as a skip.
     */
    val completed  = AtomicBoolean(false)
    val skipped    = AtomicBoolean(false)
    /**
     * Starts at LOADING and is not changed within this class.
     */
    var loadState: AdState = AdState.LOADING
    val pageLoaded = AtomicBoolean(false)
    /**
     * Guards pause and resume tracking: compareAndSet lets only the first of repeated onPause or
     * onResume calls fire events, so each transition is tracked once.
     */
    private val paused = AtomicBoolean(false)

    /**
     * Set in loadVideoHtml from NetworkUtils just before deciding whether the remote video URL may
     * be used.
     */
    val networkAvailable = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            // Give up if playback has not started within 5 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                if (!started.get()) {
                    callbackListener?.onError(901, "SLOW_ACTIVITY_RENDER_ERR")
                    finish()
                }
            }, 5000)

            // Values map as 1 to portrait and 2 to sensor landscape; 0 and anything else fall back
            // to portrait. For example 2 yields SCREEN_ORIENTATION_SENSOR_LANDSCAPE, which later
            // makes loadVideoHtml pick style_rewd.css.
            val orientation = intent.getIntExtra("ORIENTATION", 0)
            requestedOrientation = when (orientation) {
                1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            val videoUrl: String = intent.getStringExtra("videoUrl") ?: ""
            val videoType: String = intent.getStringExtra("videoType") ?: ""
            skipOffsetSeconds = intent.getIntExtra("offsetTime", 5)
            clickThroughUrl = intent.getStringExtra("clickUrl") ?: ""
            iconResourceUrl = intent.getStringExtra("iconStaticResourceUrl") ?: ""
            val iconMimeType: String? = intent.getStringExtra("iconMimeType")
            iconClickUrl = intent.getStringExtra("iconClickUrl") ?: ""
            endCardMimeType = intent.getStringExtra("endCardMimeType") ?: ""
            endCardResourceUrl = intent.getStringExtra("endCardStaticResourceUrl") ?: ""
            endCardIframeUrl = intent.getStringExtra("endCardIframeResource") ?: ""
            endCardHtml = intent.getStringExtra("endCardHtmlResource") ?: ""
            endCardClickUrl = intent.getStringExtra("endCardClickUrl") ?: ""

            // OMSDK fields
            val vendorKey = intent.getStringArrayListExtra("vendorList") ?: ArrayList()
            val verificationParams = intent.getStringArrayListExtra("paramsList") ?: ArrayList()
            val verificationScriptUrl = intent.getStringArrayListExtra("jsResourceList") ?: ArrayList()

            resumeUrls = intent.getStringArrayListExtra("resumeUrls") ?: ArrayList()
            pauseUrls = intent.getStringArrayListExtra("pauseUrls") ?: ArrayList()
            localVideoUrl = intent.getStringExtra("localVideoUrl") ?: ""
            localIconUrl = intent.getStringExtra("localIconUrl") ?: ""
            localEndCardUrl = intent.getStringExtra("localEndCardUrl") ?: ""

            // The layout is set before the insets are changed and before video_view is looked up,
            // since both need the content view in place.
            setContentView(R.layout.activity_full_screen_video)
            applyImmersiveMode()

            webView = findViewById(R.id.video_view)

            // sessionStarter is launched on the main thread with the verification lists and the
            // video URL and type; loadVideoHtml is not called from this class itself.
            CoroutineScope(Dispatchers.Main).launch {
                this@ShowFullScreenVideo.sessionStarter(
                    verificationScriptUrl, vendorKey, verificationParams,
                    videoUrl, videoType
                )
            }

        } catch (e: Throwable) {
            // Any failure during setup reports error 900 with the stack trace and closes the
            // activity.
            reportError(e)
        }
    }

    /**
     * On API 30 and above the bars are hidden through WindowInsetsController and shown temporarily
     * by swipe; below that the deprecated sticky-immersive flags are used. It runs again on every
     * focus change because the bars can come back, and failures are ignored.
     */
    fun applyImmersiveMode() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                val controller = window.insetsController
                controller?.let {
                    it.hide(WindowInsets.Type.systemBars())
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
        } catch (ignored: Throwable) { }
    }

    override fun onDestroy() {
        // Dispatchers.Main posts the coroutine to the main looper, so adSessionFinisher runs after
        // this method has returned and the WebView teardown below has already happened.
        CoroutineScope(Dispatchers.Main).launch {
            this@ShowFullScreenVideo.adSessionFinisher()
        }

        try {
            // The WebView is detached from its parent before destroy(), and is stopped, paused and
            // cleared first so the page stops playing before it is released.
            val parent: ViewGroup? = webView?.parent as? ViewGroup
            if (parent != null) {
                parent.removeView(webView)
            }
            webView?.stopLoading()
            webView?.onPause()
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.removeAllViews()
            webView?.destroy()

            localVideoUrl = ""
            localIconUrl = ""
            localEndCardUrl = ""

            super.onDestroy()

        } catch (ignored: Throwable) {
        }
    }

    /**
     * With back blocked, the finish calls in this class are the start watchdog, error reports, an
     * unsupported type or missing network in loadVideoHtml, and finishOrShowEndCard when there is
     * no end card.
     */
    override fun onBackPressed() { /* do nothing — back button blocked */ }

    companion object {
        /**
         * Static, so one listener is shared by every instance of this activity and is set from
         * outside; every notification uses ?. and is skipped while it is null.
         */
        var callbackListener: AdEventListener? = null

        @SuppressLint("SetJavaScriptEnabled")
        @JvmStatic
        fun loadVideoHtml(
            mainActivity: ShowFullScreenVideo,
            url: String,
            videoType: String
        ) {
            try {
                // The activity is registered under the JavaScript name "android", which lets the
                // page call the @JavascriptInterface methods; the settings enable JavaScript, DOM
                // storage, file access and playback without a user gesture.
                val webSettings: WebSettings? = mainActivity.webView?.settings
                mainActivity.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                mainActivity.webView?.addJavascriptInterface(mainActivity, "android")

                webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
                webSettings?.javaScriptEnabled = true
                webSettings?.mediaPlaybackRequiresUserGesture = false
                webSettings?.setSupportZoom(false)
                webSettings?.builtInZoomControls = false
                webSettings?.displayZoomControls = false
                webSettings?.domStorageEnabled = true
                webSettings?.loadsImagesAutomatically = true
                webSettings?.setSupportMultipleWindows(false)
                webSettings?.setLoadWithOverviewMode(true)
                webSettings?.useWideViewPort = true
                webSettings?.javaScriptCanOpenWindowsAutomatically = true
                webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                webSettings?.allowFileAccess = true
                webSettings?.allowContentAccess = true
                mainActivity.webView?.webChromeClient = PlayerWebChromeClient()
                mainActivity.webView?.webViewClient = VideoWebViewClient(mainActivity, url)
                // The template is chosen by MIME type: the four progressive formats share
                // video_ad.html, DASH uses video_ad_dash.html and HLS accepts both listed
                // spellings of mpegURL. Matching is exact, so any other type, including an
                // unlisted case variant, reports error 200 and closes.
                val inputStream: InputStream
                try {
                    inputStream = when (videoType) {
                        "video/mp4",
                        "video/webm",
                        "video/x-quicktime",
                        "video/3gpp" ->
                            mainActivity.assets.open("video_ad.html")

                        "application/dash+xml" ->
                            mainActivity.assets.open("video_ad_dash.html")

                        "application/x-mpegURL", "application/x-mpegurl" ->
                            mainActivity.assets.open("video_ad_hls.html")

                        else -> {
                            callbackListener?.onError(200, "Invalid Ad Format Error")
                            mainActivity.finish()
                            return
                        }
                    }
                    // The network check runs only after a supported template was found, and its
                    // result matters below only when no local video copy exists.
                    mainActivity.networkAvailable.set(NetworkUtils.isNetworkAvailable(mainActivity))

                    // reader.use closes the asset stream once the whole template has been read as
                    // UTF-8 text.
                    val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                    val videoHtml = reader.use {
                        reader.readText()
                    }
                    // SCREEN_ORIENTATION_PORTRAIT is 1, so portrait ads load style.css and sensor
                    // landscape (6) loads style_rewd.css; every replacement here is case-sensitive
                    // and replaces all occurrences of its placeholder.
                    var newHtmlContent = if (mainActivity.requestedOrientation == 1) {
                        videoHtml.replace("CSS_FILE", "style.css", false)
                    } else {
                        videoHtml.replace("CSS_FILE", "style_rewd.css", false)
                    }

                    newHtmlContent = newHtmlContent.replace("VIDEO_TYPE", videoType, false)

                    // The icon prefers the cached local path over the remote resource URL; either
                    // one goes through encodeUrlForTemplate before insertion.
                    newHtmlContent = if (mainActivity.localIconUrl != "") {
                        newHtmlContent.replace(
                            "PRIVACY_IMG",
                            encodeUrlForTemplate(mainActivity.localIconUrl),
                            false
                        )
                    } else {
                        newHtmlContent.replace(
                            "PRIVACY_IMG",
                            encodeUrlForTemplate(mainActivity.iconResourceUrl),
                            false
                        )
                    }

                    // Video source order: the local copy if present, otherwise the remote URL only
                    // when the network check passed; with neither, error 900 is reported and the
                    // activity closes without loading anything.
                    if (mainActivity.localVideoUrl != "") {
                        newHtmlContent =
                            newHtmlContent.replace(
                                "URL_PLACEHOLDER",
                                encodeUrlForTemplate(mainActivity.localVideoUrl),
                                false
                            )
                    } else {
                        if (mainActivity.networkAvailable.get()) {
                            newHtmlContent = newHtmlContent.replace("URL_PLACEHOLDER", encodeUrlForTemplate(url), false)
                        } else {
                            callbackListener?.onError(900, "NETWORK ISSUE FAILED TO CACHE Video Ad ")
                            mainActivity.finish()
                            return
                        }
                    }
                    // Using the asset folder as base URL lets relative references such as
                    // style.css resolve to files in assets.
                    mainActivity.webView?.loadDataWithBaseURL(
                        "file:///android_asset/",
                        newHtmlContent,
                        "text/html",
                        "UTF-8",
                        null
                    )

                } catch (e: Throwable) {
                    // Failures opening or filling the template report error 900 and close the
                    // activity, while failures configuring the WebView fall to the outer catch and
                    // are dropped.
                    mainActivity.reportError(e)
                }
            } catch (ignored: Throwable) {
            }
        }

        // Percent-encodes characters that could end an HTML attribute or a script string
        private fun encodeUrlForTemplate(value: String): String {
            // Quote, apostrophe, angle brackets, backslash, backtick, control characters, space
            // and DEL become % plus two hex digits; everything else, including non-ASCII
            // characters, is kept. For example a"b c becomes a%22b%20c.
            val sb = StringBuilder(value.length)
            for (c in value) {
                if (c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`' || c.code <= 0x20 || c.code == 0x7F) {
                    sb.append('%').append(String.format("%02X", c.code))
                } else {
                    sb.append(c)
                }
            }
            return sb.toString()
        }
    }

    private fun reportError(e: Throwable) {
        // A null message is concatenated as the text "null", and the stack frames follow one per
        // line.
        callbackListener?.onError(900, e.message + "\n" + e.stackTrace.joinToString("\n"))
        finish()
    }

    fun openExternalUrl(url: String) {
        // leavingApp is set before the viewer starts so the focus loss that follows is not treated
        // as an in-app pause; if no activity can handle the URL, the failure is ignored.
        leavingApp.set(true)
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (t: Throwable) { }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // On an in-app focus loss, such as a dialog over the ad, onPause is called directly; when
        // focus returns, leavingApp is still true from that onPause, so onResume is called to undo
        // it. The paused flag keeps these extra calls from tracking twice alongside the system
        // lifecycle calls.
        if (!hasFocus) {
            if (!leavingApp.get()) onPause()
        } else {
            if (leavingApp.get()) onResume()
        }
        applyImmersiveMode()
    }

    /**
     * JavaScript-bridge methods run on a WebView background thread, so shared state here is atomic
     * or synchronized and each OMSDK call is launched on Dispatchers.Main. trackStart also sets
     * started, which stops the start watchdog from closing the ad.
     */
    @JavascriptInterface
    fun trackStart(duration: Double) {
        try {
            callbackListener?.onAdDisplayed()
            started.set(true)
            trackingEvents.add(Pair(System.currentTimeMillis(), "start"))

            CoroutineScope(Dispatchers.Main).launch {
                mediaStarter(duration)
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun trackFirstQuartile() {
        try {
            callbackListener?.onFirstQuartile()
            trackingEvents.add(Pair(System.currentTimeMillis(), "firstQuartile"))
            CoroutineScope(Dispatchers.Main).launch {
                mediaFirstQuartileTracker()
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun trackMidPoint() {
        try {
            callbackListener?.onMidpoint()
            trackingEvents.add(Pair(System.currentTimeMillis(), "midpoint"))
            CoroutineScope(Dispatchers.Main).launch {
                mediaMidpointTracker()
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun trackThirdQuartile() {
        try {
            callbackListener?.onThirdQuartile()
            trackingEvents.add(Pair(System.currentTimeMillis(), "thirdQuartile"))
            CoroutineScope(Dispatchers.Main).launch {
                mediaThirdQuartileTracker()
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun trackCompleteVideo() {
        try {
            // completed is set before the callback, so mute, pause or skip events arriving
            // afterwards see playback as finished.
            completed.set(true)
            trackingEvents.add(Pair(System.currentTimeMillis(), "complete"))
            callbackListener?.onVideoComplete()
            CoroutineScope(Dispatchers.Main).launch {
                mediaCompleter()
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun muteAudio() {
        // Ignored once playback has completed. Mute passes the activity to muteAdVolume, while
        // unmute only calls volumeChangeTracker.
        if (!completed.get()) {
            try {
                callbackListener?.onMute()
                trackingEvents.add(Pair(System.currentTimeMillis(), "mute"))
                CoroutineScope(Dispatchers.Main).launch {
                    muteAdVolume(this@ShowFullScreenVideo)
                }
            } catch (ignored: Throwable) {}
        }
    }

    @JavascriptInterface
    fun unMuteAudio() {
        if (!completed.get()) {
            try {
                callbackListener?.onUnmute()
                trackingEvents.add(Pair(System.currentTimeMillis(), "unMute"))
                CoroutineScope(Dispatchers.Main).launch {
                    volumeChangeTracker()
                }
            } catch (ignored: Throwable) {}
        }
    }

    @JavascriptInterface
    fun handleClickVideo() {
        try {
            // Clicks count only after playback has started and when a click-through URL exists;
            // the event is recorded and reported before the browser opens and the OMSDK click is
            // sent.
            if (started.get() && clickThroughUrl != "") {
                trackingEvents.add(Pair(System.currentTimeMillis(), "click"))
                callbackListener?.onAdClicked(true)
                openExternalUrl(clickThroughUrl)
                CoroutineScope(Dispatchers.Main).launch {
                    videoClickTask()
                }
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun handleClickPrivacyIcon() {
        try {
            // Same start and non-empty URL checks as a video click, but with no OMSDK call.
            if (started.get() && iconClickUrl != "") {
                trackingEvents.add(Pair(System.currentTimeMillis(), "clickIcon"))
                callbackListener?.onPrivacyIconClicked()
                openExternalUrl(iconClickUrl)
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun handleClickSkip() {
        try {
            // The skip button always sets skipped and reports onSkipClicked, but the skip event
            // and skipTrackingTask happen only before completion; either way it ends in
            // finishOrShowEndCard.
            skipped.set(true)
            callbackListener?.onSkipClicked()
            if (!completed.get()) {
                try {
                    callbackListener?.onVideoSkipped()
                    trackingEvents.add(Pair(System.currentTimeMillis(), "skip"))
                    CoroutineScope(Dispatchers.Main).launch {
                        skipTrackingTask()
                    }
                } catch (ignored: Throwable) {}
            }
            finishOrShowEndCard()
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun handleClickEndCard() {
        try {
            // Runs only when an end-card click URL exists; clickTracker is still null unless
            // finishOrShowEndCard created it, in which case the "open" command is also sent.
            if (endCardClickUrl != "") {
                trackingEvents.add(Pair(System.currentTimeMillis(), "clickEndCard"))
                callbackListener?.onAdClicked(false)
                openExternalUrl(endCardClickUrl)
                clickTracker?.handleCommand("open")
                CoroutineScope(Dispatchers.Main).launch {
                    endCardClickTask()
                }
            }
        } catch (ignored: Throwable) {}
    }

    fun finishOrShowEndCard() {
        try {
            // The end card is skipped only when all four end-card fields are empty; any one of
            // them, even just a MIME type, leads to the end-card branch.
            if (endCardMimeType == "" && endCardResourceUrl == ""
                && endCardIframeUrl == ""
                && endCardHtml == ""
            ) {
                trackingEvents.add(Pair(System.currentTimeMillis(), "closeLinear"))
                // The list is handed to the listener and then replaced with a fresh synchronized
                // list, so events recorded afterwards do not land in the list already handed over.
                callbackListener?.onTrackingEvents(
                    trackingEvents
                )
                trackingEvents = Collections.synchronizedList(ArrayList<Pair<Long, String>>())
                finish()
            } else {
                // This branch does not finish the activity; it creates the MRAID bridge over the
                // existing WebView and launches endCardLoader with the end-card image view.
                val endCardView = findViewById<ImageView>(R.id.endCardView)
                clickTracker = webView?.let { MraidBridge(it) }
                CoroutineScope(Dispatchers.Main).launch {
                    endCardLoader(endCardView)
                }
            }
        } catch (ignored: Throwable) {}
    }

    override fun onResume() {
        try {
            super.onResume()
            webView?.onResume()
            // Clearing leavingApp here ends either kind of pause. Resume tracking runs only if a
            // pause was recorded and playback has not completed: it fires the resume URLs, records
            // the event, calls mediaResumer and sets the page's countdownPaused to false.
            leavingApp.set(false)
            if (!completed.get() && paused.compareAndSet(true, false)) {
                resumeUrls?.let { TrackingUrls.fireUrlsNow(it) }
                trackingEvents.add(Pair(System.currentTimeMillis(), "resume"))

                CoroutineScope(Dispatchers.Main).launch {
                    mediaResumer()
                }
                webView?.evaluateJavascript("countdownPaused = false;", null)
            }
        } catch (ignored: Throwable) {}
    }

    override fun onPause() {
        try {
            super.onPause()
            webView?.onPause()
            // Marking the pause as leaving the app stops onWindowFocusChanged from calling onPause
            // again; the pause is tracked once per transition and not after completion, and the
            // page's countdownPaused is set to true.
            leavingApp.set(true)
            if (!completed.get() && paused.compareAndSet(false, true)) {
                pauseUrls?.let { TrackingUrls.fireUrlsNow(it) }
                trackingEvents.add(Pair(System.currentTimeMillis(), "pause"))
                CoroutineScope(Dispatchers.Main).launch {
                    mediaPauser()
                }
                webView?.evaluateJavascript("countdownPaused = true;", null)
            }
        } catch (ignored: Throwable) {}
    }

    @JavascriptInterface
    fun trackImpression() {
        // Reports the impression to the listener, records it as "impressions" and launches
        // impressionTracker on the main thread.
        try {
            callbackListener?.onAdImpression()
            trackingEvents.add(Pair(System.currentTimeMillis(), "impressions"))
            CoroutineScope(Dispatchers.Main).launch {
                impressionTracker()
            }
        } catch (ignored: Throwable) {}
    }
}
