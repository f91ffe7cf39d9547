package app.bidding

import tech.jalvalor.core_sdk.core.AdDetails

/**
 * Orders bids by price (AdDetails.p), highest first, so notifyIfAllBidsReturned delivers the best
 * bid and keeps the others. The sort is stable, so bids of equal price keep their order.
 */
internal class BidPriceComparator : Comparator<AdDetails> {
    override fun compare(a: AdDetails, b: AdDetails): Int = compareValues(b.p, a.p)
}
