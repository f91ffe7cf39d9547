/*
 * Runs one ad request through a ranked list of SSPs. fetchAds starts it through FrequencyCapper,
 * loadSspSequence filters and ranks the SSPs from AdCache, loadSsp starts one SSP (directly
 * through loadBannerFromSsp or through a bid request), and handleSspFailure moves on to the next
 * SSP or to the in-app bid's SSP. When adUnitInfo.t is 1 the SSPs are tried one at a time and
 * bid-capable SSPs go through BidRequestHelper first; otherwise up to t SSPs start at once from
 * startIndex. checkSequenceAndLoad counts finished SSP attempts per request id in
 * FullScreenCounter and, when the count reaches the expected total, hands over to loadAd, which
 * may try an in-house plan, call refreshAd and schedule a retry, and completes the main request.
 * Per-request state travels only as parameters: a per-listener AtomicBoolean stops double
 * handling, isFirstAdRequest is shared across the request, and AdReturnedTracker stops the failure
 * and timeout paths once an ad was returned for the id.
 */
package app.ads

import android.content.Context
import app.bidding.AdCache
import app.bidding.AdCacheLookup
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
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the waterfall steps that other code reaches through CrackleAdView.adLoader. It has no
 * fields, so every piece of request state is passed in as parameters on each call.
 */
class AdLoader2 {

    /**
     * Builds the candidate SSP list for one step of the waterfall and starts SSPs from startIndex.
     * attempt counts retries of an empty candidate list within this step. retryCount counts whole
     * new requests made by retryFetchAds and is only passed along here. handleSspFailure calls
     * back in with startIndex set to the failed sspIndex + 1.
     */
    fun loadSspSequence(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isMainRequest: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit,
        attempt: Int,
        startIndex: Int,
        crackleInAppBid: AdDetails,
        isRefresh: Boolean,
        adsError: AdsError,
        retryCount: Int
    ) {
        try {
            // Candidates are AdCache SSPs listed in adUnitInfo.h, except key "13", which is
            // reached only through loadAd's in-house plan. Each must also support banners for the
            // first requested format or support bidding. Each must have an ad unit at the highest
            // of the request floor, the bid price p and the unit floor f, and must not be
            // frequency capped. Example: floorPrice 0.5, p 1.2 and f 0.8 check ad units at 1.2.
            // adFormat[0] needs a non-empty list, which fetchAds enforces.
            val listAdSequence =
                AdCache.sspsByName.entries.filter { (sspKey, _) ->
                    sspKey in adUnitInfo.h && sspKey != "13"
                }.filter { (_, sspObj) ->
                    sspObj.isBannerAdSupported(adFormat[0]) || sspObj.isBidSupported
                }.filter { (_, sspObj) ->
                    adUnitInfo.hasFloorPriceAdUnit(context,
                        sspObj,
                        maxOf(floorPrice, maxOf(crackleInAppBid.p, adUnitInfo.f))
                    )
                }.filter { (sspKey, _) ->
                    !FrequencyCap.isFrequencyCapped(sspKey, adUnitInfo)
                }.takeIf {
                    // takeIf turns an empty result into null, so one null check below covers the
                    // case where nothing is eligible.
                    it.isNotEmpty()
                }

            // Nothing eligible. With attempt 0 the step is retried once after 200 ms through
            // runRetryCompose, which raises attempt to 1. On that second pass it goes straight to
            // loadAd with counts of 0 and an empty sequence string, so only the in-house, refresh,
            // retry and completion steps remain.
            if (listAdSequence == null) {
                if (attempt < 1) {
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { runRetryCompose(this,
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            attempt,
                            startIndex,
                            crackleInAppBid,
                            isRefresh,
                            adsError,
                            retryCount) },
                        200L
                    )
                } else {
                    loadAd(
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        isMainRequest,
                        isFirstAdRequest,
                        onAdLoadCompleted,
                        refreshAd,
                        startIndex,
                        0,
                        0,
                        crackleInAppBid,
                        isRefresh,
                        "",
                        retryCount,
                        null
                    )
                }
                return
            }

            // A serial unit on a non-refresh load first sends every bid-capable candidate to
            // BidRequestHelper and stops here. The candidates are ranked by BidPriceCalculator
            // with an empty request id, and both handlers carry the full request state. On
            // refresh, or when no candidate bids, the waterfall below runs instead.
            if (adUnitInfo.t == 1 && !isRefresh) {
                val bannerBidSspList = listAdSequence.filter { (_, sspObj) ->
                    sspObj.isBidSupported
                }.map {
                    it.value
                }.toMutableList()
                if (bannerBidSspList.isNotEmpty()) {
                    val rankedBidSsps = BidPriceCalculator.sortSspSelection(
                        bannerBidSspList,
                        adUnitInfo,
                        "",
                        crackleInAppBid,
                        floorPrice
                    )
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        rankedBidSsps,
                        adFormat,
                        adUnitInfo,
                        isMainRequest,
                        AdViewErrorHandler(
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            attempt,
                            startIndex,
                            crackleInAppBid,
                            retryCount
                        ),
                        AdViewLoadCallbackWithViews(
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            attempt,
                            startIndex,
                            adsError,
                            retryCount
                        )
                    )
                    return
                }
            }

