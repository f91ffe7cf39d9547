/*
 * AdDetails extensions: cacheBid queues the bid in BidRequestHelper.pendingBids when n differs
 * from sspName and c is true; isValidBid needs non-empty n and e after now.
 */
package app.bidding

import tech.jalvalor.core_sdk.core.AdDetails

fun AdDetails.cacheBid(sspName: kotlin.String) {
    try {
        if (this.n != sspName && this.c) {
            BidRequestHelper.pendingBids.add(this)
        }
    } catch (e2: Throwable) {
        AdFailureReporter.logAdFailure(
            e2.stackTraceToString(),
            "ADD_BID_TO_CACHE_EXCEPTION"
        )
    }
}

val AdDetails.isValidBid: kotlin.Boolean
    get() = this.n.length > 0 && this.e > java.lang.System.currentTimeMillis()


fun AdDetails.clearBidForSsp(sspName: kotlin.String): AdDetails {
    return if (this.n != sspName) {
        this
    } else {
        // A matching sspName yields an empty AdDetails.
        AdDetails()
    }
}
