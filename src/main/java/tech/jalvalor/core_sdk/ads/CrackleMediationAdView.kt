/*
 * Runs a banner ad slot that fills from a shared ad cache or a live network request and hands the
 * resulting view to the caller. The caller sets sizes, ad unit and listener, then calls loadAd.
 * requestAd either serves a cached ad on the main thread through handleLoadedAd or asks the shared
 * adLoader. getView turns currentAd into a detached ViewGroup. startAutoRefresh schedules
 * refreshAd, which reloads and reschedules itself, and pauseAutoRefresh cancels it. releaseAdView
 * returns an unexpired pending ad to AdCache.cachedAds or destroys it, and destroyInternal tears
 * the slot down exactly once.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import tech.jalvalor.core_sdk.R

import app.ads.AdLoadManager
import app.ads.CachedAdComparator
import app.ads.MediationViewRefresh
import app.ads.NetworkPriorityComparator
import app.ads.UnitAction

import app.bidding.addAdAttribution
import app.bidding.removeAdAttribution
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
import app.bidding.AdViewRegistry

import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Crackle Mediation Ad View for Banner Ads
 */
class CrackleMediationAdView @Keep constructor(private val context: Context) {
    private var listener: CrackleAdViewAdListener? = null
    /**
     * Holds the pending scheduled refresh so that pauseAutoRefresh and a later startAutoRefresh
     * can cancel it before another is scheduled.
     */
    private var refreshFuture: ScheduledFuture<*>? = null
    /**
     * The ad now on display: it is set by handleLoadedAd, read by getView and the bid notices, and
     * cleared by releaseAdView.
     */
    private var currentAd: CacheAd? = null
    /**
     * Starts at 0.0 and is set by sfp or sendBidPrice. It is passed to cache lookups and network
     * requests, and requestAd computes a model price only while it is exactly 0.0.
     */
    private var bidPrice: Double = 0.0
    /**
     * The view last returned by getView. releaseAdView uses it to detach the view from its parent
     * and to strip the attribution.
     */
    private var adContainer: ViewGroup? = null
    /**
     * A copy-on-write list, because the scheduler thread and the main thread both read it. Element
     * 0 is the primary format used for lookups, refresh timing and notices.
     */
    internal val adFormats = CopyOnWriteArrayList<AdFormat>()
    private var adUnitId: String = ""
    /**
     * Stays true until the first ad is handed over, so the first load always reaches onAdLoaded.
     * It is also passed to adLoader as the shared AtomicBoolean itself, not as a copied value.
     */
    private val firstLoad = AtomicBoolean(true)
    /**
     * Once set, loadAd and requestAd return early, and destroyInternal skips a second teardown.
     */
    private val isDestroyed = AtomicBoolean(false)

