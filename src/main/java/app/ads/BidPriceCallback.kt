package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd

internal class BidPriceCallback(private val cacheAd: CacheAd) : ((Double) -> Unit) {
    /**
     * Records each reported price as revenue under the cached ad's unit and SSP.
     */
    override fun invoke(it: Double) =
        AdStatsRecorder.recordRevenue(it, cacheAd.adUnitInfo.adUnit, cacheAd.ssp)
}
