package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Orders SSPs by their floor price, lowest first (the order AdLoadDispatcher writes into the
 * SSP sequence string).
 */
class SspComparator : Comparator<SspFloorPrice> {
    override fun compare(a: SspFloorPrice, b: SspFloorPrice): Int = compareValues(a.fp, b.fp)
}
