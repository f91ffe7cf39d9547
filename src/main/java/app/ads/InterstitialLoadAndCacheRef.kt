package app.ads

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

/** Reference to CrackleInterstitialAd.loadAndCacheAd: loads the interstitial ad with a new ad id. */
class InterstitialLoadAndCacheRef(
    private val interstitialAd: CrackleInterstitialAd,
) : Function0<Unit> {
    override fun invoke() {
        // Fields are read when invoke runs, not at construction, so later changes to
        // interstitialAd are used.
        val context = interstitialAd.context
        InterstitialAdLoader.loadAd(
            context,
            interstitialAd.adRequest,
            System.currentTimeMillis().toString(),
            interstitialAd.adListener,
            interstitialAd.bidPrice,
        )
    }
}
