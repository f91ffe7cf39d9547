/*
 * Packs one call to CrackleAppOpenAd.loader.loadFromSspList into a no-argument action, so a caller
 * can store it and run it later.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Loads an app open ad through CrackleAppOpenAd.loader.loadFromSspList().
 */
class AppOpenLoadAction2(
    private val context: Context,
    private val adData: AdUnitInfo,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val retryAction: () -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Every run passes a fresh millisecond timestamp string as the third argument. The zeros,
        // the new AdDetails, the false flags and AdErrors.internalError are the same on every run.
        CrackleAppOpenAd.loader.loadFromSspList(
            context,
            adData,
            System.currentTimeMillis().toString(),
            listener,
            price,
            false,
            retryAction,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            index,
        )
    }
}
