package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Captures its arguments so requestAd runs only when invoked.
 */
internal class LoadAdTask(
    val loader: CrackleAdLoader,
    val callback: (Any?) -> Unit,
    val request: AdUnitInfo,
    val adUnitId: String,
) : () -> Unit {

    override fun invoke() {
        loader.requestAd(callback, request, adUnitId)
    }
}
