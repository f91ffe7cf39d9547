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
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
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
 * Ad-load flow of [CrackleMediationAdView]: the top-level [requestAd], the [loadSspWaterfall] SSP selection
 * loop, the single-SSP dispatch, the per-SSP [MediationAdViewListener] construction, the banner load and the
 * retry and failure handling.
 */
class AdLoadManager {

    /**
     * Loads the ad for the given ad-unit.
     *
     * @param context Context
     * @param adFormat Format of ad requested
     * @param adUnitInfo Ad-unit information
     * @param adRequestId Mediation request Id
     * @param listener AdListener
     * @param floorPrice floor price
     * @param isRefreshable whether to refresh ads or not
     * @param isFirstAdRequest used for refresh ads only
     * @param onAdLoadCompleted Callback for refresh ads only
     * @param refreshAd Callback for refresh ads only
     * @param attempt Tracks the retry count
     */
    fun requestAd(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdViewAdListener? = null,
        floorPrice: Double = 0.0,
        isRefreshable: Boolean = false,
        isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
        onAdLoadCompleted: () -> Unit = {},
        refreshAd: () -> Unit = {},
        attempt: Int = 0
    ) {
        try {
            // Later steps read adFormat[0], so an empty list must stop here. A refreshable request
            // still gets onAdLoadCompleted, as on every failure path in this flow.
            if (adFormat.isEmpty()) {
                if (isRefreshable) {
                    onAdLoadCompleted()
                }
                return
            }
            val financeAdapterStatusCode: AtomicBoolean = CrackleMediationAdView.sdkInitialized
            // Failures in the capping call and in the setup above both log tag "1" and, for
            // refreshable requests, call onAdLoadCompleted.
            try {
                FrequencyCapper.loadIfNotCapped(
                    adUnitInfo, listener, null, isRefreshable, financeAdapterStatusCode,
                    MediationAdViewLoadTask(
                        context, adFormat, adUnitInfo, listener, floorPrice,
                        onAdLoadCompleted, refreshAd, attempt
                    ),
                    MediationAdViewLoader(
                        context, adFormat, adUnitInfo, adRequestId, listener,
                        floorPrice, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                        refreshAd, attempt
                    )
                )
                // Recorded only when loadIfNotCapped returns without throwing.
                AdStatsRecorder.recordRequest(adUnitInfo.b)
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(
                    e.stackTraceToString(),
                    "CrackleMediationAdView_static_Function", "1"
                )
                if (isRefreshable) {
                    onAdLoadCompleted()
                }
            }
        } catch (e2: Throwable) {
            AdFailureReporter.logAdFailure(
                e2.stackTraceToString(),
                "CrackleMediationAdView_static_Function", "1"
            )
            if (isRefreshable) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Picks the eligible SSPs of the ad-unit and loads them as a waterfall, or starts the bid request when
     * the ad-unit uses bidding.
     *
     * @param context Context
     * @param adFormat List of [AdFormat] containing the desired ads to be requested
     * @param adUnitInfo Ad-unit info
     * @param adRequestId Mediation request Id
     * @param listener AdListener
     * @param floorPrice floor price of the adapter
     * @param isRefreshable whether to refresh ads or not
     * @param isFirstAdRequest used for refresh ads only
     * @param onAdLoadCompleted Callback for refresh ads only
     * @param refreshAd Callback for refresh ads only
     * @param retryCount Number of delayed retries done when no SSP was found
     * @param startIndex Index in the SSP list to start loading from
     * @param crackleInAppBid In-app bid
     * @param isPreload boolean to check if it is preload or regular load
     * @param adsError Error of the previous load
     * @param attempt Tracks the retry count
     */
    fun loadSspWaterfall(
        context: Context, adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo,
        adRequestId: String, listener: CrackleAdViewAdListener?, floorPrice: Double,
        isRefreshable: Boolean, isFirstAdRequest: AtomicBoolean,
        onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit, retryCount: Int, startIndex: Int,
        crackleInAppBid: AdDetails, isPreload: Boolean, adsError: AdsError, attempt: Int
    ) {
        try {
            val applicableSsps = AdCache.sspsByName.entries
                .filter { adUnitInfo.h.contains(it.key) && it.key != "13" }
                .filter {
                    // Only the first requested format decides banner support. Bid-capable SSPs
                    // pass regardless of format.
                    it.value.isBannerAdSupported(adFormat[0]) ||
                            it.value.isBidSupported
                }
                .filter {
                    adUnitInfo.hasFloorPriceAdUnit(context, it.value,
                        max(floorPrice, max(crackleInAppBid.p, adUnitInfo.f))
                    )
                }
            var filteredSsps: List<Map.Entry<String, SSP>>? = applicableSsps
                .filter {
                    !FrequencyCap.isFrequencyCapped(it.key, adUnitInfo)
                }

            //Proceeds further only if there is SSP found
            if (filteredSsps?.isEmpty() == true) {
                filteredSsps = null
            }
            when {
                //If no ssps are found, it retries once after 200ms, otherwise it finishes the request
                (filteredSsps == null) -> {
                    // Only one delayed retry is made. retryAfterError raises retryCount to 1, so a
                    // second empty pass goes to tryLoadAd instead.
                    if (retryCount < 1) {
                        TaskExecutor.runBackgroundTaskWithDelay({
                            retryAfterError(
                                this, context, adFormat, adUnitInfo,
                                adRequestId, listener, floorPrice, isRefreshable, isFirstAdRequest,
                                onAdLoadCompleted, refreshAd,
                                retryCount, startIndex, crackleInAppBid, isPreload, adsError, attempt
                            )
                        }, 200)
                    } else {
                        // Index 0 and totalDemand 0 are passed because no waterfall list was
                        // built.
                        tryLoadAd(
                            context, adFormat, adUnitInfo,
                            adRequestId, listener, floorPrice, isRefreshable, isFirstAdRequest,
                            onAdLoadCompleted, refreshAd,
                            startIndex, 0, 0, crackleInAppBid, isPreload,
                            "", attempt, null
                        )
                    }
                    return
                }
                adUnitInfo.t == 1 -> {
                    // Preloads skip the bid request. If no filtered SSP supports bidding, the code
                    // falls through to the plain waterfall below.
                    if (!isPreload) {
                        val eligibleBiddingSsps = filteredSsps
                            .filter { it.value.isBidSupported }
                            .map { it.value }.toList()
                        if (eligibleBiddingSsps.isNotEmpty()) {
                            val sspFloorList = BidPriceCalculator.sortSspSelection(
                                eligibleBiddingSsps, adUnitInfo, "", crackleInAppBid, floorPrice
                            )
                            BidRequestHelper.requestBidsForAdUnit(
                                context,
                                sspFloorList,
                                adFormat,
                                adUnitInfo,
                                isRefreshable,
                                MediationErrorHandler(
                                    context, adFormat, adUnitInfo,
                                    adRequestId, listener, floorPrice, isRefreshable,
                                    isFirstAdRequest, onAdLoadCompleted, refreshAd,
                                    retryCount, startIndex, crackleInAppBid, attempt
                                ),
                                MediationAdViewLoadTask2(
                                    context, adFormat, adUnitInfo,
                                    adRequestId, listener, floorPrice,
                                    isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                                    refreshAd, retryCount, startIndex, adsError, attempt
                                )
                            )
                            return
                        }
                    }
                }
            }

            val filteredSspsList: List<SSP> = if (adUnitInfo.t == 1)
                // With t equal to 1, bid-capable SSPs are left out of the waterfall list; they
                // appear only in sspSequence, after the floor entries.
                filteredSsps.filterNot { it.value.isBidSupported }
                    .map { it.value }.toList() else filteredSsps.map { it.value }.toList()
            val sspFloorList: List<SspFloorPrice> = BidPriceCalculator.sortSspSelection(
                filteredSspsList, adUnitInfo, adRequestId, crackleInAppBid, floorPrice
            )
            // Names are joined without separators. With t equal to 1 the order is the bid winner
            // first, then the waterfall entries in floor-list order, then the other bidders. For
            // example, winner "A", entries B and C and bidder D give "ABCD". Otherwise the floor
            // entries are ordered by SspComparator.
            val sspSequence: String =
                if (adUnitInfo.t == 1) {
                    val otherBidders = filteredSsps.filter {
                        it.value.isBidSupported && it.value.name != crackleInAppBid.n
                    }.map { it.value }.toList()
                    buildString {
                        append(crackleInAppBid.n)
                        sspFloorList.forEach { append(it.ssp.name) }
                        otherBidders.forEach { append(it.name) }
                    }
                } else
                    sspFloorList.sortedWith(SspComparator()).joinToString("") { it.ssp.name }
            // This is the count of possible loads: the waterfall entries plus one for the in-app
            // bid when it names an SSP. For example, 3 entries and bid name "A" give 4.
            // loadWithSequence waits for this many when t is 1.
            val showFullScreenNew = sspFloorList.size + (if (crackleInAppBid.n.isNotEmpty()) 1 else 0)

            // CASE: If the start index is less than totalDemand size
            if (startIndex < sspFloorList.size) {
                // Starts up to t loads in one pass from startIndex, e.g. startIndex 2 and t 3
                // tries indices 2, 3 and 4. getOrNull skips indices past the end of the list, so a
                // short tail starts fewer loads.
                for (i in startIndex until startIndex + adUnitInfo.t) {
                    val finData = sspFloorList.toList().getOrNull(i) ?: continue
                    loadSingleSsp(
                        finData.ssp, context, adFormat, adUnitInfo,
                        adRequestId, listener, floorPrice, isRefreshable, isFirstAdRequest,
                        onAdLoadCompleted, refreshAd,
                        i, sspFloorList.size,
                        if (adUnitInfo.t == 1) showFullScreenNew
                        else min(adUnitInfo.t, sspFloorList.size - startIndex), finData.fp,
                        crackleInAppBid, isPreload, sspSequence, attempt, null
                    )
                }
            }

            // CASE: If the start index is greater or equal than totalDemand size
            else if (crackleInAppBid.isValidBid && filteredSsps.any { it.key == crackleInAppBid.n }) {
                // Past the end of the waterfall only the in-app bid winner remains, and it is
                // loaded only if it passed the filters above; otherwise tryLoadAd below.
                val cachedSSP = filteredSsps.first { it.key == crackleInAppBid.n }.value
                loadSingleSsp(
                    cachedSSP, context, adFormat, adUnitInfo, adRequestId,
                    listener, floorPrice, isRefreshable,
                    isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, startIndex, sspFloorList.size, showFullScreenNew,
                    crackleInAppBid.p, crackleInAppBid, isPreload, sspSequence, attempt, null
                )
            } else {
                tryLoadAd(
                    context, adFormat, adUnitInfo, adRequestId, listener,
                    floorPrice, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, startIndex, sspFloorList.size,
                    showFullScreenNew, crackleInAppBid, isPreload, "", attempt, null
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleMediationAdView_static_Function", "2"
            )
            if (isRefreshable) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Loads an ad from the specified [ssp].
     *
     * @param ssp SSP to load the ad from
     * @param context Context
     * @param adFormat Format of ad requested
     * @param adUnitInfo Ad-unit information
     * @param adRequestId Id of the ad request
     * @param listener AdListener
     * @param configFloor floor price of the adapter
     * @param isRefreshable used for refresh ads
     * @param isFirstAdRequest used for refresh ads only
     * @param onAdLoadCompleted Callback for refresh ads only
     * @param refreshAd Callback for refresh ads only
     * @param index Index of the list where this SSP is
     * @param totalDemand size of array
     * @param bidFloor floor price matched SSP
     * @param crackleInAppBid In-app bid
     * @param attempt Tracks the retry count
     * @param cachedRequest In-house ad to load, if any
     */
    fun loadSingleSsp(
        ssp: SSP, context: Context,
        adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo, adRequestId: String,
        listener: CrackleAdViewAdListener?, configFloor: Double,
        isRefreshable: Boolean, isFirstAdRequest: AtomicBoolean, onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit, index: Int,
        totalDemand: Int, showFullScreen: Int, bidFloor: Double,
        crackleInAppBid: AdDetails, isPreload: Boolean, sspSequence: String, attempt: Int,
        cachedRequest: AdConfig2?
    ) {
        try {
            // For the in-app bid winner on a unit with t equal to 1, the bid's i value is used as
            // the load tag instead of an ad-unit id lookup.
            val tempFloor = if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) crackleInAppBid.i else
                resolveFloorPriceAdUnit(
                    adUnitInfo, context,
                    ssp, ssp.name, bidFloor
                )
            // Status is read for the first requested format only.
            val sharedDataPojo = context.selectSspLists(adFormat[0])
            // A load needs the SSP name in the second list, plus either a non-empty tag
            // or an in-house ad.
            val isLoadRequired = sharedDataPojo.second
                .contains(ssp.name) && (tempFloor.isNotEmpty() || cachedRequest != null)
            if (!isLoadRequired) {
                // For t equal to 1, a skipped SSP also goes through handleSspFailure with a fresh
                // flag. loadWithSequence then counts it as a finished load in every case.
                if (adUnitInfo.t == 1) {
                    handleSspFailure(
                        AtomicBoolean(false), ssp.name, context, adFormat, adUnitInfo,
                        adRequestId, listener, configFloor, isRefreshable,
                        isFirstAdRequest, onAdLoadCompleted,
                        refreshAd, index, totalDemand,
                        showFullScreen, crackleInAppBid, isPreload, sspSequence, attempt, cachedRequest
                    )
                }
                loadWithSequence(
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    configFloor,
                    isRefreshable,
                    isFirstAdRequest,
                    onAdLoadCompleted,
                    refreshAd,
                    index,
                    totalDemand,
                    showFullScreen,
                    crackleInAppBid,
                    isPreload,
                    sspSequence,
                    attempt,
                    cachedRequest
                )
                return
            }
            // A bid-capable SSP on a unit whose t is not 1 first requests a bid for itself alone
            // at bidFloor.
            if (ssp.isBidSupported && adUnitInfo.t != 1) {
                val adRequestStartTime = System.currentTimeMillis()
                // This call is kept for the delayed check it schedules on refreshable requests;
                // the returned listener is not used here.
                createListener(
                    ssp.name, context, adFormat, adUnitInfo, adRequestId, listener,
                    configFloor, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, index, totalDemand, showFullScreen,
                    crackleInAppBid, isPreload, sspSequence, attempt,
                    adRequestStartTime, cachedRequest
                )
                val spPSecondPrice = MediationAdViewRetry(
                    context, adFormat, adUnitInfo, adRequestId, listener,
                    configFloor, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, index, totalDemand, showFullScreen,
                    crackleInAppBid, isPreload, sspSequence, attempt, cachedRequest
                )
                val sspFloorPrice = SspFloorPrice(ssp, bidFloor)
                BidRequestHelper.requestBidsForAdUnit(
                    context,
                    listOf(sspFloorPrice), adFormat,
                    adUnitInfo, isRefreshable, spPSecondPrice,
                    AdViewResultHandler(
                        sharedDataPojo, ssp, context, isFirstAdRequest, adUnitInfo,
                        adFormat, adRequestId, listener, configFloor, isRefreshable,
                        onAdLoadCompleted, refreshAd,
                        index, totalDemand, showFullScreen, isPreload,
                        sspSequence, attempt, cachedRequest
                    )
                )
            } else {
                // An in-house ad's c value replaces the looked-up tag.
                val tag = cachedRequest?.c ?: tempFloor
                // The last argument is true only for SSPs without bid support, so only those loads
                // count toward the frequency cap in loadBannerFromSsp.
                loadBannerFromSsp(
                    ssp, context, isFirstAdRequest, adUnitInfo,
                    adFormat, adRequestId, listener, configFloor,
                    isRefreshable, onAdLoadCompleted,
                    refreshAd, index, totalDemand, showFullScreen,
                    isPreload, sspSequence, attempt, cachedRequest, tag, bidFloor, crackleInAppBid,
                    sharedDataPojo.first, !ssp.isBidSupported
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleMediationAdView_static_Function", "3"
            )
            if (isRefreshable) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Handles a failed SSP load: loads the winner of the in-app bid, or continues the waterfall with the
     * next SSP in the list.
     */
    fun handleSspFailure(
        isAdStatusReturned: AtomicBoolean,
        name: String,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floorPrice: Double,
        isRefreshable: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoadCompleted: () -> Unit,
        refreshAd: () -> Unit,
        index: Int,
        totalDemand: Int,
        showFullScreen: Int,
        crackleInAppBid: AdDetails,
        isPreload: Boolean,
        sspSequence: String,
        attempt: Int,
        adConfig: AdConfig2?
    ) {
        try {
            // Two paths can reach here for one listener: the delayed check scheduled in
            // createListener and the listener's own failure. getAndSet(true) lets only the first
            // of them continue, and nothing continues once an ad was returned for adRequestId.
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                // The waterfall continues when the request is not refreshable, has no valid in-app
                // bid, or the failed SSP is the bid winner. A refreshable request with a valid bid
                // from another SSP goes straight to that winner.
                if (!isRefreshable || !crackleInAppBid.isValidBid || crackleInAppBid.n == name) {
                    // The next step starts at index + 1 with retryCount back at 0. For example,
                    // index 1 of totalDemand 3 continues at 2, and at index 2 the list is
                    // exhausted.
                    if (index < totalDemand - 1) {
                        loadSspWaterfall(
                            context, adFormat, adUnitInfo, adRequestId, listener,
                            floorPrice, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                            refreshAd, 0,
                            index + 1, crackleInAppBid.clearBidForSsp(name), isPreload,
                            AdErrors.internalError, attempt
                        )
                        return
                    }
                    // At the end of the list the in-app bid winner still gets a load, unless it is
                    // the SSP that just failed.
                    if (crackleInAppBid.isValidBid && crackleInAppBid.n != name) {
                        val bidWinnerSsp: SSP? = AdCache.sspsByName[crackleInAppBid.n]
                        if (bidWinnerSsp != null) {
                            loadSingleSsp(
                                bidWinnerSsp, context, adFormat, adUnitInfo,
                                adRequestId, listener, floorPrice, isRefreshable,
                                isFirstAdRequest, onAdLoadCompleted,
                                refreshAd, index, totalDemand, showFullScreen,
                                crackleInAppBid.p, crackleInAppBid, isPreload, sspSequence, attempt, adConfig
                            )
                            return
                        }
                    }
                } else {
                    val bidWinnerSsp = AdCache.sspsByName[crackleInAppBid.n]
                    if (bidWinnerSsp != null) {
                        // isRefreshable is always true in this branch.
                        loadSingleSsp(
                            bidWinnerSsp,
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
                            index,
                            totalDemand,
                            showFullScreen,
                            crackleInAppBid.p,
                            crackleInAppBid, isPreload, sspSequence, attempt, adConfig
                        )
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleMediationAdView_static_Function", "5"
            )
            if (isRefreshable) {
                onAdLoadCompleted()
            }
        }
    }

    companion object {
        /**
         * Creates the ad view listener used when loading a single SSP.
         * For refreshable requests with a set [AdUnitInfo.aq] and no in-house ad, a check is scheduled
         * after that delay.
         *
         * @param sspName Name of the SSP
         * @param context Context
         * @param adFormat Format of ad requested
         * @param adUnitInfo Ad-unit information
         * @param adRequestId Mediation request Id
         * @param listener AdListener
         * @param floorPrice floor price of the adapter
         * @param isRefreshable used for refresh ads
         * @param isFirstAdRequest used only if is refreshable
         * @param onAdLoadCompleted callback used only if is refreshable
         * @param refreshAd callback used only if is refreshable
         * @param index index of the list where this SSP is
         * @param totalDemand size of array of SSPs
         * @param crackleInAppBid In-app bid
         * @param isPreload boolean to check if it is preload or regular load
         * @param attempt Tracks the retry count
         * @return AdListener object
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
            isRefreshable: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            index: Int,
            totalDemand: Int,
            showFullScreen: Int,
            crackleInAppBid: AdDetails,
            isPreload: Boolean,
            sspSequence: String,
            attempt: Int,
            adRequestStartTime: Long,
            cachedRequest: AdConfig2?,
        ): MediationAdViewListener {
            // Created before the try so that the returned listener shares it with any scheduled
            // check, even if scheduling throws.
            val isAdStatusReturned = AtomicBoolean(false)
            try {
                // The check is scheduled only for refreshable requests with a non-zero aq delay
                // and no in-house ad. With t equal to 1, every SSP schedules
                // handleSspFailureAsync. Otherwise only index 0 schedules retryIfNotReturned, so
                // each pass holds a single timer.
                if (isRefreshable && adUnitInfo.aq != 0L && cachedRequest == null) {
                    if (adUnitInfo.t == 1)
                        TaskExecutor.runBackgroundTaskWithDelay({
                            handleSspFailureAsync(
                                isAdStatusReturned, sspName, context, adFormat,
                                adUnitInfo, adRequestId, listener,
                                floorPrice, isRefreshable, isFirstAdRequest,
                                onAdLoadCompleted,
                                refreshAd, index, totalDemand,
                                showFullScreen, crackleInAppBid, isPreload, sspSequence, attempt, cachedRequest
                            )
                        }, adUnitInfo.aq)
                    else if (index == 0)
                        TaskExecutor.runBackgroundTaskWithDelay({
                            retryIfNotReturned(
                                adRequestId, isAdStatusReturned, context, adFormat, adUnitInfo,
                                listener, floorPrice, isRefreshable, isFirstAdRequest,
                                onAdLoadCompleted, refreshAd,
                                index, totalDemand, showFullScreen, crackleInAppBid, isPreload, sspSequence,
                                attempt, cachedRequest
                            )
                        }, adUnitInfo.aq)
                }
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(
                    e.stackTraceToString(),
                    "CrackleMediationAdView_static_Function", "4"
                )
                onAdLoadCompleted()
            }
            return MediationAdViewListener(
                adRequestId, crackleInAppBid, sspName, isRefreshable, onAdLoadCompleted, isAdStatusReturned,
                adUnitInfo, adRequestStartTime, context, adFormat, listener, floorPrice,
                isFirstAdRequest, refreshAd, index, totalDemand, showFullScreen,
                isPreload, sspSequence, attempt, cachedRequest
            )
        }

        /**
         * Loads the in-house fallback SSP when no cached request is given and one is available.
         * Otherwise runs the refresh callbacks and, while the ad is not returned and the retry limit
         * of the ad-unit is not reached, schedules a new request.
         *
         * @param context Context
         * @param adFormat Format of ad requested
         * @param adUnitInfo Instance of AdUnitInfo containing the ad details
         * @param adRequestId Identifier of the ad request
         * @param listener AdListener
         * @param floorPrice Floor price of the adapter
         * @param isRefreshable Boolean indicating if the ad is refreshable
         * @param isFirstAdRequest Boolean indicating if this is the first ad request
         * @param onAdLoadCompleted Callback for when the ad load is completed
         * @param refreshAd Callback to refresh the ad
         * @param index Index of the SSP in the list
         * @param totalDemand Total number of SSPs available
         * @param crackleInAppBid In-app bid
         * @param isPreload Boolean indicating if the ad is preloaded
         * @param sspSequence SSP sequence for the ad
         * @param attempt Tracks the retry count
         * @param cachedRequest In-house ad or null if none is available
         */
        @JvmStatic
        fun tryLoadAd(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isRefreshable: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            index: Int,
            totalDemand: Int,
            showFullScreen: Int,
            crackleInAppBid: AdDetails,
            isPreload: Boolean,
            sspSequence: String,
            attempt: Int,
            cachedRequest: AdConfig2?,
        ) {
            try {
                // Without a cached request, try the in-house fallback SSP first
                if (cachedRequest == null) {
                    // The in-house ad is picked against the higher floor, e.g. floorPrice 0.3 and
                    // ad-unit floor 0.5 give 0.5. That value is also passed as the bid floor of
                    // the load.
                    val fallBackSspAdUnitConfig = adUnitInfo.pickInHouseAd(max(floorPrice,
                            adUnitInfo.f)
                    )
                    if (fallBackSspAdUnitConfig != null) {
                        val fallBackSsp = AdCache.sspsByName["13"]
                        // The in-house ad is passed on as cachedRequest, so later tryLoadAd calls
                        // that receive it skip this fallback.
                        if (fallBackSsp != null) {
                            // Load the ad using the fallback SSP configuration
                            CrackleMediationAdView.adLoader.loadSingleSsp(
                                fallBackSsp, context, adFormat, adUnitInfo,
                                adRequestId, listener, floorPrice, isRefreshable,
                                isFirstAdRequest, onAdLoadCompleted,
                                refreshAd, index, totalDemand,
                                showFullScreen, max(floorPrice, adUnitInfo.f),
                                crackleInAppBid, isPreload, sspSequence, attempt, fallBackSspAdUnitConfig
                            )
                            return
                        }
                    }
                }
                // refreshAd runs only on attempt 0, and only when isFirstAdRequest is not set or b
                // is empty. Retries never call it.
                if (attempt == 0 && (!isFirstAdRequest.get() || AdMediationManager.sharedText
                        .isEmpty())
                ) {
                    refreshAd.invoke()
                }
                if (AdCache.shouldCacheAd(adUnitInfo)) {
                    // If the ad is not returned and the retry count is below the ad-unit's limit, request the ad again
                    if (!AdReturnedTracker.isAdReturned(adRequestId) && attempt < adUnitInfo.z) {
                        TaskExecutor.runBackgroundTaskWithDelay(
                            {
                                retryRequestAd(
                                    context,
                                    adFormat,
                                    adUnitInfo,
                                    listener,
                                    floorPrice,
                                    attempt
                                )
                            }, AdMediationManager.getRetryDelay(attempt + 1)
                        )
                    }
                }
                // getAndSet(false) clears the first-request flag, so onAdLoadCompleted runs here
                // for the first request and after that only while b is empty.
                if (isRefreshable && (isFirstAdRequest.getAndSet(false) || AdMediationManager.sharedText
                        .isEmpty())
                ) {
                    onAdLoadCompleted.invoke()
                    return
                }
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(
                    e.stackTraceToString(),
                    "CrackleMediationAdView_static_Function", "7"
                )
                if (isRefreshable) {
                    onAdLoadCompleted.invoke()
                }
            }
        }

        /** Requests the ad again with a new request id and the next retry count. */
        @JvmStatic
        fun retryRequestAd(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            attempt: Int,
        ) {
            // The retry gets a new request id from the current time and runs as not refreshable
            // with the default no-op callbacks. The format list is copied into a new ArrayList.
            CrackleMediationAdView.adLoader.requestAd(
                context, ArrayList(adFormat), adUnitInfo, System.currentTimeMillis()
                    .toString(), listener, floorPrice, attempt = attempt + 1
            )
        }

        /** Checks if the ad was returned and continues with [tryLoadAd] if not.  */
        @JvmStatic
        fun retryIfNotReturned(
            adRequestId: String,
            isAdStatusReturned: AtomicBoolean,
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isRefreshable: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            index: Int,
            totalDemand: Int,
            showFullScreen: Int,
            crackleInAppBid: AdDetails,
            isPreload: Boolean,
            sspSequence: String,
            attempt: Int,
            cachedRequest: AdConfig2?,
        ) {
            // Same guard as handleSspFailure. The flag is shared with the MediationAdViewListener
            // built in createListener, so this delayed check runs tryLoadAd only if that listener
            // has not set it already and no ad was returned for the request.
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                tryLoadAd(
                    context, adFormat, adUnitInfo, adRequestId, listener, floorPrice,
                    isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, index, totalDemand, showFullScreen, crackleInAppBid, isPreload,
                    sspSequence, attempt, cachedRequest
                )
            }
        }

        /**
         * Handle ssp failure on the mediation ad view loader
         */
        @JvmStatic
        fun handleSspFailureAsync(
            isAdStatusReturned: AtomicBoolean, sspName: String, context: Context,
            adFormat: List<AdFormat>, adUnitInfo: AdUnitInfo,
            adRequestId: String, listener: CrackleAdViewAdListener?,
            floorPrice: Double, isRefreshable: Boolean, isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit, refreshAd: () -> Unit,
            index: Int, totalDemand: Int, showFullScreen: Int, crackleInAppBid: AdDetails,
            isPreload: Boolean, sspSequence: String, attempt: Int,
            cachedRequest: AdConfig2?
        ) {
            CrackleMediationAdView.adLoader.handleSspFailure(
                isAdStatusReturned, sspName, context, adFormat, adUnitInfo, adRequestId,
                listener, floorPrice, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                refreshAd, index, totalDemand, showFullScreen, crackleInAppBid,
                isPreload, sspSequence, attempt, cachedRequest
            )
        }

        /** Runs the SSP waterfall again with an increased retry count.  */
        @JvmStatic
        fun retryAfterError(
            loader: AdLoadManager,
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isRefreshable: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            retryCount: Int,
            startIndex: Int,
            crackleInAppBid: AdDetails,
            isPreload: Boolean,
            adsError: AdsError,
            attempt: Int,
        ) {
            // retryCount + 1 makes the next empty pass in loadSspWaterfall end in tryLoadAd
            // instead of retrying again.
            loader.loadSspWaterfall(
                context,
                adFormat,
                adUnitInfo,
                adRequestId,
                listener,
                floorPrice,
                isRefreshable,
                isFirstAdRequest,
                onAdLoadCompleted,
                refreshAd,
                retryCount + 1,
                startIndex,
                crackleInAppBid,
                isPreload,
                adsError,
                attempt
            )
        }

        /** Load the banner from the specified [ssp]  */
        @JvmStatic
        fun loadBannerFromSsp(
            ssp: SSP,
            context: Context,
            isFirstAdRequest: AtomicBoolean,
            adUnitInfo: AdUnitInfo,
            adFormat: List<AdFormat>,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            configFloor: Double,
            isRefreshable: Boolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            index: Int,
            totalDemand: Int,
            showFullScreen: Int,
            isPreload: Boolean,
            sspSequence: String,
            attempt: Int,
            cachedRequest: AdConfig2?,
            tag: String,
            bidFloor: Double,
            crackleInAppBid: AdDetails,
            showAdRequests: List<String>,
            isWaterfall: Boolean,
        ) {
            try {
                val isShowAdTimeoutNotRequired = isFirstAdRequest.get() && adUnitInfo.u
                // Unless isShowAdTimeoutNotRequired holds, banner, LB and AB formats are passed as
                // new instances, with AB keeping w and t. Other formats pass unchanged.
                val tempAdSize = adFormat.map {
                    if (isShowAdTimeoutNotRequired) return@map it
                    when (it) {
                        is AdFormat.BannerFormat -> {
                            AdFormat.BannerFormat()
                        }

                        is AdFormat.LB -> {
                            AdFormat.LB()
                        }

                        is AdFormat.AB -> {
                            AdFormat.AB(it.w, it.t)
                        }

                        else -> {
                            it
                        }
                    }
                }
                val adViewListener: MediationAdViewListener = createListener(
                    ssp.name, context, adFormat, adUnitInfo, adRequestId, listener,
                    configFloor, isRefreshable, isFirstAdRequest, onAdLoadCompleted,
                    refreshAd, index, totalDemand, showFullScreen,
                    crackleInAppBid, isPreload, sspSequence, attempt,
                    System.currentTimeMillis(), cachedRequest
                )
                val adViewLoadEventListener = SspEventAction(
                    context, adUnitInfo,
                    ssp, cachedRequest
                )
                val sspLoadEventListener = PriceReportHandler(adUnitInfo, ssp)
                // An in-house ad supplies its non-null d, e, f, l, m and n values as payloads;
                // otherwise the in-app bid's o value is used.
                val bidPayloads = cachedRequest?.let {
                    listOfNotNull(it.d, it.e, it.f, it.l, it.m, it.n)
                } ?: crackleInAppBid.o
                ssp.loadBannerAd(
                    context, tag, tempAdSize,
                    adViewListener, adViewLoadEventListener, sspLoadEventListener,
                    bidFloor, bidPayloads, if (ssp.isAddOnAdUnitIdSupported(adFormat[0]))
                        adUnitInfo.buildAddOnAdUnits(context,
                            ssp, bidFloor
                        ) else emptyMap(), adUnitInfo.aq,
                    AdCache.buildRequestBundle(
                        context, ssp, tag,
                        configFloor, sspSequence, isRefreshable, showAdRequests
                    ),
                    adUnitInfo.v, AdCacheLookup.isNormalBannerAdCall(
                        ssp.name,
                        adUnitInfo
                    ), adUnitInfo.b, adRequestId
                )
                // Only waterfall loads count toward the frequency cap that loadSspWaterfall checks
                // when it filters SSPs.
                if (isWaterfall)
                    FrequencyCap.recordLoad(ssp.name, adUnitInfo)
                AdStatsRecorder.recordSspRequest(
                    adUnitInfo.b, ssp.name,
                    isRefreshable
                )
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(
                    e.stackTraceToString(),
                    "CrackleMediationAdView_static_Function", "3F"
                )
                if (isRefreshable) {
                    onAdLoadCompleted.invoke()
                }
            }
        }

        /**
         * Counts a finished SSP load of the request; once the expected number of loads is reached,
         * continues with [tryLoadAd].
         * @param context Context
         * @param adFormat Format of ad requested
         * @param adUnitInfo Ad-unit information
         * @param adRequestId Mediation request Id
         * @param listener AdListener
         * @param floorPrice floor price
         * @param isRefreshable whether to refresh ads or not
         * @param isFirstAdRequest used for refresh ads only
         * @param onAdLoadCompleted Callback for refresh ads only
         * @param refreshAd Callback for refresh ads only
         * @param index Index of the SSP in the list
         * @param totalDemand Number of SSP Demands
         * @param showFullScreen Number of loads to wait for
         * @param crackleInAppBid In-app bid
         * @param attempt Tracks the retry count
         */
        @JvmStatic
        fun loadWithSequence(
            context: Context,
            adFormat: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdViewAdListener?,
            floorPrice: Double,
            isRefreshable: Boolean,
            isFirstAdRequest: AtomicBoolean,
            onAdLoadCompleted: () -> Unit,
            refreshAd: () -> Unit,
            index: Int,
            totalDemand: Int,
            showFullScreen: Int,
            crackleInAppBid: AdDetails,
            isPreload: Boolean,
            sspSequence: String,
            attempt: Int,
            cachedRequest: AdConfig2?,
        ) {
            try {
                // Each call counts one load for adRequestId.
                FullScreenCounter.incrementCount(adRequestId)
                // This is the number of loads to wait for. With t equal to 1 it is every possible
                // load, e.g. showFullScreen 4 waits for 4. Otherwise it is at most t, e.g.
                // showFullScreen 4 and t 2 waits for 2, which matches the loop in loadSspWaterfall
                // that starts up to t loads per pass.
                val seq = if (adUnitInfo.t == 1)
                    showFullScreen else min(showFullScreen, adUnitInfo.t)
                // This is exact equality, so only the load that brings the count to seq goes on to
                // tryLoadAd. Clearing the counter lets a later batch with the same request id
                // start again from zero.
                if (FullScreenCounter.getParallelCount(adRequestId) == seq) {
                    FullScreenCounter.removeCount(adRequestId)
                    tryLoadAd(
                        context, adFormat, adUnitInfo, adRequestId, listener, floorPrice, isRefreshable,
                        isFirstAdRequest, onAdLoadCompleted, refreshAd, index, totalDemand,
                        showFullScreen, crackleInAppBid, isPreload, sspSequence, attempt, cachedRequest
                    )
                }
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "CrackleMediationAdView_static_Function", "6")
                if (isRefreshable) {
                    onAdLoadCompleted()
                }
            }
        }
    }
}
