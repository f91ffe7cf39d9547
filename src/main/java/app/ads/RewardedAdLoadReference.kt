package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

/** Bound reference to [CrackleRewardedAd.loadAndReturnAd]. */
internal class RewardedAdLoadReference(private val receiver: CrackleRewardedAd) : ((String) -> Unit) {
    /**
     * Passes the string straight to loadAndReturnAd on the bound rewarded ad.
     */
    override fun invoke(p0: String) = receiver.loadAndReturnAd(p0)
}
