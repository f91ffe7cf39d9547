/*
 * Retries an ad view load after an error by handing every captured constructor value, unchanged
 * and in the same order, to AdLoader2.checkSequenceAndLoad. The error is thrown away, so the retry
 * does not depend on why the previous attempt failed. Repeated invocations make the same call with
 * the same attempt count, bid details and request id.
 */
package app.ads

import functions.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class AdViewRetry(
    private val context: Context,
    private val adUnits: List<AdFormat>,
    private val placement: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val loadInProgress: AtomicBoolean,
    private val onSuccess: VoidCallback,
    private val onFailure: VoidCallback,
    private val attemptCount: Int,
    private val refreshInterval: Int,
    private val timeoutMs: Int,
    private val bidInfo: AdDetails,
    private val autoRefresh: Boolean,
    private val requestId: String,
    private val priority: Int,
    private val metadata: AdConfig2?
) : (AdsError) -> Unit {

    /**
     * Nothing here changes attemptCount, so each call made through this handler carries the count
     * it was built with.
     */
    override fun invoke(@Suppress("unused") error: AdsError) {
        AdLoader2.checkSequenceAndLoad(
            context,
            adUnits,
            placement,
            adUnitId,
            listener,
            price,
            isBidding,
            loadInProgress,
            onSuccess,
            onFailure,
            attemptCount,
            refreshInterval,
            timeoutMs,
            bidInfo,
            autoRefresh,
            requestId,
            priority,
            metadata
        )
    }
}
