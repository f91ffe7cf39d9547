/*
 * Handles the events of one app open ad load attempt. It holds the whole waterfall state
 * (sequence, index, count, cache flag, placement, load count, cache record) so that a failure can
 * hand the same arguments back to CrackleAppOpenAd.loader. Display, click, failed-show and dismiss
 * events are passed to the client listener on the main thread, with stats, frequency updates and
 * cache refills added around them.
 */
package app.ads

import android.content.Context
import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.FrequencyCapper
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ssp.SSP

class AppOpenAdListener(
    private val adId: String,
    private val request: AdDetails,
    private val errorCode: String,
    private val showAfterLoad: Boolean,
    private val onLoaded: () -> Unit,
    private val loadedFlag: AtomicBoolean,
    private val adUnit: AdUnitInfo,
    private val startTime: Long,
    private val context: Context,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val sequence: Int,
    private val index: Int,
    private val count: Int,
    private val fromCache: Boolean,
    private val placement: String,
    private val loadCount: Int,
    private val cacheRecord: AdConfig2?
) : CrackleAdListener {

    override fun onAdLoaded(loadTime: Double) {
        // Clears this ad id's full-screen counter entry and caches the bid before any client
        // callback runs.
        FullScreenCounter.removeCount(adId)
        request.cacheBid(errorCode)
        if (showAfterLoad) {
                onLoaded()

        }
        // The flag is set on every successful load, whether or not onLoaded ran.
        loadedFlag.set(true)
        AdStatsRecorder.recordLoaded(startTime, showAfterLoad, adUnit.b, errorCode)

    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // The error code "13" retries through loadWithSsp with unchanged arguments; any other code
        // takes the checkAndLoad path.
        if (errorCode == "13") {
            (CrackleAppOpenAd.loader).loadWithSsp(
                context,
                adUnit,
                adId,
                adListener,
                price,
                showAfterLoad,
                onLoaded,
                sequence,
                index,
                count,
                request,
                fromCache,
                placement,
                loadCount,
                cacheRecord
            )
        } else {
            // When adUnit.t is 1, both retryNextSsp and then checkAndLoad run for one failure.
            // retryNextSsp receives loadedFlag before it is set to true below.
            if (adUnit.t==1) {
                (CrackleAppOpenAd.loader).retryNextSsp(
                    loadedFlag, errorCode, context, adUnit, adId, adListener, price, showAfterLoad, onLoaded, sequence, index, count, request, fromCache, placement, loadCount, cacheRecord
                )
            }
            (CrackleAppOpenAd.loader).checkAndLoad(
                context,
                adUnit,
                adId,
                adListener,
                price,
                showAfterLoad,
                onLoaded,
                sequence,
                index,
                count,
                request,
                fromCache,
                placement,
                loadCount,
                cacheRecord
            )
        }
        // This covers both branches and runs after the loader calls return. For other values of
        // adUnit.t, loadedFlag is left unchanged by a failure.
        if (adUnit.t==1) loadedFlag.set(true)
        AdStatsRecorder.recordFailedToLoad(startTime, adUnit.b, errorCode)
    }

    override fun onAdDisplayed() {
        // The frequency count is updated before the client hears of the display.
        FrequencyCapper.updateFrequency(adUnit.l, adUnit.b)
        TaskExecutor.runOnMainThread { adListener?.onAdDisplayed() }
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        // If the ad unit qualifies for caching, a replacement app open ad is requested before the
        // failure is reported, so the cache is refilled even though this ad was never shown.
        if (AdCache.shouldCacheAd(adUnit)) {
            (CrackleAppOpenAd.loader).loadAppOpenAd(context, adUnit, adId, adListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdFailedToShow(adsError) }
    }
    override fun onAdClicked() {
        TaskExecutor.runOnMainThread { adListener?.onAdClicked() }
        // Click stats reuse the errorCode and cacheRecord that this listener was built with.
        AdStatsRecorder.recordClick(context, errorCode, cacheRecord)
    }

    override fun onAdDismissed() {
        // Dismissal triggers the same cache refill as a failed show.
        if (AdCache.shouldCacheAd(adUnit)) {
            (CrackleAppOpenAd.loader).loadAppOpenAd(context, adUnit, adId, adListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdDismissed() }
    }


}
