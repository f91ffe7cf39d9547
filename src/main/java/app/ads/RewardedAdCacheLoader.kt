/*
 * Reloads a rewarded ad through CrackleRewardedAd.helper using everything stored on the receiver.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

class RewardedAdCacheLoader(private val receiver: CrackleRewardedAd) : Function0<Unit> {
    override fun invoke() {
        // Both the ad listener and the reward listener are forwarded, plus a fresh time-based
        // string.
        CrackleRewardedAd.helper.loadAd(receiver.context, receiver.adConfig, System.currentTimeMillis().toString(), receiver.adListener, receiver.rewardListener, receiver.bidPrice)
    }
}
