/*
 * Drives interstitial ad loading as a waterfall over the SSPs cached in AdCache. loadAd passes the
 * request through FrequencyCapper. loadFromSspList filters and sorts the eligible SSPs, then
 * either sends bid requests or starts tryLoadSsp on the next slots. tryLoadSsp picks an ad unit
 * and hands off to bidding or to loadFromSspAd. Outcomes return through retryOnError,
 * loadFromSspSequence and the delayed timers armed in buildAdRequest, and these lead to further
 * SSPs or to loadAdWithFallback. Per-request state is shared through adRequestId in
 * AdReturnedTracker and FullScreenCounter, and through one AtomicBoolean per attempt that the
 * listener and its timer both hold.
 */
package app.ads

import android.content.Context
import app.bidding.AdCache
import app.bidding.AdFailureReporter
import app.bidding.AdReturnedTracker
import app.bidding.AdStatsRecorder
import app.bidding.BidPriceCalculator
import app.bidding.BidRequestHelper
import app.bidding.FrequencyCap
import app.bidding.FrequencyCapper
import app.bidding.FullScreenCounter
import app.bidding.SspFloorPrice
import app.bidding.buildAddOnAdUnits
import app.bidding.clearBidForSsp
import app.bidding.hasFloorPriceAdUnit
import app.bidding.isValidBid
import app.bidding.pickInHouseAd
import app.bidding.resolveFloorPriceAdUnit
import app.bidding.selectSspLists
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Instance methods are reached through CrackleInterstitialAd.loader, and the companion's steps
 * call back into them the same way.
 */
