package app.ads

import tech.jalvalor.core_sdk.ssp.SSP
import app.bidding.AdStatsRecorder
import app.bidding.CacheAd

internal class BidPriceCallback(private val cacheAd: CacheAd) : ((Double) -> Unit) {
    /**
     * Records each reported price as revenue under the cached ad's unit and SSP.
     */
    override fun invoke(it: Double) =
        AdStatsRecorder.recordRevenue(it, cacheAd.adUnitInfo.b, cacheAd.ssp)
}