            // Serial units keep only non-bidding SSPs in the waterfall; on a non-refresh load the
            // bidders already went through the bid request above. Parallel units rank every
            // candidate, bidders included.
            val sspList = if (adUnitInfo.t == 1) {
                listAdSequence.filter { (_, sspObj) ->
                    !sspObj.isBidSupported
                }.map { it.value }.toMutableList()
            } else {
                listAdSequence.map { it.value }.toMutableList()
            }

            // Ranks the waterfall. Each entry carries the SSP and the floor price fp it is loaded
            // at, and that price becomes winningPrice in loadSsp.
            val finalSequence = BidPriceCalculator.sortSspSelection(
                sspList,
                adUnitInfo,
                adRequestId,
                crackleInAppBid,
                floorPrice
            )

            // Names of the SSPs in the order they are tried
            val sspSequence = if (adUnitInfo.t == 1) {
                // For serial units the string is the in-app bid's SSP name, then the ranked
                // waterfall names, then the other bidding candidates, joined with no separator.
                // Example: bid SSP "A", waterfall "B" and "C", and another bidder "D" give "ABCD".
                // The string reaches the request bundle through loadBannerFromSsp.
                val otherBidders = listAdSequence.filter { (_, sspObj) ->
                    sspObj.isBidSupported && sspObj.name != crackleInAppBid.n
                }.map { it.value }.toMutableList()
                buildString {
                    append(crackleInAppBid.n)
                    for (rankedSsp in finalSequence) {
                        append(rankedSsp.ssp.name)
                    }
                    for (bidder in otherBidders) {
                        append(bidder.name)
                    }
                }
            } else {
                // This ordering comes from SspComparator, not from rank order, so it can differ
                // from the load order of finalSequence.
                finalSequence.sortedWith(SspComparator()).joinToString("") { it.ssp.name }
            }

            // The in-app bid's SSP counts as one extra step whenever the bid has a name. Example:
            // four ranked SSPs and bid name "A" give 5, while an empty name gives 4.
            // checkSequenceAndLoad compares its finished count with this value on serial units.
            val totalSspCount =
                finalSequence.size + (if (crackleInAppBid.n.length <= 0) 0 else 1)

            // Once the waterfall is exhausted, the in-app bid's SSP is tried last. It is looked up
            // in the filtered list, so it loads only if it passed the same filters; otherwise
            // loadAd below.
            if (startIndex >= finalSequence.size) {
                if (crackleInAppBid.isValidBid) {
                    // The bid's SSP keeps startIndex as its sspIndex, which is at least
                    // finalSequence.size here. It is loaded at the bid price p, not at a ranked
                    // floor.
                    val inAppBidEntry = listAdSequence.firstOrNull { it.key == crackleInAppBid.n }
                    val inAppBidSsp = inAppBidEntry?.value
                    if (inAppBidSsp != null) {
                        CrackleAdView.adLoader.loadSsp(
                            inAppBidSsp,
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            startIndex,
                            finalSequence.size,
                            totalSspCount,
                            crackleInAppBid.p,
                            crackleInAppBid,
                            isRefresh,
                            sspSequence,
                            retryCount,
                            null
                        )
                        return
                    }
                }
                // Reached when the bid is invalid or its SSP was filtered out. The waterfall ends
                // and loadAd runs with an empty sequence string.
                loadAd(
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floorPrice,
                    isMainRequest,
                    isFirstAdRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    startIndex,
                    finalSequence.size,
                    totalSspCount,
                    crackleInAppBid,
                    isRefresh,
                    "",
                    retryCount,
                    null
                )
                return
            }

