/*
 * Chooses and starts ad loads across several SSPs for one request, with one path for a given
 * adFormat list and a native path that mirrors it step for step. An entry call passes the request
 * through FrequencyCapper. A sequence method then filters and sorts the eligible SSPs from
 * AdCache.sspsByName, builds the sspSequence string and starts loads from startIndex. Each per-SSP
 * call requests a bid, loads directly or hands the failure on. Failures and timeouts advance to
 * the next slot through tryBannerFallback or tryNativeFallback, and once a pass is spent,
 * loadAdsFromSspList or retryNativeLoad may schedule a fresh request with index + 1. One request's
 * calls are tied together by the request id (AdReturnedTracker, FullScreenCounter) and by an
 * AtomicBoolean made per load that lets only one follow-up act.
 */
package app.ads

import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.BidPriceCalculator
import app.bidding.BidRequestHelper
import app.bidding.FrequencyCap
import app.bidding.FrequencyCapper
import app.bidding.SspFloorPrice
import app.bidding.AdCacheLookup
import app.bidding.AdFailureReporter
import app.bidding.AdReturnedTracker
import app.bidding.FullScreenCounter
import app.bidding.buildAddOnAdUnits
import app.bidding.hasFloorPriceAdUnit
import app.bidding.isValidBid
import app.bidding.clearBidForSsp
import android.content.Context
import app.bidding.pickInHouseAd
import app.bidding.resolveFloorPriceAdUnit
import app.bidding.selectSspLists
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Holds no fields; the state that links one request's calls lives in AdCache, FrequencyCap,
 * FullScreenCounter, AdReturnedTracker and the AtomicBoolean created for each load. Most methods
 * wrap their body in a catch of Throwable that logs the stack trace and invokes onAdLoadCompleted
 * when isLoadCallback is true.
 */
class AdLoadDispatcher {

