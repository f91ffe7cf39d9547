package app.ads

import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

/**
 * Stores the given CacheAd on a CrackleInterstitialAd
 */
class InterstitialAdSetter(
    private val ad: CrackleInterstitialAd,
) : (CacheAd) -> Unit {
    override fun invoke(cacheAd: CacheAd) {
        // Overwrites any previously stored ad, so the last delivered CacheAd wins.
        ad.loadedAd = cacheAd
    }
}
