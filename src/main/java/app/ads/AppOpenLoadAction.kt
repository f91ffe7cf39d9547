/*
 * Wraps a full-screen cache load for an app open ad. When invoked, it passes the ad's bid price,
 * request and listener to FullScreenAdCache, along with three adapters bound to that ad and the
 * placement.
 */
package app.ads

import app.bidding.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

class AppOpenLoadAction(private val ad: CrackleAppOpenAd, private val placement: String) : () -> Unit {
    override fun invoke() {
        FullScreenAdCache.loadFullScreenAd(
            ad.bidPrice,
            placement,
            AppOpenLoadAndCacheRef(ad),
            AppOpenLoadReference(ad),
            AppOpenCacheSetter(ad),
            ad.adRequest,
            ad.adListener
        )
    }
}
