package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedAd

/** Bound reference to [CrackleRewardedAd.loadForKey]. */
internal class RewardedAdLoadReference(private val receiver: CrackleRewardedAd) : ((String) -> Unit) {
    /**
     * Passes the string straight to loadForKey on the bound rewarded ad.
     */
    override fun invoke(p0: String) = receiver.loadForKey(p0)
}
