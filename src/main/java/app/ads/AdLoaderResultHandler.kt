package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Loads the native ad for the received ad unit configuration.
 */
class AdLoaderResultHandler(
    private val loader: CrackleAdLoader,
    private val callback: (CrackleNativeAd) -> Unit
) : (AdUnitInfo) -> Unit {

    override fun invoke(adConfigResult: AdUnitInfo) {
        // Each call pairs the received configuration with a new string of the current time in
        // milliseconds.
        loader.loadNativeAd(callback, adConfigResult, System.currentTimeMillis().toString())
    }
}
