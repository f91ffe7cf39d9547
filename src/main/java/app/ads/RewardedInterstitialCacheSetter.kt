/*
 * Stores each CacheAd it receives in the rewarded interstitial ad's cachedAd, replacing the
 * previous value.
 */
package app.ads

import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

internal class RewardedInterstitialCacheSetter(
    private val ad:CrackleRewardedInterstitialAd
) : (CacheAd) -> Unit {

    override fun invoke(p1: CacheAd) {
        ad.cachedAd = p1
    }

}
