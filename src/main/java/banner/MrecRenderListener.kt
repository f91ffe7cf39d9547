package banner

import app.bidrequest.BidRequestManager
import app.rtb.RtbErrorCodes
import app.tracking.ImpressionTrackerRegistry
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener

/**
 * Forwards the events of a banner's VAST (MREC video) creative to the banner's publisher listener
 * and pings the bid's trackers: impression and click once each (counted for format 1, banner),
 * quartiles, viewability.
 */
class MrecRenderListener(
    private val view: CrackleRtbBannerView,
    private val bid: BidResponse
) : CrackleRtbMrecListener {
    private val impressed = AtomicBoolean(false)
    private val clicked = AtomicBoolean(false)

    override fun onAdLoadSucceeded() {
        view.listener?.onAdLoadSucceeded(AdData(bid.price, bid.creativeWidth, bid.creativeHeight, bid.expiryTime, bid.demandPartner))
    }

    override fun onAdLoadFailed() {
        view.listener?.onAdLoadFailed(RtbErrorCodes.INTERNAL_ERROR)
    }

    override fun onAdFailedToDisplay(error: String) {
        view.listener?.onAdFailedToDisplay()
    }

    override fun onAdDisplayed() {
        view.listener?.onAdDisplayed()
    }

    override fun onAdClicked() {
        view.listener?.onAdClicked()
        if (!clicked.getAndSet(true)) {
            ImpressionTrackerRegistry.clickCount1.incrementAndGet()
            BidRequestManager.checkPingUrl(bid.clickTracker)
        }
    }

    override fun onAdImpression() {
        if (!impressed.getAndSet(true)) {
            view.listener?.onAdImpression()
            ImpressionTrackerRegistry.impressionCount1.incrementAndGet()
            BidRequestManager.checkPingUrl(bid.impressionTracker)
        }
    }

    override fun onAdFirstQuartileGenerated() {
        BidRequestManager.checkPingUrl(bid.firstQuarterTracker)
    }

    override fun onAdSecondQuartileGenerated() {
        BidRequestManager.checkPingUrl(bid.secondQuarterTracker)
    }

    override fun onAdThirdQuartileGenerated() {
        BidRequestManager.checkPingUrl(bid.thirdQuarterTracker)
    }

    override fun onAdFourthQuartileGenerated() {
        BidRequestManager.checkPingUrl(bid.fourthQuarterTracker)
    }

    override fun onAdViewabilityGenerated() {
        BidRequestManager.checkPingUrl(bid.viewabilityUrl)
    }
}
