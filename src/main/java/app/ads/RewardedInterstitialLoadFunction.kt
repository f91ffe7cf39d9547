package app.ads

import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

class RewardedInterstitialLoadFunction(private val receiver: CrackleRewardedInterstitialAd) : (String) -> Unit {
    /**
     * Forwards each received placement id straight to loadForKey on the same receiver.
     */
    override fun invoke(placementId: String) {
        receiver.loadForKey(placementId)
    }
}
