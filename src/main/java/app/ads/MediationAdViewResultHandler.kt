/*
 * Bridges a result to a unified ad view load from one fixed SSP. On each AdDetails,
 * CrackleAdLoader.dispatcher.loadUnifiedFromSsp gets the captured context, request, AdFormat list,
 * listener, counters, SSP name, priority and optional config.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal class MediationAdViewResultHandler(
    private val result: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val request: AdUnitInfo,
    private val adViews: List<AdFormat>,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val bidPrice: Double,
    private val fillEnabled: Boolean,
    private val callback: () -> Unit,
    private val sequence: Int,
    private val attempt: Int,
    private val retries: Int,
    private val cached: Boolean,
    private val sspName: String,
    private val sspPriority: Int,
    private val adConfig: AdConfig2?
) : (AdDetails) -> Unit {

    /**
     * Token and price come from the result, which is also passed whole, with the first list of
     * result; true is always passed.
     */
    override fun invoke(p1: AdDetails) {
        // Fields i and p are read from the AdDetails delivered now and passed beside that same
        // object. result.first, a List<String>, follows, then a constant true.
        CrackleAdLoader.dispatcher.loadUnifiedFromSsp(
            ssp,
            context,
            request,
            adViews,
            adUnitId,
            listener,
            bidPrice,
            fillEnabled,
            callback,
            sequence,
            attempt,
            retries,
            cached,
            sspName,
            sspPriority,
            adConfig,
            p1.i,
            p1.p,
            p1,
            result.first,
            true
        )

    }
}
