/*
 * Turns playback callbacks from the video player into publisher listener calls and tracking pings
 * for one rewarded ad. Each callback reads the ad's VAST response, end cards, icons or bid
 * response and fires the matching URLs through TrackingUrls or BidRequestManager.checkPingUrl.
 * Every body runs inside runCatching, so a failure is swallowed rather than thrown back to the
 * caller. Three flags on the ad, isLoading, isDestroyed and isInitialized, serve as first-time
 * latches for the impression ping, the click ping and the reward. Dismissal and error both delete
 * the three cached files, set isLoaded to false and drop the activity reference and
 * ShowFullScreenVideo.callbackListener.
 */
package app.ads.events

import app.bidrequest.BidRequestManager

import app.vast.omid.AdEventListener
import app.vast.omid.TrackingUrls

import java.util.ArrayList

import app.stats.ImpressionTrackerRegistry

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

// --- Events forwarder for Rewarded ---
class RewardedAdEventForwarder(val rewardedAd: CrackleRtbRewardedAd) : AdEventListener {
    /**
     * The privacy icon was clicked: only the first icon's click trackers are fired; with no icons
     * nothing is fired.
     */
    override fun onPrivacyIconClicked() {
        runCatching {
            rewardedAd.icons?.firstOrNull()?.let { icon ->
                TrackingUrls.fireUrlsNow(icon.clickTrackers)
            }
        }
    }

