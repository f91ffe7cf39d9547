package app.ads

import functions.VoidCallback
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Loads and caches a rewarded interstitial ad.
 */
internal class RewardedInterstitialCacheLoader(
    private val ad: CrackleRewardedInterstitialAd
) : VoidCallback {
    /**
     * The request id is the current time in milliseconds. Config, listeners and bid price are read
     * from the ad when this runs.
     */
    override fun invoke() {
        CrackleRewardedInterstitialAd.helper.startLoad(
            context = ad.context,
            adUnitInfo = ad.adConfig,
            requestId = System.currentTimeMillis().toString(),
            adListener = ad.adListener,
            rewardListener = ad.rewardListener,
            price = ad.bidPrice
        )
    }
}
