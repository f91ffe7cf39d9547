/*
 * Runs one interstitial ad slot through a bid cycle: a price is set by sendBidPrice or sfp, then
 * come loadAd, isReady and showAd, and finally a win or loss notice. isReady, showAd, loadAd and
 * sendLossNotice first pass the held CacheAd through AdExpiryHelper.discardIfExpired and store the
 * result. loadAd starts a network load only when no ad is held after that pass and
 * MediationRateCache lacks the current price. FullScreenAdCache and the loader helpers receive
 * this instance, and sendLossNotice ends by clearing its per-auction fields.
 */
package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import app.ads.CacheAdRunnable
import app.ads.InterstitialAdCacheLoader
import app.ads.InterstitialAdLoader
import app.ads.InterstitialAdSetter
import app.ads.InterstitialLoadAndCacheRef
import app.ads.InterstitialLoadReference
import app.ads.InterstitialShowTask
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
 * adRequest is built from the constructor's adUnitId after CrackleSdk.initialize runs, so the
 * one-argument constructor resolves unit info for a null id.
 */
class CrackleInterstitialAd @Keep constructor(
    @JvmField val context: Context,
    @JvmField var adUnitId: String?
) {
    @JvmField var adListener: CrackleAdListener? = null
    /**
     * This is replaced on each expiry pass and cleared by releaseInstance.
     */
    @JvmField var loadedAd: CacheAd? = null
    @JvmField var bidPrice: Double = 0.0

    init {
        CrackleSdk.initialize(context) {}
    }

    /**
     * fetchAd rebuilds this from the current adUnitId before every network load.
     */
    @JvmField var adRequest: AdUnitInfo =
        AdCache.findAdUnitInfo(AdFormat.InterstitialFormat, adUnitId)

    @Keep
    constructor(context: Context) : this(context, null)

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.adListener = listener
    }

    @Keep
    fun sendBidPrice(price: Double) {
        // Outbids the given price by 0.01, so 2.00 is sent as 2.01.
        bidPrice = price + 0.01
    }

    @Keep
    fun sfp(floorPrice: Double) {
        MediationRateCache.addRate(AdFormat.InterstitialFormat.label, floorPrice)
        // Unlike sendBidPrice, sfp uses the floor as given and records the same value in
        // MediationRateCache under this format's label.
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
            AdFormat.InterstitialFormat,
            adUnitId ?: "",
            bidPrice,
            loadedAd
        )
    }

    @Keep
    fun sendLossNotice() {
        // In the shorter overloads the reason defaults to LostToHigherBid and the winning price to
        // 0.0.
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
        // The winning price, not this instance's bidPrice, goes to the sender.
        AdNoticeSender.sendLossNotice(
            AdFormat.InterstitialFormat,
            adUnitId ?: "",
            winPrice,
            loadedAd
        )
        releaseInstance()
    }

    @Keep
    fun releaseInstance() {
        // adRequest and context survive, so the next fetchAd re-resolves unit info from whatever
        // adUnitId is set at that time.
        adListener = null
        adUnitId = null
        loadedAd = null
        bidPrice = 0.0
    }

    @Keep
    fun showAd(activity: Activity) {
        // The ad goes through the expiry pass before FullScreenAdCache receives it, along with
        // helpers bound to this instance and the activity.
        loadedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        FullScreenAdCache.showFullScreenAd(
            activity,
            loadedAd,
            adRequest,
            bidPrice,
            adListener,
            InterstitialLoadAndCacheRef(this),
            InterstitialShowTask(activity, this)
        )
    }

    @Keep
    fun loadAd() {
        // A blocked Android version ends the load with noFill, which is still delivered through
        // the main-thread executor.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { onSdkNotReady() }
            return }

        // The value is read once into a val because the property is mutable. Only a local can be
        // smart-cast and captured unchanged by the posted lambda.
        val refreshedAd = AdExpiryHelper.discardIfExpired(loadedAd)
        loadedAd = refreshedAd
        if (refreshedAd != null) {
            TaskExecutor.runOnMainThread { notifyAdLoaded(refreshedAd) }
            return
        }

        // Once this format's rate cache holds the current bidPrice, loads report noFill without
        // making a request.
        if (MediationRateCache.containsRate(
                AdFormat.InterstitialFormat.label,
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
        adRequest = AdCache.findAdUnitInfo(AdFormat.InterstitialFormat, adUnitId)
        // The request id is the millisecond clock as text, so two fetches in the same millisecond
        // share an id.
        val requestId = System.currentTimeMillis().toString()
        FullScreenAdCache.loadFullScreenAd(
            bidPrice,
            requestId,
            InterstitialAdCacheLoader(this),
            InterstitialLoadReference(this),
            InterstitialAdSetter(this),
            adRequest,
            adListener
        )
        AdStatsRecorder.recordLaunch(adRequest.b)
    }

    private fun onSdkNotReady() {
        adListener?.onAdFailedToLoad(AdErrors.noFill)
    }

    private fun notifyAdLoaded(loadedAd: CacheAd) {
        val ecpmEnabled = AdCache.settings.ecpmEnabled
        // eCpm is forwarded only when the settings flag is on, and 0.0 is sent otherwise.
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
         * Companion fields are shared across all interstitial instances.
         */
        @JvmField
        val loader = InterstitialAdLoader()

        @JvmField
        val initialized = AtomicBoolean(false)
    }

    fun requestAd(requestId: String) {
        // A fresh request id starts InterstitialAdLoader.loadAd with autoShow set. A seen id
        // reports noFill only when AdReturnedTracker.checkAndMarkReturned returns false, and is
        // otherwise ignored.
        if (!AdRequestTracker.checkAndMarkAdRequested(requestId)) {
            InterstitialAdLoader.loadAd(
                context,
                adRequest,
                requestId,
                adListener,
                bidPrice,
                autoShow = true,
                CacheAdRunnable(this, requestId)
            )
        } else if (!AdReturnedTracker.checkAndMarkReturned(requestId)) {
            TaskExecutor.runOnMainThread { onInvalidRequest() }
        }
    }
}
