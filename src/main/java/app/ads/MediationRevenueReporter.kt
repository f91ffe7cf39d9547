/*
 * Reports revenue for a cached ad, passing cacheAd.ssp itself rather than a name string.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ssp.SSP

class MediationRevenueReporter(private val cacheAd: CacheAd) : (Any) -> Unit {
    override fun invoke(revenue: Any) {
        // A non-Number value makes the cast throw ClassCastException.
        AdStatsRecorder.recordRevenue((revenue as Number).toDouble(), cacheAd.adUnitInfo.b, cacheAd.ssp)
    }
}
