/*
 * Wraps a loader and two callbacks as a function of an ad unit; each call starts a unified ad load
 * for that unit.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Fires an ad load request through the SDK ad loader.
 */
class AdLoadRequest(
    private val loader: CrackleAdLoader,
    private val onSuccess: (CrackleNativeAd) -> Unit,
    private val onFailure: (CrackleAdView) -> Unit
) : (AdUnitInfo) -> Unit {

    override fun invoke(adUnitInfo: AdUnitInfo) {
        // The last argument is the current time in milliseconds, as a string.
        loader.loadUnifiedAd(onSuccess, onFailure, adUnitInfo, System.currentTimeMillis().toString())
    }
}
