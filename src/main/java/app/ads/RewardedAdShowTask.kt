/*
 * Records an impression when invoked. It passes the cached entry's unit field b, in-house info and
 * SSP, with the rewarded ad's context.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ssp.SSP

internal class RewardedAdShowTask(
    val ad: CrackleRewardedAd,
    val cacheAd: CacheAd,
) : () -> Unit {

    override fun invoke() {
        AdStatsRecorder.recordImpression(cacheAd.adUnitInfo.b,cacheAd.inHouseInfo,ad.context,cacheAd.ssp)
    }
}
