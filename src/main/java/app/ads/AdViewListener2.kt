/*
 * Handles the callbacks for one ad-view load attempt. It works like the loader listener but also
 * carries `renderedFlag` and `onRendered` into every retry. On failure, type "13" re-enters
 * `AdLoader2.loadAd`. Other types go to `AdLoader2.checkSequenceAndLoad`, preceded by
 * `CrackleAdView.adLoader.handleSspFailure` when `adConfig.t` is 1. A successful load clears the
 * full-screen count, caches the bid, runs `onLoaded` only when `showOnLoad` is set, and sets
 * `loadingFlag`. Each callback records a stat keyed by `adConfig.b` and `adType`.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * All arguments are kept so a failure can rebuild the load call. `index` is passed to the retry
 * unchanged, and `renderedFlag` is shared with it.
 */
class AdViewListener2(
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
    private val renderedFlag: AtomicBoolean,
    private val onRendered: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val isMediation: Boolean,
    private val networkName: String,
    private val sspIndex: Int,
    private val adSettings: AdConfig2?,
) :
    CrackleAdViewAdListener {
    companion object {
        /**
         * With a null listener, nothing is forwarded, yet the click is still recorded by
         * `onAdClicked`.
         */
        private fun dispatchClick(listener: CrackleAdViewAdListener?) {
            listener?.onAdClicked()
        }
    }

    /**
     * The error value is ignored. Only `adType` and `adConfig.t` decide the next loader.
     */
    override fun onAdFailedToLoad(adsError: AdsError) {
        // Type "13" restarts through `loadAd` and bypasses both the SSP-failure handling and the
        // sequence check.
        if (adType == "13") {
            AdLoader2.loadAd(
                context,
                sspList,
                adConfig,
                adUnitId,
                listener,
                price,
                showOnLoad,
                renderedFlag,
                onLoaded,
                onRendered,
                index,
                maxAttempts,
                priority,
                adData,
                isMediation,
                networkName,
                sspIndex,
                adSettings,
            )
        } else {
            // When `adConfig.t` is 1, both `handleSspFailure` and `checkSequenceAndLoad` run
            // for this one failure.
            if (adConfig.t == 1) {
                CrackleAdView.adLoader.handleSspFailure(
                    loadingFlag,
                    adType,
                    context,
                    sspList,
                    adConfig,
                    adUnitId,
                    listener,
                    price,
                    showOnLoad,
                    renderedFlag,
                    onLoaded,
                    onRendered,
                    index,
                    maxAttempts,
                    priority,
                    adData,
                    isMediation,
                    networkName,
                    sspIndex,
                    adSettings,
                )
            }

            AdLoader2.checkSequenceAndLoad(
                context,
                sspList,
                adConfig,
                adUnitId,
                listener,
                price,
                showOnLoad,
                renderedFlag,
                onLoaded,
                onRendered,
                index,
                maxAttempts,
                priority,
                adData,
                isMediation,
                networkName,
                sspIndex,
                adSettings,
            )
        }

        // Set only for `t` equal to 1, after the retries above are started. Otherwise a failure
        // leaves the flag untouched.
        if (adConfig.t == 1)
            loadingFlag.set(true)


        // Recorded after the retry dispatch on every failure path.
        AdStatsRecorder.recordFailedToLoad(
            startTime,
            adConfig.b,
            adType
        )
    }

    override fun onAdLoaded(revenue: Double) {
        FullScreenCounter.removeCount(adUnitId)

        // The bid is cached under `adType` before `onLoaded` can run.
        adData.cacheBid(adType)

        // Without `showOnLoad`, nothing is shown from this callback.
        if (showOnLoad) {
            onLoaded.invoke()
        }

        // Set on every successful load, regardless of `showOnLoad`.
        loadingFlag.set(true)

        AdStatsRecorder.recordLoaded(
            startTime,
            showOnLoad,
            adConfig.b,
            adType
        )
    }

    override fun onAdClicked() {
        // The listener is called on the main thread. The click stat that follows stays on the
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
