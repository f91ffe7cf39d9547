/*
 * Relays each bid event to BidRequestHelper.notifyIfAllBidsReturned, passing the bids list,
 * counter and both callbacks it was built with.
 */
package app.bidding

import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.InAppBidListener

/** [InAppBidListener] that collects loaded bids, counts down on errors and reports through [notifyIfAllBidsReturned]. */
internal class BidLoadCallback(
    private val bids: ArrayList<AdDetails>,
    private val counter: Ref.IntRef,
    private val onFailure: (AdsError) -> Unit,
    private val onSuccess: (AdDetails) -> Unit
) : InAppBidListener {
    /**
     * The counter is decremented first, so the helper sees the count with this error already taken
     * off, together with the error itself.
     */
    override fun onBidError(adsError: AdsError) {
        counter.element--; BidRequestHelper.notifyIfAllBidsReturned(
            counter,
            onFailure,
            bids,
            onSuccess,
            adsError
        )
    }

    /**
     * The bid is appended first so the helper finds it in bids. The counter is left unchanged
     * here, and AdErrors.internalError fills the error argument.
     */
    override fun onBidLoaded(crackleInAppBid: AdDetails) {
        bids.add(crackleInAppBid); BidRequestHelper.notifyIfAllBidsReturned(
            counter,
            onFailure,
            bids,
            onSuccess,
            AdErrors.internalError
        )
    }
}
