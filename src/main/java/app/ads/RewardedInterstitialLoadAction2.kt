/*
 * Passes a rewarded interstitial load to FullScreenAdCache.loadFullScreenAd, with three helper
 * objects that wrap the same ad, plus its bid price, config and listener.
 */
package app.ads

import app.bidding.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Loads a rewarded interstitial ad through FullScreenAdCache.
 */
class RewardedInterstitialLoadAction2(
    private val interstitialAd: CrackleRewardedInterstitialAd,
    private val adUnitId: String,
) : () -> Unit {
    override fun invoke() {
        // The helper objects are built fresh and the ad's fields are read anew on every run.
        FullScreenAdCache.loadFullScreenAd(
            interstitialAd.bidPrice,
            adUnitId,
            RewardedInterstitialCacheLoader(interstitialAd),
            RewardedInterstitialLoadFunction(interstitialAd),
            RewardedInterstitialCacheSetter(interstitialAd),
            interstitialAd.adConfig,
            interstitialAd.adListener,
        )
    }
}
