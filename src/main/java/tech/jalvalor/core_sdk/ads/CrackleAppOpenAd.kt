/*
 * Manages one app-open ad slot for a bidding caller, which sets a price with sendBidPrice or sfp,
 * calls loadAd, checks isReady, shows with showAd and reports the auction with a win or loss
 * notice. loadAd reuses an unexpired cached ad and stops when MediationRateCache already holds the
 * current price. Otherwise it hands FullScreenAdCache the price, a clock-based request id and
 * helpers bound to this instance. Listener callbacks are posted through
 * TaskExecutor.runOnMainThread, and a loss notice clears the per-auction state.
 */
package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import app.ads.AppOpenAdCacheLoader
import app.ads.AppOpenAdLoader
import app.ads.AppOpenCacheSetter
import app.ads.AppOpenLoadAction
import app.ads.AppOpenLoadAndCacheRef
import app.ads.AppOpenLoadReference
import app.ads.AppOpenShowCallback
import app.bidding.AdNoticeSender
import app.bidding.AdReturnedTracker
import app.bidding.AdRequestTracker
import app.bidding.AdStatsRecorder
import app.bidding.AndroidVersionGate
import app.bidding.AdCache
import app.bidding.CacheAd
import app.bidding.FullScreenAdCache
import app.bidding.MediationRateCache
import app.bidding.AdExpiryHelper
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Initializers run in declaration order, so the init block starts the SDK before adRequest is
 * resolved from AdCache.
 */
class CrackleAppOpenAd @Keep constructor(
    @JvmField val context: Context,
    @JvmField var adUnitId: String?
) {
    /**
     * While this is null, every listener callback below is skipped by its safe call.
     */
    @JvmField var adListener: CrackleAdListener? = null
    @JvmField var loadedAd: CacheAd? = null
    /**
     * Stays 0.0 until sendBidPrice or sfp sets it, and returns to 0.0 on releaseInstance.
     */
    @JvmField var bidPrice: Double = 0.0

    init {
        CrackleSdk.initialize(context) {}
    }

    /**
     * fetchAd resolves this again, so a changed adUnitId takes effect from the next network load.
     */
    @JvmField var adRequest: AdUnitInfo =
        AdCache.findAdUnitInfo(AdFormat.AO, adUnitId)

    @Keep
    constructor(context: Context) : this(context, null)

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.adListener = listener
    }

    @Keep
    fun sendBidPrice(price: Double) {
        // Bids 0.01 above the given price, so 1.50 becomes 1.51.
        bidPrice = price + 0.01
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // The same floor is both stored and adopted, so a following loadAd checks
        // MediationRateCache against the value just added.
        MediationRateCache.addRate(AdFormat.AO.label, floorPrice)
        bidPrice = floorPrice
    }

    @Keep
    fun isReady(): Boolean {
        loadedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        return FullScreenAdCache.isAdCached(loadedAd, adRequest, bidPrice)
    }

    @Keep
    fun sendWinNotice() {
        AdNoticeSender.sendWinNotice(
            AdFormat.AO,
            adUnitId ?: "",
            bidPrice,
            loadedAd
        )
    }

    @Keep
    fun sendLossNotice() {
        // Overloads without a reason use LostToHigherBid, and overloads without a price use 0.0.
        sendLossNotice(BidLossReason.LostToHigherBid, 0.0)
    }

    @Keep
    fun sendLossNotice(winPrice: Double) {
        sendLossNotice(BidLossReason.LostToHigherBid, winPrice)
    }

    @Keep
    fun sendLossNotice(reason: BidLossReason) {
        sendLossNotice(reason, 0.0)
    }

    @Keep
    fun sendLossNotice(reason: BidLossReason, winPrice: Double) {
        loadedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        AdNoticeSender.sendLossNotice(
            AdFormat.AO,
            adUnitId ?: "",
            winPrice,
            loadedAd
        )
        // After a loss the instance keeps no listener, unit id, ad or price, so reusing it means
        // setting them again.
        releaseInstance()
    }

    @Keep
    fun releaseInstance() {
        // context and adRequest are not cleared here.
        adListener = null
        adUnitId = null
        loadedAd = null
        bidPrice = 0.0
    }

    @Keep
    fun showAd(activity: Activity) {
        loadedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        FullScreenAdCache.showFullScreenAd(
            activity,
            loadedAd,
            adRequest,
            bidPrice,
            adListener,
            AppOpenAdCacheLoader(this),
            AppOpenShowCallback(activity, this)
        )
    }

    @Keep
    fun loadAd() {
        // Blocked Android versions fail with noFill, posted through the executor instead of being
        // called inline.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { onSdkNotReady() }
            return
        }

        // A local val lets the null check smart-cast, and it gives the posted lambda a value that
        // a later releaseInstance cannot change.
        val refreshedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        loadedAd = refreshedAd
        if (refreshedAd != null) {
            TaskExecutor.runOnMainThread { notifyAdLoaded(refreshedAd) }
            return
        }

        // No request is made when this format's rate cache already holds the current bidPrice.
        if (MediationRateCache.containsRate(
                AdFormat.AO.label,
                bidPrice
            )
        ) {
            TaskExecutor.runOnMainThread { onLoadBlocked() }
            return
        } else {
            fetchAd()
        }
    }

    private fun fetchAd() {
        adRequest = AdCache.findAdUnitInfo(AdFormat.AO, adUnitId)
        // Two fetches in the same millisecond get the same request id.
        val requestId = System.currentTimeMillis().toString()
        FullScreenAdCache.loadFullScreenAd(
            bidPrice,
            requestId,
            AppOpenLoadAndCacheRef(this),
            AppOpenLoadReference(this),
            AppOpenCacheSetter(this),
            adRequest,
            adListener
        )
        AdStatsRecorder.recordLaunch(adRequest.b)
    }

    private fun onSdkNotReady() {
        adListener?.onAdFailedToLoad(AdErrors.noFill)
    }

    private fun notifyAdLoaded(loadedAd: CacheAd) {
        // Listeners receive the ad's eCpm only when the settings enable it, and 0.0 otherwise.
        val ecpmEnabled = AdCache.settings.ecpmEnabled
        adListener?.onAdLoaded(if (ecpmEnabled) loadedAd.crackleAd.eCpm else 0.0)
    }

    private fun onLoadBlocked() {
        adListener?.onAdFailedToLoad(AdErrors.noFill)
    }

    private fun onInvalidRequest() {
        adListener?.onAdFailedToLoad(AdErrors.noFill)
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this class.
         */
        @JvmField
        val loader = AppOpenAdLoader()
        @JvmField
        val initialized = AtomicBoolean(false)
    }

    fun requestAd(requestId: String) {
        // An id that AdRequestTracker has not marked starts a load with autoShow set. A repeated
        // id gets noFill only when AdReturnedTracker.checkAndMarkReturned returns false.
        if (!AdRequestTracker.checkAndMarkAdRequested(requestId)) {
            loader.loadAppOpenAd(
                context,
                adRequest,
                requestId,
                adListener,
                bidPrice,
                autoShow = true,
                AppOpenLoadAction(this, requestId)
            )
        } else if (!AdReturnedTracker.checkAndMarkReturned(requestId)) {
            TaskExecutor.runOnMainThread { onInvalidRequest() }
        }
    }
}
