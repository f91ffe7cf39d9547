/*
 * Wraps one rewarded ad placement for a host app. The constructor starts the SDK and resolves the
 * ad unit config. loadAd either reports an unexpired cached ad or hands a new load to
 * FullScreenAdCache, and showAd passes the cached ad to that same cache for display. Bid state
 * lives in bidPrice and cachedAd, which sendBidPrice, sfp, the notice methods and releaseInstance
 * all change. Early outcomes reach the listener through TaskExecutor.runOnMainThread.
 */
package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicBoolean
import app.ads.RewardedAdCacheLoader
import app.ads.RewardedAdLoadReference
import app.ads.RewardedAdLoader2
import app.ads.RewardedAdSetter
import app.ads.RewardedAdLoader
import app.ads.RewardedLoadAndCacheRef
import app.ads.RewardedShowOnSsp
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

public class CrackleRewardedAd @Keep constructor(
    val context: Context,
    var placementId: String?
) {
    @Keep
    public constructor(context: Context) : this(context, null)

    var adListener: CrackleAdListener? = null
    var rewardListener: CrackleUserRewardListener? = null
    /**
     * Holds the loaded ad. loadAd, isReady, showAd and sendLossNotice first pass it through
     * AdExpiryHelper.discardIfExpired before using it.
     */
    var cachedAd: CacheAd? = null
    /**
     * Stays 0.0 until sendBidPrice or sfp sets it, and releaseInstance resets it to 0.0.
     */
    var bidPrice = 0.0
    /**
     * Resolved in init, then resolved again by loadAd just before each network load.
     */
    var adConfig: AdUnitInfo

    companion object {
        val initialized = AtomicBoolean(false)
        /**
         * Lives in the companion object, so every instance of this class shares it.
         */
        val helper = RewardedAdLoader2()
        private fun onSdkInitialized() {}

        private fun notifyNoFill(rewardedAd: CrackleRewardedAd) {
            rewardedAd.adListener?.onAdFailedToLoad(
                AdErrors.noFill
            )
        }

        /**
         * Sends eCpm to the listener only when AdCache.settings.reportEcpm is on; otherwise the
         * listener gets 0.0.
         */
        private fun onAdReady(rewardedAd: CrackleRewardedAd, cacheAd: CacheAd) {
            rewardedAd.adListener?.onAdLoaded(
                if (AdCache.settings.reportEcpm) cacheAd.crackleAd.eCpm else 0.0
            )
        }

        private fun notifyNoFillOnLoad(rewardedAd: CrackleRewardedAd) {
            rewardedAd.adListener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun notifyNoFillOnMain(rewardedAd: CrackleRewardedAd) {
            rewardedAd.adListener?.onAdFailedToLoad(
                AdErrors.noFill
            )
        }
    }

    init {
        // Starts SDK initialization with a callback that does nothing, then resolves adConfig for
        // this placement. A null placementId is passed to findAdUnitInfo as it is.
        CrackleSdk.initialize(context) { onSdkInitialized() }
        this.adConfig =
            AdCache.findAdUnitInfo(AdFormat.RewardedFormat, placementId)
    }

    // Requests an ad for the given key unless that key is already tracked.
    fun loadForKey(key: String) {
        // When checkAndMarkAdRequested returns true, there are two outcomes. If the
        // returned-tracker also returns true, nothing is sent; otherwise the listener gets a
        // no-fill on the main thread. Only the other case reaches helper.loadAd.
        if (AdRequestTracker.checkAndMarkAdRequested(key)) {
            if (AdReturnedTracker.checkAndMarkReturned(key)) {
                return
            }
            TaskExecutor.runOnMainThread { notifyNoFillOnMain(this) }
            return
        }
        // Passes the listeners and bidPrice as they are at this moment, along with a
        // RewardedAdLoader bound to this instance and key.
        helper.loadAd(
            context,
            adConfig,
            key,
            adListener,
            rewardListener,
            bidPrice,
            true,
            RewardedAdLoader(this, key)
        )
    }

    @Keep
    public fun sendBidPrice(price: Double) {
        // Stores the given price plus 0.01, so 1.50 becomes 1.51. sfp, by contrast, stores its
        // price unchanged.
        this.bidPrice = 0.01 + price
    }

    @Keep
    public fun sendWinNotice() {
        // Sends the current bidPrice and cachedAd with no expiry check and no release. A null
        // placementId is sent as an empty string.
        AdNoticeSender.sendWinNotice(
            AdFormat.RewardedFormat,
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
        // Drops an expired ad first, so the notice carries only a live ad or null. releaseInstance
        // then clears the listeners, placementId, cachedAd and bidPrice, so the instance needs new
        // listeners and a new bid before it is used again.
        this.cachedAd = AdExpiryHelper.discardIfExpired(this.cachedAd)
        AdNoticeSender.sendLossNotice(
            AdFormat.RewardedFormat,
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
        // The order matters. The version gate, a live cached ad and the rate check each end the
        // call before any network load. Each of these outcomes reaches the listener on the main
        // thread.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { notifyNoFill(this) }
            return
        }
        this.cachedAd =
            AdExpiryHelper.discardIfExpired(
                this.cachedAd
            )
        // Copying the ad into a local gives the posted lambda a non-null ad, even if cachedAd is
        // cleared before the main thread runs it.
        val readyAd = this.cachedAd
        if (readyAd != null) {
            TaskExecutor.runOnMainThread { onAdReady(this, readyAd) }
            return
        }
        // After sfp(p) with no live cached ad, this checks p against the rate cache that sfp just
        // added p to. A hit ends the load as a no-fill.
        if (MediationRateCache.containsRate(
                AdFormat.RewardedFormat.label,
                this.bidPrice
            )
        ) {
            TaskExecutor.runOnMainThread { notifyNoFillOnLoad(this) }
            return
        }
        // Refreshing the config means a placementId changed after construction is used for this
        // load.
        this.adConfig = AdCache.findAdUnitInfo(
            AdFormat.RewardedFormat, placementId
        )
        // Passes the current time in milliseconds as a string, plus three helper objects bound to
        // this instance. adListener is passed as its current value, so a listener set later is not
        // seen by this load.
        FullScreenAdCache.loadFullScreenAd(
            this.bidPrice,
            System.currentTimeMillis().toString(),
            RewardedLoadAndCacheRef(this),
            RewardedAdLoadReference(this),
            RewardedAdSetter(this),
            this.adConfig,
            this.adListener
        )
        // Records the launch after the load is handed off, using field b of the refreshed config.
        AdStatsRecorder.recordLaunch(this.adConfig.b)
    }

    @Keep
    public fun isReady(): Boolean {
        // Dropping an expired ad first means isAdCached is asked only about an ad that passed the
        // expiry check, or about null.
        this.cachedAd = AdExpiryHelper.discardIfExpired(
            this.cachedAd
        )
        return FullScreenAdCache.isAdCached(this.cachedAd, this.adConfig, this.bidPrice)
    }

    @Keep
    public fun showAd(activity: Activity) {
        // The expiry check runs right before display, so showFullScreenAd gets either an ad that
        // passed the check or null.
        this.cachedAd = AdExpiryHelper.discardIfExpired(this.cachedAd)
        FullScreenAdCache.showFullScreenAd(
            activity,
            this.cachedAd,
            this.adConfig,
            this.bidPrice,
            this.adListener,
            RewardedAdCacheLoader(this),
            RewardedShowOnSsp(activity, this)
        )
    }

    @Keep
    public fun sfp(price: Double) {
        // Records the price in MediationRateCache under the rewarded label and sets bidPrice to
        // exactly that price, which loadAd later checks against the same cache.
        MediationRateCache.addRate(AdFormat.RewardedFormat.label, price)
        this.bidPrice = price
    }

    @Keep
    public fun releaseInstance() {
        // Clears the listeners, placement, cached ad and bid. adConfig and context are left as
        // they are.
        this.adListener = null
        this.rewardListener = null
        this.placementId = null
        this.cachedAd = null
        this.bidPrice = 0.0
    }
}
