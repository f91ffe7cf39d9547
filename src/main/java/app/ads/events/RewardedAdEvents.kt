package app.ads.events

import app.bidrequest.BidRequestManager
import app.impression.ImpressionTrackerRegistry
import app.ads.callbacks.ErrorCallback
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.CrackleReward

/**
 * Implements [ErrorCallback] for the rewarded ad: forwards show events to the
 * listener, fires the trackers and grants the user reward on close.
 */
internal class RewardedAdEvents(private val ad: CrackleRtbRewardedAd) : ErrorCallback {
    /**
     * Called when the ad closes. Delivers the reward if it wasn't delivered
     * yet, fires the rewarded-ad ping URL and clears state.
     */
    override fun onAdClosed() {
        // isInitialized serves as the reward-delivered flag, so the reward (amount 1) is granted
        // at most once.
        if (!ad.isInitialized.get()) {
            ad.listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
            ad.isInitialized.set(true)
        }
        ad.listener?.onAdDismissed()
        BidRequestManager.checkPingUrl(ad.bidResponse?.rewardedUrl)
        // Marks the ad unloaded and drops the activity reference, so it must be loaded again
        // before another show.
        ad.isLoaded.set(false)
        ad.activityRef?.clear()
        ad.activityRef = null
    }

    /** Forwards a click event and, on first click only, fires the click tracker. */
    override fun onAdClicked() {
        try {
            ad.listener?.onAdClicked()
            // isDestroyed serves as the first-click guard. Every click reaches the listener, but
            // only the first is counted and tracked.
            if (!ad.isDestroyed.get()) {
                ad.isDestroyed.set(true)
                ImpressionTrackerRegistry.clickCount3.set(ImpressionTrackerRegistry.clickCount3.get() + 1)
                ad.bidResponse?.clickTracker?.let { BidRequestManager.checkPingUrl(it) }
            }
        } catch (e: Throwable) {
        }
    }

    /** Forwards an impression + impression-tracker URL on the first impression. */
    override fun onAdDisplayed() {
        try {
            ad.listener?.onAdDisplayed()
            ad.listener?.onAdImpression()
        } catch (e: Throwable) {
            BidRequestManager.logError(ad.logTag, "Listener error on display: ${e.message}", ad.logKey)
        }
        try {
            // isLoading serves as the first-impression guard. Listener callbacks fire every time,
            // but the counter and tracker fire only once.
            if (!ad.isLoading.get()) {
                ad.isLoading.set(true)
                ImpressionTrackerRegistry.impressionCount3.set(ImpressionTrackerRegistry.impressionCount3.get() + 1)
                ad.bidResponse?.impressionTracker?.let { BidRequestManager.checkPingUrl(it) }
            }
        } catch (e: Throwable) {
        }
    }

    /** Fires the OMID viewability URL when the ad becomes viewable. */
    override fun onAdViewabilityGenerated() {
        try {
            ad.bidResponse?.viewabilityUrl?.let { BidRequestManager.checkPingUrl(it) }
        } catch (e: Throwable) {
        }
    }

    /** Called on show failure — forward to the listener, reset state, log. */
    override fun onAdFailedToDisplay(code: Int, errMsg: String) {
        // Unlike close, no reward or tracker URL is fired here.
        ad.listener?.onAdFailedToDisplay(errMsg)
        ad.isLoaded.set(false)
        ad.activityRef?.clear()
        ad.activityRef = null
        BidRequestManager.logError(
            ad.logTag,
            "Sdk Ver: 2.2.18  Time is : ${System.currentTimeMillis()}ErrMsg: is $errMsg  and err Code is $code\nAdm is \n ${ad.adMarkup}",
            ad.logKey
        )
    }
}
