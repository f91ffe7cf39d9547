/*
 * Starts an interstitial load through `CrackleInterstitialAd.loader.loadFromSspList` from a clean
 * state. It passes preload false, index and `maxAttempts` 0, a new `AdDetails`, a literal `false`
 * flag and `AdErrors.internalError`.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class InterstitialShowAction2(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val onShown: () -> Unit,
    private val priority: Int,
) : () -> Unit {
    override fun invoke() {
        // The placement is the current time in milliseconds as a string, so calls made at
        // different milliseconds get different placements.
        CrackleInterstitialAd.loader.loadFromSspList(
            context,
            adConfig,
            System.currentTimeMillis().toString(),
            listener,
            price,
            false,
            onShown,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            priority,
        )
    }
}
