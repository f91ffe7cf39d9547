/*
 * Loads native and banner-style ads for one ad unit. It serves a ready ad from the shared AdCache
 * when that ad passes the floor check, and otherwise sends a network load through the shared
 * dispatcher. The Builder turns the requested AdSize values into AdFormat entries and starts SDK
 * initialization. loadAd resolves the ad unit info and hands it to a request object, while
 * loadNativeAd and loadUnifiedAd choose between a cached serve, a first-time dispatch and a
 * no-fill for each request id. Results reach the app through companion helpers posted to the main
 * thread, which call the listener before the callbacks; the bid price set by sendBidPrice or sfp
 * shapes lookups and notices until destroy resets it.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import androidx.annotation.Keep
import app.bidding.AdCache
import app.bidding.AdCacheLookup
import app.bidding.AdFailureReporter
import app.bidding.AdNoticeSender
import app.bidding.AdRequestTracker
import app.bidding.AdReturnedTracker
import app.bidding.AdStatsRecorder
import app.bidding.AndroidVersionGate
import app.bidding.BidPriceCalculator
import app.bidding.CacheAd
import app.bidding.FrequencyCapper
import app.bidding.MediationRateCache
import app.ads.AdLoadDispatcher
import app.ads.AdLoadRequest
import app.ads.AdLoaderResultHandler
import app.ads.CachedAdComparator
import app.ads.LoadAdTask
import app.ads.LoadAdWithCallbacksTask
import app.ads.PriorityComparator
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from Builder.build, which has already
 * required a native callback. adConfigs is empty when forCrackleAdView was never called, so code
 * that reads it either checks for emptiness, falls back to AdFormat.NativeFormat, or indexes it
 * only when a view callback exists.
 */
