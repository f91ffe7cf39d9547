/*
 * Wraps an ad view load as a no-argument function, so it can be stored and run later. Invoking it
 * starts the shared CrackleAdView loader's SSP sequence with the stored context, SSP list, ad
 * unit, listener, bid floor, callbacks and retry count.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ssp.SSP

class AdViewLoadAction(
    private val context: Context,
    private val sspList: List<AdFormat>,
    private val adUnit: AdUnitInfo,
    private val listener: CrackleAdViewAdListener?,
    private val bidFloor: Double,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val retryCount: Int,
) : () -> Unit {
    override fun invoke() {
        // Each run builds a new request id from the current epoch milliseconds and a new
        // AtomicBoolean(false), so repeated invocations never share a flag. Both integer counters
        // start at 0, with an empty AdDetails and AdErrors.internalError as the starting error.
        CrackleAdView.adLoader.loadSspSequence(
            context,
            sspList,
            adUnit,
            System.currentTimeMillis().toString(),
            listener,
            bidFloor,
            false,
            AtomicBoolean(false),
            onSuccess,
            onFailure,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            retryCount,
        )
    }
}
