/*
 * Shows a 300x250 dp VAST video ad in a WebView and reports its playback events to the listener,
 * the VAST tracking URLs and Open Measurement. load() runs loadMrecVideo on an IO coroutine.
 * show() attaches a WebView, picks the best-ranked media file and hands its URL and type to
 * MrecOmidSessionSetup. loadVideo() fills an asset HTML template and loads it only on the first
 * frame the view is on screen. The page then calls back through the JavaScript bridge; each
 * callback fires VAST URLs, appends to the timestamped trackingEvents log and posts an OMID event
 * to the main thread. Visibility changes pause and resume the video until completion or skip, and
 * after that they go to the MRAID end card as viewability events.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mraid.MraidBridge
import app.util.NetworkUtils
import state.AdState
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener
import tech.jalvalor.cracklertbsdk.vast.CompanionAd
import tech.jalvalor.cracklertbsdk.vast.MediaFile
import tech.jalvalor.cracklertbsdk.vast.VastAd
import viewability.ProgressTimer
import app.vast.omid.EndCardTypes
import app.vast.omid.TrackingUrls
import app.vast.omid.PlayerWebChromeClient
import app.ads.events.MrecWebViewClient
import app.ads.events.EndCardHtmlLoader
import app.ads.events.MrecOmidSessionSetup
import app.ads.events.MrecVideoPauser
import app.ads.events.MrecVideoVolumeMuter
import app.ads.events.VideoClickTracker
import app.ads.events.VideoCompleteTracker
import app.ads.events.VideoFirstQuartileTracker
import app.ads.events.VideoThirdQuartileTracker
import app.ads.events.finishSession
import app.ads.events.loadMrecVideo
import app.ads.events.recordClick
import app.ads.events.recordImpression
import app.ads.events.recordMidpoint
import app.ads.events.recordStart
import app.ads.events.resumeMrecVideo
import app.ads.events.MrecVideoClicker
import app.ads.events.VideoSkipTracker
import app.ads.events.VideoVolumeTracker

/**
 * MREC video ad (300x250). Displays a VAST video in WebView; optional companion end card after video ends.
 */
