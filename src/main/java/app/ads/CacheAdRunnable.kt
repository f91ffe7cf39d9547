/*
 * Starts caching a full-screen interstitial by passing its bid price, request and listener to the
 * full-screen cache, along with three adapters bound to the same ad.
 */
package app.ads

import callbacks.VoidCallback
import app.bidding.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

/** VoidCallback that hands this interstitial to [FullScreenAdCache.loadFullScreenAd]. */
internal class CacheAdRunnable(
    private val ad: CrackleInterstitialAd,
    private val placement: String,
) : VoidCallback {
    override fun invoke() = FullScreenAdCache.loadFullScreenAd(
        ad.bidPrice, placement,
        InterstitialAdCacheLoader(ad), InterstitialLoadReference(ad),
        InterstitialAdSetter(ad), ad.adRequest, ad.adListener
    )
}
