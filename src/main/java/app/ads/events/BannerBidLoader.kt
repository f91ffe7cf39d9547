/*
 * Requests a bid for the banner view, decodes the JSON body and stores the markup, tracker id and
 * demand partner on the view, reporting failures to the view's listener. The callback runs after
 * useWebView and videoMarkup are set, so a handler reading them sees this response's values.
 * publisherId and sessionId are set only after the callback returns.
 */
package app.ads.events

import app.bid.BidRequestSender
import app.bidrequest.BidRequestManager
import app.rtb.ImpressionTrackerRegistry
import app.rtb.RtbErrorCodes
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

class BannerBidLoader(
    private val view: CrackleRtbBannerView,
    private val callback: (BidResponse) -> Unit
) {
    suspend fun load() {
        val context = view.context
        view.response = BidRequestManager.buildBidRequest(
            context,
            view.adUnitId,
            view.floorPrice,
            1,
            view.adSizes
        )

        val data = view.response.data
        if (data != null) {
            try {
                val bidResponse = BidRequestSender.logJson.decodeFromString(BidResponse.serializer(), data)
                // Logging is switched on only when logEnabled is exactly 1; any other value turns
                // it off.
                BidRequestManager.enabled.set(bidResponse.logEnabled == 1)
                view.videoMarkup = bidResponse.adm
                // Markup containing "<VAST" clears useWebView; any other markup sets it, which
                // decides the render path taken by the callback.
                if (bidResponse.adm.contains("<VAST")) {
                    view.useWebView.set(false)
                } else {
                    view.useWebView.set(true)
                }
                callback(bidResponse)
                val n = ImpressionTrackerRegistry.pendingTrackers
                view.publisherId = ImpressionTrackerRegistry.registerTracker(bidResponse.impressionTracker)
                view.sessionId = bidResponse.demandPartner
            } catch (t: Throwable) {
                this.view.listener?.onAdLoadFailed(RtbErrorCodes.PARSE_ERROR)
            }
        } else {
            // A null body is reported as an empty response without attempting to decode.
            this.view.listener?.onAdLoadFailed(RtbErrorCodes.EMPTY_RESPONSE)
        }
    }
}
