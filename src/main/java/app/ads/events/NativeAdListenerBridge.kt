/*
 * Adapts MREC listener callbacks to a native ad. It forwards display, click, impression and load
 * results to the native ad's own listener. It also pings tracking URLs from the ad or its stored
 * bid response through BidRequestManager.checkPingUrl. The clicked and impressionFired flags keep
 * tracker pings and shared registry counters from repeating while those flags stay set.
 */
package app.ads.events

import app.bidrequest.BidRequestManager
import app.rtb.ImpressionTrackerRegistry
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbNative
import tech.jalvalor.cracklertbsdk.data.AdDataNative
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener

class NativeAdListenerBridge(
    private val nativeAd: CrackleRtbNative
) : CrackleRtbMrecListener {
    override fun onAdClicked() {
        nativeAd.listener?.onAdClicked()
        // Only a click seen while clicked is false pings the click tracker and raises the shared
        // click count; later clicks reach the listener only.
        if (!nativeAd.clicked.get()) {
            nativeAd.clicked.set(true)
            nativeAd.clickTracker?.let { BidRequestManager.checkPingUrl(it) }
            ImpressionTrackerRegistry.clickCount4.set(ImpressionTrackerRegistry.clickCount4.get() + 1)
        }
    }

    override fun onAdDisplayed() {
        nativeAd.listener?.onAdDisplayed()
    }

    override fun onAdFailedToDisplay(errMsg: String) {
        // errMsg is dropped, so the native listener receives no reason.
        nativeAd.listener?.onAdFailedToDisplay()
    }

    override fun onAdFirstQuartileGenerated() {
        // With no stored bid response or no tracker URL, nothing is pinged.
        nativeAd.bidResponse?.firstQuarterTracker?.let { BidRequestManager.checkPingUrl(it) }
    }

    override fun onAdFourthQuartileGenerated() {
        nativeAd.bidResponse?.fourthQuarterTracker?.let { BidRequestManager.checkPingUrl(it) }
    }

    override fun onAdImpression() {
        // Unlike clicks, the listener call is inside the guard too, so a repeated impression
        // reaches neither the listener nor the tracker.
        if (!nativeAd.impressionFired.get()) {
            nativeAd.impressionFired.set(true)
            nativeAd.listener?.onAdImpression()
            nativeAd.impressionTracker?.let { BidRequestManager.checkPingUrl(it) }
            ImpressionTrackerRegistry.impressionCount4.set(ImpressionTrackerRegistry.impressionCount4.get() + 1)
        }
    }

    override fun onAdLoadFailed() {
        // Every load failure maps to code 5 with a fixed message.
        nativeAd.listener?.onAdLoadFailed(AdError(5, "Internal Error"))
    }

    override fun onAdLoadSucceeded() {
        // The price falls back to 0.0 when no bid response is stored.
        nativeAd.listener?.onAdLoadSucceeded(AdDataNative(NativeAdDataSource(nativeAd), nativeAd.bidResponse?.price ?: 0.0))
    }

    override fun onAdSecondQuartileGenerated() {
        nativeAd.bidResponse?.secondQuarterTracker?.let { BidRequestManager.checkPingUrl(it) }
    }

    override fun onAdThirdQuartileGenerated() {
        nativeAd.bidResponse?.thirdQuarterTracker?.let { BidRequestManager.checkPingUrl(it) }
    }

    override fun onAdViewabilityGenerated() {
        nativeAd.viewabilityUrl?.let { BidRequestManager.checkPingUrl(it) }
    }
}