    internal companion object {
        // Lives in the companion object, so every instance of this class shares one loader.
        internal val adLoader = AdLoadManager()
        internal val sdkInitialized = AtomicBoolean(false)

        private fun destroyInternal(adView: CrackleMediationAdView) {
            // getAndSet makes the teardown run only once, even if destroy is posted several times.
            if (adView.isDestroyed.getAndSet(true)) return
            // Cancels any scheduled refresh first, so a pending refreshAd cannot load into a slot
            // that is being torn down.
            adView.pauseAutoRefresh()
            AdViewRegistry.unregister(adView)
            // Runs while currentAd is still set, so an unexpired pending ad can go back to the
            // cache before the fields are cleared.
            adView.releaseAdView()
            adView.listener = null
            adView.refreshFuture = null
            adView.adFormats.clear()
            adView.adUnitId = ""
            adView.bidPrice = 0.0
        }

        private fun handleLoadedAd(adView: CrackleMediationAdView, ad: CacheAd) {
            // Releases the previous ad before replacing it; otherwise its view and its
            // pending-cache entry would be lost when currentAd is overwritten.
            adView.releaseAdView()
            adView.currentAd = ad
            // Takes the ad out of the cache so no other slot can serve it while it is shown here.
            AdCache.cachedAds.remove(ad)
            // Keep track of the ad while it is shown so it can be returned to the cache
            if (ad.adUnitInfo.au != 0 && ad.adUnitInfo.au != 1 && ad.adRequestId.isNotEmpty()) {
                AdCache.pendingAds.add(ad)
            }
            if (adView.adFormats.isNotEmpty()) {
                // Only updates frequency when formats are set; destroyInternal clears adFormats,
                // so a late delivery after destroy skips this step.
                FrequencyCapper.updateFrequency(ad.adUnitInfo.l, ad.adUnitInfo.b)
            }
            // Notify only on the first load or when no mediation value is set
            if (adView.firstLoad.getAndSet(false) || AdMediationManager.sharedText.isEmpty()) {
                // Reports the publisher eCPM only when settings.z is on; otherwise it reports 0.0.
                adView.listener?.onAdLoaded(
                    if (AdCache.settings.z) BidPriceCalculator.publisherEcpm(ad, adView.bidPrice) else 0.0
                )
            }
        }

        private fun notifyNoFill(adView: CrackleMediationAdView) {
            adView.listener?.onAdFailedToLoad(AdErrors.noFill)
        }

        private fun refreshAd(adView: CrackleMediationAdView) {
            // Reloads and then schedules the next refresh, which makes a chain with one refresh
            // per interval until it is paused or the view is destroyed.
            adView.loadAd()
            adView.startAutoRefresh()
        }
    }

    /**
     * Load Ad View
     */
    @Keep
    fun loadAd() {
        // Initialize SDK
        CrackleSdk.initialize(context) {}
        // On a blocked Android version, no-fill is posted to the main thread, and no registration
        // or request happens.
        if (AndroidVersionGate.isAndroidVersionBlocked()) {
            TaskExecutor.runOnMainThread { notifyNoFill(this) }
            return
        }

        // Checked after the version gate, so a destroyed view on a blocked version still posts
        // no-fill.
        if (isDestroyed.get()) return

        // Check Rate
        if (MediationRateCache.containsRate(AdFormat.Banner().a, bidPrice)) {
            listener?.onAdFailedToLoad(AdErrors.noFill)
            return
        } else if (adFormats.isEmpty()) {
            // Loading with no sizes set is a usage error, so it throws here instead of failing
            // through the listener.
            throw IllegalArgumentException(context.resources.getString(R.string.banner_ad_size_txt))
        }

        AdViewRegistry.register(this)

        // Get Ad Details
        val adFormat = adFormats[0]
        // Resolves the unit from the primary format and the id set by setAdUnit; an empty id is
        // passed through as it is.
        val cacheAdUnit = AdCache.findAdUnitInfo(adFormat, adUnitId)
        // The millisecond-based id, unique per load, is the key the request and return trackers
        // use to deliver at most one result per load.
        val adRequestId = CrackleAdView.nextRequestId()
        requestAd(adRequestId, cacheAdUnit)

        // log count for stats
        AdStatsRecorder.recordLaunch(cacheAdUnit.b)

    }

