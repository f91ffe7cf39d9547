/*
 * Starts a new rewarded-interstitial load from the current state of the bound ad.
 */
package app.ads

import callbacks.VoidCallback
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/** Bound reference to loadAndCacheAd of [CrackleRewardedInterstitialAd]; starts a load through [CrackleRewardedInterstitialAd.helper.startLoad]. */
internal class RewardedInterstitialLoadReference(private val receiver: CrackleRewardedInterstitialAd) : VoidCallback {
    /**
     * The ad's fields are read at invoke time rather than at construction, so later changes to its
     * listeners or bid price are picked up; the current time is passed as the string argument.
     */
    override fun invoke() = CrackleRewardedInterstitialAd.helper.startLoad(
        receiver.context, receiver.adConfig,
        System.currentTimeMillis().toString(), receiver.adListener, receiver.rewardListener, receiver.bidPrice
    )
}
