/*
 * Relays playback events from an interstitial ad's player to the app's listener and to tracking
 * URLs. Each callback wraps its work in runCatching, so an exception is swallowed and never
 * reaches the player. Progress milestones ping a tracker from the bid response through
 * BidRequestManager.checkPingUrl and also fire the VAST tracking URLs stored under a matching key.
 * The ad's isLoading and isDismissed flags guard the impression and click counters. Both the close
 * path and the error path delete the cached files, reset loaded and drop the activity reference
 * and the shared ShowFullScreenVideo.callbackListener.
 */
package app.ads.events

import app.bidrequest.BidRequestManager
import app.metrics.ImpressionTrackerRegistry
import app.vast.omid.AdEventListener
import app.vast.omid.TrackingUrls
import java.util.ArrayList
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

internal class InterstitialEventListener(private val ad: CrackleRtbInterstitialAd) : AdEventListener {

    override fun onAdImpression() {
        runCatching {
            ad.listener?.onAdImpression()
            ad.vastAd?.let { TrackingUrls.fireImpressionUrls(it.impressionUrls) }
            // isLoading is used here as an already-counted guard: only a call that finds it false
            // sets it, bumps the counter and pings the impression tracker, while later calls only
            // notify and fire the VAST impression URLs.
            if (!ad.isLoading.get()) {
                ad.isLoading.set(true)
                // The counter is read and then written back plus one, so a count of 4 becomes 5.
                ImpressionTrackerRegistry.impressionCount2.run { set(get() + 1) }
                BidRequestManager.checkPingUrl(ad.bidResponse?.impressionTracker)
            }
        }
    }

    override fun onAdDisplayed() {
        runCatching {
            ad.listener?.onAdDisplayed()
            // Keeps only the "start" entry and flattens its URL lists into one list; with no such
            // key an empty list is still passed on, and with no VAST data nothing is fired.
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "start" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onAdViewabilityGenerated() {
        runCatching { BidRequestManager.checkPingUrl(ad.bidResponse?.viewabilityUrl) }
    }

    override fun onError(errorCode: Int, errMsg: String) {
        runCatching {
            ad.listener?.onAdFailedToDisplay(errMsg)
            // Error URLs are fired with the fixed code 900, not with errorCode.
            ad.vastAd?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 900) }
            // Failure runs the same teardown as onTrackingEvents (the close), so the ad ends up not loaded and holds no
            // activity.
            ad.apply {
                deleteCachedFile("video")
                deleteCachedFile("endCard")
                deleteCachedFile("icon")
            }
            // The log entry carries device info, the current time, the message, the code and the
            // ad markup.
            BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18 Device Info: ${ad.deviceInfo} Time is : ${System.currentTimeMillis()}ErrMsg: is $errMsg  and err Code is $errorCode\nAdm is \n ${ad.adm}", ad.logKey)
            ad.loaded.set(false)
            ad.activityRef?.clear()
            ad.activityRef = null
            // The static callback listener is cleared so that the shared full-screen player no
            // longer points at this ad.
            ShowFullScreenVideo.callbackListener = null
        }
    }

    override fun onAdClicked(webLinkClick: Boolean) {
        runCatching {
            ad.listener?.onAdClicked()
            // A web-link click fires the ad-level VAST click trackings; any other click fires
            // those of the first media file.
            if (webLinkClick) {
                ad.vastAd?.let { TrackingUrls.fireUrlsNow(it.clickTrackings) }
            } else {
                ad.mediaFiles?.getOrNull(0)?.let { TrackingUrls.fireUrlsNow(it.clickTrackingUrls) }
            }
            // isDismissed serves as the click guard in the same way that isLoading guards
            // impressions.
            if (!ad.isDismissed.get()) {
                ad.isDismissed.set(true)
                ImpressionTrackerRegistry.clickCount2.run { set(get() + 1) }
                BidRequestManager.checkPingUrl(ad.bidResponse?.clickTracker)
            }
        }

    }

    /**
     * Each quartile pings its bid-response tracker first and then fires the VAST URLs stored under
     * the matching key.
     */
    override fun onFirstQuartile() {
        runCatching {
            BidRequestManager.checkPingUrl(ad.bidResponse?.firstQuarterTracker)
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "firstQuartile" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onMidpoint() {
        runCatching {
            BidRequestManager.checkPingUrl(ad.bidResponse?.secondQuarterTracker)
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "midpoint" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onThirdQuartile() {
        runCatching {
            BidRequestManager.checkPingUrl(ad.bidResponse?.thirdQuarterTracker)
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "thirdQuartile" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onVideoComplete() {
        runCatching {
            BidRequestManager.checkPingUrl(ad.bidResponse?.fourthQuarterTracker)
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "complete" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * Handled as the close of the ad: it notifies dismissal, fires the closeLinear URLs and then
     * runs the teardown.
     */
    override fun onTrackingEvents(trackingEvents: List<Pair<Long, String>>) {
        runCatching {
            ad.listener?.onAdDismissed()
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "closeLinear" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
            ad.apply {
                deleteCachedFile("video")
                deleteCachedFile("endCard")
                deleteCachedFile("icon")
            }
            ad.loaded.set(false)
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowFullScreenVideo.callbackListener = null
        }
    }

    override fun onSkipClicked() {

    }

    override fun onPrivacyIconClicked() {
        runCatching {
            ad.icons?.getOrNull(0)?.let {
                TrackingUrls.fireUrlsNow(it.clickTrackers)
            }
        }
    }

    override fun onMute() {
        runCatching {
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "mute" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onUnmute() {
        runCatching {
            // Keys are matched exactly, so only URLs stored under "unMute" fire.
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "unMute" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onVideoSkipped() {
        runCatching {
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "skip" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onEndCardShown() {
        runCatching {
            // The end card fires creativeView URLs from both the linear tracking events and the
            // first media file.
            ad.vastAd?.linear?.trackingEvents?.filterKeys { it == "creativeView" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
            ad.mediaFiles?.getOrNull(0)?.trackingEvents?.filterKeys { it == "creativeView" }?.flatMapTo(ArrayList()) { it.value }?.let(TrackingUrls::fireTrackingUrls)
        }
    }



}