    /**
     * Request an Ad
     */
    internal fun requestAd(adRequestId: String, adUnitInfo: AdUnitInfo) {
        try {
            // Checks again here, because requestAd is internal and can also be reached without
            // going through loadAd.
            if (isDestroyed.get()) return
            if (adFormats.isNullOrEmpty()) return

            // Fetch from Cache
            val adFormat = AdFormat.Banner()

            val cachedAdWrapper =
                AdCacheLookup.findBannerAdInCache(adUnitInfo, bidPrice, adFormat, adFormats[0])

            // Calculate Model Price
            var modelPrice = 0.0
            // The model price applies only when settings.g and the unit's bg flag are on and no
            // bid price was set. For example, with g = 2.0 and bh = 0.25, modelPrice = 2.0 × 0.75
            // = 1.5.
            if (AdCache.settings.g && adUnitInfo.bg && bidPrice == 0.0) {
                val networkConfig =
                    AdCache.metrics.b.find { it.a == adUnitInfo.b }
                modelPrice = (networkConfig?.g
                    ?: 0.0) * (1 - adUnitInfo.bh)
            }

            // Use Cache
            if (cachedAdWrapper != null && modelPrice < cachedAdWrapper.crackleAd.eCpm) {
                // The tracker returns false only the first time for this id, so a load delivers at
                // most one cached ad.
                if (!AdReturnedTracker.checkAndMarkReturned(adRequestId)) {

                    // Send Ad to Client
                    TaskExecutor.runOnMainThread {
                        handleLoadedAd(this, cachedAdWrapper)
                    }
                    // Refresh Cache
                    if (AdCache.shouldCacheAd(adUnitInfo)) {
                        // The cache refill uses a new timestamp id instead of adRequestId, so the
                        // refill is tracked apart from this load.
                        adLoader.requestAd(
                            context,
                            adFormats.toList(),
                            adUnitInfo,
                            System.currentTimeMillis().toString(),
                            listener, bidPrice,
                        )
                    }
                }
            } else {
                // Request New Ads
                if (!AdRequestTracker.checkAndMarkAdRequested(adRequestId)) {
                    // The first request for this id goes to the network. MediationViewRefresh gets
                    // this view, the unit and the id to handle completion.
                    adLoader.requestAd(
                        context,
                        adFormats.toList(),
                        adUnitInfo,
                        adRequestId,
                        listener, bidPrice,
                        isRefreshable = true, isFirstAdRequest = firstLoad,
                        onAdLoadCompleted = MediationViewRefresh(
                            this,
                            adUnitInfo,
                            adRequestId
                        ), refreshAd = UnitAction
                    )
                } else {
                    // Fail to Client
                    if (!AdReturnedTracker.checkAndMarkReturned(adRequestId)) {
                        // A repeated request for the same id ends in no-fill, unless a result was
                        // already returned for it.
                        listener?.onAdFailedToLoad(AdErrors.noFill)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception is logged and swallowed, so the listener hears nothing for this load.
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "LOAD_AD_VIEW_EXCEPTION")
        }
    }

    /**
     * Destroys the view
     */
    @Keep
    fun destroy() {
        // Teardown is posted to the main thread because it removes views from their parents.
        TaskExecutor.runOnMainThread {
            destroyInternal(this)
        }
    }

    /**
     * Get Ad View from SDKs
     */
    @Keep
    fun getView(): View {
        try {
            // Detach the ad view from its previous parent
            val ad = currentAd?.ad
            // The ad payload is expected to be a list whose first element is the banner ViewGroup;
            // anything else falls through to the empty-view path.
            val view = (ad as? List<*>)?.firstOrNull()
            (view as? ViewGroup)?.also { newAdView ->
                (newAdView.parent as? ViewGroup)?.let {
                    // Android allows a view only one parent, so the ad is detached before the
                    // caller adds it elsewhere.
                    it.removeView(newAdView)
                }

                // Add Ad Attribution
                if (AdCache.settings.a) {
                    // Attribution is added only when settings.a is on and the handler for this ssp
                    // enables it.
                    val adHandler =
                        AdCache.sspsByName[currentAd?.ssp]
                    if (adHandler?.isAdAttributionEnabled() == true) {
                        newAdView.addAdAttribution(
                            context,
                            currentAd?.ssp ?: ""
                        )
                    }
                }
                // Stored so releaseAdView can later detach this view and remove its attribution.
                adContainer = newAdView
                return newAdView
            } ?: run {
                // Log Error
                var errorMsg =
                    "Returned empty view in mediation. "
                // Logs each step of the cast chain, so the log shows which step produced no
                // ViewGroup.
                errorMsg += "ad = ${currentAd?.toString()}, "
                errorMsg += "ad?.ad = ${currentAd?.ad?.toString()}, "
                errorMsg += "ad?.ssp = ${currentAd?.ssp}, "
                errorMsg += "ad?.ad as? List<*> = ${currentAd?.ad as? List<*>}, "
                errorMsg += "firstOrNull() = ${(currentAd?.ad as? List<*>)?.firstOrNull()}, "
                errorMsg += "firstOrNull() is ViewGroup = ${(currentAd?.ad as? List<*>)?.firstOrNull() is ViewGroup}, "
                errorMsg += "isAdDestroyed = $isDestroyed, "
                AdFailureReporter.logAdFailure(errorMsg, "GET_VIEW_EXCEPTION")
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "ADD_AD_VIEW_EXCEPTION")
            // This fallback is not stored in adContainer, unlike the empty view returned below.
            return FrameLayout(context)
        }
        // A blank placeholder keeps the caller's layout code working when no ad view is available.
        val emptyView = FrameLayout(context)
        adContainer = emptyView
        return emptyView
    }

    /**
     * Destroys Current Ad
     */
    private fun releaseAdView() {
        try {
            currentAd?.let { currentBanner ->
                // Return Ad to Cache if Pending
                if (currentBanner.adUnitInfo.au != 0 && currentBanner.adUnitInfo.au != 1 && currentBanner.adRequestId.isNotEmpty() && currentBanner.expiryTime > System.currentTimeMillis()) {
                    AdCache.pendingAds.find { it.adRequestId == currentBanner.adRequestId }
                        ?.also { pendingAd ->
                            AdCache.pendingAds.remove(pendingAd)
                            AdCache.cachedAds.add(pendingAd)
                            if (AdCache.cachedAds.count() > 1) {
                                // The cache is re-sorted after every insert, so CachedAdComparator
                                // order holds for later lookups.
                                AdCache.cachedAds.sortWith(CachedAdComparator())
                            }
                            currentAd = null
                            adContainer = null
                            // Returning skips destruction: the native ad stays alive for reuse by
                            // another slot.
                            return
                        }
                }

                // Destroy Ad
                val adHandler = AdCache.sspsByName[currentBanner.ssp]
                (adContainer?.parent as? ViewGroup)?.removeView(adContainer)
                adContainer?.removeAllViews()
                (currentBanner.ad as? List<*>)?.lastOrNull()?.let {
                    adHandler?.destroyBannerAd(it)
                    adContainer?.let { container ->
                        container.removeAdAttribution()
                    }
                }
                adContainer = null
            }
            // Cleared even when there was no ad, so a later release is a no-op.
            currentAd = null
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "DESTROY_AD_VIEW_EXCEPTION")
        }
    }

    /**
     * Pauses auto refresh for banner ad view
     */
    @Keep
    fun pauseAutoRefresh() {
        try {
            // cancel(false) does not interrupt a refresh that is already running; it only stops
            // one that has not yet started.
            refreshFuture?.cancel(false)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "PAUSE_REFRESH_AD_EXCEPTION")
        }
    }

