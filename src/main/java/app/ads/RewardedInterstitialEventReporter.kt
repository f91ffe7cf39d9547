/*
 * Records an impression for a cached rewarded interstitial. The ad unit value, in-house info and
 * SSP come from the cache entry; only the context comes from the ad.
 */
package app.ads

import functions.VoidCallback
import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.ssp.SSP

internal class RewardedInterstitialEventReporter(
    private val ad: CrackleRewardedInterstitialAd,
    private val request: CacheAd
) : VoidCallback {
    override fun invoke() {
        AdStatsRecorder.recordImpression(
            request.adUnitInfo.b,
            request.inHouseInfo,
            ad.context,
            request.ssp
        )
    }
}
