/*
 * Drives an MREC video ad from its WebView's page-load and navigation events. When a page finishes
 * loading and the video is not skipped, it marks playback as started, starts the progress timer
 * and a timed check, and launches analytics. After skipping, the loaded page is treated as an
 * MRAID end card: its creativeView trackers fire and the bridge receives ready and state-change
 * events. Link taps are intercepted only after skipping; the tap opens the URL and fires click
 * trackers once MRAID is ready.
 */
package app.ads.events

import state.AdState
import viewability.ProgressTimer
import app.vast.omid.TrackingUrls
import timing.TimedCheck
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class MrecWebViewClient(private val video: CrackleRtbMrecVideo) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        try {
            if (!video.isSkipped.get()) {
                video.run {
                    isVideoStarted.set(true)
                    // progressTimer stays null when there are no event trackers; a null view
                    // throws here and is reported by the catch.
                    progressTimer = eventTrackers?.let { ProgressTimer(view!!, it) }
                    progressTimer?.let { it.handler.post(it.runnable) }
                    // This needs the video's own webView to be set; otherwise the exception is
                    // reported as a display failure.
                    TimedCheck(webView!!, MrecTimedCheckCallback(video), 2000L).start()
                    CoroutineScope(Dispatchers.Main).launch { AnalyticsTracker(video).track() }
                }
            } else {
                video.run {
                    isMraidReady.set(true)
                    vastAd?.creative?.trackingUrls?.entries
                        ?.filter { it.key == "creativeView" }
                        ?.flatMap { it.value }
                        ?.let { TrackingUrls.fireTrackingUrls(it) }
                    mediaFiles?.getOrNull(0)?.trackingUrls?.entries
                        ?.filter { it.key == "creativeView" }
                        ?.flatMap { it.value }
                        ?.let { TrackingUrls.fireTrackingUrls(it) }

                    // Records creativeView with its timestamp after both the creative-level and
                    // media-level URLs have fired.
                    trackingEvents.add(Pair(System.currentTimeMillis(), "creativeView"))
                    bannerAdState = AdState.DEFAULT
                    mraidBridge?.handleCommand("fireMraidReadyEvent")
                    mraidBridge?.handleCommand("fireMraidStateChangeEvent?newAdState=${bannerAdState}")
                }
            }
        } catch (t: Throwable) {
            // Failures are reported only while the video is not skipped; end-card errors are
            // dropped.
            if (!video.isSkipped.get()) {
                video.listener?.onAdFailedToDisplay(t.message + "\n" + t.stackTrace.joinToString("\n"))
            }
        } finally {
            super.onPageFinished(view, url)
        }
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true tells the system the crash was handled, so the app is not killed; the
        // destroyed view must not be used afterwards.
        view?.destroy()
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Before skipping, and for null or empty URLs, navigation falls back to the default
        // WebViewClient behavior.
        return if (!url.isNullOrEmpty() && video.isSkipped.get()) {
            video.run {
                openUrl(url)
                mraidBridge?.handleCommand("open")
                if (isMraidReady.get()) {
                    mediaFiles?.getOrNull(0)?.let { TrackingUrls.fireUrlsNow(it.clickTrackingUrls) }
                    trackingEvents.add(Pair(System.currentTimeMillis(), "clickEndCard"))
                    CoroutineScope(Dispatchers.Main).launch { MrecVideoClickTracker(video).track() }
                }
            }
            true
        } else super.shouldOverrideUrlLoading(view, url)
    }
}
