/*
 * Error callback that re-enters InterstitialAdLoader.loadFromSspSequence. It passes along every
 * value captured at construction: counters, AdDetails, fill flag, SSP name, priority and the
 * optional config.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class InterstitialFailureHandler(
    private val context: Context,
    private val request: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdListener?,
    private val bidPrice: Double,
    private val cached: Boolean,
    private val callback: () -> Unit,
    private val sequence: Int,
    private val attempt: Int,
    private val retries: Int,
    private val adDetails: AdDetails,
    private val fillEnabled: Boolean,
    private val sspName: String,
    private val sspPriority: Int,
    private val adConfig: AdConfig2?
) : (AdsError) -> Unit {

    /**
     * The incoming AdsError is not forwarded, and the fields are immutable. So this handler cannot
     * advance sequence, attempt or retries itself: invoking it twice sends identical arguments
     * twice.
     */
    override fun invoke(p1: AdsError) {
        InterstitialAdLoader.loadFromSspSequence(
            context,
            request,
            adUnitId,
            listener,
            bidPrice,
            cached,
            callback,
            sequence,
            attempt,
            retries,
            adDetails,
            fillEnabled,
            sspName,
            sspPriority,
            adConfig
        )
    }
}
