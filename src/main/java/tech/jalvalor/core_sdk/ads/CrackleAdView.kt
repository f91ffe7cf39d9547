/*
 * CrackleAdView is a FrameLayout that shows one ad at a time and decides, for each request,
 * whether to show an ad from AdCache or fetch a new one through AdLoader2. Configure it with
 * setAdUnit, setAdSizes and setListener before calling loadAd, because loading reads adUnitId and
 * adFormats[0] directly. loadAd runs its checks, then hands a fresh request id to loadAdInternal.
 * loadAdInternal shows a cached ad on the main thread by calling destroyCurrentAd and then
 * addAdView. The fields ad, adFormats, bidPrice and the two flags are shared by the load, refresh,
 * notice and destroy paths, and destroy clears them once.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.ads.AdLoader2
import app.ads.AdOrderComparator
import app.ads.CachedAdComparator
import app.bidding.addAdAttribution
import app.bidding.removeAdAttribution
import app.bidding.AdCache
import app.bidding.AdCacheLookup
import app.bidding.AdFailureReporter
import app.bidding.AdNoticeSender
import app.bidding.AdRequestTracker
import app.bidding.AdReturnedTracker
import app.bidding.AdStatsRecorder
import app.bidding.AdViewRegistry
import app.bidding.AndroidVersionGate
import app.bidding.BidPriceCalculator
import app.bidding.CacheAd
import app.bidding.FrequencyCapper
import app.bidding.MediationRateCache
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class CrackleAdView : FrameLayout {

    private var adListener: CrackleAdViewAdListener? = null
    /**
     * Holds the pending scheduled reload. startAutoRefresh replaces it, pauseAutoRefresh cancels
     * it and destroy drops it.
     */
    private var refreshTask: ScheduledFuture<*>? = null
    /**
     * The ad currently shown. Loading sets it on the main thread, while destroyCurrentAd and
     * sendLossNotice clear it.
     */
    internal var ad: CacheAd? = null
    /**
     * Kept in order by setAdSizes. Index 0 is the primary format used for unit lookup, cache
     * lookup and notices. The copy-on-write list lets the scheduler thread read it while the main
     * thread changes it.
     */
    internal val adFormats = CopyOnWriteArrayList<AdFormat>()
    /**
     * Set by sfp or sendBidPrice. A value of 0.0 is what lets loadAdInternal compute its network
     * estimate.
     */
    private var bidPrice: Double = 0.0
    internal var adUnitId: String = ""
    /**
     * Stays true until the first cached ad is shown here. It is also handed to AdLoader2.fetchAds,
     * so the fetch path sees the same flag.
     */
    private val firstLoadPending = AtomicBoolean(true)
    /**
     * Set once by destroy. After that, loadAd and loadAdInternal return without any callback.
     */
    private val destroyed = AtomicBoolean(false)

    @Keep
    constructor(context: Context) : super(context) {
        initSdk()
    }

    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        initSdk()
    }

    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initSdk()
    }

    /**
     * Every constructor calls this with an empty callback, so nothing here waits for
     * initialization to finish.
     */
    private fun initSdk() {
        CrackleSdk.initialize(context) {}
    }

    @Keep
    fun loadAd() {
        // On a blocked Android version the listener gets noFill on the main thread instead of an
        // exception.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { adListener?.onAdFailedToLoad(AdErrors.noFill) }
            return
        }
        if (destroyed.get()) return
        // Reports noFill without a request when MediationRateCache holds the current bidPrice
        // under the banner label. sfp writes to that same label.
        if (MediationRateCache.containsRate(AdFormat.BannerFormat().label, bidPrice)) {
            TaskExecutor.runOnMainThread { adListener?.onAdFailedToLoad(AdErrors.noFill) }
            return
        }
        // Throws IllegalArgumentException with the localized text when no sizes are set. This
        // check comes after the early returns, so blocked or destroyed views never throw here.
        require(adFormats.isNotEmpty()) { context.resources.getString(R.string.banner_ad_size_txt) }
        // Registered before loading; startAutoRefresh consults AdViewRegistry.isActive for this
        // view.
        AdViewRegistry.register(this)
        val adUnitInfo = AdCache.findAdUnitInfo(adFormats[0], adUnitId)
        // Each call gets a new id, so the request and return trackers treat it as a separate
        // request.
        loadAdInternal(nextRequestId(), adUnitInfo)
        // Recorded as soon as loadAdInternal returns, even if the fetch it started is still
        // running.
        AdStatsRecorder.recordLaunch(adUnitInfo.b)
    }

    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    @Keep
    fun setListener(crackleAdViewAdListener: CrackleAdViewAdListener) {
        this.adListener = crackleAdViewAdListener
    }

    @Keep
    fun setAdSizes(vararg adSizes: AdSize) {
        // These formats are built only to get labels for AdOrderComparator.
        val orderList = listOf(
            AdFormat.LeB.label,
            AdFormat.AB(0, "").label,
            AdFormat.CB(0, 0).label
        )
        val listToAdd: List<AdFormat> = adSizes.map {
            when (it) {
                AdSize.BANNER ->
                    AdFormat.BannerFormat()

                is AdSize.BANNER.CollapsibleBanner ->
                    AdFormat.BannerFormat(it.position)

                AdSize.LARGE ->
                    AdFormat.LB()

                is AdSize.LARGE.CollapsibleLargeBanner ->
                    AdFormat.LB(it.position)

                AdSize.RECTANGLE ->
                    AdFormat.RB

                AdSize.LEADERBOARD ->
                    AdFormat.LeB

                is AdSize.InlineAdaptive ->
                    AdFormat.AB(it.width, "inline")

                is AdSize.AnchoredAdaptive ->
                    AdFormat.AB(it.width, "anchored")

                is AdSize.AnchoredAdaptive.CollapsibleAdaptive ->
                    AdFormat.AB(it.width, "anchored", it.position)

                is AdSize.CUSTOM -> {
                    // A custom size that matches a standard size maps to the standard format. For
                    // example, 320x100 becomes LB and 300x250 becomes RB, while 320x60 becomes
                    // CB(320, 60).
                    when {
                        it.width == 320 && it.height == 50 -> AdFormat.BannerFormat()
                        it.width == 320 && (it.height == 90 || it.height == 100) -> AdFormat.LB()
                        it.width == 300 && it.height == 250 -> AdFormat.RB
                        it.width == 728 && it.height == 90 -> AdFormat.LeB
                        else -> AdFormat.CB(it.width, it.height)
                    }
                }
            }
        }
        // Appends rather than replaces, so a second call keeps the earlier formats in front and
        // sorts only the new batch.
        adFormats.addAll(listToAdd.sortedWith(AdOrderComparator(orderList)))
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // The rate is stored under the banner label whatever sizes are set, and it becomes the
        // bidPrice used by later lookups and fetches.
        MediationRateCache.addRate(AdFormat.BannerFormat().label, floorPrice)
        bidPrice = floorPrice
    }

    @Keep
    fun startAutoRefresh() {
        try {
            // Does nothing when no sizes are set or when AdViewRegistry reports this view as
            // active.
            if (adFormats.isNotEmpty() && !AdViewRegistry.isActive(this@CrackleAdView)) {
                val adUnitInfo = AdCache.findAdUnitInfo(adFormats[0], adUnitId)
                // k is multiplied by 1000 and used as milliseconds, so k = 30 schedules the reload
                // after 30,000 ms. A value of 0 schedules nothing.
                if (adUnitInfo.k != 0) {
                    // If a refresh was already scheduled, cancel it before replacing with a new one.
                    pauseAutoRefresh()
                    // A one-shot task whose body reschedules itself after loadAd, forming a chain
                    // that runs until pause or destroy. It runs on the scheduler thread; loadAd
                    // posts its UI work to the main thread.
                    refreshTask = TaskExecutor.scheduler.schedule(Runnable {
                        loadAd()
                        startAutoRefresh() //Reload again and set timer
                    }, adUnitInfo.k * 1000L, TimeUnit.MILLISECONDS)
                }
            }
        } catch (e: Throwable) {
            // Any throwable is logged and not rethrown, and that ends the refresh chain.
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "AD_VIEW_REFRESH_AD_EXCEPTION"
            )
        }
    }

    @Keep
    fun pauseAutoRefresh() {
        try {
            // cancel(false) does not interrupt a reload that is already running.
            refreshTask?.cancel(false)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "PAUSE_REFRESH_AD_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendBidPrice(price: Double) {
        // Stores the price plus 0.01, so 1.25 becomes 1.26. This replaces any sfp floor without
        // touching MediationRateCache, and it is the value sendWinNotice reports.
        bidPrice = price + 0.01
    }

    @Keep
    fun sendWinNotice() {
        // Needs adFormats to be non-empty. The ad is read once and may be null.
        val topCacheAd = ad
        AdNoticeSender.sendWinNotice(
            adFormats[0],
            adUnitId,
            bidPrice,
            topCacheAd
        )
    }

    @Keep
    fun sendLossNotice() {
        // Defaults to LostToHigherBid with a price of 0.0.
        sendLossNotice(BidLossReason.LostToHigherBid, 0.0)
    }

    @Keep
    fun sendLossNotice(bidLossReason: BidLossReason) {
        // Keeps the given reason and reports a price of 0.0.
        sendLossNotice(bidLossReason, 0.0)
    }

    @Keep
    fun sendLossNotice(bidPrice: Double) {
        // Keeps the given price with the LostToHigherBid reason.
        sendLossNotice(BidLossReason.LostToHigherBid, bidPrice)
    }

    @Keep
    fun sendLossNotice(
        bidLossReason: BidLossReason,
        bidPrice: Double
    ) {
        //destroy current ad if missing or expired
        val topCacheAd = ad
        // A missing or expired ad is destroyed first, so the notice then receives null.
        if (null == topCacheAd || topCacheAd.expiryTime <= System.currentTimeMillis()) {
            destroyCurrentAd()
            ad = null
        }
        // With no sizes, for example after destroy, no notice is sent and the view is not
        // destroyed again.
        if (adFormats.isEmpty()) return
        // Sends the parameter bidPrice, which shadows the field, not the view's own bid.
        AdNoticeSender.sendLossNotice(
            adFormats[0],
            adUnitId,
            bidPrice,
            ad
        )
        // Because ad is cleared first, destroyCurrentAd inside destroy finds no ad. An unexpired
        // ad is therefore neither returned to AdCache.cachedAds nor passed to destroyBannerAd.
        ad = null
        destroy()
    }

    internal fun loadAdInternal(adRequestId: String, adUnitInfo: AdUnitInfo) {
        // Returns silently, with no listener callback.
        if (destroyed.get() || adFormats.isEmpty()) return
        runCatching {
            val cachedAd = AdCacheLookup.findBannerAdInCache(
                adUnitInfo,
                bidPrice,
                AdFormat.BannerFormat(),
                adFormats[0]
            )
            // The estimate applies only when settings.g and adUnitInfo.bg are set and no bid price
            // is set. It is g from the metrics entry whose a matches the unit's b, times (1 - bh).
            // For example, g = 2.0 and bh = 0.2 give 1.6. In every other case it is 0.0.
            val cachedAdEcpm = if (AdCache.settings.g && adUnitInfo.bg && bidPrice == 0.0) {
                AdCache.metrics.b.find { it.a == adUnitInfo.b }?.g?.let { g ->
                    g * (1 - adUnitInfo.bh)
                } ?: 0.0
            } else 0.0
            // Fetches when there is no cached ad or the estimate is at least the cached eCpm. An
            // estimate of 1.6 against a cached 1.5 fetches; against 1.8, the cached ad is shown.
            if (cachedAd == null || cachedAdEcpm >= cachedAd.crackleAd.eCpm) {
                // The first pass for an id marks it and fetches. The retry callback re-enters with
                // the same id, so a second pass can only show a newly cached ad or report noFill.
                if (!AdRequestTracker.checkAndMarkAdRequested(adRequestId)) {
                    // Passes a copy of all formats and the shared firstLoadPending flag.
                    AdLoader2.fetchAds(
                        context,
                        adFormats.toList(),
                        adUnitInfo,
                        adRequestId,
                        adListener,
                        bidPrice,
                        true,
                        firstLoadPending,
                        {
                            loadAdInternal(adRequestId, adUnitInfo)
                        },
                        {}
                    )
                } else {
                    // Skips when the tracker returns true for this id, so noFill is not reported
                    // for a request that already got a result.
                    if (AdReturnedTracker.checkAndMarkReturned(adRequestId)) return@runCatching
                    TaskExecutor.runOnMainThread { adListener?.onAdFailedToLoad(AdErrors.noFill) }
                }
            } else {
                if (AdReturnedTracker.checkAndMarkReturned(adRequestId)) return@runCatching
                // Replacing the ad, touching the cache and adding views all happen on the main
                // thread.
                TaskExecutor.runOnMainThread {
                    // The previous ad goes first; if it is unexpired and pending, destroyCurrentAd
                    // puts it back into cachedAds.
                    destroyCurrentAd()
                    ad = cachedAd
                    // Taken out of the shared cache so no other lookup returns the same ad.
                    AdCache.cachedAds.remove(cachedAd)
                    // au values 0 and 1 are excluded from pending-ad tracking
                    if (cachedAd.adUnitInfo.au != 0 &&
                        cachedAd.adUnitInfo.au != 1 &&
                        cachedAd.adRequestId.isNotEmpty()
                    ) {
                        //move ad from cacheAd to pending ad list
                        AdCache.pendingAds.add(cachedAd)
                    }
                    // Counts this display against the unit's l and b values.
                    FrequencyCapper.updateFrequency(
                        cachedAd.adUnitInfo.l,
                        cachedAd.adUnitInfo.b
                    )
                    addAdView(cachedAd)
                    // Fires on the first ad shown here, or on any later one while sharedText is
                    // empty. getAndSet clears the flag on that first check.
                    if (firstLoadPending.getAndSet(false) || AdMediationManager.sharedText.isEmpty()) {
                        adListener?.onAdLoaded(
                            when {
                                // Reports publisherEcpm when settings.z is set, otherwise 0.0.
                                AdCache.settings.z -> {
                                    val bestCpm = BidPriceCalculator.publisherEcpm(
                                        cachedAd,
                                        bidPrice
                                    )
                                    bestCpm
                                }

                                else -> {
                                    0.0
                                }
                            }
                        )
                    }
                }
                // After posting the display, this optionally prefetches one more ad with a new id
                // to refill the cache. It does not wait for the main-thread block.
                if (!AdCache.shouldCacheAd(adUnitInfo)) return@runCatching
                AdLoader2.fetchAds(
                    context,
                    adFormats.toList(),
                    adUnitInfo,
                    nextRequestId(),
                    adListener,
                    bidPrice
                )
            }
        }.onFailure {
            // A failure is logged only; the listener is not told.
            AdFailureReporter.logAdFailure(
                it.stackTraceToString(),
                "LOAD_AD_VIEW_EXCEPTION"
            )
        }
    }

    /**
     * Expects cacheAd.ad to be a List whose first element is the ad's ViewGroup; destroyCurrentAd
     * uses the last element as the handle for the SSP.
     */
    internal fun addAdView(cacheAd: CacheAd) {
        runCatching {
            removeAllViews()
            var viewGroup = cacheAd.ad.let { it as? List<*> }
                ?.let { it.firstOrNull() as? ViewGroup }
            viewGroup?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                // Attribution is added only when settings.a is set and that SSP enables it.
                if (AdCache.settings.a)
                    AdCache.sspsByName[cacheAd.ssp]?.let { ssp ->
                        if (ssp.isAdAttributionEnabled()) {
                            this.addAdAttribution(
                                context,
                                cacheAd.ssp
                            )
                        }
                    }
                // Center the ad within this FrameLayout
                val params = it.layoutParams as? FrameLayout.LayoutParams
                    ?: LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // Reuses existing FrameLayout params, which keeps their size, or uses
                // wrap_content, and centers the ad either way.
                params.gravity = Gravity.CENTER
                it.layoutParams = params
            } ?: run {
                // Logs the fields of this view's ad, which the loading path sets to cacheAd just
                // before calling here.
                AdFailureReporter.logAdFailure(
                    "Returned empty view " +
                            "ad = ${ad}, " +
                            "ad?.ad = ${ad?.ad}, " +
                            "ad?.ssp = ${ad?.ssp}, " +
                            "ad?.ad as? List<*> = ${ad?.ad as? List<*>}, " +
                            "firstOrNull() = ${(ad?.ad as? List<*>)?.firstOrNull()}, " +
                            "firstOrNull() is ViewGroup = ${(ad?.ad as? List<*>)?.firstOrNull() is ViewGroup}, " +
                            "isAdDestroyed = ${destroyed}, ",  // Ads are cleared immediately after being destroyed,
                    // so this flag indicates whether the ad was previously destroyed.
                    "GET_VIEW_EXCEPTION"
                )
                // An empty placeholder, so a child is added even when no view came back.
                viewGroup = FrameLayout(context)
            }
            addView(viewGroup)
        }.onFailure {
            // A failure is logged only.
            AdFailureReporter.logAdFailure(
                it.stackTraceToString(),
                "ADD_AD_VIEW_EXCEPTION"
            )
        }
    }

    internal fun destroyCurrentAd() {
        runCatching {
            ad?.let { ad ->
                if (ad.adUnitInfo.au != 0 &&
                    ad.adUnitInfo.au != 1 &&
                    ad.adRequestId.isNotEmpty() &&
                    ad.expiryTime > System.currentTimeMillis()
                ) {
                    //move ad from pending ad to cacheAd list if present in pending list
                    AdCache.pendingAds.firstOrNull { it.adRequestId == ad.adRequestId }
                        ?.let { pendingAd ->
                            AdCache.pendingAds.remove(pendingAd)
                            AdCache.cachedAds.add(pendingAd)
                            // Re-sorted only when there is more than one cached ad.
                            if (AdCache.cachedAds.size > 1)
                                AdCache.cachedAds.sortWith(CachedAdComparator())
                            this.ad = null
                            removeAllViews()
                            // Returns early, so the SSP's destroyBannerAd and attribution removal
                            // do not run for an ad that goes back to the cache.
                            return@runCatching
                        }
                }
                // Otherwise the SSP destroys the last list element. If the SSP name is unknown,
                // the attribution is still removed; if the list is empty, nothing is destroyed.
                val ssp = AdCache.sspsByName[ad.ssp]
                (ad.ad as? List<*>)?.lastOrNull()?.let {
                    ssp?.destroyBannerAd(it)
                    this@CrackleAdView.removeAdAttribution()
                }
            }
            // Also reached when ad is null, so child views are always cleared.
            ad = null
            removeAllViews()
        }.onFailure {
            AdFailureReporter.logAdFailure(
                it.stackTraceToString(),
                "DESTROY_AD_VIEW_EXCEPTION"
            )
        }
    }

    @Keep
    fun destroy() {
        // Posted to the main thread, so a call from another thread returns before teardown
        // happens. getAndSet makes the body run at most once.
        TaskExecutor.runOnMainThread {
            if (!destroyed.getAndSet(true)) {
                pauseAutoRefresh()
                AdViewRegistry.unregister(this)
                destroyCurrentAd()
                adListener = null
                refreshTask = null
                adFormats.clear()
                adUnitId = ""
                bidPrice = 0.0
            }
        }
    }

    companion object {
        internal val initialized = AtomicBoolean(false)
        internal val adLoader = AdLoader2()
        /**
         * Shared by every view, so request ids are unique across instances.
         */
        private val lastRequestId = AtomicLong(0L)

        /**
         * Returns the current millisecond time unless that would not exceed the last id, in which
         * case it returns last + 1. The compare-and-set loop keeps this correct across threads.
         * Two calls at time 1000 give "1000" and "1001", and if the clock goes back, ids keep
         * rising.
         */
        internal fun nextRequestId(): String {
            val now = System.currentTimeMillis()
            while (true) {
                val last = lastRequestId.get()
                val next = maxOf(last + 1, now)
                if (lastRequestId.compareAndSet(last, next)) return next.toString()
            }
        }
    }
}
