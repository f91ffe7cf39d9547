/*
 * Records each reported price as revenue for the cached ad's unit and SSP.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ssp.SSP

internal class BidPriceCallback(private val cacheAd: CacheAd) : ((Double) -> Unit) {
    override fun invoke(it: Double) =
        AdStatsRecorder.recordRevenue(it, cacheAd.adUnitInfo.b, cacheAd.ssp)
}