    /**
     * Runs one pass over the eligible SSPs for the format list. adFormat[0] decides format
     * support, so the list must not be empty. retryCount limits the empty-list retry, and
     * startIndex is the position in the sorted fallback list where this pass begins.
     * crackleInAppBid's n is used as an SSP name and its p as a price.
     */
    fun loadAdsSequence(
        context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit, retryCount: Int, startIndex: Int, crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean, adsError: AdsError, indexItem: Int,
    ) {
        try {
            // Keeps SSPs that are listed in adUnitInfo.h, are not the entry under key "13"
            // (reached only through loadAdsFromSspList), support adFormat[0] or bidding, hold a
            // floor-price ad unit at the highest of three prices, and are not frequency capped.
            // ifEmpty turns an empty result into null, so one check covers that case.
            val bidSspList = AdCache.sspsByName.entries
                .filter { it.key in adUnitInfo.h && it.key != "13" }
                .filter { it.value.isBannerAdSupported(adFormat[0]) || it.value.isBidSupported }
                .filter {
                    // The price tested is the largest of floorPrice, crackleInAppBid.p and
                    // adUnitInfo.f. With 0.5, 1.2 and 0.8 it is 1.2, so an SSP must have an ad
                    // unit at that level to stay.
                    adUnitInfo.hasFloorPriceAdUnit(context,
                        it.value,
                        max(floorPrice, max(crackleInAppBid.p, adUnitInfo.f)),
                    )
                }
                .filterNot { FrequencyCap.isFrequencyCapped(it.key, adUnitInfo) }
                .ifEmpty { null }
            if (bidSspList == null) {
                // Only the first empty pass waits and retries. retryAdsWithIncrement raises
                // retryCount from 0 to 1, so if the list is still empty, the second pass goes to
                // loadAdsFromSspList instead of scheduling again.
                if (retryCount < 1) {
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { retryAdsWithIncrement(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, crackleInAppBid, isAlreadyBidding, adsError, indexItem) },
                        200L,
                    )
                } else {
                    // With no candidates, sizes 0 and 0 and an empty sequence are passed. adConfig
                    // is null, so the pickInHouseAd step in loadAdsFromSspList is tried first.
                    loadAdsFromSspList(
                        context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice,
                        isLoadCallback, onAdLoadCompleted, startIndex, 0, 0, crackleInAppBid,
                        isAlreadyBidding, "", indexItem, null,
                    )
                }
                return
            }

            // When adUnitInfo.t is 1 and isAlreadyBidding is false, bid-capable SSPs are asked for
            // bids first, and in that case this call starts none of the fallback list.
            if (adUnitInfo.t == 1 && !isAlreadyBidding) {
                // Different map keys can hold equal SSP values; distinct keeps one of each before
                // sorting.
                val allBidSsp = bidSspList.filter { it.value.isBidSupported }.map { it.value }.distinct()
                if (allBidSsp.isNotEmpty()) {
                    val sortedSspList = BidPriceCalculator.sortSspSelection(
                        allBidSsp,
                        adUnitInfo,
                        "",
                        crackleInAppBid,
                        floorPrice,
                    )
                    // Both handlers get the same request state, except that AdViewFallbackHandler
                    // also receives crackleInAppBid and AdViewLoadOnSuccess receives adsError. The
                    // return after it means this pass starts nothing else.
                    BidRequestHelper.requestBidsForAdUnit(
                        context, sortedSspList, adFormat, adUnitInfo, isLoadCallback,
                        AdViewFallbackHandler(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, crackleInAppBid, indexItem),
                        AdViewLoadOnSuccess(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, adsError, indexItem),
                    )
                    return
                }
            }

            // When t is 1, bid-capable SSPs are left out of the list walked by index; in this
            // method they are reached only through the bid request above or as crackleInAppBid's
            // SSP at the end of the list. Otherwise every candidate is walked, bid-capable ones
            // included.
            val fbList = if (adUnitInfo.t == 1) {
                bidSspList.filterNot { it.value.isBidSupported }.map { it.value }.distinct()
            } else {
                bidSspList.map { it.value }.distinct()
            }
            // The order returned by sortSspSelection fixes the index each SSP gets, and so the
            // order in which tryBannerFallback advances through them.
            val finalFbList = BidPriceCalculator.sortSspSelection(fbList, adUnitInfo, adRequestId, crackleInAppBid, floorPrice)
            // Concatenates SSP names with no separator; the result is passed on to
            // buildRequestBundle. With t = 1, winner "X", fallback list "A","B" and bid-capable
            // SSPs "X","Y", it reads "XABY": the winner, then the list, then the other bidders.
            // Otherwise the list is re-sorted by fp ascending, so fp 1.0 for A and 0.5 for B gives
            // "BA".
            val sspSequence =
                if (adUnitInfo.t == 1) {
                    crackleInAppBid.n + finalFbList.joinToString("") { it.ssp.name } + bidSspList.filter { it.value.isBidSupported && it.value.name != crackleInAppBid.n }.map { it.value }
                        .distinct().joinToString("") { it.name }
                } else {
                    finalFbList.sortedBy { it.fp }.joinToString("") { it.ssp.name }
                }
            // Counts the fallback list plus one when a winner name is set, so 3 SSPs and winner
            // "X" give 4. This value goes in as the inHouseSspSize argument and sets the threshold
            // in loadUnifiedWithFallback.
            val sspSizes = finalFbList.size + ((if (crackleInAppBid.n.isNotEmpty()) 1 else 0))
            // startIndex at or past the end means the walk is spent. tryBannerFallback lands here
            // when it passes parallelCount + 1 after the last slot.
            if (startIndex >= finalFbList.size) {
                if (crackleInAppBid.isValidBid) {
                    // The winner is loaded only if it survived the candidate filters. If it was
                    // capped or lacks an ad unit at the price, control falls through to
                    // loadAdsFromSspList. Its price is crackleInAppBid.p rather than a list fp.
                    bidSspList.firstOrNull { it.key == crackleInAppBid.n }?.value?.let {
                        CrackleAdLoader.dispatcher.loadFromSsp(
                            it, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback,
                            onAdLoadCompleted, startIndex, finalFbList.size, sspSizes, crackleInAppBid.p, crackleInAppBid,
                            isAlreadyBidding, sspSequence, indexItem, null,
                        )
                        return
                    }
                }
                // The list is spent and no winner could be loaded: hand over to loadAdsFromSspList
                // with an empty sequence and adConfig null.
                loadAdsFromSspList(
                    context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted,
                    startIndex,
                    finalFbList.size, sspSizes, crackleInAppBid, isAlreadyBidding, "", indexItem, null,
                )
                return
            }
            // Starts up to adUnitInfo.t loads in parallel from the current position
            for (i in startIndex until startIndex + adUnitInfo.t) {
                // getOrNull skips slots past the end. With startIndex 2, t = 3 and four SSPs,
                // indices 2 and 3 start and 4 is skipped. Each load gets its own index i as
                // parallelCount.
                val data = finalFbList.getOrNull(i) ?: continue
                CrackleAdLoader.dispatcher.loadFromSsp(
                    data.ssp, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback,
                    onAdLoadCompleted, i, finalFbList.size, sspSizes, data.fp, crackleInAppBid,
                    isAlreadyBidding, sspSequence, indexItem, null,
                )
            }
        } catch (e: Throwable) {
            // All failures in this class share the tag "CrackleAdLoader_static_Function"; the code
            // "9" marks this method.
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleAdLoader_static_$FUNCTION_NAME",
                "9",
            )
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Last stage of a pass. It first tries the pickInHouseAd choice through the SSP under key
     * "13". If nothing was started, it may schedule a fresh request and then completes the
     * caller's callback. parallelCount, sspSize and inHouseSspSize are only passed on.
     */
    fun loadAdsFromSspList(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            // A non-null adConfig means the pickInHouseAd load was already made. That config is
            // carried into loadFromSsp and back here through loadUnifiedWithFallback, so the same
            // pick is not made twice.
            if (adConfig == null) {
                val highestFloorPrice = max(floorPrice, adUnitInfo.f)
                // The pick uses the higher of floorPrice and adUnitInfo.f, so 0.3 and 0.5 give
                // 0.5; the same value is passed below as the load price. A null result skips
                // straight to the retry step.
                val bestOptimalPrice = adUnitInfo.pickInHouseAd(highestFloorPrice)
                if (bestOptimalPrice != null) {
                    val inHouseSsp = AdCache.sspsByName["13"]
                    if (inHouseSsp != null) {
                        // Returns right after this call. The retry scheduling and completion below
                        // are left to the follow-up of this load.
                        CrackleAdLoader.dispatcher.loadFromSsp(
                            inHouseSsp, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice,
                            isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize,
                            max(floorPrice, adUnitInfo.f), crackleInAppBid, isAlreadyBidding, sspSequence, index, bestOptimalPrice,
                        )
                        return
                    }
                }
            }

            // A fresh request is scheduled only when shouldCacheAd holds, no ad was returned for
            // this request id, and index is below adUnitInfo.z. With z = 3, passes with index 0, 1
            // and 2 may schedule one, and the pass with index 3 does not.
            if (AdCache.shouldCacheAd(adUnitInfo)) {
                if (!AdReturnedTracker.isAdReturned(adRequestId) && index < adUnitInfo.z) {
                    // The delay comes from getRetryDelay(index + 1), the index the new request
                    // will carry. retryLoadAds starts that request with a new id and
                    // isLoadCallback false, so it never calls this onAdLoadCompleted.
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { retryLoadAds(context, adFormat, adUnitInfo, adLoaderListener, floorPrice, index) },
                        AdMediationManager.getRetryDelay(index + 1),
                    )
                }
            }
            // Completion is signalled even while a retry is pending, because the retry runs as a
            // separate request.
            if (isLoadCallback) onAdLoadCompleted.invoke()
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "14")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Starts one SSP load. The ad unit id is crackleInAppBid.i when this SSP is the winner and t
     * is 1; otherwise resolveFloorPriceAdUnit picks it at ssPrice. parallelCount is the slot
     * index, sspSize the fallback list length and inHouseSspSize the threshold input, all passed
     * on unchanged.
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        ssPrice: Double,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            val floorPriceAdUnit =
                if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) {
                    crackleInAppBid.i
                } else {
                    resolveFloorPriceAdUnit(adUnitInfo, context, ssp, ssp.name, ssPrice)
                }
            // selectSspLists returns a pair. The SSP must be in second to load, and first is
            // passed on as sspList for buildRequestBundle.
            val sspLists = context.selectSspLists(adFormat[0])
            // An empty ad unit id is accepted only when adConfig is set, because adConfig.c then
            // supplies the id.
            if (ssp.name in sspLists.second && (floorPriceAdUnit.isNotEmpty() || adConfig != null)) {
                when {
                    // SSPs without bid support load directly, and so does every SSP when t is 1.
                    // The last argument is !ssp.isBidSupported, so recordLoad in
                    // loadUnifiedFromSsp runs only for SSPs without bid support.
                    !ssp.isBidSupported || adUnitInfo.t == 1 -> {
                        val resolvedAdUnitId = adConfig?.c ?: floorPriceAdUnit
                        loadUnifiedFromSsp(
                            ssp, context, adUnitInfo, adFormat, adRequestId, adLoaderListener, floorPrice, isLoadCallback,
                            onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, isAlreadyBidding, sspSequence, index,
                            adConfig, resolvedAdUnitId, ssPrice, crackleInAppBid, sspLists.first, !ssp.isBidSupported,
                        )
                    }
                    else -> {
                        // For a bid-capable SSP with t other than 1, createUnifiedLoadTask runs
                        // before the bid request. Its timeout, when armed, starts counting from
                        // here.
                        createUnifiedLoadTask(ssp.name, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, System.currentTimeMillis(), adConfig)
                        // The bid is requested for this SSP alone at ssPrice. Both handlers
                        // receive the full load state, and the result handler also gets sspLists
                        // and adConfig.
                        BidRequestHelper.requestBidsForAdUnit(
                            context, listOf(SspFloorPrice(ssp, ssPrice)), adFormat, adUnitInfo, isLoadCallback,
                            AdLoaderErrorHandler(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig),
                            MediationAdViewResultHandler(sspLists, ssp, context, adUnitInfo, adFormat, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, isAlreadyBidding, sspSequence, index, adConfig),
                        )
                    }
                }
            } else {
                // The SSP cannot load. With t = 1, tryBannerFallback moves on using a fresh flag.
                // In every case, loadUnifiedWithFallback then counts this slot as finished toward
                // the threshold.
                if (adUnitInfo.t == 1) {
                    tryBannerFallback(
                        AtomicBoolean(false),
                        ssp.name,
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        adLoaderListener,
                        floorPrice,
                        isLoadCallback,
                        onAdLoadCompleted,
                        parallelCount,
                        sspSize,
                        inHouseSspSize,
                        crackleInAppBid,
                        isAlreadyBidding,
                        sspSequence,
                        index,
                        adConfig,
                    )
                }
                loadUnifiedWithFallback(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "10")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Issues the load on the SSP with a listener from createUnifiedLoadTask, so each call arms its
     * own timeout and flag. isBidSupported is the flag chosen by the caller, not
     * ssp.isBidSupported.
     */
    fun loadUnifiedFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adFormat: List<AdFormat>,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adConfig: AdConfig2?,
        adSlotId: String,
        ssPrice: Double,
        crackleInAppBid: AdDetails,
        sspList: List<String>,
        isBidSupported: Boolean,
    ) {
        try {
            // Unless adUnitInfo.u is true, each unified format is rebuilt with constructor
            // defaults. AdaptiveUnifiedFormat keeps its w and t, and other formats pass through
            // unchanged.
            val updatedAdFormat =
                if (adUnitInfo.u) {
                    adFormat
                } else {
                    adFormat.map {
                        when (it) {
                            is AdFormat.UnifiedFormat -> AdFormat.UnifiedFormat()
                            is AdFormat.LargeUnifiedFormat -> AdFormat.LargeUnifiedFormat()
                            is AdFormat.AdaptiveUnifiedFormat -> AdFormat.AdaptiveUnifiedFormat(it.w, it.t)
                            else -> it
                        }
                    }
                }

            // When adConfig is set, the extra ids are its non-null d, e, f, l, m and n fields;
            // otherwise they come from crackleInAppBid.o. Add-on ad units are built only if the
            // SSP supports them for adFormat[0]; otherwise an empty map is sent.
            ssp.loadUnifiedAd(
                context,
                adSlotId,
                updatedAdFormat,
                createUnifiedLoadTask(ssp.name, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, System.currentTimeMillis(), adConfig),
                SspRecordAction(context, adUnitInfo, ssp, adConfig),
                SspBidPriceCallback(adUnitInfo, ssp),
                ssPrice,
                adConfig?.let { listOfNotNull(it.d, it.e, it.f, it.l, it.m, it.n) } ?: crackleInAppBid.o,
                if (ssp.isAddOnAdUnitIdSupported(adFormat[0])) adUnitInfo.buildAddOnAdUnits(context, ssp, ssPrice) else emptyMap(),
                adUnitInfo.aq,
                AdCache.buildRequestBundle(context, ssp, adSlotId, floorPrice, sspSequence, isLoadCallback, sspList),
                adUnitInfo.v,
                AdCacheLookup.isNormalBannerAdCall(ssp.name, adUnitInfo),
                adUnitInfo.b,
                adUnitInfo.q.find { it.label == ssp.name }?.url.orEmpty(),
                adRequestId,
            )
            // Both records run after loadUnifiedAd returns and before any ad result arrives, so a
            // throw from loadUnifiedAd skips them.
            if (isBidSupported) {
                FrequencyCap.recordLoad(ssp.name, adUnitInfo)
            }
            AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, isLoadCallback)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "10F")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Native counterpart of loadFromSsp, with AdFormat.NativeFormat fixed and no adConfig. It
     * picks the ad unit id the same way and splits between a bid request and a direct load the
     * same way.
     */
    fun loadNativeFromSspSequence(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        ssPrice: Double,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
    ) {
        try {
            val floorPriceAdUnit =
                if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) {
                    crackleInAppBid.i
                } else {
                    resolveFloorPriceAdUnit(adUnitInfo, context, ssp, ssp.name, ssPrice)
                }
            val nativeFormat = AdFormat.NativeFormat
            val sspLists = context.selectSspLists(nativeFormat)
            // With no adConfig on this path, an empty ad unit id always sends the SSP to the
            // failure branch.
            if (ssp.name in sspLists.second && floorPriceAdUnit.isNotEmpty()) {
                // The same split as in loadFromSsp, written the other way round: bid-capable SSPs
                // with t other than 1 get a single bid request, and all others load directly.
                if (ssp.isBidSupported && adUnitInfo.t != 1) {
                    createNativeLoadTask(ssp.name, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, System.currentTimeMillis())
                    BidRequestHelper.requestBidsForAdUnit(
                        context, listOf(SspFloorPrice(ssp, ssPrice)), listOf(nativeFormat), adUnitInfo, isLoadCallback,
                        AdViewFailureHandler(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index, inHouseSspSize),
                        BannerLoadResultHandler(sspLists, ssp, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, isAlreadyBidding, sspSequence, index),
                    )
                } else {
                    loadNativeFromSsp(
                        ssp,
                        context,
                        adUnitInfo,
                        adRequestId,
                        adLoaderListener,
                        floorPrice,
                        isLoadCallback,
                        onAdLoadCompleted,
                        parallelCount,
                        sspSize,
                        inHouseSspSize,
                        isAlreadyBidding,
                        sspSequence,
                        index,
                        floorPriceAdUnit,
                        ssPrice,
                        crackleInAppBid,
                        sspLists.first,
                        !ssp.isBidSupported,
                    )
                }
            } else {
                // On failure, the native path moves on through tryNativeFallback when t is 1, and
                // always counts the slot through tryNativeLoad.
                if (adUnitInfo.t == 1) {
                    tryNativeFallback(
                        AtomicBoolean(false),
                        ssp.name,
                        context,
                        adUnitInfo,
                        adRequestId,
                        adLoaderListener,
                        floorPrice,
                        isLoadCallback,
                        onAdLoadCompleted,
                        parallelCount,
                        sspSize,
                        inHouseSspSize,
                        crackleInAppBid,
                        isAlreadyBidding,
                        sspSequence,
                        index,
                    )
                }
                tryNativeLoad(
                    context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index,
                    inHouseSspSize,
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "3")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Native version of loadAdsSequence. Candidates need isNativeAdSupported or bidding, and every
     * empty or spent case ends in retryNativeLoad; this path has no pickInHouseAd step.
     */
    fun loadNativeAdsSequence(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, retryCount: Int, startIndex: Int,
        crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, adsError: AdsError, index: Int,
    ) {
        try {
            val bidSspList = AdCache.sspsByName.entries
                .filter { it.key in adUnitInfo.h && it.key != "13" }
                .filter { it.value.isNativeAdSupported || it.value.isBidSupported }
                .filter { adUnitInfo.hasFloorPriceAdUnit(context, it.value, max(floorPrice, max(crackleInAppBid.p, adUnitInfo.f))) }
                .filterNot { FrequencyCap.isFrequencyCapped(it.key, adUnitInfo) }
                .ifEmpty { null }
            if (bidSspList == null) {
                // As in loadAdsSequence, there is only one delayed retry.
                // retryNativeAdsWithIncrement passes retryCount + 1, so a second empty pass goes
                // to retryNativeLoad.
                if (retryCount < 1) {
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { retryNativeAdsWithIncrement(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, crackleInAppBid, isAlreadyBidding, adsError, index) },
                        200L,
                    )
                } else {
                    retryNativeLoad(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index)
                }
                return
            }

            if (adUnitInfo.t == 1 && !isAlreadyBidding) {
                val allBidSsp = bidSspList.filter { it.value.isBidSupported }.map { it.value }.distinct()
                if (allBidSsp.isNotEmpty()) {
                    val sortedSspList = BidPriceCalculator.sortSspSelection(
                        allBidSsp,
                        adUnitInfo,
                        "",
                        crackleInAppBid,
                        floorPrice,
                    )
                    // The native bid round uses AdLoaderErrorHandler2 and AdViewLoadCallback, and
                    // this pass ends without starting any list SSP.
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        sortedSspList,
                        listOf(AdFormat.NativeFormat),
                        adUnitInfo,
                        isLoadCallback,
                        AdLoaderErrorHandler2(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, crackleInAppBid, index),
                        AdViewLoadCallback(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, retryCount, startIndex, adsError, index),
                    )
                    return
                }
            }

            val fbList = if (adUnitInfo.t == 1) {
                bidSspList.filterNot { it.value.isBidSupported }.map { it.value }.distinct()
            } else {
                bidSspList.map { it.value }.distinct()
            }
            val finalFbList = BidPriceCalculator.sortSspSelection(fbList, adUnitInfo, adRequestId, crackleInAppBid, floorPrice)
            val sspSequence =
                if (adUnitInfo.t == 1) {
                    crackleInAppBid.n + finalFbList.joinToString("") { it.ssp.name } + bidSspList.filter { it.value.isBidSupported && it.value.name != crackleInAppBid.n }.map { it.value }
                        .distinct().joinToString("") { it.name }
                } else {
                    finalFbList.sortedBy { it.fp }.joinToString("") { it.ssp.name }
                }
            val sspSizes = finalFbList.size + ((if (crackleInAppBid.n.isNotEmpty()) 1 else 0))
            // Once the walk is spent, only the winner remains. If it is missing from bidSspList,
            // the request goes to retryNativeLoad.
            if (startIndex >= finalFbList.size) {
                if (crackleInAppBid.isValidBid) {
                    bidSspList.firstOrNull { it.key == crackleInAppBid.n }?.value?.let {
                        CrackleAdLoader.dispatcher.loadNativeFromSspSequence(
                            it, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted,
                            startIndex, finalFbList.size, sspSizes, crackleInAppBid.p, crackleInAppBid, isAlreadyBidding,
                            sspSequence, index,
                        )
                        return
                    }
                }
                retryNativeLoad(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index)
                return
            }
            // Starts up to adUnitInfo.t loads in parallel from the current position
            for (i in startIndex until startIndex + adUnitInfo.t) {
                // Each load gets its position i. With t = 1, exactly one SSP starts per pass,
                // because startIndex is already known to be inside the list.
                val data = finalFbList.getOrNull(i) ?: continue
                CrackleAdLoader.dispatcher.loadNativeFromSspSequence(
                    data.ssp,
                    context,
                    adUnitInfo,
                    adRequestId,
                    adLoaderListener,
                    floorPrice,
                    isLoadCallback,
                    onAdLoadCompleted,
                    i,
                    finalFbList.size,
                    sspSizes,
                    data.fp,
                    crackleInAppBid,
                    isAlreadyBidding,
                    sspSequence,
                    index,
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "2")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Entry point of the native path. The default adRequestId is the current time in milliseconds
     * as a string; retryNativeAds builds its ids the same way, with isLoadCallback false.
     */
    fun loadNativeAds(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String = System.currentTimeMillis().toString(),
        adLoaderListener: CrackleAdViewAdListener? = null, floorPrice: Double = 0.0, isLoadCallback: Boolean = false,
        onAdLoadCompleted: () -> Unit = {}, index: Int = 0,
    ) {
        try {
            // Unlike loadAds, this passes CrackleAdLoader.fillEnabled rather than initialized. Of
            // the two tasks, only AdViewLoadTask2 receives adRequestId and isLoadCallback.
            FrequencyCapper.loadIfNotCapped(
                adUnitInfo,
                adLoaderListener,
                null,
                isLoadCallback,
                CrackleAdLoader.fillEnabled,
                AdViewLoadFailureTask(context, adUnitInfo, adLoaderListener, floorPrice, onAdLoadCompleted, index),
                AdViewLoadTask2(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index),
            )
            // Recorded once per call after loadIfNotCapped returns, with no check of its outcome.
            AdStatsRecorder.recordRequest(adUnitInfo.b)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "1")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Direct native load using the adUnitId already resolved by loadNativeFromSspSequence, with a
     * listener built per call. Unlike the unified load, the extra ids always come from
     * crackleInAppBid.o.
     */
    fun loadNativeFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adUnitId: String,
        ssPrice: Double,
        crackleInAppBid: AdDetails,
        sspList: List<String>,
        isBidSupported: Boolean,
    ) {
        try {
            ssp.loadNativeAd(
                context,
                adUnitId,
                createNativeLoadTask(ssp.name, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, System.currentTimeMillis()),
                SspNameAction(context, adUnitInfo, ssp),
                PriceReporter2(adUnitInfo, ssp),
                ssPrice,
                crackleInAppBid.o,
                adUnitInfo.aq,
                AdCache.buildRequestBundle(context, ssp, adUnitId, floorPrice, sspSequence, isLoadCallback, sspList),
                adUnitInfo.v,
                adUnitInfo.b,
                adRequestId,
            )
            // The caller passes !ssp.isBidSupported here, so only SSPs without bid support are
            // recorded in FrequencyCap.
            if (isBidSupported) {
                FrequencyCap.recordLoad(ssp.name, adUnitInfo)
            }
            AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, isLoadCallback)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "3F")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Moves a failed or timed-out slot on, acting at most once per flag and not at all once an ad
     * was returned for the request. With isLoadCallback, a valid winner other than sspName is
     * loaded at once. Otherwise the walk continues at parallelCount + 1, and the winner is tried
     * only after the last slot.
     */
    fun tryBannerFallback(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            // getAndSet(true) tests and claims the flag in one atomic step, so two callers holding
            // the same flag cannot both get past this line.
            if (AdReturnedTracker.isAdReturned(adRequestId) || isAdStatusReturned.getAndSet(true)) return
            // This branch passes isLoadCallback true explicitly. If the winner's name is not in
            // AdCache.sspsByName, let yields null and the method ends without loading anything.
            if (isLoadCallback && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                AdCache.sspsByName[crackleInAppBid.n]?.let {
                    CrackleAdLoader.dispatcher.loadFromSsp(it, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, true, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid.p, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)
                    return
                }
            } else {
                // sspSize is the fallback list length, so only a parallelCount of sspSize - 2 or
                // less has a next slot. parallelCount 1 with sspSize 4 restarts at startIndex 2,
                // while parallelCount 3 does not.
                if (parallelCount < sspSize - 1) {
                    // The new pass starts with retryCount 0, drops the bid for sspName through
                    // clearBidForSsp, and sets adsError to internalError.
                    loadAdsSequence(
                        context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted,
                        0, parallelCount + 1, crackleInAppBid.clearBidForSsp(sspName), isAlreadyBidding,
                        AdErrors.internalError, index,
                    )
                    return
                }
                // At the last slot, the winner is loaded if it is a different SSP; otherwise the
                // method returns without further action.
                if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                    AdCache.sspsByName[crackleInAppBid.n]?.let {
                        CrackleAdLoader.dispatcher.loadFromSsp(it, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid.p, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "12")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Native form of tryBannerFallback. It uses the same flag rule, winner check and slot
     * arithmetic, and moves on through loadNativeAdsSequence and loadNativeFromSspSequence.
     */
    fun tryNativeFallback(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
    ) {
        try {
            if (AdReturnedTracker.isAdReturned(adRequestId) || isAdStatusReturned.getAndSet(true)) return
            if (isLoadCallback && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                AdCache.sspsByName[crackleInAppBid.n]?.let {
                    CrackleAdLoader.dispatcher.loadNativeFromSspSequence(it, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, true, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid.p, crackleInAppBid, isAlreadyBidding, sspSequence, index)
                    return
                }
            } else {
                if (parallelCount < sspSize - 1) {
                    loadNativeAdsSequence(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, 0, parallelCount + 1, crackleInAppBid.clearBidForSsp(sspName), isAlreadyBidding, AdErrors.internalError, index)
                    return
                }
                if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                    AdCache.sspsByName[crackleInAppBid.n]?.let {
                        CrackleAdLoader.dispatcher.loadNativeFromSspSequence(it, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid.p, crackleInAppBid, isAlreadyBidding, sspSequence, index)
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "5")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Counts one finished slot for the request id. When the count reaches the threshold, it clears
     * the count and enters loadAdsFromSspList with the caller's adConfig.
     */
    fun loadUnifiedWithFallback(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        parallelCount: Int,
        sspSize: Int,
        inHouseSspSize: Int,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        sspSequence: String,
        index: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            FullScreenCounter.incrementCount(adRequestId)
            // Only the last of the parallel loads to fail moves on to the fallback path
            val i = if (adUnitInfo.t == 1) inHouseSspSize else min(inHouseSspSize, adUnitInfo.t)
            // With t = 1 the threshold is inHouseSspSize itself, for example 4. Otherwise it is
            // min(inHouseSspSize, t), so t = 2 with 4 gives 2, and t = 5 with 3 gives 3. Because
            // the test is equality rather than >=, only the call that hits the value exactly
            // proceeds.
            if (FullScreenCounter.getParallelCount(adRequestId) == i) {
                FullScreenCounter.removeCount(adRequestId)
                loadAdsFromSspList(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "13")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Native form of loadUnifiedWithFallback, with the same threshold, ending in retryNativeLoad
     * instead of loadAdsFromSspList.
     */
    fun tryNativeLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        index: Int,
        inHouseSspSize: Int,
    ) {
        try {
            FullScreenCounter.incrementCount(adRequestId)
            // Only the last of the parallel loads to fail moves on to the retry path
            val i = if (adUnitInfo.t == 1) inHouseSspSize else min(inHouseSspSize, adUnitInfo.t)
            if (FullScreenCounter.getParallelCount(adRequestId) == i) {
                FullScreenCounter.removeCount(adRequestId)
                retryNativeLoad(
                    context,
                    adUnitInfo,
                    adRequestId,
                    adLoaderListener,
                    floorPrice,
                    isLoadCallback,
                    onAdLoadCompleted,
                    index,
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "6")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Starts a fresh native request with a new time-based id, isLoadCallback false and the default
     * empty completion. index rises by one, so the check against adUnitInfo.z in retryNativeLoad
     * eventually ends the chain.
     */
    fun retryNativeAds(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        index: Int,
    ) {
        CrackleAdLoader.dispatcher.loadNativeAds(
            context, adUnitInfo, System.currentTimeMillis().toString(), adLoaderListener, floorPrice, false,
            index = index + 1,
        )
    }

    /**
     * Native end-of-pass step. It makes the same shouldCacheAd, returned-ad and z checks as
     * loadAdsFromSspList, then completes the caller's callback.
     */
    fun retryNativeLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        index: Int,
    ) {
        try {
            if (AdCache.shouldCacheAd(adUnitInfo)) {
                if (!AdReturnedTracker.isAdReturned(adRequestId) && index < adUnitInfo.z) {
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { retryNativeAds(context, adUnitInfo, adLoaderListener, floorPrice, index) },
                        AdMediationManager.getRetryDelay(index + 1),
                    )
                }
            }
            if (isLoadCallback) onAdLoadCompleted.invoke()
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "7")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Re-enters loadAdsSequence with all state unchanged except retryCount + 1. It is scheduled
     * only from that method's empty-list branch.
     */
    fun retryAdsWithIncrement(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isLoadCallback: Boolean,
        onAdLoadCompleted: () -> Unit,
        retryCount: Int,
        startIndex: Int,
        crackleInAppBid: AdDetails,
        isAlreadyBidding: Boolean,
        adsError: AdsError,
        indexItem: Int,
    ) {
        loadAdsSequence(
            context,
            adFormat,
            adUnitInfo,
            adRequestId,
            adLoaderListener,
            floorPrice,
            isLoadCallback,
            onAdLoadCompleted,
            retryCount + 1,
            startIndex,
            crackleInAppBid,
            isAlreadyBidding,
            adsError,
            indexItem,
        )
    }

    /**
     * Re-enters loadNativeAdsSequence with retryCount + 1 and everything else unchanged, from its
     * empty-list branch.
     */
    fun retryNativeAdsWithIncrement(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, retryCount: Int, startIndex: Int,
        crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, adsError: AdsError, index: Int,
    ) {
        loadNativeAdsSequence(
            context,
            adUnitInfo,
            adRequestId,
            adLoaderListener,
            floorPrice,
            isLoadCallback,
            onAdLoadCompleted,
            retryCount + 1,
            startIndex,
            crackleInAppBid,
            isAlreadyBidding,
            adsError,
            index,
        )
    }

    /**
     * Entry point for the non-native path. The defaults make a standalone request with a
     * time-based id and no completion callback.
     */
    fun loadAds(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        adLoaderListener: CrackleAdViewAdListener? = null,
        floorPrice: Double = 0.0,
        isLoadCallback: Boolean = false,
        onAdLoadCompleted: () -> Unit = {},
        index: Int = 0,
    ) {
        try {
            // Later calls read adFormat[0], so an empty list completes at once instead of going
            // further.
            if (adFormat.isEmpty()) {
                if (isLoadCallback) onAdLoadCompleted.invoke()
                return
            }
            // Passes CrackleAdLoader.initialized and two tasks. Only the second,
            // AdViewLoadRequest, carries adRequestId and isLoadCallback.
            FrequencyCapper.loadIfNotCapped(
                adUnitInfo,
                adLoaderListener,
                null,
                isLoadCallback,
                CrackleAdLoader.initialized,
                AdViewLoadTask(context, adFormat, adUnitInfo, adLoaderListener, floorPrice, onAdLoadCompleted, index),
                AdViewLoadRequest(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index),
            )
            AdStatsRecorder.recordRequest(adUnitInfo.b)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "8")
            if (isLoadCallback) onAdLoadCompleted.invoke()
        }
    }

    /**
     * Scheduled by loadAdsFromSspList. It starts a new request with index + 1, so the z limit
     * there ends the chain.
     */
    fun retryLoadAds(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adLoaderListener: CrackleAdViewAdListener?,
        floorPrice: Double,
        index: Int,
    ) {
        CrackleAdLoader.dispatcher.loadAds(
            context, adFormat, adUnitInfo, System.currentTimeMillis().toString(), adLoaderListener, floorPrice, false,
            index = index + 1,
        )
    }

    companion object {
        /**
         * Every catch in this class builds its tag from this constant, so all tags read
         * "CrackleAdLoader_static_Function" and differ only by the code string.
         */
        private const val FUNCTION_NAME = "Function"

        /**
         * Builds the listener for one unified load and may arm a timeout that shares its
         * AtomicBoolean. A timeout is armed only with isLoadCallback, a non-zero adUnitInfo.aq and
         * no adConfig. With t = 1 every load gets one, leading to tryBannerFallback; otherwise
         * only the load at slot 0 gets one, leading to loadUnifiedAdOnce.
         */
        fun createUnifiedLoadTask(sspName: String, context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, parallelCount: Int, sspSize: Int, inHouseSspSize: Int, crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, sspSequence: String, index: Int, loadTime: Long, adConfig: AdConfig2?): AdLoaderListener {
            val isAdStatusReturned = AtomicBoolean(false)
            if (isLoadCallback && adUnitInfo.aq != 0L && adConfig == null) {
                try {
                    // Moves on if no result has come back within the timeout
                    if (adUnitInfo.t == 1) {
                        TaskExecutor.runBackgroundTaskWithDelay({ retryUnifiedAdOnce(isAdStatusReturned, sspName, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig) }, adUnitInfo.aq)
                    } else if (parallelCount == 0) {
                        TaskExecutor.runBackgroundTaskWithDelay({ loadUnifiedAdOnce(adRequestId, isAdStatusReturned, context, adFormat, adUnitInfo, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig) }, adUnitInfo.aq)
                    }
                } catch (e: Throwable) {
                    AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "11")
                    // Reached only with isLoadCallback true, so completion is invoked without a
                    // further check.
                    onAdLoadCompleted()
                }
            }
            // loadTime is the time the caller read just before the load. It is handed to the
            // listener together with the shared flag.
            return AdLoaderListener(adRequestId, crackleInAppBid, sspName, isLoadCallback, onAdLoadCompleted, isAdStatusReturned, adUnitInfo, loadTime, context, adFormat, adLoaderListener, floorPrice, parallelCount, sspSize, inHouseSspSize, isAlreadyBidding, sspSequence, index, adConfig)
        }

        /**
         * Timeout action when t is not 1. If no ad was returned and the flag was still clear, it
         * skips the remaining slots and goes straight to loadAdsFromSspList.
         */
        fun loadUnifiedAdOnce(adRequestId: String, isAdStatusReturned: AtomicBoolean, context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, parallelCount: Int, sspSize: Int, inHouseSspSize: Int, crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, sspSequence: String, index: Int, adConfig: AdConfig2?) {
            if (AdReturnedTracker.isAdReturned(adRequestId)) return
            if (!isAdStatusReturned.getAndSet(true)) {
                CrackleAdLoader.dispatcher.loadAdsFromSspList(context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)
            }
        }

        /**
         * Timeout action for t = 1. tryBannerFallback claims the same flag, so this timeout and
         * any other holder of the flag act at most once between them.
         */
        fun retryUnifiedAdOnce(isAdStatusReturned: AtomicBoolean, sspName: String, context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, parallelCount: Int, sspSize: Int, inHouseSspSize: Int, crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, sspSequence: String, index: Int, adConfig: AdConfig2?) = CrackleAdLoader.dispatcher.tryBannerFallback(isAdStatusReturned, sspName, context, adFormat, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index, adConfig)

        /**
         * Native form of createUnifiedLoadTask. The timeout needs only isLoadCallback and a
         * non-zero aq, because this path carries no adConfig.
         */
        fun createNativeLoadTask(sspName: String, context: Context, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, parallelCount: Int, sspSize: Int, inHouseSspSize: Int, crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, sspSequence: String, index: Int, loadTime: Long): AdViewListener {
            val isAdStatusReturned = AtomicBoolean(false)
            if (isLoadCallback && adUnitInfo.aq != 0L) {
                try {
                    // Moves on if no result has come back within the timeout
                    if (adUnitInfo.t == 1) {
                        TaskExecutor.runBackgroundTaskWithDelay({ retryNativeAdOnce(isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index) }, adUnitInfo.aq)
                    } else if (parallelCount == 0) {
                        TaskExecutor.runBackgroundTaskWithDelay({ loadNativeAdOnce(adRequestId, isAdStatusReturned, context, adUnitInfo, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index) }, adUnitInfo.aq)
                    }
                } catch (e: Throwable) {
                    AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleAdLoader_static_$FUNCTION_NAME", "4")
                    onAdLoadCompleted()
                }
            }
            return AdViewListener(adRequestId, crackleInAppBid, sspName, isLoadCallback, onAdLoadCompleted, isAdStatusReturned, adUnitInfo, loadTime, context, adLoaderListener, floorPrice, parallelCount, sspSize, inHouseSspSize, isAlreadyBidding, sspSequence, index)
        }

        /**
         * Native timeout action when t is not 1. It ends in retryNativeLoad rather than walking
         * further slots.
         */
        fun loadNativeAdOnce(adRequestId: String, isAdStatusReturned: AtomicBoolean, context: Context, adUnitInfo: AdUnitInfo, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, index: Int) {
            if (AdReturnedTracker.isAdReturned(adRequestId)) return
            if (!isAdStatusReturned.getAndSet(true)) {
                CrackleAdLoader.dispatcher.retryNativeLoad(context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, index)
            }
        }

        /**
         * Native timeout action for t = 1, delegating to tryNativeFallback with the shared flag.
         */
        fun retryNativeAdOnce(isAdStatusReturned: AtomicBoolean, sspName: String, context: Context, adUnitInfo: AdUnitInfo, adRequestId: String, adLoaderListener: CrackleAdViewAdListener?, floorPrice: Double, isLoadCallback: Boolean, onAdLoadCompleted: () -> Unit, parallelCount: Int, sspSize: Int, inHouseSspSize: Int, crackleInAppBid: AdDetails, isAlreadyBidding: Boolean, sspSequence: String, index: Int) = CrackleAdLoader.dispatcher.tryNativeFallback(isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, adLoaderListener, floorPrice, isLoadCallback, onAdLoadCompleted, parallelCount, sspSize, inHouseSspSize, crackleInAppBid, isAlreadyBidding, sspSequence, index)
    }
}
