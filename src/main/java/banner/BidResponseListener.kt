package banner

import app.bidrequest.BidRequestManager
import app.tracking.ImpressionTrackerRegistry
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

/**
 * Forwards a web view banner's events to the banner's publisher listener and pings the bid's
 * trackers: impression and click once each (counted for format 1, banner), viewability.
 */
class BidResponseListener(
    private val view: CrackleRtbBannerView,
    private val bid: BidResponse
) : BannerAdListener {
    private val impressed = AtomicBoolean(false)
    private val clicked = AtomicBoolean(false)

    override fun onAdDisplayed() {
        view.listener?.onAdDisplayed()
        view.listener?.onAdImpression()
        if (!impressed.getAndSet(true)) {
            ImpressionTrackerRegistry.impressionCount1.incrementAndGet()
            BidRequestManager.checkPingUrl(bid.impressionTracker)
        }
    }

    override fun onAdClicked() {
        view.listener?.onAdClicked()
        if (!clicked.getAndSet(true)) {
            ImpressionTrackerRegistry.clickCount1.incrementAndGet()
            BidRequestManager.checkPingUrl(bid.clickTracker)
        }
    }

    override fun onAdViewabilityGenerated() {
        BidRequestManager.checkPingUrl(bid.viewabilityUrl)
    }
}
