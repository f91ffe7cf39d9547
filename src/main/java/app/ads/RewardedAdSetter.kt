/*
 * Stores a given cached ad into the bound CrackleRewardedAd's cachedAd property when invoked.
 */
package app.ads

import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedAdSetter(private val ad: CrackleRewardedAd) : (CacheAd) -> Unit {
    override fun invoke(cache: CacheAd) {
        ad.cachedAd = cache
    }
}