    /**
     * Starts auto refresh for banner ad view
     */
    @Keep
    fun startAutoRefresh() {
        try {
            // Check Refresh is Active
            if (adFormats.isEmpty() || AdViewRegistry.isActive(this)) {
                return
            }

            // Check Refresh Time
            val adFormat = adFormats[0]
            val adUnitInfo = AdCache.findAdUnitInfo(adFormat, adUnitId)
            // A k of 0 disables auto refresh for the unit.
            if (adUnitInfo.k == 0) {
                return
            }

            // Refresh
            pauseAutoRefresh()
            // k is multiplied by 1000 and scheduled in milliseconds, so k = 30 fires refreshAd
            // after 30000 ms.
            refreshFuture = TaskExecutor.scheduler.schedule({
                refreshAd(this)
            }, adUnitInfo.k.times(1000L), TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "AD_VIEW_REFRESH_AD_EXCEPTION")
        }
    }

    /**
     * Set List of AdSizes
     */
    @Keep
    fun setAdSizes(vararg adSizes: AdSize) {
        // Labels used to order the requested formats
        val bannerFormats = listOf(
            AdFormat.LeB.a,
            AdFormat.AB(0, "").a,
            AdFormat.CB(0, 0).a
        )
        val formatList = adSizes.map {
            when (it) {
                AdSize.BANNER -> AdFormat.Banner()
                is AdSize.BANNER.CollapsibleBanner -> AdFormat.Banner(
                    it.position
                )

                AdSize.LARGE -> AdFormat.LB()
                is AdSize.LARGE.CollapsibleLargeBanner -> AdFormat.LB(
                    it.position
                )

                AdSize.RECTANGLE -> AdFormat.RB
                AdSize.LEADERBOARD -> AdFormat.LeB
                is AdSize.InlineAdaptive -> AdFormat.AB(it.width, "inline")

                is AdSize.AnchoredAdaptive -> AdFormat.AB(it.width, "anchored")

                is AdSize.AnchoredAdaptive.CollapsibleAdaptive -> AdFormat.AB(it.width, "anchored", it.position)

                is AdSize.CUSTOM -> {
                    // Custom sizes that match a standard slot map to it: 320x50 becomes Banner,
                    // 320x90 or 320x100 becomes LB, 300x250 becomes RB, and 728x90 becomes LeB.
                    // Any other size, such as 336x280, becomes CB with those dimensions.
                    if (it.width == 320 && it.height == 50) {
                        AdFormat.Banner()
                    } else if (it.width == 320 && (it.height == 90 || it.height == 100)) {
                        AdFormat.LB()
                    } else if (it.width == 300 && it.height == 250) {
                        AdFormat.RB
                    } else if (it.width == 728 && it.height == 90) {
                        AdFormat.LeB
                    } else {
                        AdFormat.CB(it.width, it.height)
                    }
                }
            }
        }.sortedWith(NetworkPriorityComparator(bannerFormats))
        // Appends to the list; formats from earlier calls stay in place and are not re-sorted with
        // the new ones.
        adFormats.addAll(formatList)
    }

