/*
 * Defers a native ad view load for a known ad unit id. Invoking it forwards the stored values to
 * the shared dispatcher's loadNativeAdsSequence, with fixed starting values for the rest.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class AdViewLoadTask2(
    val context: Context,
    val request: AdUnitInfo,
    val adUnitId: String,
    val listener: CrackleAdViewAdListener?,
    val bidPrice: Double,
    val cached: Boolean,
    val callback: () -> Unit,
    val attempt: Int,
) : () -> Unit {

    override fun invoke() {
        // Both counters are 0, the AdDetails is created here and the starting error is
        // AdErrors.internalError. No counters or details from an earlier invocation of this task
        // reach the call.
        CrackleAdLoader.dispatcher.loadNativeAdsSequence(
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
