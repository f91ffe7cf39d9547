/*
 * Records the revenue reported for a cached ad against its ad unit's `b` value and the SSP stored
 * with it.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ssp.SSP

class CachedPriceHandler(private val cachedAd: CacheAd) : Function1<Double, Unit> {
    override fun invoke(revenue: Double) {
        AdStatsRecorder.recordRevenue(
            revenue,
            cachedAd.adUnitInfo.b,
            cachedAd.ssp
        )
    }
}
