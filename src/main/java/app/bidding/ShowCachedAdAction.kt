/*
 * Callback that, given a count and a cached ad, removes the ad from AdCache.cachedAds, decrements
 * the full-screen counter for adConfig.b and shows it, or logs and reports adNotExist when no ad
 * is given.
 */
package app.bidding

import android.app.Activity
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class ShowCachedAdAction constructor(
    val adConfig: AdUnitInfo,
    val activity: Activity,
    val floorPrice: kotlin.Double,
    val adListener: CrackleAdListener?,
    val refillCallback: Function0<kotlin.Unit>,
    val onShown: (SSP, CacheAd) -> kotlin.Unit
) : Function2<kotlin.Int, CacheAd?, kotlin.Unit> {
    final override fun invoke(adCount: kotlin.Int, nextAd: CacheAd?) {
        if (nextAd != null) {
            AdCache.cachedAds.remove(nextAd)
            val newCount = FullScreenAdCache.decrementCounter(adConfig.b)
            FullScreenAdCache.showFullScreenAd(
                activity,
                nextAd,
                adConfig,
                floorPrice,
                adListener,
                refillCallback,
                onShown
            )
            if (adConfig.r != 0) {
                val updatedAdCount = adCount - 1
                // Refills only if the count after this show is below both r and decrementCounter's
                // result; adCount 2, r 2 and newCount 4 give 1 < 2 and 1 < 4, so it refills.
                if (updatedAdCount < adConfig.r && updatedAdCount < newCount) {
                    refillCallback()
                }
            }
        } else {
            AdFailureReporter.logAdFailure("adNotExist?count=${adCount}", "SHOW_AD_WITH_CACHE_EXCEPTION")
            adListener?.onAdFailedToShow(AdErrors.adNotExist)
        }
    }
}
