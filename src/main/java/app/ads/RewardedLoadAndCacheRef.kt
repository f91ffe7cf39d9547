/*
 * Runs CrackleRewardedAd.helper.loadAd with the receiver's context, config, both listeners and bid
 * price as read at each run, and a fresh millisecond timestamp string as the third argument.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

/**
 * Loads and caches a rewarded ad through CrackleRewardedAd.helper.loadAd().
 */
class RewardedLoadAndCacheRef(
    private val receiver: CrackleRewardedAd,
) : () -> Unit {
    override fun invoke() {
        CrackleRewardedAd.helper.loadAd(
            receiver.context,
            receiver.adConfig,
            System.currentTimeMillis().toString(),
            receiver.adListener,
            receiver.rewardListener,
            receiver.bidPrice,
        )
    }
}
