/*
 * Watches one ad view load and sends its events on. Clicks reach the app listener on the main
 * thread and the stats recorder. A load clears the full-screen count, caches the bid and sets the
 * shared loadInProgress flag. A failure asks the dispatcher to try again with the captured values,
 * then records the failure.
 */
package app.ads

import functions.VoidCallback
import android.content.Context
import app.bidding.AdStatsRecorder
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Forwards ad view events to [listener] and records them in [AdStatsRecorder].
 */
class AdViewListener(
    private val adUnitId: String,
    private val metadata: AdDetails,
    val requestId: String,
    private val autoRefresh: Boolean,
    val onSuccess: VoidCallback,
    val loadInProgress: AtomicBoolean,
    val placement: AdUnitInfo,
    val loadStartedAt: Long,
    val context: Context,
    val listener: CrackleAdViewAdListener?,
    val price: Double,
    val attemptCount: Int,
    val refreshInterval: Int,
    val timeoutMs: Int,
    val isBidding: Boolean,
    private val adType: String,
    private val retryCount: Int
) : CrackleAdViewAdListener {

    override fun onAdClicked() {
        // Only the app callback is moved to the main thread; the stats call below runs on the
        // current thread.
        TaskExecutor.runOnMainThread {
            notifyClicked(listener)
        }
        AdStatsRecorder.recordClick(context, requestId, null)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // When placement.t is 1 the fallback is tried first, yet tryNativeLoad below still runs,
        // so that case makes both calls.
        if (placement.t == 1) {
            CrackleAdLoader.dispatcher.tryNativeFallback(
                loadInProgress,
                requestId,
                context,
                placement,
                adUnitId,
                listener,
                price,
                autoRefresh,
                onSuccess,
                attemptCount,
                refreshInterval,
                timeoutMs,
                metadata,
                isBidding,
                adType,
                retryCount
            )
        }
        // In the argument order noted in AdViewFailureHandler, retryCount fills the index slot and
        // timeoutMs the inHouseSspSize slot.
        CrackleAdLoader.dispatcher.tryNativeLoad(context, placement, adUnitId, listener, price, autoRefresh, onSuccess, retryCount, timeoutMs)
        if (placement.t == 1) {
            loadInProgress.set(true)
        }
        AdStatsRecorder.recordFailedToLoad(
            loadStartedAt,
            placement.b,
            requestId
        )
    }

    override fun onAdLoaded(revenue: Double) {
        FullScreenCounter.removeCount(adUnitId)
        metadata.cacheBid(requestId)
        // onSuccess fires only for auto-refreshing views, but loadInProgress is set to true either
        // way.
        if (autoRefresh) {
            onSuccess.invoke()
        }
        loadInProgress.set(true)
        AdStatsRecorder.recordLoaded(
            loadStartedAt,
            autoRefresh,
            placement.b,
            requestId
        )
    }

    companion object {

        fun notifyClicked(listener: CrackleAdViewAdListener?) {
            listener?.onAdClicked()
        }
    }
}
