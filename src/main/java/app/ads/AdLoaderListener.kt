/*
 * Handles the load, failure and click callbacks for one ad attempt and turns each into the next
 * step. On failure, type "13" goes back to the dispatcher's `loadAdsFromSspList`. Every other type
 * goes to `loadUnifiedWithFallback`, preceded by `tryBannerFallback` when `adConfig.t` is 1. On
 * load, it clears the unit's full-screen count, caches the bid and runs `onLoaded` only when
 * `showOnLoad` is set. The shared `loadingFlag` is set on every load, and on a failure only when
 * `adConfig.t` is 1. Each callback ends by recording a stat.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Every constructor value is kept so a failure can restart loading with the same arguments.
 * `attempt`, `sspIndex` and `maxAttempts` are handed on unchanged.
 */
class AdLoaderListener(
    private val adUnitId: String,
    private val adData: AdDetails,
    private val adType: String,
    private val showOnLoad: Boolean,
    private val onLoaded: () -> Unit,
    private val loadingFlag: AtomicBoolean,
    private val adConfig: AdUnitInfo,
    private val startTime: Long,
    private val context: Context,
    private val sspList: List<AdFormat>,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val isMediation: Boolean,
    private val networkName: String,
    private val sspIndex: Int,
    private val adSettings: AdConfig2?,
) : CrackleAdViewAdListener {
    companion object {
        /**
         * A null listener means the click is not forwarded, but `onAdClicked` still records it.
         */
        private fun dispatchClick(listener: CrackleAdViewAdListener?) {
            listener?.onAdClicked()
        }
    }

    /**
     * `adsError` is not read here. The failure only picks which loader runs next and is then
     * recorded.
     */
    override fun onAdFailedToLoad(adsError: AdsError) {
        // Type "13" takes its own path and skips both `tryBannerFallback` and
        // `loadUnifiedWithFallback`.
        if (adType == "13") {
            CrackleAdLoader.dispatcher.loadAdsFromSspList(
                context,
                sspList,
                adConfig,
                adUnitId,
                listener,
                price,
                showOnLoad,
                onLoaded,
                attempt,
                maxAttempts,
                priority,
                adData,
                isMediation,
                networkName,
                sspIndex,
                adSettings,
            )
        } else {
            // When `adConfig.t` is 1, both `tryBannerFallback` and `loadUnifiedWithFallback`
            // run for the same failure, one after the other.
            if (adConfig.t == 1) {
                CrackleAdLoader.dispatcher.tryBannerFallback(
                    loadingFlag,
                    adType,
                    context,
                    sspList,
                    adConfig,
                    adUnitId,
                    listener,
                    price,
                    showOnLoad,
                    onLoaded,
                    attempt,
                    maxAttempts,
                    priority,
                    adData,
                    isMediation,
                    networkName,
                    sspIndex,
                    adSettings,
                )
            }

            CrackleAdLoader.dispatcher.loadUnifiedWithFallback(
                context,
                sspList,
                adConfig,
                adUnitId,
                listener,
                price,
                showOnLoad,
                onLoaded,
                attempt,
                maxAttempts,
                priority,
                adData,
                isMediation,
                networkName,
                sspIndex,
                adSettings,
            )
        }

        // The flag is set only after the retry calls above have started. When `t` is not 1, a
        // failure leaves it unchanged.
        if (adConfig.t == 1)
            loadingFlag.set(true)

        // The failure is recorded after whichever branch ran, so every failure is counted once
        // here.
        AdStatsRecorder.recordFailedToLoad(
            startTime,
            adConfig.b,
            adType
        )
    }

    override fun onAdLoaded(revenue: Double) {
        // The unit's full-screen count is cleared before any other step of a successful load.
        FullScreenCounter.removeCount(adUnitId)

        adData.cacheBid(adType)

        // When `showOnLoad` is false, the load is only cached, flagged and recorded. Nothing is
        // shown from here.
        if (showOnLoad) {
            onLoaded.invoke()
        }

        // Set whether or not `onLoaded` ran, so any successful load marks loading as done.
        loadingFlag.set(true)
        AdStatsRecorder.recordLoaded(
            startTime,
            showOnLoad,
            adConfig.b,
            adType
        )
    }

    override fun onAdClicked() {
        // Only the listener call is posted to the main thread. `recordClick` below runs on the
        // calling thread.
        TaskExecutor.runOnMainThread {
            dispatchClick(listener)
        }
        AdStatsRecorder.recordClick(
            context,
            adType,
            adSettings
        )
    }
}
