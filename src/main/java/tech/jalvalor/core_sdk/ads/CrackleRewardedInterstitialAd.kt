/*
 * Manages one rewarded interstitial placement. Construction starts the SDK and looks up the ad
 * unit config. loadAd answers from an unexpired cached ad when there is one, and otherwise starts
 * a load through FullScreenAdCache. showAd sends the cached ad through the same cache to an
 * Activity. The bid flow shares bidPrice and cachedAd: sendBidPrice or sfp set the price, win and
 * loss notices report it, and a loss notice wipes the instance through releaseInstance. Early
 * results are posted to the listener with TaskExecutor.runOnMainThread.
 */
package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicBoolean
import app.ads.RewardedInterstitialCacheLoader
import app.ads.RewardedInterstitialCacheSetter
import app.ads.RewardedInterstitialLoadAction2
import app.ads.RewardedInterstitialLoadFunction
import app.ads.RewardedInterstitialLoadReference
import app.ads.RewardedInterstitialLoader
import app.ads.RewardedInterstitialShowFn
import app.bidding.AdCache
import app.bidding.AdExpiryHelper
import app.bidding.AdNoticeSender
import app.bidding.AdRequestTracker
import app.bidding.AdReturnedTracker
import app.bidding.AdStatsRecorder
import app.bidding.AndroidVersionGate
import app.bidding.CacheAd
import app.bidding.FullScreenAdCache
import app.bidding.MediationRateCache
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