@SuppressLint("SetJavaScriptEnabled")
class CrackleRtbMrecVideo @Keep constructor(context: Context) : FrameLayout(context) {
    /**
     * Inside this class it is read only by the network check in loadVideo.
     */
    private val appContext = context.applicationContext
    internal var listener: CrackleRtbMrecListener? = null
    internal var vastAd: VastAd? = null
    internal var webView: WebView? = null
    /**
     * Log of (epoch milliseconds, event name) pairs. Each tracked event appends one entry, and
     * destroy() swaps in a new empty list. A completion without companions also empties it when
     * the network was up at load time.
     */
    internal var trackingEvents = ArrayList<Pair<Long, String>>()
    /**
     * Fired by openClickThrough. setClickListeners replaces it only with a non-empty list, so it
     * stays empty until then.
     */
    internal var clickTrackers: List<String> = ArrayList()
    /**
     * Set in loadVideo to a copy of the VAST companions sorted by static type rank; the first
     * entry is the end card. A non-empty list makes completion load the end card instead of firing
     * closeLinear.
     */
    internal var companions: List<CompanionAd>? = null
    /**
     * Sorted the same way as companions; only the first icon feeds PRIVACY_IMG and the privacy
     * icon click.
     */
    internal var icons: List<CompanionAd>? = null
    // End cards, ranked by type once the VAST is loaded.
    internal var mediaFiles: List<MediaFile>? = null
    internal var eventTrackers: Map<Int, Map<Int, List<String>>>? = null
    internal var adSessionConfiguration: AdSessionConfiguration? = null
    internal var adSessionContext: AdSessionContext? = null
    internal var partner: Partner? = null
    internal var adSession: AdSession? = null
    internal var adEvents: AdEvents? = null
    internal var mediaEvents: MediaEvents? = null
    /**
     * Assigned only in loadVideo, so destroy() checks isInitialized before removing it.
     */
    internal lateinit var preDrawListener: ViewTreeObserver.OnPreDrawListener
    /**
     * Wraps the existing WebView and is created when the video completes with companions;
     * updateViewability sends its commands through it.
     */
    internal var mraidBridge: MraidBridge? = null
    internal var bannerAdState = AdState.LOADING
    /**
     * show() posts through this so the WebView is created and attached on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mediaType: String = ""
    /**
     * Video click, privacy icon click, pause and resume all do nothing until this is true.
     */
    internal val isVideoStarted = AtomicBoolean(false)
    /**
     * Set as the last step of trackCompleteVideo. From then on mute, unmute and skip are not
     * tracked, and destroy() leaves out closeLinear when there are no companions.
     */
    internal val isCompleted = AtomicBoolean(false)
    /**
     * One-shot guard for show(); destroy() resets it.
     */
    private val isShown = AtomicBoolean(false)
    internal val hasEndCard = AtomicBoolean(false)
    /**
     * Last result of the view or window visibility callbacks; starts as true.
     */
    internal val isVisible = AtomicBoolean(true)
    /**
     * Last on-screen state that updateVisibilityState acted on, so pause and resume fire only on
     * transitions.
     */
    internal val wasVisible = AtomicBoolean(false)
    /**
     * Set when the player page is first loaded; updateVisibilityState ignores every call before
     * that.
     */
    internal val isDataLoaded = AtomicBoolean(false)
    /**
     * true centers the WebView at widthDp x heightDp. false makes it fill this layout and reports
     * load success from loadVideo.
     */
    internal val useFixedSize = AtomicBoolean(true)
    private val widthDp = 300
    private val heightDp = 250
    /**
     * Set on completion or skip. After that, visibility changes are routed to updateViewability
     * instead of pausing or resuming the video.
     */
    internal val isSkipped = AtomicBoolean(false)
    /**
     * updateViewability does nothing until this is true. isMraidVisible holds the last state sent
     * to the end card.
     */
    internal val isMraidReady = AtomicBoolean(false)
    internal val isMraidVisible = AtomicBoolean(false)
    /**
     * Fallback click target used when the video, icon or end card click-through is null.
     */
    internal var redirectLink: String = ""
    internal val jsTracker: String = ""
    /**
     * Snapshot taken once in loadVideo and not refreshed later.
     */
    internal val isNetworkAvailable = AtomicBoolean(false)
    /**
     * When non-empty, loadVideo inlines this as a base64 data URI in place of the media URL and
     * skips the network check. privacyImageData does the same for the privacy icon.
     */
    internal val videoBase64: String = ""
    internal val privacyImageData: String = ""

    /**
     * destroy() removes its runnable from its handler.
     */
    internal var progressTimer: ProgressTimer? = null


    /** Stops tracking and releases the ad. */
    @androidx.annotation.Keep
    fun destroy() {
        // The listener is cleared first, so later bridge callbacks no longer reach the app.
        try {
            this.listener = null
            // closeLinear fires here exactly in the cases trackCompleteVideo skipped it. Not
            // completed: fire. Completed with companions: fire, because the end card was showing.
            // Completed without companions: skip, because completion already fired it.
            if (!isCompleted.get() || companions?.isNotEmpty() == true) {
                trackingEvents.add(
                    Pair(
                        System.currentTimeMillis(),
                        "closeLinear"
                    )
                )
                // filter keeps the closeLinear entry of the creative's tracking map, if any, and
                // flatten merges its URL lists into one list. The other callbacks fetch their
                // event URLs the same way.
                vastAd?.creative?.trackingEvents?.filter { it.key == "closeLinear" }?.values?.flatten()?.let {
                    TrackingUrls.fireTrackingUrls(
                        it
                    )
                }
            }
            // Removing the timer's runnable stops further progress ticks from its handler.
            progressTimer?.let { it.handler.removeCallbacks(it.runnable) }
            trackingEvents = ArrayList()
            isShown.set(false)

            // Reading an uninitialized lateinit would throw, which is the case when loadVideo
            // never ran.
            if (this::preDrawListener.isInitialized) {
                viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }

            // finishSession runs in a new main-thread coroutine, so it happens after destroy()
            // returns.
            CoroutineScope(Dispatchers.Main).launch {
                this@CrackleRtbMrecVideo.finishSession()
            }
        } catch (_: Throwable) {
        }
    }