class InterstitialAdLoader {
    /**
     * Loads an interstitial ad from the eligible SSPs of the ad unit.
     */
    fun loadFromSspList(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        floorPrice: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        retryCount: Int,
        priority: Int,
        crackleInAppBid: AdDetails,
        isSpecialAd: Boolean,
        adsError: AdsError,
        slotsRequired: Int
    ) {
        // Runs one step of the waterfall: filter the cached SSPs, then either bid with the
        // bid-capable ones or load sorted positions priority to priority + adUnitInfo.t - 1. For
        // example, priority 0 and t 2 load positions 0 and 1 in parallel. Each load gets its
        // position as tryLoadSsp's retryCount and the list size as its priority, and getOrNull
        // skips positions past the end. retryCount here counts empty-list retries.
        try {
            // Get enabled SSPs for this ad unit
            val enabledSsps = AdCache.sspsByName.entries.filter {
                // The four filters apply in order: listed in adUnitInfo.h and not key "13" (which
                // loadAdWithFallback uses for in-house ads), supports interstitials or bidding,
                // has an ad unit at the highest of three floors, and not frequency capped. For
                // example, floorPrice 0.5, crackleInAppBid.p 1.2 and adUnitInfo.f 0.8 check each
                // SSP at 1.2.
                adUnitInfo.h.contains(it.key) && it.key != "13"
            }.filter { it.value.isInterstitialSupported() || it.value.isBidSupported() }.filter { entry ->
                adUnitInfo.hasFloorPriceAdUnit(context,
                    entry.value,
                    max(floorPrice, max(crackleInAppBid.p, adUnitInfo.f))
                )
            }.filter { entry ->
                !FrequencyCap.isFrequencyCapped(entry.key, adUnitInfo)
            }.ifEmpty {
                // No eligible SSPs: retry once after a short delay, otherwise fall back
                if (retryCount >= 1) {
                    // ifEmpty is inline, so the return below leaves loadFromSspList. A call that
                    // already retried (retryCount 1 or more) goes straight to the fallback with an
                    // empty SSP sequence and no config item.
                    loadAdWithFallback(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, priority, 0, 0, crackleInAppBid, isSpecialAd, "", slotsRequired, null)
                } else {
                    // On the first empty result, the whole pass is retried after 200 ms with
                    // retryCount + 1, so the filters get exactly one more chance before the
                    // fallback.
                    TaskExecutor.runBackgroundTaskWithDelay(
                        Runnable {
                            loadFromSspList(
                                context,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                floorPrice,
                                autoShow,
                                onAdLoadCompleted,
                                retryCount + 1,
                                priority,
                                crackleInAppBid,
                                isSpecialAd,
                                adsError,
                                slotsRequired
                            )
                        },
                        200
                    )
                }
                return
            }

            // Bidding is used only when adUnitInfo.t is 1 and the ad is not special; in every
            // other case this list is empty and no bid request goes out.
            val bidSsps = if (adUnitInfo.t == 1 && !isSpecialAd) {
                enabledSsps.filter { it.value.isBidSupported() }.map { it.value }
            } else {
                emptyList()
            }
            // Request bids from the bidding SSPs
            if (bidSsps.isNotEmpty()) {
                // sortSspSelection returns entries with ssp and fp. This is the same pairing that
                // tryLoadSsp builds by hand as SspFloorPrice for a single-SSP bid.
                val sortedSsps = BidPriceCalculator.sortSspSelection(
                    bidSsps,
                    adUnitInfo,
                    "",
                    crackleInAppBid,
                    floorPrice
                )
                // Bid results go to InterstitialLoadAction and failures to
                // InterstitialLoadFailure. Returning keeps this pass from also loading non-bid
                // SSPs.
                BidRequestHelper.requestBidsForAdUnit(
                    context,
                    sortedSsps,
                    listOf(AdFormat.InterstitialFormat),
                    adUnitInfo,
                    autoShow,
                    InterstitialLoadFailure(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        autoShow,
                        onAdLoadCompleted,
                        retryCount,
                        priority,
                        crackleInAppBid,
                        slotsRequired
                    ),
                    InterstitialLoadAction(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        autoShow,
                        onAdLoadCompleted,
                        retryCount,
                        priority,
                        adsError,
                        slotsRequired
                    )
                )
                return
            }

            // Proceed with loading without bidding
            val combinedSsps = if (adUnitInfo.t == 1) {
                // With adUnitInfo.t of 1, this point is reached only when no bid list was sent
                // above (none enabled, or isSpecialAd), and bid-capable SSPs are still left out.
                // For any other t, all enabled SSPs take part.
                enabledSsps.filter { !it.value.isBidSupported() }.map { it.value }
            } else {
                enabledSsps.map { it.value }
            }

            // Each sorted entry's fp becomes madeFloorPrice for that SSP's load.
            val sortedSsps = BidPriceCalculator.sortSspSelection(combinedSsps, adUnitInfo, adRequestId, crackleInAppBid, floorPrice)

            // sspAttempted joins SSP names with no separator and travels on as sspSequence. With t
            // of 1, it lists the in-app bid SSP, then the sorted SSPs, then other bid-capable
            // SSPs. For example, a bid on B, sorted [C, D] and bid-capable B and E give "BCDE".
            val sspAttempted = if (adUnitInfo.t == 1) {
                (listOf(crackleInAppBid.n) + sortedSsps.map { it.ssp.name } + enabledSsps.filter { it.value.isBidSupported() && it.value.name != crackleInAppBid.n }.map { it.value.name }).joinToString("")
            } else {
                // For other values of t, the names follow SspComparator's order rather than the
                // load order.
                sortedSsps.sortedWith(SspComparator()).joinToString("") { it.ssp.name }
            }

            // index is the number of load attempts expected for this request: the sorted SSPs plus
            // one when an in-app bid SSP is named. For example, 3 sorted SSPs and a named bid give
            // 4. loadFromSspSequence compares its finished count against this value.
            val index = sortedSsps.size + if (crackleInAppBid.n.isEmpty()) 0 else 1

            // All sorted SSPs were tried: use the in-app bid or fall back
            if (priority >= sortedSsps.size) {
                // When priority is at or past the list size, every sorted SSP has had its turn.
                // The in-app bid SSP is then loaded at crackleInAppBid.p, but only if it also
                // passed the filters above. In that call, priority fills the retryCount slot and
                // the list size fills the priority slot.
                if (crackleInAppBid.isValidBid && enabledSsps.firstOrNull { it.key == crackleInAppBid.n } != null) {
                    CrackleInterstitialAd.loader.tryLoadSsp(enabledSsps.firstOrNull { it.key == crackleInAppBid.n }?.value!!, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, priority, sortedSsps.size, index, crackleInAppBid.p, crackleInAppBid, isSpecialAd, sspAttempted, slotsRequired, null)
                } else {
                    // Without a usable in-app bid, the fallback runs, keeping the list size and
                    // index.
                    loadAdWithFallback(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, priority, sortedSsps.size, index, crackleInAppBid, isSpecialAd, "", slotsRequired, null)
                }
                return
            }

            // Load from the next SSPs, one per slot
            (priority until priority + adUnitInfo.t).forEach { i ->
                sortedSsps.getOrNull(i)?.let { sspWithBid ->
                    CrackleInterstitialAd.loader.tryLoadSsp(sspWithBid.ssp, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, i, sortedSsps.size, index, sspWithBid.fp, crackleInAppBid, isSpecialAd, sspAttempted, slotsRequired, null)
                }
            }
        } catch (ex: Throwable) {
            // Any exception ends this pass. It is logged with code "2", and an autoShow caller
            // still receives onAdLoadCompleted.
            AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "2")
            if (autoShow) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Starts one SSP's load. As called from loadFromSspList, retryCount holds the SSP's position
     * in the sorted list and priority holds the list size, and retryOnError compares the two to
     * find a next position. A non-null adConfigItem comes from loadAdWithFallback's in-house path.
     */
    fun tryLoadSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        floorPrice: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        retryCount: Int,
        priority: Int,
        index: Int,
        madeFloorPrice: Double,
        crackleInAppBid: AdDetails,
        isSpecialAd: Boolean,
        sspSequence: String,
        slotsRequired: Int,
        adConfigItem: AdConfig2?
    ) {
        try {
            // Determine ad unit to use
            val adUnit = crackleInAppBid.let {
                // The in-app bid's own unit crackleInAppBid.i is used only when the bid belongs to
                // this SSP and adUnitInfo.t is 1. Otherwise the unit is resolved for
                // madeFloorPrice, and the result can be empty.
                if (it.n == ssp.name && adUnitInfo.t == 1)
                    it.i
                else
                    resolveFloorPriceAdUnit(adUnitInfo, context, ssp, ssp.name, madeFloorPrice)
            }

            // selectSspLists returns a pair. The second list gates which SSPs may load now, and
            // the first is passed on as sspList for the request bundle.
            val getSspNameForLoading = context.selectSspLists(AdFormat.InterstitialFormat)
            // Loading needs the gate plus something to load: a non-empty ad unit or a config item.
            if (getSspNameForLoading.second.contains(ssp.name) && (adUnit.isNotEmpty() || adConfigItem != null)) {
                // Bid-capable SSPs on ad units whose t is not 1 first run a single-SSP bid at
                // madeFloorPrice. buildAdRequest is called here for the delayed fallback it may
                // arm. The failure and result handlers follow the same order as in
                // loadFromSspList.
                if (ssp.isBidSupported() && adUnitInfo.t != 1) {
                    buildAdRequest(ssp.name, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, System.currentTimeMillis(), adConfigItem, true)
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        listOf(SspFloorPrice(ssp, madeFloorPrice)),
                        listOf(AdFormat.InterstitialFormat),
                        adUnitInfo,
                        autoShow,
                        InterstitialFailureHandler(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            autoShow,
                            onAdLoadCompleted,
                            retryCount,
                            priority,
                            index,
                            crackleInAppBid,
                            isSpecialAd,
                            sspSequence,
                            slotsRequired,
                            adConfigItem
                        ),
                        ConfigReadyHandler(
                            getSspNameForLoading,
                            ssp,
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            autoShow,
                            onAdLoadCompleted,
                            retryCount,
                            priority,
                            index,
                            isSpecialAd,
                            sspSequence,
                            slotsRequired,
                            adConfigItem
                        )
                    )
                } else {
                    // A config's c replaces the resolved unit, so an in-house config can load even
                    // when the resolved unit was empty.
                    val adUnit = if (adConfigItem?.c != null) {
                        adConfigItem.c
                    } else {
                        adUnit
                    }
                    // adLoadCalled is true only for SSPs without bidding, so only those loads
                    // count toward frequency caps in loadFromSspAd.
                    loadFromSspAd(ssp, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, isSpecialAd, sspSequence, slotsRequired, adConfigItem, adUnit, madeFloorPrice, crackleInAppBid, getSspNameForLoading.first, !ssp.isBidSupported())
                }
            } else {
                // A skipped SSP with adUnitInfo.t of 1 gets a fresh flag, so retryOnError can move
                // on at once to the in-app bid or the next position. For every t, the attempt is
                // then counted in loadFromSspSequence, which may start the fallback.
                if (adUnitInfo.t == 1) {
                    retryOnError(AtomicBoolean(false), ssp.name, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
                }
                loadFromSspSequence(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
            }
        } catch (ex: Throwable) {
            // Code "3" covers both the ad unit choice and the hand-off, including a single-SSP bid
            // request that throws.
            AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "3")
            if (autoShow) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Chooses where the waterfall goes after an SSP gives no ad. isAdStatusReturned is the
     * attempt's shared flag, and getAndSet(true) lets only the first caller continue. Nothing
     * happens once AdReturnedTracker reports the request as answered.
     */
    fun retryOnError(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        floorPrice: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        retryCount: Int,
        priority: Int,
        index: Int,
        crackleInAppBid: AdDetails,
        isSpecialAd: Boolean,
        sspSequence: String,
        slotsRequired: Int,
        adConfigItem: AdConfig2?
    ) {
        try {
            // Load from the in-app bid SSP or move on to the next SSPs
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                // With autoShow, a valid in-app bid on another SSP takes precedence over the
                // remaining sorted SSPs and loads at its bid price with autoShow true. If that SSP
                // is not in AdCache, nothing further starts here.
                if (autoShow && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                    val sspWithBid = AdCache.sspsByName[crackleInAppBid.n]
                    if (sspWithBid != null) {
                        CrackleInterstitialAd.loader.tryLoadSsp(sspWithBid, context, adUnitInfo, adRequestId, listener, floorPrice, true, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid.p, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
                    }
                } else {
                    // Here retryCount and priority hold the position and the list size, so this
                    // test checks whether a later sorted SSP exists. For example, at position 0 of
                    // 3, loadFromSspList restarts with retryCount 0 and priority 1, and the bid is
                    // first passed through clearBidForSsp for the failed SSP.
                    if (retryCount < priority - 1) {
                        loadFromSspList(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, 0, retryCount + 1, crackleInAppBid.clearBidForSsp(sspName), isSpecialAd, AdErrors.internalError, slotsRequired)
                    } else {
                        // At the last position, the in-app bid SSP is tried if it is valid and not
                        // the one that just failed. Otherwise this path starts nothing more.
                        if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                            val sspWithBid = AdCache.sspsByName[crackleInAppBid.n]
                            if (sspWithBid != null) {
                                CrackleInterstitialAd.loader.tryLoadSsp(sspWithBid, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid.p, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
                            }
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            // A failure while choosing the next step is logged with code "5", and no further load
            // starts from this call.
            AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "5")
            if (autoShow) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    companion object {
        /**
         * Loads an interstitial ad.
         * @param context Context
         * @param adUnitInfo Ad configuration
         * @param adRequestId Request ID
         * @param listener Ad event listener
         * @param floorPrice Floor price for the ad
         * @param autoShow Whether to show ad automatically
         * @param onAdLoadCompleted Callback when ad loading is completed
         * @param retryCount Number of retries
         */
        fun loadAd(
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdListener? = null,
            floorPrice: Double = 0.0,
            autoShow: Boolean = false,
            onAdLoadCompleted: () -> Unit = {},
            retryCount: Int = 0
        ) {
            // FrequencyCapper receives two tasks: cacheFunc, built from InterstitialShowAction2,
            // and func, built from InterstitialLoadTask, which also takes adRequestId and
            // autoShow. The caller's listener goes in as helperListener while listener stays null,
            // and shouldReportError follows autoShow.
            try {
                // Check frequency cap and proceed to load ad
                FrequencyCapper.loadIfNotCapped(
                    adUnitInfo = adUnitInfo,
                    listener = null,
                    helperListener = listener,
                    shouldReportError = autoShow,
                    isAdRequestInitiated = CrackleInterstitialAd.initialized,
                    cacheFunc = InterstitialShowAction2(context, adUnitInfo, listener, floorPrice, onAdLoadCompleted, retryCount),
                    func = InterstitialLoadTask(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount)
                )

                // Record the ad request
                AdStatsRecorder.recordRequest(adUnitInfo.b)
            } catch (ex: Throwable) {
                // The request is recorded only after the cap check, so a throwing check skips the
                // record and logs code "1".
                AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "1")
                if (autoShow) {
                    onAdLoadCompleted.invoke()
                }
                return
            }
        }

        /**
         * Marks one attempt of adRequestId as finished and runs the fallback when the count
         * reaches the expected total. That total is index when adUnitInfo.t is 1, otherwise the
         * smaller of index and t. For example, index 4 and t 1 trigger on the fourth call, while
         * index 4 and t 2 trigger on the second.
         */
        fun loadFromSspSequence(
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            crackleInAppBid: AdDetails,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            adConfigItem: AdConfig2?
        ) {
            try {
                // Count this finished load, then check if the parallel ad request count is complete
                FullScreenCounter.incrementCount(adRequestId)
                val currentAdCount = if (adUnitInfo.t == 1) index else minOf(index, adUnitInfo.t)
                if (FullScreenCounter.getParallelCount(adRequestId) == currentAdCount) {
                    FullScreenCounter.removeCount(adRequestId)
                    loadAdWithFallback(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
                }
            } catch (ex: Throwable) {
                // If the count check throws, the fallback does not run for this attempt; code "6"
                // is logged.
                AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "6")
                if (autoShow) {
                    onAdLoadCompleted.invoke()
                }
                return
            }
        }

        /**
         * Loads an interstitial ad directly from a specific SSP.
         */
        fun loadFromSspAd(
            ssp: SSP,
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            adConfigItem: AdConfig2?,
            adUnit: String,
            madeFloorPrice: Double,
            crackleInAppBid: AdDetails,
            sspList: List<String>,
            adLoadCalled: Boolean
        ) {
            // Builds the attempt's listener through buildAdRequest, which may also arm the delayed
            // fallback, then starts the SSP's interstitial load with that listener, the two
            // trackers and the request bundle.
            try {
                val interstitialAdListener = buildAdRequest(ssp.name, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, System.currentTimeMillis(), adConfigItem, true)
                // Load ad from the SSP
                ssp.loadInterstitialAd(
                    context,
                    adUnit,
                    interstitialAdListener,
                    SspLoadTracker(context, adUnitInfo, ssp, adConfigItem),
                    SspPriceReporter(adUnitInfo, ssp),
                    madeFloorPrice,
                    adConfigItem?.let {
                        // The targeting list comes from the config item's non-null d, e, f, l, m
                        // and n. Without a config item, crackleInAppBid.o is used.
                        listOfNotNull(it.d, it.e, it.f, it.l, it.m, it.n)
                    } ?: crackleInAppBid.o,
                    if (ssp.isAddOnAdUnitIdSupported(AdFormat.InterstitialFormat))
                        adUnitInfo.buildAddOnAdUnits(context,
                            ssp,
                            madeFloorPrice
                        )
                    else emptyMap(),
                    adUnitInfo.aq,
                    AdCache.buildRequestBundle(
                        context,
                        ssp,
                        adUnit,
                        floorPrice,
                        sspSequence,
                        autoShow,
                        sspList
                    ),
                    adUnitInfo.v,
                    adUnitInfo.b
                )

                // Record the load for frequency capping
                if (adLoadCalled) {
                    // Loads are counted here only when adLoadCalled is set, and these counts feed
                    // the FrequencyCap.isFrequencyCapped filter in loadFromSspList.
                    FrequencyCap.recordLoad(ssp.name, adUnitInfo)
                }

                // The SSP request is recorded whenever loadInterstitialAd returned without
                // throwing, even if the ad fails later.
                AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, autoShow)
            } catch (ex: Throwable) {
                // When the load call throws, neither the frequency cap count nor the SSP
                // statistics are recorded; code "3F" is logged.
                AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "3F")
                if (autoShow) {
                    onAdLoadCompleted.invoke()
                }
                return
            }
        }

        /**
         * Reloads the ad with the next retry count.
         */
        fun retryLoadAd(
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            retryCount: Int
        ) {
            // No autoShow or completion callback is passed, so loadAd's defaults apply: false and
            // an empty callback. The same adRequestId is reused.
            loadAd(context, adUnitInfo, adRequestId, listener, floorPrice, retryCount = retryCount + 1)
        }

        /**
         * Returns the listener for one attempt. For autoShow loads with a nonzero adUnitInfo.aq,
         * no config item and adLoadCalled set, it also arms a timer of aq milliseconds that moves
         * on unless the shared flag was claimed first.
         */
        internal fun buildAdRequest(
            sspName: String,
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            crackleInAppBid: AdDetails,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            loadStartTime: Long,
            adConfigItem: AdConfig2?,
            adLoadCalled: Boolean
        ): InterstitialAdListener {

            // To track ad return status
            val isAdStatusReturned = AtomicBoolean(false)

            try {
                // Schedule a fallback once the load delay has passed
                if (autoShow && adUnitInfo.aq != 0L && adConfigItem == null && adLoadCalled) {

                    // With adUnitInfo.t of 1, the timer goes through loadAdWhenPending to
                    // retryOnError, which can jump to the in-app bid or the next sorted position.
                    // The flag created above is captured by both the timer and the listener.
                    if (adUnitInfo.t == 1) {
                        TaskExecutor.runBackgroundTaskWithDelay(Runnable {
                            loadAdWhenPending(
                                isAdStatusReturned = isAdStatusReturned,
                                sspName = sspName,
                                context = context,
                                adUnitInfo = adUnitInfo,
                                adRequestId = adRequestId,
                                listener = listener,
                                floorPrice = floorPrice,
                                autoShow = autoShow,
                                onAdLoadCompleted = onAdLoadCompleted,
                                retryCount = retryCount,
                                priority = priority,
                                index = index,
                                crackleInAppBid = crackleInAppBid,
                                isSpecialAd = isSpecialAd,
                                sspSequence = sspSequence,
                                slotsRequired = slotsRequired,
                                adConfigItem = adConfigItem,
                            )
                        }, adUnitInfo.aq)
                    } else if (retryCount == 0) {
                        // For other t, the timer is armed only when retryCount is 0, which for
                        // loads from loadFromSspList is the first sorted position. It leads
                        // straight to the fallback through loadAdOnce.
                        TaskExecutor.runBackgroundTaskWithDelay(Runnable {
                            loadAdOnce(
                                adRequestId,
                                isAdStatusReturned,
                                context,
                                adUnitInfo,
                                listener,
                                floorPrice,
                                autoShow,
                                onAdLoadCompleted,
                                retryCount,
                                priority,
                                index,
                                crackleInAppBid,
                                isSpecialAd,
                                sspSequence,
                                slotsRequired,
                                adConfigItem
                            )
                        }, delayMillis = adUnitInfo.aq)
                    }

                }
            } catch (ex: Throwable) {
                // A failure while arming the timer is logged with code "4", and the listener is
                // still built and returned because its creation sits outside the try.
                AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "4")
                if (autoShow) {
                    onAdLoadCompleted.invoke()
                }
            }
            // Create interstitial listener for ad
            val interstitialAdListener = InterstitialAdListener(
                adRequestId,
                crackleInAppBid,
                sspName,
                autoShow,
                onAdLoadCompleted,
                isAdStatusReturned,
                adUnitInfo,
                loadStartTime,
                context,
                listener,
                floorPrice,
                retryCount,
                priority,
                index,
                isSpecialAd,
                sspSequence,
                slotsRequired,
                adConfigItem
            )

            return interstitialAdListener
        }

        /**
         * Loads the interstitial ad using in-house fallback if applicable.
         * If no fallback is available, schedules a retry of the ad load and invokes the callback if autoShow is true.
         */
        fun loadAdWithFallback(
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            crackleInAppBid: AdDetails,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            adConfigItem: AdConfig2?
        ) {
            try {
                // Try loading an in-house ad if no specific config is provided
                if (adConfigItem == null) {
                    // The in-house ad is picked at the higher of floorPrice and adUnitInfo.f, and
                    // the same value becomes its madeFloorPrice; for example, 0.3 and 0.5 pick at
                    // 0.5. Calls that already carry a config item, including the in-house attempt
                    // itself, skip this block.
                    val inHouseAd = adUnitInfo.pickInHouseAd(max(floorPrice, adUnitInfo.f))
                    if (inHouseAd != null) {
                        // The in-house ad loads through the SSP cached under "13", with the picked
                        // ad as adConfigItem. If that key is missing, control goes on to the
                        // reload step.
                        val ssp = AdCache.sspsByName["13"]
                        if (ssp != null) {
                            // Attempt to load from SSP using in-house ad
                            CrackleInterstitialAd.loader.tryLoadSsp(
                                ssp,
                                context,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                floorPrice,
                                autoShow,
                                onAdLoadCompleted,
                                retryCount,
                                priority,
                                index,
                                max(floorPrice, adUnitInfo.f),
                                crackleInAppBid,
                                isSpecialAd,
                                sspSequence,
                                slotsRequired,
                                inHouseAd
                            )
                            // Returning here skips this call's reload scheduling and callback
                            // below.
                            return
                        }
                    }
                }

                // If ad should be cached, retry loading after a delay
                if (AdCache.shouldCacheAd(adUnitInfo) &&
                    !AdReturnedTracker.isAdReturned(adRequestId) &&
                    slotsRequired < adUnitInfo.z
                ) {

                    // A reload is scheduled only when AdCache.shouldCacheAd allows it, no ad was
                    // returned for adRequestId, and slotsRequired is below adUnitInfo.z. The delay
                    // comes from AdMediationManager.getRetryDelay(slotsRequired + 1).
                    TaskExecutor.runBackgroundTaskWithDelay(
                        task = {
                            // Retry ad load with next attempt
                            retryLoadAd(context, adUnitInfo, adRequestId, listener, floorPrice, slotsRequired)
                        },
                        delayMillis = AdMediationManager.getRetryDelay(slotsRequired + 1)
                    )
                }

                // If autoShow is true, trigger ad loaded callback
                if (autoShow) {
                    // The callback fires whether or not a reload is pending, so an autoShow
                    // request ends here.
                    onAdLoadCompleted.invoke()
                }
            } catch (ex: Throwable) {
                // Code "7" is logged, and an autoShow caller gets onAdLoadCompleted here instead
                // of below.
                AdFailureReporter.logAdFailure(ex.stackTraceToString(), "CrackleInterstitialAd_static_Function", "7")
                if (autoShow) {
                    onAdLoadCompleted.invoke()
                }
                return
            }
        }

        /**
         * Runs the fallback once, unless the ad status was already returned.
         */
        private fun loadAdOnce(
            adRequestId: String,
            isAdStatusReturned: AtomicBoolean,
            context: Context,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            crackleInAppBid: AdDetails,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            adConfigItem: AdConfig2?
        ) {
            // Both checks must pass: no ad returned for the request, and the attempt's flag not
            // yet set. getAndSet(true) claims the flag, which shuts out any later caller using the
            // same flag.
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {

                loadAdWithFallback(context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
            }
        }

        /**
         * Hands over to retryOnError once the load delay has passed.
         */
        private fun loadAdWhenPending(
            isAdStatusReturned: AtomicBoolean,
            sspName: String,
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            floorPrice: Double,
            autoShow: Boolean,
            onAdLoadCompleted: () -> Unit,
            retryCount: Int,
            priority: Int,
            index: Int,
            crackleInAppBid: AdDetails,
            isSpecialAd: Boolean,
            sspSequence: String,
            slotsRequired: Int,
            adConfigItem: AdConfig2?
        ) {
            // Runs after the adUnitInfo.aq delay with the attempt's own flag, so retryOnError acts
            // only if nothing claimed that flag first.
            CrackleInterstitialAd.loader.retryOnError(isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, listener, floorPrice, autoShow, onAdLoadCompleted, retryCount, priority, index, crackleInAppBid, isSpecialAd, sspSequence, slotsRequired, adConfigItem)
        }
    }
}
