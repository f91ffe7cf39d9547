/*
 * Defers a unified ad load. When invoked, loader.loadUnifiedAd receives the CrackleNativeAd
 * callback, then the CrackleAdView callback, then the request and ad unit id, with a new call on
 * every invocation.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdUnitInfo

internal class LoadAdWithCallbacksTask(
    val loader: CrackleAdLoader,
    val successCallback: (CrackleNativeAd) -> Unit,
    val failureCallback: (CrackleAdView) -> Unit,
    val request: AdUnitInfo,
    val adUnitId: String,
) : () -> Unit {

    override fun invoke() {
        loader.loadUnifiedAd(successCallback,failureCallback,request,adUnitId)
    }
}
