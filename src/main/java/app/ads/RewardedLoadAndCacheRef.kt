package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

/**
 * Bound method reference: CrackleRewardedAd.loadAndCacheAd()
 */
class RewardedLoadAndCacheRef(
    private val receiver: CrackleRewardedAd,
) : () -> Unit {
    override fun invoke() {
        // Each call passes the current epoch milliseconds as a string, so repeated invocations
        // never reuse a value from an earlier call.
        RewardedAdLoader.loadAd(
            receiver.context,
            receiver.adConfig,
            System.currentTimeMillis().toString(),
            receiver.adListener,
            receiver.rewardListener,
            receiver.bidPrice,
        )
    }
}