            // Starts t SSPs at once from startIndex, and getOrNull skips slots past the end of the
            // list. Example: t 3, startIndex 2 and four ranked SSPs start indexes 2 and 3 only.
            // For serial units (t 1) exactly one SSP starts, because startIndex is below the list
            // size here; the next step comes from handleSspFailure.
            for (index in startIndex until adUnitInfo.t + startIndex) {
                val rankedSsp = finalSequence.getOrNull(index)
                if (rankedSsp != null) {
                    CrackleAdView.adLoader.loadSsp(
                        rankedSsp.ssp,
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        isMainRequest,
                        isFirstAdRequest,
                        onAdLoadCompleted,
                        refreshAd,
                        index,
                        finalSequence.size,
                        totalSspCount,
                        rankedSsp.fp,
                        crackleInAppBid,
                        isRefresh,
                        sspSequence,
                        retryCount,
                        null
                    )
                }
            }
        } catch (internalError: Throwable) {
            // Each catch in this class logs the stack trace with its own code string. For a main
            // request it still calls onAdLoadCompleted, so the caller is released after an
            // internal error.
            AdFailureReporter.logAdFailure(
                internalError.stackTraceToString(),
                "CrackleAdView_static_Function",
                "2"
            )
            if (isMainRequest) {
                onAdLoadCompleted()
            }
        }
    }
    /**
     * Starts one SSP for the request. winningPrice is the price it loads at: a ranked fp, the bid
     * price p, or the in-house floor from loadAd. sspIndex, sspCount and totalSspCount give its
     * position to the failure and counting steps. A non-null cachedAdPlan marks an in-house load
     * started by loadAd.
     */
    fun loadSsp(
        ssp: SSP,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isMainRequest: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit,
        sspIndex: Int,
        sspCount: Int,
        totalSspCount: Int,
        winningPrice: Double,
        crackleInAppBid: AdDetails,
        isRefresh: Boolean,
        sspSequence: String,
        retryCount: Int,
        cachedAdPlan: AdConfig2?
    ) {
        try {
            // On a serial unit, the in-app bid's own SSP uses the ad unit id carried in the bid
            // (i). Every other case resolves the ad unit that matches winningPrice.
            val adUnitInfoId = if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) {
                crackleInAppBid.i
            } else {
                resolveFloorPriceAdUnit(
                    adUnitInfo,
                    context,
                    ssp,
                    ssp.name,
                    winningPrice
                )
            }

            // selectSspLists returns a pair. The SSP must be named in the second list to load
            // here, and the first list is passed on to the request bundle as activeAdTypes.
            val eligibleSspList = context.selectSspLists(adFormat[0])
            // An SSP loads only when it has an ad unit id or an in-house plan. Otherwise it is
            // treated as failed in the else branch.
            if (eligibleSspList.second.contains(ssp.name) && (adUnitInfoId.isNotEmpty() || cachedAdPlan != null)) {
                // On parallel units, a bid-capable SSP goes through a single-SSP bid request at
                // winningPrice. createListener is called first; for a main request it can arm the
                // delayed fallback described there.
                if (ssp.isBidSupported && adUnitInfo.t != 1) {
                    createListener(
                        ssp.name,
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        isMainRequest,
                        isFirstAdRequest,
                        onAdLoadCompleted,
                        refreshAd,
                        sspIndex,
                        sspCount,
                        totalSspCount,
                        crackleInAppBid,
                        isRefresh,
                        sspSequence,
                        retryCount,
                        System.currentTimeMillis(),
                        cachedAdPlan
                    )
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        listOf(SspFloorPrice(ssp, winningPrice)),
                        adFormat,
                        adUnitInfo,
                        isMainRequest,
                        AdViewRetry(
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            sspIndex,
                            sspCount,
                            totalSspCount,
                            crackleInAppBid,
                            isRefresh,
                            sspSequence,
                            retryCount,
                            cachedAdPlan
                        ),
                        SspResultHandler(
                            eligibleSspList,
                            ssp,
                            context,
                            isFirstAdRequest,
                            adUnitInfo,
                            adFormat,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            sspIndex,
                            sspCount,
                            totalSspCount,
                            isRefresh,
                            sspSequence,
                            retryCount,
                            cachedAdPlan
                        )
                    )
                    return
                }

                // An in-house plan's c replaces the resolved ad unit id as the type passed to the
                // SSP.
                val adUnitInfoType = cachedAdPlan?.c ?: adUnitInfoId

                // The last argument is true exactly for SSPs without bid support. Only those SSPs
                // record a frequency-capped load in loadBannerFromSsp.
                loadBannerFromSsp(
                    ssp,
                    context,
                    isFirstAdRequest,
                    adUnitInfo,
                    adFormat,
                    adRequestId,
                    listener,
                    floorPrice,
                    isMainRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    sspIndex,
                    sspCount,
                    totalSspCount,
                    isRefresh,
                    sspSequence,
                    retryCount,
                    cachedAdPlan,
                    adUnitInfoType,
                    winningPrice,
                    crackleInAppBid,
                    eligibleSspList.first,
                    !ssp.isBidSupported
                )
            } else {
                // This SSP is treated as failed. Serial units first run handleSspFailure with a
                // fresh flag, so its once-only guard passes and only AdReturnedTracker can stop
                // it; that call may start the next SSP or the bid SSP. checkSequenceAndLoad then
                // counts this SSP as finished for both kinds of unit.
                if (adUnitInfo.t == 1){
                    handleSspFailure(
                    AtomicBoolean(false),
                    ssp.name,
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floorPrice,
                    isMainRequest,
                    isFirstAdRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    sspIndex,
                    sspCount,
                    totalSspCount,
                    crackleInAppBid,
                    isRefresh,
                    sspSequence,
                    retryCount,
                    cachedAdPlan
                ) }
                checkSequenceAndLoad(
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floorPrice,
                    isMainRequest,
                    isFirstAdRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    sspIndex,
                    sspCount,
                    totalSspCount,
                    crackleInAppBid,
                    isRefresh,
                    sspSequence,
                    retryCount,
                    cachedAdPlan
                )
            }
        } catch (internalError: Throwable) {
            AdFailureReporter.logAdFailure(
                internalError.stackTraceToString(),
                "CrackleAdView_static_Function",
                "3"
            )
            if (isMainRequest) {
                onAdLoadCompleted()
            }
        }
    }
    /**
     * Moves the request on after an SSP fails or times out. isAdStatusReturned is the per-listener
     * flag, and getAndSet makes the body run at most once per flag. Nothing runs once
     * AdReturnedTracker reports an ad for adRequestId.
     */
    fun handleSspFailure(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isMainRequest: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit,
        sspIndex: Int,
        sspCount: Int,
        totalSspCount: Int,
        crackleInAppBid: AdDetails,
        isRefresh: Boolean,
        sspSequence: String,
        retryCount: Int,
        cachedAdPlan: AdConfig2?
    ) {
        try {
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                // A main request with a valid in-app bid from another SSP jumps straight to that
                // SSP at the bid price, passing the index values unchanged. That SSP is taken from
                // the whole AdCache map, not from the filtered list. If it is not in the cache,
                // this method does nothing further.
                if (isMainRequest && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                    val sspToProcess = AdCache.sspsByName[crackleInAppBid.n]
                    if (sspToProcess != null) {
                        CrackleAdView.adLoader.loadSsp(
                            sspToProcess,
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            true,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            sspIndex,
                            sspCount,
                            totalSspCount,
                            crackleInAppBid.p,
                            crackleInAppBid,
                            isRefresh,
                            sspSequence,
                            retryCount,
                            cachedAdPlan
                        )
                        return
                    }
                } else {
                    // Otherwise the waterfall advances while ranked SSPs remain. Example: sspIndex
                    // 1 of sspCount 4 restarts loadSspSequence at index 2, with attempt reset to 0
                    // and the failed SSP's bid cleared by clearBidForSsp. At the last index (3 of
                    // 4), or with sspCount 0, this step is skipped.
                    if (sspIndex < sspCount - 1) {
                        loadSspSequence(
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floorPrice,
                            isMainRequest,
                            isFirstAdRequest,
                            onAdLoadCompleted,
                            refreshAd,
                            0,
                            sspIndex + 1,
                            crackleInAppBid.clearBidForSsp(sspName),
                            isRefresh,
                            AdErrors.internalError,
                            retryCount
                        )
                        return
                    }
                    // After the last waterfall SSP, a valid in-app bid from a different SSP gets
                    // its turn. In this branch that happens only for non-main requests, because
                    // main requests with such a bid took the first branch.
                    if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                        val sspToProcess = AdCache.sspsByName[crackleInAppBid.n]
                        if (sspToProcess != null) {
                            CrackleAdView.adLoader.loadSsp(
                                sspToProcess,
                                context,
                                adFormat,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                floorPrice,
                                isMainRequest,
                                isFirstAdRequest,
                                onAdLoadCompleted,
                                refreshAd,
                                sspIndex,
                                sspCount,
                                totalSspCount,
                                crackleInAppBid.p,
                                crackleInAppBid,
                                isRefresh,
                                sspSequence,
                                retryCount,
                                cachedAdPlan
                            )
                            return
                        }
                    }
                }
            }
        } catch (internalError: Throwable) {
            AdFailureReporter.logAdFailure(
                internalError.stackTraceToString(),
                "CrackleAdView_static_Function",
                "5"
            )
            if (isMainRequest) {
                onAdLoadCompleted()
            }
        }
    }
    /**
     * Holds steps that other classes and delayed tasks call without an instance. Those that need
     * instance methods reach them through CrackleAdView.adLoader.
     */
    companion object {
        /**
         * Builds the AdViewListener2 for one SSP load and, for a main request, may schedule a
         * fallback that runs adUnitInfo.aq milliseconds later. The new isAdStatusReturned flag is
         * handed to both the listener and that delayed task. The delayed path acts only if the
         * flag is still false when it runs. startTimeMillis is the load start time given to the
         * listener.
         */
        @JvmStatic
        fun createListener(
            sspName: String,
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            crackleInAppBid: AdDetails,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            startTimeMillis: Long,
            cachedAdPlan: AdConfig2?,
        ): AdViewListener2 {

            val isAdStatusReturned = AtomicBoolean(false)
            if (isMainRequest) {
                try {
                    // No fallback is armed when aq is 0 or for in-house loads (cachedAdPlan set).
                    // Serial units arm one per listener, and after aq ms it runs handleSspFailure
                    // to move the waterfall on. Parallel units arm one only for sspIndex 0, and
                    // after aq ms it runs loadAd directly.
                    if (adUnitInfo.aq != 0L && cachedAdPlan == null) {
                        if (adUnitInfo.t == 1) {
                            TaskExecutor.runBackgroundTaskWithDelay({
                                runLoadAfterDelay(
                                    isAdStatusReturned,
                                    sspName,
                                    context,
                                    adFormat,
                                    adUnitInfo,
                                    adRequestId,
                                    listener,
                                    floorPrice,
                                    isMainRequest,
                                    isFirstAdRequest,
                                    onAdLoadCompleted,
                                    refreshAd,
                                    sspIndex,
                                    sspCount,
                                    totalSspCount,
                                    crackleInAppBid,
                                    isRefresh,
                                    sspSequence,
                                    retryCount,
                                    cachedAdPlan,
                                )
                            }, adUnitInfo.aq)
                        } else {
                            if (sspIndex == 0) {
                                TaskExecutor.runBackgroundTaskWithDelay({
                                    runDelayedLoad(
                                        adRequestId,
                                        isAdStatusReturned,
                                        context,
                                        adFormat,
                                        adUnitInfo,
                                        listener,
                                        floorPrice,
                                        isMainRequest,
                                        isFirstAdRequest,
                                        onAdLoadCompleted,
                                        refreshAd,
                                        sspIndex,
                                        sspCount,
                                        totalSspCount,
                                        crackleInAppBid,
                                        isRefresh,
                                        sspSequence,
                                        retryCount,
                                        cachedAdPlan,
                                    )
                                }, adUnitInfo.aq)
                            }
                        }
                    }
                } catch (internalError: Throwable) {
                    AdFailureReporter.logAdFailure(
                        internalError.stackTraceToString(),
                        "CrackleAdView_static_Function",
                        "4"
                    )
                    // Scheduling failed, so the request is completed at once. This block runs only
                    // for main requests.
                    onAdLoadCompleted()
                }
            }

            return AdViewListener2(
                adRequestId,
                crackleInAppBid,
                sspName,
                isMainRequest,
                onAdLoadCompleted,
                isAdStatusReturned,
                adUnitInfo,
                startTimeMillis,
                context,
                adFormat,
                listener,
                floorPrice,
                isFirstAdRequest,
                refreshAd,
                sspIndex,
                sspCount,
                totalSspCount,
                isRefresh,
                sspSequence,
                retryCount,
                cachedAdPlan
            )
        }
        /**
         * Final step of a request, reached once the waterfall is done or nothing was eligible. In
         * order, it may start an in-house load, may call refreshAd, may schedule a retry, and may
         * complete the main request.
         */
        @JvmStatic
        fun loadAd(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            crackleInAppBid: AdDetails,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            cachedAdPlan: AdConfig2?,
        ) {

            try {
                // Only a call without a plan looks for an in-house plan. pickInHouseAd runs at the
                // higher of floorPrice and f, and the plan is loaded through SSP key "13" at that
                // price; example: floorPrice 0.3 and f 0.5 use 0.5. Any loadAd reached from that
                // load carries the plan, so this block is skipped and the pick is not repeated.
                if (cachedAdPlan == null) {
                    val cachedAdPlan1 = adUnitInfo.pickInHouseAd(maxOf(floorPrice, adUnitInfo.f))
                    if (cachedAdPlan1 != null) {
                        val ssp = AdCache.sspsByName["13"]
                        if (ssp != null) {
                            CrackleAdView.adLoader.loadSsp(
                                ssp,
                                context,
                                adFormat,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                floorPrice,
                                isMainRequest,
                                isFirstAdRequest,
                                onAdLoadCompleted,
                                refreshAd,
                                sspIndex,
                                sspCount,
                                totalSspCount,
                                maxOf(floorPrice, adUnitInfo.f),
                                crackleInAppBid,
                                isRefresh,
                                sspSequence,
                                retryCount,
                                cachedAdPlan1
                            )
                            return
                        }
                    }
                }
                // refreshAd runs only on the original request (retryCount 0). Even then it runs
                // only when this is not the first ad request or sharedText is empty. It reads
                // isFirstAdRequest before the getAndSet further down clears it.
                if (retryCount == 0) {
                    if (!isFirstAdRequest.get() ||
                        AdMediationManager.sharedText.isEmpty()
                    ) {
                        refreshAd()
                    }
                }
                // The inner if is the whole body of this unbraced if. A retry is scheduled only
                // when the unit is cacheable, no ad was returned for this id, and retryCount is
                // below z. Example: z 2 gives retries with counts 1 and 2, then stops, because 2
                // is not below 2. The delay comes from getRetryDelay for the next count.
                if (AdCache.shouldCacheAd(adUnitInfo) &&
                    !AdReturnedTracker.isAdReturned(adRequestId)
                )
                    if (retryCount < adUnitInfo.z) {
                        val retryDelay = AdMediationManager.getRetryDelay(retryCount + 1)
                        TaskExecutor.runBackgroundTaskWithDelay(
                            {
                                retryFetchAds(
                                    context, adFormat,
                                    adUnitInfo, listener,
                                    floorPrice, retryCount
                                )
                            }, retryDelay)
                    }
                // getAndSet(false) is evaluated first and always clears the flag. When it returns
                // true, the request completes and the sharedText check is skipped. Later calls
                // sharing the same flag complete only when sharedText is empty.
                if (isMainRequest &&
                    (isFirstAdRequest.getAndSet(false)
                            || AdMediationManager.sharedText.isEmpty())
                ) {
                    onAdLoadCompleted()
                }
            } catch (internalError: Throwable) {
                AdFailureReporter.logAdFailure(
                    internalError.stackTraceToString(),
                    "CrackleAdView_static_Function",
                    "7"
                )
                if (isMainRequest) {
                    onAdLoadCompleted()
                }
            }
        }
        /**
         * Counts one finished SSP for adRequestId and runs loadAd when the count equals the number
         * expected to finish. That number is totalSspCount for serial units and the smaller of
         * totalSspCount and t for parallel ones. Example: t 3 with totalSspCount 5 waits for 3,
         * while a serial unit with four ranked SSPs plus a bid waits for 5.
         */
        @JvmStatic
        fun checkSequenceAndLoad(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            crackleInAppBid: AdDetails,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            cachedAdPlan: AdConfig2?,
        ) {
            try {
                // The count is raised before the comparison, so the call for the last expected SSP
                // sees the full value. Using == means the trigger fires only on the exact count,
                // and the entry is removed before loadAd runs.
                FullScreenCounter.incrementCount(adRequestId)
                val currentMax =
                    if (adUnitInfo.t == 1) {
                        totalSspCount
                    } else {
                        minOf(totalSspCount, adUnitInfo.t)
                    }
                // Only the last pending SSP response finishes the request
                if (FullScreenCounter.getParallelCount(adRequestId) == currentMax) {
                    FullScreenCounter.removeCount(adRequestId)
                    loadAd(
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        isMainRequest,
                        isFirstAdRequest,
                        onAdLoadCompleted,
                        refreshAd,
                        sspIndex,
                        sspCount,
                        totalSspCount,
                        crackleInAppBid,
                        isRefresh,
                        sspSequence,
                        retryCount,
                        cachedAdPlan
                    )
                }
            } catch (internalError: Throwable) {
                AdFailureReporter.logAdFailure(
                    internalError.stackTraceToString(),
                    "CrackleAdView_static_Function",
                    "6"
                )
                if (isMainRequest) {
                    onAdLoadCompleted()
                }
            }
        }
        /**
         * Issues the actual banner load on one SSP. It builds the formats to request, a fresh
         * listener, the notify and price helpers and the request bundle. It records the
         * frequency-cap and stats entries after loadBannerAd returns.
         */
        @JvmStatic
        fun loadBannerFromSsp(
            ssp: SSP,
            context: Context,
            isFirstAdRequest: AtomicBoolean,
            adUnitInfo: AdUnitInfo,
            adFormat: List<AdFormat>,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            cachedAdPlan: AdConfig2?,
            adType: String,
            winningPrice: Double,
            crackleInAppBid: AdDetails,
            activeAdTypes: List<String>,
            isBannerBid: Boolean
        ) {
            try {
                // Formats pass through unchanged only on the first ad request when adUnitInfo.u is
                // set. Otherwise BannerFormat2, AB and LB are replaced by new instances, with AB
                // keeping only w and t, and other formats are kept. The listener below still
                // receives the original adFormat.
                val requestedAdFormat =
                    if (isFirstAdRequest.get() &&
                        adUnitInfo.u) {
                        adFormat
                    } else {
                        adFormat.map {
                            when (it) {
                                is AdFormat.BannerFormat2 -> AdFormat.BannerFormat2()
                                is AdFormat.AB -> AdFormat.AB(
                                    it.w,
                                    it.t
                                )
                                is AdFormat.LB -> AdFormat.LB()
                                else -> it
                            }
                        }
                    }

                val adViewListener = createListener(
                    ssp.name,
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floorPrice,
                    isMainRequest,
                    isFirstAdRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    sspIndex,
                    sspCount,
                    totalSspCount,
                    crackleInAppBid,
                    isRefresh,
                    sspSequence,
                    retryCount,
                    System.currentTimeMillis(),
                    cachedAdPlan
                )

                val sspNotifyTask = SspNotifyTask(context, adUnitInfo, ssp, cachedAdPlan)
                val priceLogger = PriceLogger(adUnitInfo, ssp)

                // Values passed with the load: the non-null fields d, e, f, l, m and n of an
                // in-house plan, in that order, or the bid's o when there is no plan.
                val adUnitInfoTypeValue = cachedAdPlan?.let { config ->
                    listOfNotNull(
                        config.d,
                        config.e,
                        config.f,
                        config.l,
                        config.m,
                        config.n
                    )
                } ?: crackleInAppBid.o

                // Add-on ad units are built at winningPrice only when the SSP supports them for
                // the first format; otherwise an empty map is passed.
                ssp.loadBannerAd(
                    context,
                    adType,
                    requestedAdFormat,
                    adViewListener,
                    sspNotifyTask,
                    priceLogger,
                    winningPrice,
                    adUnitInfoTypeValue,
                    if (ssp.isAddOnAdUnitIdSupported(adFormat[0])) adUnitInfo.buildAddOnAdUnits(context, ssp, winningPrice
                    ) else emptyMap(),
                    adUnitInfo.aq,
                    AdCache.buildRequestBundle(
                        context,
                        ssp,
                        adType,
                        floorPrice,
                        sspSequence,
                        isMainRequest,
                        activeAdTypes
                    ),
                    adUnitInfo.v,
                    AdCacheLookup.isNormalBannerAdCall(ssp.name, adUnitInfo),
                    adUnitInfo.b,
                    adRequestId
                )

                // Only loads started with isBannerBid true count toward the frequency cap that
                // loadSspSequence checks. The stats entry is recorded for every load that reaches
                // this point.
                if (isBannerBid) {
                    FrequencyCap.recordLoad(ssp.name, adUnitInfo)
                }
                AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, isMainRequest)
            } catch (internalError: Throwable) {
                AdFailureReporter.logAdFailure(
                    internalError.stackTraceToString(),
                    "CrackleAdView_static_Function",
                    "3F"
                )
                if (isMainRequest) {
                    onAdLoadCompleted()
                }
            }
        }
        /**
         * Delayed task that createListener arms for serial units. After aq ms it treats the SSP as
         * failed through handleSspFailure, which does nothing if the shared flag was already set
         * or an ad was returned.
         */
        @JvmStatic
        fun runLoadAfterDelay(
            isAdStatusReturned: AtomicBoolean,
            sspName: String,
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            crackleInAppBid: AdDetails,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            cachedAdPlan: AdConfig2?,

            ) {
            CrackleAdView.adLoader.handleSspFailure(
                isAdStatusReturned,
                sspName,
                context,
                adFormat,
                adUnitInfo,
                adRequestId,
                listener,
                floorPrice,
                isMainRequest,
                isFirstAdRequest,
                onAdLoadCompleted,
                refreshAd,
                sspIndex,
                sspCount,
                totalSspCount,
                crackleInAppBid,
                isRefresh,
                sspSequence,
                retryCount,
                cachedAdPlan,
            )
        }
        /**
         * Entry point for a load. The defaults make a non-main request with its own time-based id
         * and no-op callbacks, and retryFetchAds relies on them. FrequencyCapper.loadIfNotCapped
         * decides which of the two actions runs.
         */
        @JvmStatic
        fun fetchAds(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdViewAdListener? = null,
            floorPrice: Double = 0.0,
            isMainRequest: Boolean = false,
            isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
            onAdLoadCompleted: () -> Unit = {},
            refreshAd: () -> Unit = {},
            retryCount: Int = 0,
        ) {
            try {
                // An empty format list ends the request at once, because later steps read
                // adFormat[0].
                if (adFormat.isEmpty()) {
                    if (isMainRequest) {
                        onAdLoadCompleted()
                    }
                    return
                }
                // AdViewLoader receives the request id and isFirstAdRequest, while
                // AdViewLoadAction receives neither.
                FrequencyCapper.loadIfNotCapped(
                    adUnitInfo,
                    listener,
                    null,
                    isMainRequest,
                    CrackleAdView.initialized,
                    AdViewLoadAction(
                        context,
                        adFormat,
                        adUnitInfo,
                        listener,
                        floorPrice,
                        onAdLoadCompleted,
                        refreshAd,
                        retryCount
                    ),
                    AdViewLoader(
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice,
                        isMainRequest,
                        isFirstAdRequest,
                        onAdLoadCompleted,
                        refreshAd,
                        retryCount
                    )
                )
                // Recorded after loadIfNotCapped returns, whatever it decided.
                AdStatsRecorder.recordRequest(adUnitInfo.b)
            } catch (internalError: Throwable) {
                AdFailureReporter.logAdFailure(
                    internalError.stackTraceToString(),
                    "CrackleAdView_static_Function",
                    "1"
                )
                if (isMainRequest) {
                    onAdLoadCompleted()
                }
            }
        }
        /**
         * Starts a new request for the same unit with a fresh time-based id and retryCount + 1. It
         * uses fetchAds' defaults, so the retry is not a main request, gets a new isFirstAdRequest
         * set to false, and has no-op onAdLoadCompleted and refreshAd. Because its retryCount is
         * above 0, its loadAd never calls refreshAd.
         */
        @JvmStatic
        fun retryFetchAds(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            retryCount: Int,
        ) {
            val adRequestId = System.currentTimeMillis().toString()
            fetchAds(
                context,
                adFormat.toList(),
                adUnitInfo,
                adRequestId,
                listener,
                floorPrice,
                retryCount = retryCount + 1,
            )
        }

        /**
         * Delayed task that createListener arms for parallel units at sspIndex 0. After aq ms it
         * ends the waterfall through loadAd, unless an ad was returned for the id or the shared
         * flag was already set. Its getAndSet also blocks any later use of the same flag.
         */
        @JvmStatic
        fun runDelayedLoad(
            adRequestId: String,
            isAdStatusReturned: AtomicBoolean,
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            sspIndex: Int,
            sspCount: Int,
            totalSspCount: Int,
            crackleInAppBid: AdDetails,
            isRefresh: Boolean,
            sspSequence: String,
            retryCount: Int,
            cachedAdPlan: AdConfig2?,
            )
        {
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                loadAd(
                    context, adFormat, adUnitInfo,
                    adRequestId, listener, floorPrice,
                    isMainRequest, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd,
                    sspIndex,
                    sspCount,
                    totalSspCount,
                    crackleInAppBid,
                    isRefresh,
                    sspSequence,
                    retryCount,
                    cachedAdPlan,
                )
            }
        }

        /**
         * Re-enters loadSspSequence on the given instance with attempt one higher. Starting from
         * attempt 0, the empty-list case therefore retries once and then falls through to loadAd.
         */
        @JvmStatic
        fun runRetryCompose(
            compose: AdLoader2,
            context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adRequestId: String,
            listener: CrackleAdViewAdListener?, floorPrice: Double, isMainRequest: Boolean,
            isFirstAdRequest: AtomicBoolean, onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit, attempt: Int,
            startIndex: Int, crackleInAppBid: AdDetails, isRefresh: Boolean, adsError: AdsError,
            retryCount: Int,
        ) {
            compose.loadSspSequence(
                context, adFormat, adUnitInfo, adRequestId, listener, floorPrice,
                isMainRequest, isFirstAdRequest, onAdLoadCompleted, refreshAd,
                attempt + 1, startIndex, crackleInAppBid, isRefresh, adsError,
                retryCount,
                )
        }
    }
}
