/*
 * On each call, starts a rewarded interstitial load. The context, config, listeners and bid price
 * are read from the wrapped ad at that moment, not at construction.
 */
package app.ads

import functions.VoidCallback
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Loads and caches a rewarded interstitial ad.
 */
internal class RewardedInterstitialCacheLoader(
    private val ad: CrackleRewardedInterstitialAd
) : VoidCallback {
    override fun invoke() {
        CrackleRewardedInterstitialAd.helper.startLoad(
            ad.context,
            ad.adConfig,
            System.currentTimeMillis().toString(),
            ad.adListener,
            ad.rewardListener,
            ad.bidPrice
        )
    }
}
