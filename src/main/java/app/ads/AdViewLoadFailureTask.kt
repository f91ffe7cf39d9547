/*
 * Defers a restart of the native ad view sequence. Each invocation calls the shared dispatcher's
 * loadNativeAdsSequence with the captured context, request, listener and callback, two zero
 * counters, a new AdDetails, false flags and AdErrors.internalError.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class AdViewLoadFailureTask(
    val context: Context,
    val request: AdUnitInfo,
    val listener: CrackleAdViewAdListener?,
    val timeout: Double,
    val callback: () -> Unit,
    val adType: Int,
) : () -> Unit {

    override fun invoke() {
        // The third argument is the call time in milliseconds as text, so each run sends a new
        // value. The timeout and adType fill the slots where AdViewLoadTask2 puts bidPrice and
        // attempt.
        CrackleAdLoader.dispatcher.loadNativeAdsSequence(
            context,
            request,
            System.currentTimeMillis().toString(),
            listener,
            timeout,
            false,
            callback,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            adType
        )
    }
}
