/*
 * Handles one rewarded interstitial through its load and show cycle, updating shared counters,
 * caches and stats, and passing each event to the optional app listener on the main thread. On a
 * successful load it clears the full-screen count for the ad unit and caches the bid under the
 * placement tag. On a failed load it hands every captured parameter back to
 * CrackleRewardedInterstitialAd.helper. On dismissal or a failed show it starts a new load when
 * AdCache.shouldCacheAd allows one.
 */
package app.ads

import android.content.Context
import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.FrequencyCapper
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialListener(val adUnitId: String, val network: AdDetails, val placementTag: String, val autoShow: Boolean, val onLoaded: () -> Unit, val loaded: AtomicBoolean, val adData: AdUnitInfo, val startTime: Long, val context: Context, val listener: CrackleAdListener?, val rewardListener: CrackleUserRewardListener?, val price: Double, val priority: Int, val bidIndex: Int, val adIndex: Int, val isFallback: Boolean, val fallbackTag: String, val fallbackIndex: Int, val loader: AdConfig2?) : CrackleAdListener {
    override fun onAdLoaded(bidPrice: Double) {
        FullScreenCounter.removeCount(adUnitId)
        network.cacheBid(placementTag)

        if (autoShow) {
            onLoaded()
        }
        // loaded is set only after onLoaded returns, so code that polls loaded sees true only once
        // the autoShow callback has run.
        loaded.set(true)
        AdStatsRecorder.recordLoaded(startTime, autoShow, adData.b, placementTag)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // With tag "13" the failure goes straight to requestAd. Any other tag goes to
        // checkSequence, with fallbackOnFailure called first when adData.t is 1.
        if (placementTag == "13") {
            CrackleRewardedInterstitialAd.helper.requestAd(context, adData, adUnitId, listener, rewardListener, price, autoShow, onLoaded, priority, bidIndex, adIndex, network, isFallback, fallbackTag, fallbackIndex, loader)
        } else {
            if (adData.t == 1) {
                CrackleRewardedInterstitialAd.helper.fallbackOnFailure(loaded, placementTag, context, adData, adUnitId, listener, rewardListener, price, autoShow, onLoaded, priority, bidIndex, adIndex,  network, isFallback, fallbackTag, fallbackIndex, loader)
            }
            CrackleRewardedInterstitialAd.helper.checkSequence(context, adData, adUnitId, listener, rewardListener, price, autoShow, onLoaded, priority, bidIndex, adIndex, network, isFallback, fallbackTag, fallbackIndex, loader)
        }
        // When adData.t equals 1, loaded becomes true even on failure, after the helper calls
        // above have been made.
        if (adData.t == 1) {
            loaded.set(true)
        }
        AdStatsRecorder.recordFailedToLoad(startTime, adData.b, placementTag)
    }

    /**
     * Frequency is updated on the calling thread before the listener call is posted to the main
     * thread.
     */
    override fun onAdDisplayed() {
        FrequencyCapper.updateFrequency(adData.l, adData.b)
        TaskExecutor.runOnMainThread {
            listener?.onAdDisplayed()
        }
    }

    override fun onAdClicked() {
        TaskExecutor.runOnMainThread {
            listener?.onAdClicked()
        }
        AdStatsRecorder.recordClick(context, placementTag, loader)
    }

    override fun onAdDismissed() {
        if (AdCache.shouldCacheAd(adData)) {
            CrackleRewardedInterstitialAd.helper.startLoad(context, adData, adUnitId, listener, rewardListener, price)
        }
        TaskExecutor.runOnMainThread {
            listener?.onAdDismissed()
        }
    }

    /**
     * Same order as onAdDismissed: a reload starts first when caching applies, then the listener
     * gets the original error on the main thread.
     */
    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdCache.shouldCacheAd(adData)) {
            CrackleRewardedInterstitialAd.helper.startLoad(context, adData, adUnitId, listener, rewardListener, price)
        }
        TaskExecutor.runOnMainThread {
            listener?.onAdFailedToShow(adsError)
        }
    }
}
