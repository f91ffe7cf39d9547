/*
 * Reacts to the lifecycle of one interstitial load attempt and holds every parameter of that
 * attempt, so a failure can restart the load chain with the same state. Load results update the
 * shared loading flag and the stats recorder. The reload on dismiss or failed show runs on the
 * calling thread before the caller is notified, so the next ad is already requested when the
 * listener hears of it.
 */
package app.ads

import android.content.Context
import callbacks.VoidCallback
import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.FrequencyCapper
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * CrackleAdListener for an interstitial load attempt.
 *
 * Forwards the displayed, clicked, dismissed and failed-to-show callbacks to [adListener]
 * on the main thread and records ad stats.
 * On load failure, it moves on to the next load path.
 * On dismiss or failed show, it loads a new ad when [AdCache.shouldCacheAd] allows it.
 */
internal class InterstitialAdListener(
    private val adUnitId: String,
    private val adRequest: AdDetails,
    private val lastErrorCode: String,
    private val autoShow: Boolean,
    private val onLoaded: VoidCallback,
    private val loadingFlag: AtomicBoolean,
    private val config: AdUnitInfo,
    private val startTime: Long,
    private val context: Context,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val retryCount: Int,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val isRewarded: Boolean,
    private val placement: String,
    private val priority: Int,
    private val tracker: AdConfig2?,
) : CrackleAdListener {

    /**
     * On success, the counter entry for this ad unit is cleared and the bid is cached before
     * onLoaded, and onLoaded runs only when autoShow is true.
     */
    override fun onAdLoaded(loadedPrice: Double) {
        FullScreenCounter.removeCount(adUnitId)
        adRequest.cacheBid(lastErrorCode)
        if (autoShow) onLoaded.invoke()
        // The flag is set after onLoaded, so code polling it sees true only after any auto-show
        // callback has run.
        loadingFlag.set(true)
        AdStatsRecorder.recordLoaded(startTime, autoShow, config.b, lastErrorCode)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // Error code "13" goes straight to loadAdWithFallback. Any other code goes to
        // loadFromSspSequence, with retryOnError called first when config.t is 1.
        when (lastErrorCode) {
            "13" -> InterstitialAdLoader.loadAdWithFallback(
                context, config, adUnitId, adListener, price, autoShow, onLoaded,
                retryCount, attempt, maxAttempts, adRequest, isRewarded, placement, priority, tracker,
            )
            else -> {
                // When config.t is 1, retryOnError and then loadFromSspSequence are both called;
                // for any other value only loadFromSspSequence runs.
                if (config.t == 1) {
                    val fallback = CrackleInterstitialAd.loader
                    fallback.retryOnError(
                        loadingFlag, lastErrorCode, context, config, adUnitId, adListener,
                        price, autoShow, onLoaded, retryCount, attempt, maxAttempts,
                        adRequest, isRewarded, placement, priority, tracker,
                    )
                }
                InterstitialAdLoader.loadFromSspSequence(
                    context, config, adUnitId, adListener, price, autoShow,
                    onLoaded, retryCount, attempt, maxAttempts, adRequest,
                    isRewarded, placement, priority, tracker,
                )
            }
        }
        // The flag and the failure stats are updated only after the next load path has been
        // started.
        if (config.t == 1) loadingFlag.set(true)
        AdStatsRecorder.recordFailedToLoad(startTime, config.b, lastErrorCode)
    }

    override fun onAdDisplayed() {
        // Frequency is counted on the calling thread before the caller's onAdDisplayed is posted.
        FrequencyCapper.updateFrequency(config.l, config.b)
        TaskExecutor.runOnMainThread { adListener?.onAdDisplayed() }
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        // The replacement load uses the short loadAd overload with only context, config, unit id,
        // listener and price, so the autoShow, placement and retry counters of this attempt are
        // not carried over.
        if (AdCache.shouldCacheAd(config)) {
            InterstitialAdLoader.loadAd(context, config, adUnitId, adListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdFailedToShow(adsError) }
    }

    override fun onAdClicked() {
        TaskExecutor.runOnMainThread { adListener?.onAdClicked() }
        // The click is recorded on the calling thread without waiting for the posted listener
        // call.
        AdStatsRecorder.recordClick(context, lastErrorCode, tracker)
    }

    override fun onAdDismissed() {
        if (AdCache.shouldCacheAd(config)) {
            InterstitialAdLoader.loadAd(context, config, adUnitId, adListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdDismissed() }
    }
}
