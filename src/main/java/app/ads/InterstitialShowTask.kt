/*
 * Shows a cached interstitial through the supplied SSP. It calls showInterstitialAd with the
 * activity, the cached ad, a request rebuilt from the cache entry plus the ad's listener and bid
 * price, and two callbacks bound to the entry.
 */
package app.ads

import android.app.Activity
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.ssp.SSP

internal class InterstitialShowTask(
    val activity: Activity,
    val ad: CrackleInterstitialAd,
) : (SSP, CacheAd) -> Unit {

    override fun invoke(p1: SSP, p2: CacheAd) {
        // The rebuilt request uses the current time twice, as text and as a raw long, and the
        // entry's SSP twice. The cached flag is true and NoOpAction5 sits in the callback slot.
        // The line below runs as soon as this call returns.
        p1.showInterstitialAd(
            activity, p2.ad,
            InterstitialAdLoader.buildAdRequest(
                p2.ssp,
                activity,
                p2.adUnitInfo,
                System.currentTimeMillis().toString(),
                ad.adListener,
                ad.bidPrice,
                true,
                NoOpAction5,
                0,
                0,
                0,
                AdDetails(),
                false,
                p2.ssp,
                0,
                System.currentTimeMillis(),
                p2.inHouseInfo,
                false
            ),
            InterstitialShowAction(ad,p2), CachedPriceHandler(p2),
            ad.adRequest.at
        )
        // the loaded ad is consumed once it is shown
        ad.loadedAd = null
    }
}
