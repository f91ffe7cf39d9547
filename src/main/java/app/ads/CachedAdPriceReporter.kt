/*
 * Takes a reported price and records it as revenue against the cached entry's unit field b and its
 * SSP.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ssp.SSP

internal class CachedAdPriceReporter(
    private val cacheAd: CacheAd,
) : (Double) -> Unit {

    override fun invoke(p1: Double) {
        AdStatsRecorder.recordRevenue(p1, cacheAd.adUnitInfo.b,cacheAd.ssp)
    }
}
