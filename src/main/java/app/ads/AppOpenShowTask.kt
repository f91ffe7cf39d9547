/*
 * Records an impression when invoked. It passes the cached entry's unit field b, its in-house info
 * and its SSP, with the app open ad's context.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ssp.SSP

internal class AppOpenShowTask(
    val ad: CrackleAppOpenAd,
    val cacheAd: CacheAd,
) : () -> Unit {

    override fun invoke() {
        AdStatsRecorder.recordImpression(cacheAd.adUnitInfo.b,cacheAd.inHouseInfo,ad.context,cacheAd.ssp)
    }
}
