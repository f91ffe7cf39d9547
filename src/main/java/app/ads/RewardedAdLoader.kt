/*
 * Starts loading a rewarded ad through FullScreenAdCache. The call gets the ad's bid price, config
 * and listener, plus three helper objects built around the same ad.
 */
package app.ads

import functions.VoidCallback
import app.bidding.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

internal class RewardedAdLoader(
    private val rewardedAd: CrackleRewardedAd,
    private val requestId: String
) : VoidCallback {
    override fun invoke() {
        FullScreenAdCache.loadFullScreenAd(
            rewardedAd.bidPrice,
            requestId,
            RewardedLoadAndCacheRef(rewardedAd),
            RewardedAdLoadReference(rewardedAd),
            RewardedAdSetter(rewardedAd),
            rewardedAd.adConfig,
            rewardedAd.adListener
        )
    }
}