class CrackleAdLoader private constructor(
    private val context: Context,
    private val adConfigs: List<AdFormat>,
    private val adUnitId: String,
    private val nativeCallback: ((CrackleNativeAd) -> Unit)?,
    private val adViewCallback: ((CrackleAdView) -> Unit)?,
    private val listener: CrackleAdViewAdListener?
) {

    /**
     * Builder class for constructing [CrackleAdLoader] instances.
     *
     * Provides a fluent API for configuring ad type (native or banner),
     * callbacks, and optional listeners before creating the loader.
     *
     * @param context Application context used for SDK initialization.
     */
    class Builder @Keep constructor(
        private val context: Context,
        private val adUnitId: String
    ) {

        /**
         * Convenience constructor defaulting to an empty ad unit ID.
         */
        @Keep
        constructor(context: Context) : this(context, "")

        /**
         * Formats build up across forCrackleAdView calls. Each call sorts only its own batch
         * before appending it, so the combined list is never re-sorted, and the first call's
         * leading format stays at index 0, which is the one the loader uses.
         */
        private val adSizes = ArrayList<AdFormat>()
        private var nativeCallback: ((CrackleNativeAd) -> Unit)? = null
        private var adViewCallback: ((CrackleAdView) -> Unit)? = null
        private var listener: CrackleAdViewAdListener? = null


        /**
         * Configures the builder to load a native ad.
         *
         * @param onNativeAdLoaded Callback invoked when a native ad is loaded.
         * @return This builder for chaining.
         */
        @Keep
        fun forNativeAd(onNativeAdLoaded: ((CrackleNativeAd) -> Unit)): Builder {
            // A later call replaces the earlier callback. This callback is mandatory: build throws
            // without it, even when only a banner was wanted.
            nativeCallback = onNativeAdLoaded
            return this
        }

        /**
         * Configures the builder to load a banner ad with specific sizes.
         *
         * @param onCrackleAdViewLoaded Callback invoked when a banner ad view is loaded.
         * @param adSizes Desired [AdSize] values, mapped to ad formats and sorted by priority.
         * @return This builder for chaining.
         * @throws IllegalArgumentException If no ad sizes are provided.
         */
        @Keep
        fun forCrackleAdView(
            onCrackleAdViewLoaded: ((CrackleAdView) -> Unit),
            vararg adSizes: AdSize
        ): Builder {

            // An empty vararg throws before any state changes, so a failed call leaves earlier
            // callbacks and formats untouched.
            if (adSizes.isEmpty()) {
                throw IllegalArgumentException(context.resources.getString(R.string.banner_ad_size_txt))
            }

            // The view callback is replaced on each call, while formats added by earlier calls are
            // kept.
            adViewCallback = onCrackleAdViewLoaded

            // Only these three labels are passed to PriorityComparator. The AU and CU instances
            // are built with zero arguments, and only their label is read.
            val priorityOrder = listOf(
                AdFormat.LeU.label,
                AdFormat.AU(0, "").label,
                AdFormat.CU(0, 0).label
            )

            // Each AdSize maps to exactly one AdFormat. Collapsible variants pass their position
            // through, and adaptive sizes keep their width plus an "inline" or "anchored" mode.
            this.adSizes.addAll(adSizes.map { adSize ->
                when (adSize) {
                    AdSize.BANNER -> {
                        AdFormat.UnifiedFormat()
                    }

                    is AdSize.BANNER.CollapsibleBanner -> {
                        AdFormat.UnifiedFormat(adSize.position)
                    }

                    AdSize.LARGE -> {
                        AdFormat.LU()
                    }

                    is AdSize.LARGE.CollapsibleLargeBanner -> {
                        AdFormat.LU(adSize.position)
                    }

                    AdSize.RECTANGLE -> {
                        AdFormat.RU
                    }

                    AdSize.LEADERBOARD -> {
                        AdFormat.LeU
                    }

                    is AdSize.InlineAdaptive -> {
                        AdFormat.AU(adSize.width, "inline")
                    }

                    is AdSize.AnchoredAdaptive -> {
                        AdFormat.AU(adSize.width, "anchored")
                    }

                    is AdSize.AnchoredAdaptive.CollapsibleAdaptive -> {
                        AdFormat.AU(adSize.width, "anchored", adSize.position)
                    }

                    is AdSize.CUSTOM -> {
                        // A custom size that matches a standard slot reuses that slot's format:
                        // 320x100 becomes LU() and 728x90 becomes LeU. An unmatched size such as
                        // 468x60 falls through to CU(468, 60).
                        when {
                            adSize.width == 320 && adSize.height == 50 -> {
                                AdFormat.UnifiedFormat()
                            }

                            adSize.width == 320 && (adSize.height == 90 || adSize.height == 100) -> {
                                AdFormat.LU()
                            }

                            adSize.width == 300 && adSize.height == 250 -> {
                                AdFormat.RU
                            }

                            adSize.width == 728 && adSize.height == 90 -> {
                                AdFormat.LeU
                            }

                            else -> {
                                AdFormat.CU(adSize.width, adSize.height)
                            }
                        }
                    }
                }
            }.sortedWith(PriorityComparator(priorityOrder)))

            return this
        }

        /**
         * Registers a listener for receiving ad lifecycle callbacks.
         *
         * @param crackleAdViewAdListener The listener to be notified of ad events.
         * @return This builder for chaining.
         */
        @Keep
        fun withCrackleListener(crackleAdViewAdListener: CrackleAdViewAdListener): Builder {
            // Only one listener is kept. It receives every failure report and the onAdLoaded price
            // from the companion helpers.
            listener = crackleAdViewAdListener
            return this
        }

        /**
         * Builds and returns a fully configured [CrackleAdLoader] instance.
         *
         * @return A new [CrackleAdLoader] ready to use.
         * @throws IllegalArgumentException If a native callback has not been provided.
         */
        @Keep
        fun build(): CrackleAdLoader {

            // Initialization starts before the native-callback check, so it runs even when build
            // then throws. Its completion hook does nothing.
            CrackleSdk.initialize(context) {
                onSdkInitialized()
            }

            if (nativeCallback == null) {
                throw IllegalArgumentException(context.resources.getString(R.string.native_ad_error_txt))
            }

            return CrackleAdLoader(
                context,
                adSizes,
                adUnitId,
                nativeCallback,
                adViewCallback,
                listener
            )
        }

        companion object {
            private fun onSdkInitialized() {}
        }
    }


    /**
     * Holds the currently loaded ad, if any.
     */
    private var currentAd: CacheAd? = null

    /**
     * Set only by postAdViewLoaded for non-native results. releaseCurrentAd uses it to destroy
     * banner-style ads, and it stays null after native results.
     */
    private var currentAdView: CrackleAdView? = null

    /**
     * Bid price used for ad lookups and notices.
     * Set by sendBidPrice() (plus 0.01) or by sfp().
     */
    private var bidPrice: Double = 0.0

    /**
     * Set once the loader is destroyed; guards against double-destroy.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * The atomic getAndSet lets only the first call through, so repeated or concurrent calls
     * release the ad once. Afterwards the destroyed checks make loadNativeAd and loadUnifiedAd
     * return early, and loadAd does the same unless the OS gate fires first.
     */
    @Keep
    fun destroy() {
        if (destroyed.getAndSet(true)) return
        releaseCurrentAd()
        bidPrice = 0.0
    }

    @Keep
    fun loadAd() {

        // The OS gate runs before the destroyed check, so even a destroyed loader reports no fill
        // to its listener when the Android version is blocked.
        val os = AndroidVersionGate.isAndroidVersionBlocked()
        if (os) {
            TaskExecutor.runOnMainThread {
                postNoFillFailure(this)
            }
            return
        }

        if (destroyed.get()) return

        // The current bidPrice is tested against rates stored under the unified label, such as
        // those added by sfp. A hit reports no fill without touching the cache or the dispatcher.
        if (MediationRateCache.containsRate(
                AdFormat.UnifiedFormat().label,
                bidPrice
            )
        ) {
            TaskExecutor.runOnMainThread {
                postCappedFailure(this)
            }
            return
        }

        try {

            val callback = nativeCallback ?: return

            val onAdViewLoaded = adViewCallback

            // A view callback selects the unified path, keyed on the first configured format.
            // Without one, the native path looks up ad unit info for AdFormat.NativeFormat. In
            // both cases launch stats are recorded only after the request object has been invoked
            // with that info.
            if (onAdViewLoaded != null) {
                val adConfig = adConfigs[0]
                val request = AdLoadRequest(this@CrackleAdLoader, callback, onAdViewLoaded)
                val adUnitInfo = AdCache.findAdUnitInfo(adConfig, adUnitId)
                request.invoke(adUnitInfo)
                AdStatsRecorder.recordLaunch(adUnitInfo.b)
            } else {
                val handler = AdLoaderResultHandler(this@CrackleAdLoader, callback)
                val adUnitInfo = AdCache.findAdUnitInfo(AdFormat.NativeFormat, adUnitId)
                handler.invoke(adUnitInfo)
                AdStatsRecorder.recordLaunch(adUnitInfo.b)
            }
        } catch (throwable: Throwable) {
            // Exceptions are logged under a tag and swallowed, so the listener gets no failure
            // callback from this path.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "LOAD_AD_LOADER_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendBidPrice(price: Double) {
        // The bid is raised by 0.01, so 1.20 becomes 1.21. It is kept until another call, sfp or
        // destroy changes it. Any non-zero value also turns off the floor discount in the load
        // methods.
        bidPrice = price + 0.01
    }

    @Keep
    fun sendWinNotice() {
        // A native-only loader has no formats, so the notice falls back to AdFormat.NativeFormat.
        // It carries the current bidPrice and the held ad, which may be null.
        AdNoticeSender.sendWinNotice(
            adConfigs.getOrElse(0) { AdFormat.NativeFormat },
            adUnitId, bidPrice, currentAd
        )
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // The floor is stored under the unified label and becomes bidPrice without the 0.01 that
        // sendBidPrice adds. loadAd later passes this same label and value to containsRate, unless
        // the price changes first.
        MediationRateCache.addRate(AdFormat.UnifiedFormat().label, floorPrice)
        bidPrice = floorPrice
    }

    @Keep
    fun sendLossNotice() {
        // The shorter overloads fill in LostToHigherBid and a loss price of 0.0.
        sendLossNotice(BidLossReason.LostToHigherBid, 0.0)
    }

    @Keep
    fun sendLossNotice(bidLossReason: BidLossReason) {
        sendLossNotice(bidLossReason, 0.0)
    }

    @Keep
    fun sendLossNotice(lossPrice: Double) {
        sendLossNotice(BidLossReason.LostToHigherBid, lossPrice)
    }

    @Keep
    fun sendLossNotice(bidLossReason: BidLossReason, lossPrice: Double) {
        val ad = currentAd
        // A missing or expired ad is released first, so the notice goes out with a null ad. An
        // unexpired ad is still attached when the notice is sent.
        if (ad == null || ad.expiryTime <= System.currentTimeMillis()) {
            releaseCurrentAd()
            currentAd = null
        }

        AdNoticeSender.sendLossNotice(
            adConfigs.getOrElse(0) { AdFormat.NativeFormat },
            adUnitId, lossPrice, currentAd
        )

        // Destroy after loss notice
        releaseCurrentAd()
        // destroy releases again and zeroes bidPrice, so any loss notice ends this loader; later
        // loads return early.
        destroy()
    }

    /**
     * Returns at once when destroyed or when no formats are configured. Otherwise it serves a
     * cached ad that beats the floor, or dispatches one load per adRequestId with a callback task.
     * If the id was already requested and nothing was returned yet, it reports no fill.
     */
    fun loadUnifiedAd(
        onNativeAdLoaded: ((CrackleNativeAd) -> Unit),
        onCrackleAdLoaded: ((CrackleAdView) -> Unit),
        adUnitInfo: AdUnitInfo,
        adRequestId: String
    ) {

        if (destroyed.get() || adConfigs.isEmpty()) return

        try {

            val adConfig = adConfigs[0]

            val cacheAd = AdCacheLookup
                .findBannerAdInCache(adUnitInfo, bidPrice, AdFormat.UnifiedFormat(), adConfig)

            // Floor check before serving cached ad
            var discounted = 0.0
            // The floor applies only when floor checks are enabled, the unit's bg is set and no
            // bid price has been supplied. It comes from the first metrics entry whose a matches
            // the unit's b, or 0.0 if none does, and is reduced by bh: floor 2.0 with bh 0.25
            // gives 1.5.
            if (AdCache.settings.floorEnabled &&
                adUnitInfo.bg &&
                bidPrice == 0.0) {
                val floor = AdCache.metrics.b
                    .firstOrNull { it.a == adUnitInfo.b }?.g ?: 0.0
                discounted = floor * (1 - adUnitInfo.bh)
            }

            // Without a floor, discounted stays 0.0, so any cached ad with a positive eCpm passes.
            // With the 1.5 above, an ad at eCpm 1.4 is not served, and the request falls to the
            // dispatch branches.
            if (cacheAd != null && discounted < cacheAd.crackleAd.eCpm) {
                // Skip when a result was already delivered for this request
                if (AdReturnedTracker.checkAndMarkReturned(adRequestId)) {
                    return
                }

                // The previous ad is released before the new one is taken, and the new one is
                // removed from AdCache.cachedAds.
                releaseCurrentAd()
                currentAd = cacheAd

                AdCache.cachedAds.remove(cacheAd)

                // Ads whose au is neither 0 nor 1 and that carry a request id are also recorded in
                // pendingAds. That list is where releaseCurrentAd looks for a partner with the
                // same request id.
                if (cacheAd.adUnitInfo.au != 0 &&
                    cacheAd.adUnitInfo.au != 1
                    && cacheAd.adRequestId.isNotEmpty()
                ) {
                    AdCache.pendingAds.add(cacheAd)
                }

                // Frequency is updated before delivery, and the delivery itself is posted to the
                // main thread.
                FrequencyCapper.updateFrequency(cacheAd.adUnitInfo.l, cacheAd.adUnitInfo.b)
                TaskExecutor.runOnMainThread {
                    postAdViewLoaded(this@CrackleAdLoader, cacheAd, onNativeAdLoaded, onCrackleAdLoaded)
                }

                // Serving from the cache triggers a refill when shouldCacheAd allows it. The
                // refill uses the current timestamp as its request id, the false flag and no
                // callback task.
                if (AdCache.shouldCacheAd(adUnitInfo)) {
                    dispatcher.loadAds(context, adConfigs, adUnitInfo, System.currentTimeMillis().toString(), listener, bidPrice, false)
                }
            } else if (!AdRequestTracker.checkAndMarkAdRequested(adRequestId)) {
                // First request for this id: dispatch a load
                dispatcher.loadAds(
                    context,
                    adConfigs,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    bidPrice,
                    true,
                    LoadAdWithCallbacksTask(this@CrackleAdLoader, onNativeAdLoaded, onCrackleAdLoaded, adUnitInfo, adRequestId)
                )
            } else if (!AdReturnedTracker.checkAndMarkReturned(adRequestId)) {
                // Already requested and nothing delivered: report no fill
                TaskExecutor.runOnMainThread {
                    // When the id was already requested and a result was already returned, none of
                    // the branches fires and nothing is reported.
                    postUnifiedNoFill(this)
                }
            }

        } catch (throwable: Throwable) {
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "LOAD_UNIFIED_AD_EXCEPTION"
            )
        }
    }

    /**
     * Follows the same decision flow as loadUnifiedAd, but looks up only AdFormat.NativeFormat and
     * needs no configured formats. It delivers through postNativeLoaded and refills with
     * loadNativeAds.
     */
    fun loadNativeAd(
        onNativeAdLoaded: ((CrackleNativeAd) -> Unit),
        adUnitInfo: AdUnitInfo,
        adRequestId: String
    ) {

        if (destroyed.get()) return

        try {

            val cacheAd = AdCacheLookup
                .findAdInCache(adUnitInfo, bidPrice, AdFormat.NativeFormat)

            // Floor check before serving cached ad
            var discounted = 0.0
            if (AdCache.settings.floorEnabled &&
                adUnitInfo.bg &&
                bidPrice == 0.0) {
                val floor = AdCache.metrics.b
                    .firstOrNull { it.a == adUnitInfo.b }?.g ?: 0.0
                discounted = floor * (1 - adUnitInfo.bh)
            }

            if (cacheAd != null && discounted < cacheAd.crackleAd.eCpm) {
                // Skip when a result was already delivered for this request
                if (AdReturnedTracker.checkAndMarkReturned(adRequestId)) {
                    return
                }

                releaseCurrentAd()
                currentAd = cacheAd

                AdCache.cachedAds.remove(cacheAd)

                if (cacheAd.adUnitInfo.au != 0 &&
                    cacheAd.adUnitInfo.au != 1
                    && cacheAd.adRequestId.isNotEmpty()
                ) {
                    AdCache.pendingAds.add(cacheAd)
                }

                FrequencyCapper.updateFrequency(cacheAd.adUnitInfo.l, cacheAd.adUnitInfo.b)
                TaskExecutor.runOnMainThread {
                    // postNativeLoaded casts the cached ad to CrackleNativeAd. That cast runs on
                    // the main thread, outside this method's try block.
                    postNativeLoaded(this@CrackleAdLoader, cacheAd, onNativeAdLoaded)
                }

                if (AdCache.shouldCacheAd(adUnitInfo)) {
                    dispatcher.loadNativeAds(context, adUnitInfo, System.currentTimeMillis().toString(), listener, bidPrice, false)
                }
            } else if (!AdRequestTracker.checkAndMarkAdRequested(adRequestId)) {
                // First request for this id: dispatch a load
                dispatcher.loadNativeAds(
                    context,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    bidPrice,
                    true,
                    LoadAdTask(this@CrackleAdLoader, onNativeAdLoaded, adUnitInfo, adRequestId)
                )
            } else if (!AdReturnedTracker.checkAndMarkReturned(adRequestId)) {
                // Already requested and nothing delivered: report no fill
                TaskExecutor.runOnMainThread {
                    postNativeNoFill(this)
                }
            }

        } catch (throwable: Throwable) {
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "LOAD_NATIVE_AD_EXCEPTION"
            )
        }
    }

    /**
     * Destroys the currently held ad. An unexpired ad whose pending partner is found
     * is moved back to the cache instead. Native ads are destroyed via
     * [SSP.destroyNativeAd]; other ad types are destroyed through their ad view.
     */
    private fun releaseCurrentAd() {
        try {
            val ad = currentAd
            if (ad != null) {
                // Only unexpired ads with au other than 0 or 1 and a request id take part in
                // pairing. The ad first removes itself from pendingAds, so the search can only
                // find a different entry with the same id.
                if (ad.adUnitInfo.au != 0 &&
                    ad.adUnitInfo.au != 1 &&
                    ad.adRequestId.isNotEmpty() && ad.expiryTime > System.currentTimeMillis()
                ) {
                    AdCache.pendingAds.remove(ad)
                    val pendingPartner = AdCache.pendingAds.firstOrNull { it.adRequestId == ad.adRequestId }
                    if (pendingPartner != null) {
                        AdCache.pendingAds.remove(pendingPartner)
                        // The partner goes back to cachedAds, re-sorted with CachedAdComparator
                        // when there is more than one entry. The held ad itself is not destroyed
                        // on this path.
                        AdCache.cachedAds.add(pendingPartner)
                        if (AdCache.cachedAds.size > 1) {
                            AdCache.cachedAds.sortWith(CachedAdComparator())
                        }
                        currentAd = null
                        currentAdView = null
                        return
                    }
                }
                if (ad.ad is CrackleNativeAd) {
                    // If no SSP is registered under the ad's name, destruction is skipped
                    // silently. Non-native ads depend on currentAdView, which is null after native
                    // results.
                    AdCache.sspsByName[ad.ssp]
                        ?.destroyNativeAd(ad.ad as CrackleNativeAd)
                } else {
                    currentAdView?.destroyCurrentAd()
                }
            }
            currentAd = null
            currentAdView = null
        } catch (throwable: Throwable) {
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "DESTROY_AD_LOADER_EXCEPTION"
            )
        }
    }

    companion object {

        /**
         * Every loader instance shares this single dispatcher.
         */
        internal val dispatcher = AdLoadDispatcher()

        internal val initialized = AtomicBoolean(false)

        internal val fillEnabled = AtomicBoolean(false)

        /**
         * All four failure helpers report AdErrors.noFill to the listener, if there is one. The
         * capped and OS-blocked cases are reported the same way as a plain no fill.
         */
        private fun postNoFillFailure(loader: CrackleAdLoader) {
            loader.listener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun postCappedFailure(loader: CrackleAdLoader) {
            loader.listener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun postNativeNoFill(loader: CrackleAdLoader) {
            loader.listener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun postUnifiedNoFill(loader: CrackleAdLoader) {
            loader.listener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun postNativeLoaded(
            loader: CrackleAdLoader,
            cacheAd: CacheAd,
            onNativeAdLoaded: ((CrackleNativeAd) -> Unit)
        ) {
            // When price reporting is enabled, the price is the publisher eCPM from
            // BidPriceCalculator for this ad and the loader's bid; otherwise it is 0.0. The
            // listener hears it before the callback receives the ad.
            loader.listener?.onAdLoaded(
                if (AdCache.settings.priceEnabled) BidPriceCalculator.publisherEcpm(cacheAd, loader.bidPrice) else 0.0
            )
            onNativeAdLoaded(cacheAd.ad as CrackleNativeAd)
        }

        /**
         * Hands a native ad to the native callback; any other ad is wrapped in a new
         * [CrackleAdView] that becomes the loader's current view.
         */
        private fun postAdViewLoaded(
            loader: CrackleAdLoader,
            cacheAd: CacheAd,
            onNativeAdLoaded: ((CrackleNativeAd) -> Unit),
            onCrackleAdLoaded: ((CrackleAdView) -> Unit)
        ) {
            loader.listener?.onAdLoaded(
                if (AdCache.settings.priceEnabled) BidPriceCalculator.publisherEcpm(cacheAd, loader.bidPrice) else 0.0
            )
            val ad = cacheAd.ad
            if (ad is CrackleNativeAd) {
                onNativeAdLoaded(ad)
                return
            }
            // Non-native ads are wrapped in a new view on the main thread. The view is stored on
            // the loader only after the callback returns, and releaseCurrentAd later destroys ads
            // through it.
            val view = CrackleAdView(loader.context)
            view.ad = cacheAd
            view.addAdView(cacheAd)
            onCrackleAdLoaded(view)
            loader.currentAdView = view
        }
    }
}
