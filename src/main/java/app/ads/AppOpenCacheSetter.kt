package app.ads

import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

/** Stores the loaded cache ad on the app open ad. */
class AppOpenCacheSetter(
    private val appOpenAd: CrackleAppOpenAd,
) : (CacheAd) -> Unit {
    override fun invoke(cacheAd: CacheAd) {
        // Overwrites any earlier value; nothing is done with the previous ad.
        appOpenAd.loadedAd = cacheAd
    }
}