    /** Tears down the WebView two seconds later on the main thread. */
    fun destroyWebViewDelayed() {
        // webView is read when the block runs, two seconds later, so the WebView current at that
        // moment is the one torn down.
        Handler(Looper.getMainLooper()).postDelayed({
            // The view is detached from its parent before destroy(), which WebView.destroy()
            // expects. Any failure ends the sequence silently.
            try {
                (webView?.parent as? ViewGroup)?.removeView(webView)
                webView?.stopLoading()
                webView?.onPause()
                webView?.clearHistory()
                webView?.clearCache(true)
                webView?.removeAllViews()
                webView?.destroy()
            } catch (_: Throwable) {
            }
        }, 2000L)
    }

    /** Sets listener for ad events. */
    @androidx.annotation.Keep
    fun setListener(listener: CrackleRtbMrecListener?) {
        try {
            this.listener = listener
        } catch (_: Throwable) {
        }
    }

    /** Loads the ad markup in the background. */
    @androidx.annotation.Keep
    fun load(adm: String, isPrebid: Boolean) {
        try {
            // Work moves to an IO coroutine so load() returns at once; the try only covers
            // launching it.
            CoroutineScope(Dispatchers.IO).launch {
                loadMrecVideo(this@CrackleRtbMrecVideo, adm, isPrebid)
            }
        } catch (_: Throwable) {
            listener?.let {
                it.onAdLoadFailed()
            }
        }
    }

