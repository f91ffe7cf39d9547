/*
 * Defers an interstitial load for a known ad unit id. Invoking it passes the stored request,
 * listener, bid price, cached flag and callback to CrackleInterstitialAd.loader.loadFromSspList.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class InterstitialLoadTask(
    val context: Context,
    val request: AdUnitInfo,
    val adUnitId: String,
    val listener: CrackleAdListener?,
    val bidPrice: Double,
    val cached: Boolean,
    val callback: () -> Unit,
    val attempt: Int,
) : () -> Unit {

    override fun invoke() {
        // Counters start at 0, with a newly created AdDetails, false, and AdErrors.internalError
        // as the starting error. Nothing carries over between invocations of the task.
        CrackleInterstitialAd.loader.loadFromSspList(
            context,
            request,
            adUnitId,
            listener,
            bidPrice,
            cached,
            callback,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            attempt
        )
    }
}
