/*
 * Each invocation passes the stored loader's loadNativeAd four values in this order: the callback,
 * then the request, then the ad unit id.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Captures its arguments so loadNativeAd runs only when invoked.
 */
internal class LoadAdTask(
    val loader: CrackleAdLoader,
    val callback: (CrackleNativeAd) -> Unit,
    val request: AdUnitInfo,
    val adUnitId: String,
) : () -> Unit {

    override fun invoke() {
        loader.loadNativeAd(callback, request, adUnitId)
    }
}
