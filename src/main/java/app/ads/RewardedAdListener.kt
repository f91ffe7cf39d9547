/*
 * Handles the events of one rewarded ad load attempt. It follows the app open listener step for
 * step, but routes failures and refills through CrackleRewardedAd.helper and carries the user
 * reward listener along. It holds the waterfall state (sequence, index, count, cache flag,
 * placement, load count, cache record) so that each helper call continues with the same arguments.
 * Client events are passed on through the main thread.
 */
package app.ads

import android.content.Context
import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.FrequencyCapper
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ssp.SSP

class RewardedAdListener(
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
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val sequence: Int,
    private val index: Int,
    private val count: Int,
    private val fromCache: Boolean,
    private val placement: String,
    private val loadCount: Int,
    private val cacheRecord: AdConfig2?,
) : CrackleAdListener {
    override fun onAdLoaded(loadTime: Double) {
        // Clears the full-screen counter entry for this ad id and caches the bid before onLoaded
        // can run.
        FullScreenCounter.removeCount(adId)
        request.cacheBid(errorCode)
        if (showAfterLoad) {
                onLoaded()
        }
        // The flag is set on every successful load, whether or not showAfterLoad is true.
        loadedFlag.set(true)
        AdStatsRecorder.recordLoaded(startTime, showAfterLoad, adUnit.b, errorCode)

    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // The error code "13" goes to finishWaterfall; any other code goes to onSspFinished, with
        // onSspNoResponse called first when adUnit.t is 1.
        if (errorCode == "13") {
            CrackleRewardedAd.helper.finishWaterfall(context, adUnit, adId, adListener, rewardListener, price, showAfterLoad, onLoaded, sequence, index, count, request, fromCache, placement, loadCount, cacheRecord)
        } else {
            if (adUnit.t==1) {
                CrackleRewardedAd.helper.onSspNoResponse(loadedFlag, errorCode, context, adUnit, adId, adListener, rewardListener, price, showAfterLoad, onLoaded, sequence, index, count, request, fromCache, placement, loadCount, cacheRecord)
            }
            CrackleRewardedAd.helper.onSspFinished(context, adUnit, adId, adListener, rewardListener, price, showAfterLoad, onLoaded, sequence, index, count, request, fromCache, placement, loadCount, cacheRecord)
        }
        // This runs after whichever helper branch ran, so loadedFlag is set on failure only when
        // adUnit.t is 1.
        if (adUnit.t==1) loadedFlag.set(true)
        AdStatsRecorder.recordFailedToLoad(startTime, adUnit.b, errorCode)
    }

    override fun onAdDisplayed() {
        // The frequency count is updated before the client is told that the ad was displayed.
        FrequencyCapper.updateFrequency(adUnit.l, adUnit.b)
        TaskExecutor.runOnMainThread { adListener?.onAdDisplayed() }
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        // If the ad unit qualifies for caching, a new rewarded ad is loaded before the failure
        // reaches the client.
        if (AdCache.shouldCacheAd(adUnit)) {
            CrackleRewardedAd.helper.loadAd(context, adUnit, adId, adListener, rewardListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdFailedToShow(adsError) }
    }
    override fun onAdClicked() {
        TaskExecutor.runOnMainThread { adListener?.onAdClicked() }
        // Click stats use this listener's own errorCode and cacheRecord.
        AdStatsRecorder.recordClick(context, errorCode, cacheRecord)
    }

    override fun onAdDismissed() {
        // Dismissal refills the cache the same way a failed show does.
        if (AdCache.shouldCacheAd(adUnit)) {
            CrackleRewardedAd.helper.loadAd(context, adUnit, adId, adListener, rewardListener, price)
        }
        TaskExecutor.runOnMainThread { adListener?.onAdDismissed() }
    }

}