    /**
     * Set Ad-unit
     */
    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    /**
     * Set Listener for the Ad
     */
    @Keep
    fun setListener(crackleAdViewAdListener: CrackleAdViewAdListener) {
        this.listener = crackleAdViewAdListener
    }

    /**
     * Set Floor Price
     */
    @Keep
    fun sfp(floorPrice: Double) {
        // Set Floor Price
        MediationRateCache.addRate(AdFormat.Banner().a, floorPrice)
        // Sets the floor price, which also replaces any bid price set earlier through
        // sendBidPrice.
        bidPrice = floorPrice
    }

    /**
     * Set bid price
     */
    @Keep
    fun sendBidPrice(price: Double) {
        // Bids one cent above the given price; for example, 1.50 becomes 1.51.
        bidPrice = price + 0.01
    }


    /**
     * Send bid win notice
     */
    @Keep
    fun sendWinNotice() {
        AdNoticeSender.sendWinNotice(adFormats[0], adUnitId, bidPrice, currentAd)
    }

    /**
     * Send bid loss notice
     */
    @Keep
    fun sendLossNotice() {
        // Defaults to LostToHigherBid with a winning price of 0.0.
        sendLossNotice(BidLossReason.LostToHigherBid, 0.0)
    }

    /**
     * Send bid loss notice
     */
    @Keep
    fun sendLossNotice(bidWinningPrice: Double) {
        sendLossNotice(BidLossReason.LostToHigherBid, bidWinningPrice)
    }

    /**
     * Send bid loss notice
     */
    @Keep
    fun sendLossNotice(bidLossReason: BidLossReason) {
        sendLossNotice(bidLossReason, 0.0)
    }

    /**
     * Send bid loss notice
     */
    @Keep
    fun sendLossNotice(bidLossReason: BidLossReason, bidWinningPrice: Double) {
        // Destroy if Expired
        if (currentAd == null || currentAd!!.expiryTime <= System.currentTimeMillis()) {
            // An ad that is missing or expired is released before the notice, so the notice then
            // carries a null ad.
            releaseAdView()
            currentAd = null
        }
        // With no sizes there is no primary format to report, so the notice and the destroy are
        // both skipped.
        if (adFormats.isEmpty()) return

        // Notice Loss
        AdNoticeSender.sendLossNotice(
            adFormats[0],
            adUnitId,
            bidWinningPrice,
            currentAd
        )
        currentAd = null
        // Every loss notice ends the slot's life: the view is destroyed, and later loads return
        // early.
        destroy()
    }

}
