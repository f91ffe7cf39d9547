package app.ads

import android.app.Activity
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Lambda (SSP, CacheAd) -> Unit that shows a cached App Open ad via SSP.
 *
 * Passes [AppOpenShowTask] and [CachedAdPriceReporter] to the show call,
 * then clears the loaded ad reference of [CrackleAppOpenAd].
 */
internal class AppOpenShowCallback(
    private val activity: Activity,
    private val appOpenAd: CrackleAppOpenAd,
) : ((SSP, CacheAd) -> Unit) {
    override fun invoke(ssp: SSP, cacheAd: CacheAd) {
        // The listener built here gets fresh time-based values, zeroed counters, empty request
        // details and NoOpAction7 as its done callback. The timeout comes from the ad's own
        // request.
        ssp.showAppOpenAd(
            activity, cacheAd.ad,
            CrackleAppOpenAd.loader.createAppOpenAd(
                cacheAd.ssp, activity, cacheAd.adUnitInfo,
                System.currentTimeMillis().toString(), appOpenAd.adListener,
                appOpenAd.bidPrice, true, NoOpAction7,
                0, 0, 0, AdDetails(), false, cacheAd.ssp,
                0, System.currentTimeMillis(), cacheAd.inHouseInfo, false
            ),
            AppOpenShowTask(appOpenAd, cacheAd),
            CachedAdPriceReporter(cacheAd), appOpenAd.adRequest.at
        )
        // Cleared unconditionally, right after the show call returns.
        appOpenAd.loadedAd = null
    }
}
