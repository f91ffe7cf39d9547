/*
 * Drives the WebView of a full-screen video ad in two phases, chosen by the video's skipped flag.
 * Before a skip, a finished page starts playback through JavaScript, marks the video as started
 * and, on the main thread, rebuilds the Open Measurement session and starts a timed ready check.
 * After a skip, a finished page is treated as the end card: it records creativeView and sends the
 * MRAID ready and state-change commands. Main-frame connect, host-lookup and timeout errors end
 * the ad. Link clicks after a skip open outside the app and, once the end card has loaded, count
 * as end-card clicks.
 */
package app.vast.omid

import state.AdState
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import timing.TimedCheck
import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.media.InteractionType
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import com.iab.omid.library.crackletech.adsession.media.Position
import com.iab.omid.library.crackletech.adsession.media.VastProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

class VideoWebViewClient(
    private val video: ShowFullScreenVideo,
    private val initialUrl: String
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        try {
            if (video.skipped.get().not()) {
                // Passes the skip offset in seconds to the page's beginVideo function.
                video.webView?.evaluateJavascript(
                    "beginVideo(${video.skipOffsetSeconds}, true)",
                    null
                )
                // The countdown is unpaused only when the finished page is the one first loaded;
                // any other URL leaves countdownPaused as the page has it.
                if (url == this.initialUrl) {
                    video.webView?.evaluateJavascript(
                        "countdownPaused = false;",
                        null
                    )
                }
                // Once started is set, a later network error in onReceivedError still finishes the
                // ad but no longer reports an error to the listener.
                video.started.set(true)
                CoroutineScope(Dispatchers.Main)
                    .launch {
                        try {
                            if (Omid.isActive()) {
                                video.partner?.also {
                                    // Any earlier session is finished first, so that a repeated
                                    // onPageFinished does not leave two sessions measuring the
                                    // same view.
                                    if (video.adSession != null) {
                                        video.adSession?.finish()
                                        video.adSession = null
                                    }
                                    video.adSession = AdSession.createAdSession(
                                        video.adSessionConfiguration,
                                        video.adSessionContext
                                    )
                                    // Event objects are created before start(), and loaded is sent
                                    // only after the session has started.
                                    video.adSession?.registerAdView(video.webView)
                                    video.adEvents = AdEvents.createAdEvents(video.adSession)
                                    video.mediaEvents = MediaEvents.createMediaEvents(video.adSession)
                                    video.adSession?.start()
                                    // Describes the ad as skippable after skipOffsetSeconds, not
                                    // autoplayed, and in a standalone position.
                                    val props = VastProperties.createVastPropertiesForSkippableMedia(
                                        video.skipOffsetSeconds.toFloat(),
                                        false,
                                        Position.STANDALONE
                                    )
                                    video.adEvents?.loaded(props)
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        try {
                            // This runs in its own try, so a failure in the measurement block
                            // above still lets the ready check start; if webView is null, the !!
                            // throws and the error is swallowed here.
                            TimedCheck(video.webView!!, ReadyCheck(video), 2000).start()
                        } catch (e: Throwable) {
                        }
                    }
            } else {
                // Setting pageLoaded lets shouldOverrideUrlLoading count later navigations as
                // end-card clicks.
                video.pageLoaded.set(true)
                ShowFullScreenVideo.callbackListener?.onEndCardShown()
                val event = Pair(System.currentTimeMillis(), "creativeView")
                video.trackingEvents.add(event)
                video.loadState = AdState.DEFAULT
                video.clickTracker?.handleCommand("fireMraidReadyEvent")
                // The state string is built from loadState after it has been set to
                // AdState.DEFAULT just above.
                video.clickTracker?.handleCommand("fireMraidStateChangeEvent?newAdState=" + video.loadState)
            }
        } catch (e: Throwable) {
            try {
                // Error 900 carries the message and the full stack trace, and it is reported only
                // in the video phase; the ad is finished in both phases.
                if (video.skipped.get().not()) {
                    val ste = e.stackTrace
                    ShowFullScreenVideo.callbackListener?.onError(
                        900,
                        e.message + "\n" + ste.joinToString("\n")
                    )
                }
                video.finish()
            } finally {
                // super is called in finally and the method returns, so the base handler runs
                // exactly once on the error path as well.
                super.onPageFinished(view, url)
            }
            return
        }
        super.onPageFinished(view, url)
    }


    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        try {
            // Only these three errors, and only on the main frame, end the ad; sub-resource errors
            // and other codes go to the default handling.
            if (error != null && request.isForMainFrame && (error.errorCode == WebViewClient.ERROR_CONNECT || error.errorCode == WebViewClient.ERROR_HOST_LOOKUP || error.errorCode == WebViewClient.ERROR_TIMEOUT)) {
                if (video.started.get().not()) {
                    ShowFullScreenVideo.callbackListener?.onError(error.errorCode, "Network Error")
                }
                video.finish()
            } else {
                super.onReceivedError(view, request, error)
            }
        } catch (e: Throwable) {
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // Returning true tells the system the app has handled the lost renderer, so the app
        // process is not killed; the view is destroyed because it can no longer be used.
        view?.destroy()
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Navigations are intercepted only after a skip; before that, the WebView handles them
        // itself.
        return if (video.skipped.get()) {
            if (Uri.parse(url) != null) {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    try {
                        // If no app can open the link, the failure is ignored, and the "open"
                        // command is still sent.
                        video.startActivity(this)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                video.clickTracker?.handleCommand("open")
            }
            // A click is counted only once the end-card page has finished loading.
            if (video.pageLoaded.get()) {
                val event = Pair(System.currentTimeMillis(), "clickEndCard")
                video.trackingEvents.add(event)
                ShowFullScreenVideo.callbackListener?.onAdClicked(false)
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        video.mediaEvents?.adUserInteraction(InteractionType.CLICK)
                    } catch (e: Throwable) {

                    }
                }
            }
            // Returning true stops the WebView from loading the URL itself.
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }
}
