/*
 * Each fullscreen callback updates the interstitial's state and reports to BidRequestManager. The
 * flags isDismissed and isLoading act as once-only guards, so the shared click and impression
 * counters and trackers fire at most once per ad. The listener, however, is told on every call.
 * Closing or failing to display clears the loaded flag and drops the activity reference.
 */
package app.ads.events

import app.bidrequest.BidRequestManager
import callbacks.ErrorCallback
import stats.ImpressionTrackerRegistry
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd

// Forwards fullscreen ad events to the interstitial's listener and fires its trackers.

class InterstitialAdEvents(private val ad: CrackleRtbInterstitialAd) : ErrorCallback {

    override fun onAdClosed() {
        ad.listener?.onAdDismissed()
        // With loaded cleared, the ad must be loaded again before it can be shown again.
        ad.loaded.set(false)
        ad.activityRef?.clear()
        ad.activityRef = null
    }

    override fun onAdClicked() {
        try {
            ad.listener?.onAdClicked()
            // The first click sets the flag, and later clicks only reach the listener.
            if (!ad.isDismissed.get()) {
                ad.isDismissed.set(true)
                ImpressionTrackerRegistry.clickCount2.set((ImpressionTrackerRegistry.clickCount2.get() + 1))
                ad.bidResponse?.clickTracker?.let { temp -> BidRequestManager.checkPingUrl(temp) }
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdDisplayed() {
        try {
            ad.listener?.onAdDisplayed()
            ad.listener?.onAdImpression()
            // isLoading serves here as the "impression already counted" flag, set on the first
            // display.
            if (!ad.isLoading.get()) {
                ad.isLoading.set(true)
                ImpressionTrackerRegistry.impressionCount2.set((ImpressionTrackerRegistry.impressionCount2.get() + 1))
                ad.bidResponse?.impressionTracker?.let { set -> BidRequestManager.checkPingUrl(set) }
            }
        } catch (_: Throwable) {
        }
    }

    override fun onAdViewabilityGenerated() {
        try {
            // This is not guarded, so every viewability callback pings the URL again.
            ad.bidResponse?.viewabilityUrl?.let { res -> BidRequestManager.checkPingUrl(res) }
        } catch (_: Throwable) {
        }
    }

    override fun onAdFailedToDisplay(errCode: Int, errMsg: String) {
        ad.listener?.onAdFailedToDisplay(errMsg)
        ad.loaded.set(false)
        ad.activityRef?.clear()
        ad.activityRef = null
        // The log line carries the timestamp, error message, error code and the ad markup for
        // diagnosis.
        BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18  Time is : " + System.currentTimeMillis() + "ErrMsg: is " + errMsg + "  and err Code is " + errCode + "\nAdm is \n " + ad.adm, ad.logKey)
    }
}