    /**
     * The listener and the VAST impression URLs are notified on every call, but the bid-response
     * impression tracker and impressionCount3 are handled only on the first call, when isLoading
     * is still false.
     */
    override fun onAdImpression() {
        runCatching {
            rewardedAd.listener?.onAdImpression()
            rewardedAd.vastResponse?.let { vast ->
                TrackingUrls.fireImpressionUrls(vast.impressionUrls)
            }
            // Once isLoading is set, later impressions skip this block, so two impression
            // callbacks raise impressionCount3 by 1, not 2.
            if (!rewardedAd.isLoading.get()) {
                rewardedAd.isLoading.set(true)
                val impressions = ImpressionTrackerRegistry.impressionCount3
                impressions.set(impressions.get() + 1)
                BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.impressionTracker)
            }
        }
    }

    /**
     * filterKeys keeps only the entry keyed exactly "start" and flatten merges its URL lists; with
     * no such key, fireTrackingUrls still receives an empty list.
     */
    override fun onAdDisplayed() {
        runCatching {
            rewardedAd.listener?.onAdDisplayed()
            rewardedAd.vastResponse?.let { vast ->
                vast.creative?.trackingEvents?.filterKeys { it == "start" }?.values?.flatten()
                    ?.let(TrackingUrls::fireTrackingUrls)
            }
        }
    }

    /**
     * isVastClicked picks the source of click trackers: the VAST response for the video, or
     * otherwise the first end card, and nothing fires from that branch when there are no end
     * cards.
     */
    override fun onAdClicked(isVastClicked: Boolean) {
        runCatching {
            rewardedAd.listener?.onAdClicked()
            if (isVastClicked) {
                rewardedAd.vastResponse?.let { vast ->
                    TrackingUrls.fireUrlsNow(vast.clickTrackers)
                }
            } else {
                rewardedAd.endCards?.firstOrNull()?.let { endCard ->
                    TrackingUrls.fireUrlsNow(endCard.clickTrackers)
                }
            }
            // isDestroyed latches the click so that the bid-response click tracker and clickCount3
            // count only the first click, while the listener and tracker URLs above fire on every
            // click.
            if (!rewardedAd.isDestroyed.get()) {
                rewardedAd.isDestroyed.set(true)
                val clicks = ImpressionTrackerRegistry.clickCount3
                clicks.set(clicks.get() + 1)
                BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.clickTracker)
            }
        }
    }

    override fun onAdViewabilityGenerated() {
        runCatching { BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.viewabilityUrl) }
    }

    /**
     * Each progress callback first pings the bid-response tracker for that stage and then fires
     * the VAST events under its own key: firstQuartile, midpoint, thirdQuartile and complete.
     */
    override fun onFirstQuartile() {
        runCatching {
            BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.firstQuarterTracker)
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "firstQuartile" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onMidpoint() {
        runCatching {
            BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.secondQuarterTracker)
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "midpoint" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onThirdQuartile() {
        runCatching {
            BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.thirdQuarterTracker)
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "thirdQuartile" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * Completion uses fourthQuarterTracker from the bid response.
     */
    override fun onVideoComplete() {
        runCatching {
            BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.fourthQuarterTracker)
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "complete" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    override fun onMute() {
        runCatching {
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "mute" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * Keys are compared with ==, so only events stored under exactly "unMute" fire; an entry keyed
     * "unmute" would not match.
     */
    override fun onUnmute() {
        runCatching {
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "unMute" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * creativeView events fire from both the VAST creative and the first end card, in that order.
     */
    override fun onEndCardShown() {
        runCatching {
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "creativeView" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
            rewardedAd.endCards?.firstOrNull()?.trackingEvents?.filterKeys { it == "creativeView" }
                ?.values?.flatten()?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * Handled as dismissal: the listener hears onAdDismissed, closeLinear events fire, and only
     * then are the cached files and references cleared, while the ad's data is still readable.
     */
    override fun onTrackingEvents(trackingEvents: List<Pair<Long, String>>) {
        runCatching {
            rewardedAd.listener?.onAdDismissed()
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "closeLinear" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
            rewardedAd.deleteCachedFile("video")
            rewardedAd.deleteCachedFile("endCard")
            rewardedAd.deleteCachedFile("icon")
            rewardedAd.isLoaded.set(false)
            rewardedAd.activityRef?.clear()
            rewardedAd.activityRef = null
            ShowFullScreenVideo.callbackListener = null
        }
    }

    override fun onVideoSkipped() {
        runCatching {
            rewardedAd.vastResponse?.creative?.trackingEvents?.filterKeys { it == "skip" }?.values?.flatten()
                ?.let(TrackingUrls::fireTrackingUrls)
        }
    }

    /**
     * The listener is told first, then the VAST error URLs fire with code 900, then the cached
     * files are deleted and the error is logged.
     */
    override fun onError(errorCode: Int, errMsg: String) {
        runCatching {
            rewardedAd.listener?.onAdFailedToDisplay(errMsg)
            rewardedAd.vastResponse?.errorUrls?.let {
                TrackingUrls.fireErrorUrls(it, 900)
            }
            rewardedAd.deleteCachedFile("video")
            rewardedAd.deleteCachedFile("endCard")
            rewardedAd.deleteCachedFile("icon")
            // The log entry carries the device info, the current time in milliseconds, the
            // message, the code and the full ad markup, under the ad's logTag and logKey.
            BidRequestManager.logError(
                rewardedAd.logTag,
                "Sdk Ver: 2.2.18 Device Info: ${rewardedAd.deviceInfo} Time is : ${System.currentTimeMillis()}ErrMsg: is $errMsg  and err Code is $errorCode\nAdm is \n ${rewardedAd.adMarkup}",
                rewardedAd.logKey
            )
            // Same reset as on dismissal, so isLoaded is false after a failed display.
            rewardedAd.isLoaded.set(false)
            rewardedAd.activityRef?.clear()
            rewardedAd.activityRef = null
            ShowFullScreenVideo.callbackListener = null
        }
    }

    /** The skip (close) button was clicked: the user is rewarded. */
    override fun onSkipClicked() {
        runCatching {
            // isInitialized latches the reward: the first skip click grants CrackleReward(1,
            // "crackle-reward") and pings rewardedUrl, and later clicks do nothing.
            if (!rewardedAd.isInitialized.get()) {
                rewardedAd.listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
                BidRequestManager.checkPingUrl(rewardedAd.bidResponse?.rewardedUrl)
                rewardedAd.isInitialized.set(true)
            }
        }
    }
}
