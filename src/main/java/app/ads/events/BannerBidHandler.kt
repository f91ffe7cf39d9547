/*
 * Hands a parsed bid response to the banner view's renderer, choosing the banner path when the
 * view's useWebView flag is set and the MREC path otherwise; BannerBidLoader sets that flag before
 * calling its callback.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

class BannerBidHandler(
    private val view: CrackleRtbBannerView
) : (BidResponse) -> Unit {
    override fun invoke(response: BidResponse) {
        val n = CrackleRtbBannerView.defaultValue
        if (view.useWebView.get()) {
            view.renderBannerOnMainThread(response)
        } else {
            view.renderMrecOnMainThread(response)
        }
    }
}