    /** Displays MREC video. Call after load(). */
    @androidx.annotation.Keep
    fun show() {
        try {
            // The whole body runs later on the main thread, so errors inside it do not reach the
            // outer catch.
            handler.post {
                // Already shown: return without the failure report below.
                if (isShown.get()) return@post
                // A null media file list also passes, because null?.isEmpty() is null and null
                // differs from true.
                if (!isShown.get() && vastAd?.creative != null && vastAd?.creative?.mediaFiles?.isEmpty() != true) {
                    isShown.set(true)
                    // Color 0 is fully transparent, so whatever is behind shows until the page
                    // paints.
                    webView = WebView(context).apply { setBackgroundColor(0) }

                    if (useFixedSize.get()) {
                        // dp to px example: at density 2.0, 300 dp becomes 600 px and 250 dp
                        // becomes 500 px. If conversion fails, 0 is used.
                        val widthPx = try {
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                widthDp.toFloat(),
                                context.resources.displayMetrics
                            ).toInt()
                        } catch (_: Throwable) {
                            0
                        }
                        val heightPx = try {
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                heightDp.toFloat(),
                                context.resources.displayMetrics
                            ).toInt()
                        } catch (_: Throwable) {
                            0
                        }
                        addView(webView, FrameLayout.LayoutParams(widthPx, heightPx, Gravity.CENTER))
                    } else {
                        addView(
                            webView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    }

                    try {
                        // These scroll settings act on this container, not on the WebView.
                        setScrollContainer(false)
                        setVerticalScrollBarEnabled(false)
                        setHorizontalScrollBarEnabled(false)
                        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY)
                        setOverScrollMode(OVER_SCROLL_NEVER)

                        // Pick the media file whose type ranks first in the supported type list.
                        val mediaFiles = vastAd?.creative?.mediaFiles
                        // Maps each supported mime type to its position in videoMimeTypes. Unknown
                        // types get Int.MAX_VALUE and sort last.
                        val typePriority = EndCardTypes.videoMimeTypes.withIndex().associate { it.value to it.index }
                        // Sorts first by type rank, then by ascending bitrate. Example: if type A
                        // ranks before type B, then A@800 comes before A@2000, and both come
                        // before B@500.
                        val sortedMediaFiles =
                            mediaFiles?.sortedWith(compareBy({ typePriority[it.type] ?: Int.MAX_VALUE }, { it.bitrate }))
                        val mediaFile = sortedMediaFiles?.firstOrNull()
                        // toString() on a null type gives the text "null". With no file, mediaType
                        // is "null" and url is empty.
                        mediaType = mediaFile?.type.toString()
                        val url = mediaFile?.url ?: ""

                        // Launched rather than run inline, so the OMID setup starts after this
                        // posted block finishes.
                        CoroutineScope(Dispatchers.Main).launch {
                            MrecOmidSessionSetup(this@CrackleRtbMrecVideo, url, mediaType).run()
                        }
                    } catch (err: Throwable) {
                        // Failures are reported with the message and full stack trace and fire the
                        // error URLs with code 900.
                        val trace = err.stackTrace.joinToString("\n")
                        listener?.onAdFailedToDisplay("${err.message}\n$trace")
                        vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 900) }
                    }
                    // Returning here means the media-absent report below runs only when the check
                    // above fails.
                    return@post
                }

                // Reached when the creative is null or its media list is empty; the error code 401
                // differs from the other failure paths.
                listener?.onAdFailedToDisplay("Media File Absent Error")
                vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 401) }
            }
        } catch (t: Throwable) {
            listener?.onAdFailedToDisplay("${t.message}\n${t.stackTrace.joinToString("\n")}")
            vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 900) }
        }
    }

    /** Configures the WebView and prepares the player page; the page is loaded once the view becomes visible. */
    fun loadVideo(url: String, mimeType: String) {
        // Every setting goes through nullable calls, so a null webView makes them all no-ops.
        val settings = webView?.settings
        webView?.setLayerType(LAYER_TYPE_HARDWARE, null)
        // Exposes this object to the page as "android". Only @JavascriptInterface methods are
        // callable, and they run on a WebView background thread, so each posts its OMID work to
        // Dispatchers.Main.
        webView?.addJavascriptInterface(this, "android")
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.javaScriptEnabled = true
        // Lets the player start without a tap.
        settings?.mediaPlaybackRequiresUserGesture = false
        settings?.setSupportZoom(false)
        settings?.builtInZoomControls = false
        settings?.displayZoomControls = false
        settings?.domStorageEnabled = true
        settings?.loadsImagesAutomatically = true
        settings?.setSupportMultipleWindows(false)
        // With useWideViewPort, the page is scaled to the view's width.
        settings?.loadWithOverviewMode = true
        settings?.useWideViewPort = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings?.allowFileAccess = true
        settings?.allowContentAccess = true
        // The chrome client and the MrecWebViewClient, which gets this view, are set before any
        // page is loaded.
        webView?.webChromeClient = PlayerWebChromeClient()
        webView?.webViewClient = MrecWebViewClient(this)

        try {
            // Progressive formats share one template, both HLS spellings share the HLS template,
            // and DASH has its own.
            val stream: InputStream = when (mimeType) {
                "video/mp4", "video/webm", "video/3gpp", "video/x-quicktime" -> {
                    resources.assets.open("video_ad.html")
                }

                "application/x-mpegURL", "application/x-mpegurl" -> {
                    resources.assets.open("video_ad_hls.html")
                }

                "application/dash+xml" -> {
                    resources.assets.open("video_ad_dash.html")
                }

                else -> {
                    // Any other type fails with code 200 and returns before the pre-draw listener
                    // is installed, so no page is loaded.
                    listener?.onAdFailedToDisplay("Invalid Ad Format Error")
                    vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 200) }
                    return
                }
            }

            // Both lists are ranked by position in staticMimeTypes, with unknown types last.
            // sortedWith is stable, so equal ranks keep their VAST order.
            val typePriority = EndCardTypes.staticMimeTypes.withIndex().associate { it.value to it.index }
            companions = vastAd?.companions?.sortedWith(compareBy { typePriority[it.creativeType] ?: Int.MAX_VALUE })?.toMutableList()
            icons = vastAd?.icons?.sortedWith(compareBy { typePriority[it.creativeType] ?: Int.MAX_VALUE })?.toMutableList()
            isNetworkAvailable.set(NetworkUtils.isConnected(appContext))

            // use closes the reader, and with it the asset stream, after the whole template is
            // read.
            val template = stream.bufferedReader().use { it.readText() }

            // Fill the placeholders of the player template.
            val withCss = template.replace("CSS_FILE", "style_mrec.css")
            // Inline data needs no network, so this branch skips the connectivity check.
            val withUrl = if (videoBase64 != "") {
                withCss.replace("URL_PLACEHOLDER", "data:$mimeType;base64,$videoBase64")
            } else {
                // A URL source needs connectivity. Without it, the error URLs fire, "Network
                // Error" is reported, and no listener is installed.
                if (!isNetworkAvailable.get()) {
                    vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 900) }
                    listener?.onAdFailedToDisplay("Network Error")
                    return
                }
                withCss.replace("URL_PLACEHOLDER", encodeTemplateUrl(url))
            }
            val withType = withUrl.replace("VIDEO_TYPE", mimeType)
            // Inline icon data becomes a data URI typed by the first icon's creativeType,
            // defaulting to image/png. Otherwise the first icon's resource URL is encoded, or an
            // empty string if there is no icon.
            val html = if (privacyImageData != "") {
                withType.replace(
                    "PRIVACY_IMG",
                    "data:${icons?.getOrNull(0)?.creativeType ?: "image/png"};base64,$privacyImageData"
                )
            } else {
                withType.replace("PRIVACY_IMG", encodeTemplateUrl(icons?.getOrNull(0)?.resource ?: ""))
            }

            // An end card counts only if the first companion's resource is non-null and non-blank.
            // For example, "  " trims to "" and leaves hasEndCard false. Nothing here resets it to
            // false.
            if (companions?.getOrNull(0)?.resource != null) {
                if (companions?.getOrNull(0)?.resource?.trim() != "") {
                    hasEndCard.set(true)
                }
            }

            // Only the fill-parent layout signals load success in this method.
            if (!useFixedSize.get()) {
                listener?.onAdLoadSucceeded()
            }

            // Runs before every frame. The view counts as visible only if it is VISIBLE, has alpha
            // above 0 and has a non-empty rectangle on screen.
            preDrawListener = ViewTreeObserver.OnPreDrawListener {
                val rect = Rect()
                val viewIsVisible = visibility == VISIBLE && alpha > 0f && getGlobalVisibleRect(rect) &&
                    rect.height() > 0 && rect.width() > 0

                // Before completion or skip, the first visible frame loads the page once and later
                // frames drive pause and resume. After that, frames only update MRAID viewability.
                if (!isSkipped.get()) {
                    if (viewIsVisible && !isDataLoaded.get()) {
                        isDataLoaded.set(true)
                        // With the asset base URL, relative references such as style_mrec.css
                        // resolve to files in assets.
                        webView?.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
                    }
                    updateVisibilityState(viewIsVisible)
                } else {
                    updateViewability(viewIsVisible)
                }
                // Returning true lets the frame draw; false would cancel it.
                true
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        } catch (err: Throwable) {
            val trace = err.stackTrace.joinToString("\n")
            listener?.onAdFailedToDisplay("${err.message}\n$trace")
            vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 900) }
        }
    }

    /** Percent-encodes characters that cannot appear literally in a URL placed into the player template. */
    private fun encodeTemplateUrl(value: String): String {
        // Trims the value, then percent-encodes control characters, space, DEL, quotes, angle
        // brackets, backslash and backtick so they cannot alter the surrounding markup. Example: a
        // b"c becomes a%20b%22c. Characters above 0x7F are kept as they are.
        val out = StringBuilder()
        for (c in value.trim()) {
            if (c.code <= 0x20 || c.code == 0x7F || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`') {
                out.append('%').append(String.format("%02X", c.code))
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }

    // JS bridge callbacks.

    @JavascriptInterface
    fun trackImpression() {
        // Each call fires the impression URLs, logs "impressions" and records an OMID impression.
        // No flag here limits these to one call.
        listener?.onAdImpression()
        vastAd?.let { TrackingUrls.fireImpressionUrls(it.impressions) }
        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "impressions"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            this@CrackleRtbMrecVideo.recordImpression()
        }
    }

    /**
     * Called by the page when playback starts; the page-supplied duration goes to recordStart.
     */
    @JavascriptInterface
    fun trackStart(duration: Double) {
        listener?.onAdDisplayed()
        vastAd?.creative?.trackingEvents?.filter { it.key == "start" }?.values?.flatten()?.let {
            TrackingUrls.fireTrackingUrls(
                it
            )
        }
        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "start"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            this@CrackleRtbMrecVideo.recordStart(duration)
        }
    }

    /**
     * Works only after the video has started. videoClickThrough falls back to redirectLink only
     * when it is null, so an empty click-through does nothing. Click trackers fire before the
     * browser opens, and openUrl swallows launch errors, so tracking still happens when no app can
     * open the link.
     */
    @JavascriptInterface
    fun handleClickVideo() {
        try {
            if (isVideoStarted.get()) {
                val clickThrough =
                    vastAd?.videoClickThrough
                        ?: redirectLink

                if (clickThrough != "") {
                    listener?.onAdClicked()
                    vastAd?.let { TrackingUrls.fireUrlsNow(it.clickTrackers) }
                    openUrl(clickThrough)

                    trackingEvents.add(
                        Pair(
                            System.currentTimeMillis(),
                            "click"
                        )
                    )

                    CoroutineScope(Dispatchers.Main).launch {
                        VideoClickTracker(this@CrackleRtbMrecVideo).track()
                    }
                }
            }

        } catch (_: Throwable) {
        }
    }

    /**
     * Quartile callbacks share one pattern: listener callback, VAST URLs for the event key, a log
     * entry, then the matching OMID event on the main thread.
     */
    @JavascriptInterface
    fun trackFirstQuartile() {
        listener?.onAdFirstQuartileGenerated()
        vastAd?.creative?.trackingEvents?.filter { it.key == "firstQuartile" }?.values?.flatten()?.let {
            TrackingUrls.fireTrackingUrls(
                it
            )
        }
        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "firstQuartile"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            VideoFirstQuartileTracker(this@CrackleRtbMrecVideo).firstQuartile()
        }
    }

    /**
     * The midpoint is reported to the listener as the second quartile.
     */
    @JavascriptInterface
    fun trackMidPoint() {
        listener?.onAdSecondQuartileGenerated()
        vastAd?.creative?.trackingEvents?.filter { it.key == "midpoint" }?.values?.flatten()?.let {
            TrackingUrls.fireTrackingUrls(
                it
            )
        }
        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "midpoint"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            this@CrackleRtbMrecVideo.recordMidpoint()
        }
    }

    @JavascriptInterface
    fun trackThirdQuartile() {
        listener?.onAdThirdQuartileGenerated()
        vastAd?.creative?.trackingEvents?.filter { it.key == "thirdQuartile" }?.values?.flatten()?.let {
            TrackingUrls.fireTrackingUrls(
                it
            )
        }
        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "thirdQuartile"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            VideoThirdQuartileTracker(this@CrackleRtbMrecVideo).track()
        }
    }

    /**
     * Marks the video skipped first, which sends later visibility changes to MRAID viewability.
     */
    @JavascriptInterface
    fun trackCompleteVideo() {
        listener?.onAdFourthQuartileGenerated()
        this.isSkipped.set(true)

        try {
            // Without companions, closeLinear fires now and the log is emptied if the network was
            // up at load. The "complete" entry added below is then the only one left. With
            // companions, an MRAID bridge wraps the WebView and the end card page is loaded.
            val hasCompanions = companions?.isNotEmpty() ?: false
            if (!hasCompanions) {
                vastAd?.creative?.trackingEvents?.filter { it.key == "closeLinear" }?.values?.flatten()?.let {
                    TrackingUrls.fireTrackingUrls(
                        it
                    )
                }
                trackingEvents.add(
                    Pair(
                        System.currentTimeMillis(),
                        "closeLinear"
                    )
                )

                if (isNetworkAvailable.get())
                    trackingEvents = ArrayList()

            } else {
                mraidBridge = webView?.let { MraidBridge(it) }

                CoroutineScope(Dispatchers.Main).launch {
                    EndCardHtmlLoader(this@CrackleRtbMrecVideo).load()
                }
            }
        } catch (_: Throwable) {
        }

        // "complete" fires on both paths.
        vastAd?.creative?.trackingEvents?.filter { it.key == "complete" }?.values?.flatten()?.let {
            TrackingUrls.fireTrackingUrls(
                it
            )
        }

        trackingEvents.add(
            Pair(
                System.currentTimeMillis(),
                "complete"
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            VideoCompleteTracker(this@CrackleRtbMrecVideo).complete()
        }
        // Set last, so destroy() and the mute, unmute and skip gates see the video as incomplete
        // until everything above has run.
        this.isCompleted.set(true)
    }

    /**
     * Ignored once the video is complete, during the end card.
     */
    @JavascriptInterface
    fun muteAudio() {
        if (!this.isCompleted.get()) {
            vastAd?.creative?.trackingEvents?.filter { it.key == "mute" }?.values?.flatten()?.let {
                TrackingUrls.fireTrackingUrls(
                    it
                )
            }
            trackingEvents.add(
                Pair(
                    System.currentTimeMillis(),
                    "mute"
                )
            )

            CoroutineScope(Dispatchers.Main).launch {
                MrecVideoVolumeMuter(this@CrackleRtbMrecVideo).mute()
            }
        }
    }

    @JavascriptInterface
    fun unMuteAudio() {
        if (!this.isCompleted.get()) {
            vastAd?.creative?.trackingEvents?.filter { it.key == "unMute" }?.values?.flatten()?.let {
                TrackingUrls.fireTrackingUrls(
                    it
                )
            }
            trackingEvents.add(
                Pair(
                    System.currentTimeMillis(),
                    "unMute"
                )
            )

            CoroutineScope(Dispatchers.Main).launch {
                VideoVolumeTracker(this@CrackleRtbMrecVideo).track()
            }
        }
    }

    /**
     * Works only after the video has started. It fires the first icon's click trackers and logs
     * "clickIcon", but unlike the video click it calls neither the listener nor OMID.
     */
    @JavascriptInterface
    fun handleClickPrivacyIcon() {
        try {
            if (isVideoStarted.get()) {
                // Same icon as the one shown in the player page.
                val clickThrough = icons?.getOrNull(0)?.clickThrough
                    ?: redirectLink

                if (clickThrough != "") {
                    icons?.getOrNull(0)?.let { TrackingUrls.fireUrlsNow(it.clickTrackers) }
                    trackingEvents.add(
                        Pair(
                            System.currentTimeMillis(),
                            "clickIcon"
                        )
                    )
                    openUrl(clickThrough)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * isSkipped is set even after completion; skip URLs and OMID skip fire only before it.
     */
    @JavascriptInterface
    fun handleClickSkip() {
        this.isSkipped.set(true)

        if (!this.isCompleted.get()) {
            try {
                vastAd?.creative?.trackingEvents?.filter { it.key == "skip" }?.values?.flatten()?.let {
                    TrackingUrls.fireTrackingUrls(
                        it
                    )
                }
                trackingEvents.add(
                    Pair(
                        System.currentTimeMillis(),
                        "skip"
                    )
                )

                CoroutineScope(Dispatchers.Main).launch {
                    VideoSkipTracker(this@CrackleRtbMrecVideo).track()
                }
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Not gated on playback state. It uses the first companion's click-through, or redirectLink
     * when that is null, and records an OMID click.
     */
    @JavascriptInterface
    fun handleClickEndCard() {
        try {
            val clickThrough = companions?.getOrNull(0)?.clickThrough
                ?: redirectLink

            if (clickThrough != "") {
                companions?.getOrNull(0)?.let { TrackingUrls.fireUrlsNow(it.clickTrackers) }
                trackingEvents.add(
                    Pair(
                        System.currentTimeMillis(),
                        "clickEndCard"
                    )
                )
                openUrl(clickThrough)

                CoroutineScope(Dispatchers.Main).launch {
                    this@CrackleRtbMrecVideo.recordClick()
                }
            }
        } catch (_: Throwable) {
        }
    }


    /**
     * NEW_TASK is required when the context is not an Activity. startActivity is not wrapped in a
     * try, so if it throws, clickTrackers and the OMID click are not reached.
     */
    fun openClickThrough(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)

        TrackingUrls.fireUrlsNow(clickTrackers)

        CoroutineScope(Dispatchers.Main).launch {
            MrecVideoClicker(this@CrackleRtbMrecVideo).click()
        }
    }

    /**
     * Same launch as openClickThrough, but every failure is swallowed and nothing is tracked.
     */
    fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (_: Throwable) {
        }
    }


    /**
     * Does nothing before playback starts. Each call fires pause again, and updateVisibilityState
     * limits calls to visible-to-hidden transitions.
     */
    fun pausePlayback() {
        try {
            if (isVideoStarted.get()) {
                webView?.onPause()
                vastAd?.creative?.trackingEvents?.filter { it.key == "pause" }?.values?.flatten()?.let {
                    TrackingUrls.fireTrackingUrls(
                        it
                    )
                }
                trackingEvents.add(
                    Pair(
                        System.currentTimeMillis(),
                        "pause"
                    )
                )

                CoroutineScope(Dispatchers.Main).launch {
                    MrecVideoPauser(this@CrackleRtbMrecVideo).pause()
                }
            }
        } catch (_: Throwable) {
        }
    }


    /**
     * changedView may be an ancestor. The view counts as visible only when both that view's new
     * visibility and this view's own visibility are VISIBLE.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        val viewIsVisible = visibility == VISIBLE && getVisibility() == VISIBLE
        this.isVisible.set(viewIsVisible)

        if (!isSkipped.get())
            this.updateVisibilityState(this.isVisible.get())
        else
            this.updateViewability(this.isVisible.get())

        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Same routing as onVisibilityChanged, driven by the window's visibility.
     */
    public override fun onWindowVisibilityChanged(visibility: Int) {
        val windowIsVisible = visibility == VISIBLE && getVisibility() == VISIBLE
        this.isVisible.set(windowIsVisible)

        if (!isSkipped.get())
            this.updateVisibilityState(this.isVisible.get())
        else
            this.updateViewability(this.isVisible.get())

        super.onWindowVisibilityChanged(visibility)
    }


    /**
     * The isVisible field comes from the visibility callbacks, and the parameter comes from the
     * caller, such as pre-draw geometry. Trace: first on-screen frame sets wasVisible true with
     * nothing playing yet. Scrolling off pauses. Scrolling back resumes if started. Hiding the
     * window pauses once.
     */
    fun updateVisibilityState(isVisible: Boolean) {
        if (!isDataLoaded.get()) {
            return
        }

        if (!this.isVisible.get()) {
            if (wasVisible.get()) {
                wasVisible.set(false)
                pausePlayback()
            }
        } else {
            if (wasVisible.get() != isVisible) {
                wasVisible.set(isVisible)

                if (!isVisible) {
                    pausePlayback()
                } else {
                    try {
                        if (isVideoStarted.get()) {
                            webView?.onResume()
                            vastAd?.creative?.trackingEvents?.filter { it.key == "resume" }?.values?.flatten()
                                ?.let {
                                    TrackingUrls.fireTrackingUrls(
                                        it
                                    )
                                }
                            trackingEvents.add(
                                Pair(
                                    System.currentTimeMillis(),
                                    "resume"
                                )
                            )

                            CoroutineScope(Dispatchers.Main).launch {
                                resumeMrecVideo(this@CrackleRtbMrecVideo)
                            }
                        }
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Same transition logic as updateVisibilityState, applied to the end card. Hiding sends
     * fireMraidViewabilityChangeEvent?isVisibleState=false once, until it becomes visible again.
     */
    fun updateViewability(isVisible: Boolean) {
        if (!isMraidReady.get()) {
            return
        }

        if (!this.isVisible.get()) {
            if (isMraidVisible.get()) {
                isMraidVisible.set(false)
                mraidBridge?.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=false")
            }
        } else {
            if (isMraidVisible.get() != isVisible) {
                isMraidVisible.set(isVisible)
                mraidBridge?.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=$isVisible")
            }
        }
    }


    fun setJsTracker(link: String) {
    }

    /** Sets the fallback link used when the ad has no click-through. */
    fun setRedirectLink(link: String) {
        this.redirectLink = link
    }

    /**
     * Stored as given; null clears the previous map.
     */
    fun setEventTrackers(trackers: Map<Int, Map<Int, List<String>>>?) {
        this.eventTrackers = trackers
    }

    /**
     * Null or empty input keeps the current list.
     */
    fun setClickListeners(trackers: List<String>?) {
        if (trackers != null && trackers.isNotEmpty()) {
            this.clickTrackers = trackers
        }
    }

}