public class CrackleRewardedInterstitialAd @Keep constructor(
    val context: Context,
    var placementId: String?
) {
    @Keep
    public constructor(context: Context) : this(context, null)

    var adListener: CrackleAdListener? = null
    var rewardListener: CrackleUserRewardListener? = null
    /**
     * Holds the loaded ad. Before use, loadAd, isReady, showAd and sendLossNotice replace it with
     * the result of AdExpiryHelper.discardIfExpired.
     */
    var cachedAd: CacheAd? = null
    /**
     * Starts at 0.0, is set by sendBidPrice or sfp, and is zeroed again by releaseInstance.
     */
    var bidPrice = 0.0
    /**
     * Looked up once in init and again at the start of every network load in loadAd.
     */
    var adConfig: AdUnitInfo

    companion object {
        val initialized = AtomicBoolean(false)
        /**
         * Declared in the companion object, so all instances of this class share this one loader.
         */
        val helper = RewardedInterstitialLoader()
        private fun onSdkInitialized() {}

        private fun notifyNoFill(rewardedAd: CrackleRewardedInterstitialAd) {
            rewardedAd.adListener?.onAdFailedToLoad(
                AdErrors.noFill
            )
        }

        /**
         * Reports the cached ad's eCpm only when AdCache.settings.reportEcpm is set; otherwise it
         * reports 0.0.
         */
        private fun onAdReady(rewardedAd: CrackleRewardedInterstitialAd, cacheAd: CacheAd) {
            rewardedAd.adListener?.onAdLoaded(
                if (AdCache.settings.reportEcpm) cacheAd.crackleAd.eCpm else 0.0
            )
        }

        private fun notifyNoFillOnLoad(rewardedAd: CrackleRewardedInterstitialAd) {
            rewardedAd.adListener?.onAdFailedToLoad(
                AdErrors.noFill
            )
        }

        private fun notifyNoFillOnMain(rewardedAd: CrackleRewardedInterstitialAd) {
            rewardedAd.adListener?.onAdFailedToLoad(
                AdErrors.noFill
            )
        }
    }

    init {
        // Starts SDK initialization with an empty callback, then looks up adConfig for the
        // rewarded interstitial format. A null placementId goes to findAdUnitInfo unchanged.
        CrackleSdk.initialize(context) { onSdkInitialized() }
        this.adConfig =
            AdCache.findAdUnitInfo(AdFormat.RewardedInterstitialFormat, placementId)
    }

    // Requests an ad for the given key unless that key is already tracked.
    fun loadForKey(key: String) {
        // A true result from checkAndMarkAdRequested leads to one of two endings. If
        // checkAndMarkReturned is also true, the call returns silently; otherwise a no-fill is
        // posted to the main thread. helper.startLoad runs only when the first check is false.
        if (AdRequestTracker.checkAndMarkAdRequested(key)) {
            if (AdReturnedTracker.checkAndMarkReturned(key)) {
                return
            }
            TaskExecutor.runOnMainThread { notifyNoFillOnMain(this) }
            return
        }
        // Hands over the listeners and bidPrice as they stand now, plus a
        // RewardedInterstitialLoadAction2 tied to this instance and key.
        helper.startLoad(
            context,
            adConfig,
            key,
            adListener,
            rewardListener,
            bidPrice,
            true,
            RewardedInterstitialLoadAction2(this, key)
        )
    }

    @Keep
    public fun sendBidPrice(price: Double) {
        // Adds 0.01 to the given price, so 2.00 becomes 2.01. sfp keeps its price exactly.
        this.bidPrice = 0.01 + price
    }

    @Keep
    public fun sendWinNotice() {
        // Uses bidPrice and cachedAd as they are, without the expiry check the loss path does. A
        // null placementId is sent as an empty string.
        AdNoticeSender.sendWinNotice(
            AdFormat.RewardedInterstitialFormat,
            placementId ?: "",
            this.bidPrice,
            this.cachedAd
        )
    }

    @Keep
    public fun sendLossNotice() {
        sendLossNotice(BidLossReason.LostToHigherBid, 0.0)
    }

    @Keep
    public fun sendLossNotice(price: Double) {
        sendLossNotice(BidLossReason.LostToHigherBid, price)
    }

    @Keep
    public fun sendLossNotice(reason: BidLossReason) {
        sendLossNotice(reason, 0.0)
    }

    @Keep
    public fun sendLossNotice(reason: BidLossReason, price: Double) {
        // Discards an expired ad before sending, so the notice holds a live ad or null.
        // releaseInstance afterwards nulls the listeners, placementId and cachedAd and zeroes
        // bidPrice, so the instance must be set up again before reuse.
        this.cachedAd = AdExpiryHelper.discardIfExpired(this.cachedAd)
        AdNoticeSender.sendLossNotice(
            AdFormat.RewardedInterstitialFormat,
            placementId ?: "",
            price,
            this.cachedAd
        )
        releaseInstance()
    }

    @Keep
    public fun setListener(listener: CrackleAdListener) {
        this.adListener = listener
    }

    @Keep
    public fun setRewardedListener(listener: CrackleUserRewardListener) {
        this.rewardListener = listener
    }

    @Keep
    public fun loadAd() {
        // Three checks can end the call before any network work, in this order: the version gate,
        // a live cached ad, and the mediation rate. Each result is delivered to the listener on
        // the main thread.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { notifyNoFill(this) }
            return
        }
        this.cachedAd =
            AdExpiryHelper.discardIfExpired(
                this.cachedAd
            )
        // Taking a local copy means the lambda posted to the main thread still has a non-null ad
        // if cachedAd is cleared in the meantime.
        val readyAd = this.cachedAd
        if (readyAd != null) {
            TaskExecutor.runOnMainThread { onAdReady(this, readyAd) }
            return
        }
        // After sfp(p), with no live cached ad, this looks up p in the rate cache that sfp just
        // added p to. A match ends the load with a no-fill.
        if (MediationRateCache.containsRate(
                AdFormat.RewardedInterstitialFormat.label,
                this.bidPrice
            )
        ) {
            TaskExecutor.runOnMainThread { notifyNoFillOnLoad(this) }
            return
        }
        // Looking the config up again here picks up a placementId set after construction.
        this.adConfig = AdCache.findAdUnitInfo(
            AdFormat.RewardedInterstitialFormat, placementId
        )
        // Passes the current time in milliseconds as a string, plus three helper objects tied to
        // this instance. adListener goes in as its value right now, so a listener set later is not
        // used by this load.
        FullScreenAdCache.loadFullScreenAd(
            this.bidPrice,
            System.currentTimeMillis().toString(),
            RewardedInterstitialCacheLoader(this),
            RewardedInterstitialLoadFunction(this),
            RewardedInterstitialCacheSetter(this),
            this.adConfig,
            this.adListener
        )
        // Records the launch once the load has been handed off, using field b of the config just
        // looked up.
        AdStatsRecorder.recordLaunch(this.adConfig.b)
    }

    @Keep
    public fun isReady(): Boolean {
        // Because expired ads are discarded first, isAdCached only ever gets an ad that passed the
        // expiry check, or null.
        this.cachedAd = AdExpiryHelper.discardIfExpired(
            this.cachedAd
        )
        return FullScreenAdCache.isAdCached(this.cachedAd, this.adConfig, this.bidPrice)
    }

    @Keep
    public fun showAd(activity: Activity) {
        // The expiry check runs just before showing, so showFullScreenAd is passed an ad that
        // passed the check, or null.
        this.cachedAd = AdExpiryHelper.discardIfExpired(this.cachedAd)
        FullScreenAdCache.showFullScreenAd(
            activity,
            this.cachedAd,
            this.adConfig,
            this.bidPrice,
            this.adListener,
            RewardedInterstitialLoadReference(this),
            RewardedInterstitialShowFn(activity, this)
        )
    }

    @Keep
    public fun sfp(price: Double) {
        // Adds the price to MediationRateCache under the rewarded interstitial label and makes it
        // the exact bidPrice, which loadAd then checks against that same cache.
        MediationRateCache.addRate(AdFormat.RewardedInterstitialFormat.label, price)
        this.bidPrice = price
    }

    @Keep
    public fun releaseInstance() {
        // Resets the listeners, placementId, cachedAd and bidPrice. context and adConfig keep
        // their values.
        this.adListener = null
        this.rewardListener = null
        this.placementId = null
        this.cachedAd = null
        this.bidPrice = 0.0
    }
}
