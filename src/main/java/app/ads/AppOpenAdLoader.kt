/*
 * Loads an app open ad by moving one request, identified by adRequestId, through a chain of ad
 * sources. loadAppOpenAd hands off to FrequencyCapper. loadFromSspList filters and sorts the
 * candidate SSPs, then either starts a bid auction or loads waterfall entries by index through
 * loadFromSspAd and loadFromSsp, which send the SSP request with a listener built by
 * createAppOpenAd. Failed steps go through retryNextSsp, which moves to the next index or to the
 * bid SSP, and through checkAndLoad. checkAndLoad counts finished loads per adRequestId and, at
 * its threshold, drops to loadWithSsp, which tries an in-house config or schedules a delayed
 * restart. Caught failures are logged with a step code and, when autoShow is set, end the load
 * through onAdLoadCompleted.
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
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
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

/**
 * Has no fields of its own. Request state travels as parameters, and methods call each other both
 * directly and through CrackleAppOpenAd.loader. Shared state lives only in helpers keyed by
 * adRequestId and in the AtomicBoolean made per listener.
 */
class AppOpenAdLoader {
    /**
     * Loads an App Open Ad with the specified parameters.
     *
     * @param context The application context.
     * @param adUnitInfo Information about the ad unit.
     * @param adRequestId A unique identifier for the ad request.
     * @param listener Optional listener for ad events.
     * @param price The requested ad price.
     * @param autoShow Whether to automatically show the ad once loaded.
     * @param onAdLoadCompleted Callback to be invoked when ad loading is completed.
     * @param attempt The current retry attempt for loading the ad.
     */
    fun loadAppOpenAd(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdListener? = null,
        price: Double = 0.0,
        autoShow: Boolean = false,
        onAdLoadCompleted: () -> Unit = {},
        attempt: Int = 0,
    ) {
        // Both a load action and a load task are built up front and passed with
        // CrackleAppOpenAd.initialized to FrequencyCapper, which decides which one, if any, runs.
        // Only the task receives adRequestId and autoShow, so a restart from retryLoad keeps the
        // same request id there.
        try {

                FrequencyCapper.loadIfNotCapped(
                    adUnitInfo,
                    null,
                    listener,
                    autoShow,
                    CrackleAppOpenAd.initialized,
                    AppOpenLoadAction2(
                        context,
                        adUnitInfo,
                        listener,
                        price,
                        onAdLoadCompleted,
                        attempt,
                    ),
                    AppOpenLoadTask(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        attempt,
                    )
                )

            // Counted only after loadIfNotCapped returns normally; if it throws, the catch below
            // runs instead and no request is recorded.
            AdStatsRecorder.recordRequest(adUnitInfo.b)
        } catch (throwable: Throwable) {
            // Each public step logs under its own code ("1", "2", "3", "3F", "4", "5", "6", "7"),
            // so a report shows which stage of the chain failed.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "1",
            )
            // A failed background preload (autoShow false) ends silently, and the caller's
            // callback is not invoked.
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Loads an ad from the list of Supply-Side Platforms (SSPs).
     *
     * @param context The application context.
     * @param adUnitInfo Information about the ad unit.
     * @param adRequestId A unique identifier for the ad request.
     * @param listener Optional listener for ad events.
     * @param price The requested ad price.
     * @param autoShow Whether to automatically show the ad once loaded.
     * @param onAdLoadCompleted Callback to be invoked when ad loading is completed.
     * @param attempt The current attempt number for finding SSPs.
     * @param totalLoadedAds The index of the next SSP to load.
     * @param crackleInAppBid Details of the ad bid.
     * @param retryCount The number of retries attempted.
     */
    fun loadFromSspList(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        attempt: Int,
        totalLoadedAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        adsError: AdsError,
        retryCount: Int,
    ) {
        // totalLoadedAds is the current index into the sorted waterfall, and attempt counts
        // empty-list retries. Candidates must pass four filters in turn: allowed for the unit,
        // format or bid support, the floor check, and the frequency cap.
        try {
            // Retrieve a list of SSPs that are allowed for the ad unit ID and filter out unsupported SSPs
            val sspList = AdCache.sspsByName.entries
                .filter {
                    // Key "13" is kept out of the waterfall and the auction; loadWithSsp looks it
                    // up by the same key when an in-house AdConfig2 matches. The floor check below
                    // uses the highest of request price, bid price and unit floor, e.g. 0.5, 1.2
                    // and 0.8 give 1.2.
                    it.key in adUnitInfo.h && it.key != "13"
                }
                .filter { (_, ssp) ->
                    // Keep SSPs that serve app open ads or take part in bidding
                    ssp.isAppOpenSupported || ssp.isBidSupported
                }
                .filter { (_, ssp) ->
                    adUnitInfo.hasFloorPriceAdUnit(context,
                        ssp,
                        maxOf(
                            price,
                            crackleInAppBid.p,
                            adUnitInfo.f
                        )
                    )
                }
                .filterNot {
                    // Runs last, so an SSP that already passed the other filters can still drop
                    // out here. loadFromSsp calls FrequencyCap.recordLoad after each non-bidding
                    // load, which can remove that SSP on a later pass.
                    FrequencyCap.isFrequencyCapped(it.key, adUnitInfo)
                }
                // An empty list is treated as no SSPs available
                .ifEmpty { null }

            // When no candidates remain, the first pass (attempt 0) waits and rebuilds the list
            // once. A second empty result goes straight to loadWithSsp with a zero count and an
            // empty sequence, so only the in-house path or a scheduled restart is left.
            if (sspList == null) {
                if (attempt < 1) {
                    // Run the retry after 200 ms
                    TaskExecutor.runBackgroundTaskWithDelay({
                        // retryFindSsps calls back in with attempt + 1, so this branch is taken
                        // once per entry into the list. retryNextSsp re-enters with attempt 0, so
                        // every waterfall step gets its own single retry.
                        retryFindSsps(
                            this,
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            attempt,
                            totalLoadedAds,
                            crackleInAppBid,
                            fromCache,
                            adsError,
                            retryCount
                        )
                    }, 200L)
                } else {
                    // Called on this instance directly. Passing 0 for adCount and totalAds shows
                    // that no SSP list was built for this request.
                    loadWithSsp(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        totalLoadedAds,
                        0,
                        0,
                        crackleInAppBid,
                        fromCache,
                        "",
                        retryCount,
                        null
                    )
                }
                // Prevents the code below from running with a null list.
                return
            }

            // Becomes true only when the auction path starts; while it is false, the waterfall
            // block below runs in this same call.
            var adLoadTriggered = false

            // The auction runs only when adUnitInfo.t equals 1 and the data did not come from
            // cache. In every other case the bid-capable SSPs go straight into the waterfall list
            // below.
            if (adUnitInfo.t == 1 && !fromCache) {
                // Retrieve auction SSPs
                val auctionSspList = sspList
                    .filter { it.value.isBidSupported }
                    .map { it.value }
                    .toList()
                    .ifEmpty { null }

                // When none of the remaining SSPs supports bidding, the list is null and the block
                // is skipped, so the waterfall below loads the non-bidding SSPs instead.
                auctionSspList?.let {
                    val sortedSspList = BidPriceCalculator.sortSspSelection(
                        it,
                        adUnitInfo,
                        "",
                        crackleInAppBid,
                        price
                    )

                    // The call does not wait for bid results. What happens next is driven by the
                    // two handler objects: the failure handler carries attempt and
                    // crackleInAppBid, and the show action carries adsError.
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        sortedSspList,
                        listOf(AdFormat.AppOpenFormat),
                        adUnitInfo,
                        autoShow,
                        AppOpenFailureHandler(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            attempt,
                            totalLoadedAds,
                            crackleInAppBid,
                            retryCount
                        ),
                        AppOpenShowAction(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            attempt,
                            totalLoadedAds,
                            adsError,
                            retryCount
                        )
                    )

                    // Marks the request as handed to the auction so the waterfall block is
                    // skipped.
                    adLoadTriggered = true
                }
            }

            if (!adLoadTriggered) {
                // With adUnitInfo.t equal to 1, bid-capable SSPs are left out because they compete
                // in the auction or return through crackleInAppBid. Otherwise every remaining SSP
                // joins. sortSspSelection turns the list into entries holding ssp and fp, which
                // are read below.
                val nonBiddingSspList = if (adUnitInfo.t == 1) {
                    // Retrieve non-auction SSPs
                    sspList
                        .filter { !it.value.isBidSupported }
                        .map { it.value }
                        .toList()
                } else {
                    // Otherwise use all SSPs
                    sspList.map { it.value }
                        .toList()
                }.let {
                    // This sorted order sets which SSP sits at each index, so totalLoadedAds and
                    // every index passed further down refer to positions in this list.
                    BidPriceCalculator.sortSspSelection(
                        it,
                        adUnitInfo,
                        adRequestId,
                        crackleInAppBid,
                        price
                    )
                }

                // Builds the SSP name sequence passed with each request by joining names with no
                // separator. With adUnitInfo.t equal to 1, the order is the bid SSP name, then the
                // waterfall order, then the other bid-capable SSPs. Example: bid "A", waterfall
                // "B", "C", another bidder "D" give "ABCD".
                val sspTrackingInfo = if (adUnitInfo.t == 1) {
                    val auctionSspTrackingInfo = sspList
                        .filter { it.value.isBidSupported && it.value.name != crackleInAppBid.n }
                        .map { it.value }
                        .toList()

                    // The bid name goes first even when it is empty. The bid SSP itself is left
                    // out of the trailing group, so it does not appear twice.
                    buildString {
                        append(crackleInAppBid.n)
                        nonBiddingSspList.forEach { sspFloorPrice ->
                            append(sspFloorPrice.ssp.name)
                        }
                        auctionSspTrackingInfo.forEach { ssp ->
                            append(ssp.name)
                        }
                    }
                } else {
                    // Outside adUnitInfo.t equal to 1, the list is re-sorted with SspComparator,
                    // and only the text from SspNameExtractor is joined.
                    nonBiddingSspList
                        .sortedWith(SspComparator())
                        .joinToString("", transform = SspNameExtractor)
                }

                // Count the sorted SSPs plus the bid SSP, if it has a valid bid
                val totalAds =  (if (crackleInAppBid.n.isNotEmpty() && crackleInAppBid.isValidBid) 1 else 0) +
                        nonBiddingSspList.size


                // Once the index has passed the last waterfall entry, or the waterfall is empty,
                // only the bid SSP is left. It is loaded if the bid is valid and its SSP survived
                // the filters above; otherwise the flow falls back to loadWithSsp. totalAds counts
                // the bid as one extra slot, e.g. three entries and a valid named bid give 4, and
                // checkAndLoad uses it as its fail-over threshold.
                if (totalLoadedAds >= nonBiddingSspList.size) {
                    // Records whether the bid SSP was started, so the fallback below runs only
                    // when it was not.
                    var adLoaded = false
                    if (crackleInAppBid.isValidBid) {
                        // A valid bid is loaded only if its SSP name is still among the filtered
                        // entries. A bid whose SSP was dropped for floor, allowed list or
                        // frequency cap falls through to loadWithSsp.
                        val adDetailsName = crackleInAppBid.n

                        // Find the matching entry in sspList (if present)
                        val sspEntry = sspList.find { it.key == adDetailsName }

                        // The index stays at totalLoadedAds, and the bid price becomes the floor.
                        // loadFromSspAd then takes crackleInAppBid.i as the unit id when the names
                        // match and adUnitInfo.t is 1.
                        sspEntry?.value?.let { ssp ->
                            CrackleAppOpenAd.loader.loadFromSspAd(
                                ssp,
                                context,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                price,
                                autoShow,
                                onAdLoadCompleted,
                                totalLoadedAds,
                                nonBiddingSspList.size,
                                totalAds,
                                crackleInAppBid.p,
                                crackleInAppBid,
                                fromCache,
                                sspTrackingInfo,
                                retryCount,
                                null
                            )
                            adLoaded = true
                        }
                    }
                    // Also reached when the bid is invalid, which makes this the end of the
                    // waterfall for this chain.
                    if (!adLoaded) {
                        // Unlike the empty-list branch, this call passes the real waterfall size
                        // and totalAds, so a later checkAndLoad or retry sees the same counts as
                        // the other loads.
                        CrackleAppOpenAd.loader.loadWithSsp(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            totalLoadedAds,
                            nonBiddingSspList.size,
                            totalAds,
                            crackleInAppBid,
                            fromCache,
                            "",
                            retryCount,
                            null
                        )
                    }
                } else {
                    // Load up to adCount SSPs starting at the current index
                    for (i in totalLoadedAds until totalLoadedAds + adUnitInfo.t) {
                        // Indices past the end are skipped, so a range overrunning the list loads
                        // only what exists. Example: 5 entries, index 3, adUnitInfo.t 3 load
                        // entries 3 and 4 only. Each load gets its own index i and its entry's fp
                        // as the floor.
                        nonBiddingSspList.getOrNull(i)?.let { sspFloorPrice ->
                            CrackleAppOpenAd.loader.loadFromSspAd(
                                sspFloorPrice.ssp,
                                context,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                price,
                                autoShow,
                                onAdLoadCompleted,
                                i,
                                nonBiddingSspList.size,
                                totalAds,
                                sspFloorPrice.fp,
                                crackleInAppBid,
                                fromCache,
                                sspTrackingInfo,
                                retryCount,
                                null
                            )
                        }
                    }
                }
            }

        } catch (throwable: Throwable) {
            // Step code "2" covers list building, the auction hand-off and the waterfall dispatch.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "2",
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Retries fetching Supply-Side Platforms (SSPs).
     */
    private fun retryFindSsps(
        thisRun: AppOpenAdLoader,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        attempt: Int,
        totalLoadedAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        adsError: AdsError,
        retryCount: Int,
    ) {
        // Takes the instance explicitly because it is called from inside the delayed lambda. All
        // state passes through unchanged except attempt.
        thisRun.loadFromSspList(
            context,
            adUnitInfo,
            adRequestId,
            listener,
            price,
            autoShow,
            onAdLoadCompleted,
            attempt + 1,
            totalLoadedAds,
            crackleInAppBid,
            fromCache,
            adsError,
            retryCount,
        )
    }

    /**
     * Serves a matching in-house ad config if there is one, otherwise schedules
     * a retry when allowed and completes the load.
     */
    fun loadWithSsp(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            // The in-house pick runs only when no config is attached yet. A call that already
            // carries a config, passed along from a failed in-house load, goes straight to the
            // retry step, so the same pick is not repeated in one chain.
            if (adConfig == null) {
                // Looks up the in-house ad using the larger of request price and adUnitInfo.f; for
                // example, 0.3 and 0.5 give 0.5.
                val foundAdConfig = adUnitInfo.pickInHouseAd(maxOf(price, adUnitInfo.f)
                )

                if (foundAdConfig != null) {
                    // An in-house config is served only through the SSP registered under key "13".
                    // If that entry is absent, the found config is ignored and the retry step
                    // runs.
                    val crackleSSP = AdCache.sspsByName["13"]

                    if (crackleSSP != null) {
                        // Passing foundAdConfig lets loadFromSspAd go ahead even when no unit id
                        // resolves, and loadFromSsp then uses the config's c value as the unit id.
                        CrackleAppOpenAd.loader.loadFromSspAd(
                            crackleSSP,
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            totalLoadedAds,
                            adCount,
                            totalAds,
                            maxOf(price, adUnitInfo.f),
                            crackleInAppBid,
                            fromCache,
                            sspSequence,
                            retryCount,
                            foundAdConfig
                        )
                        // Skips retry scheduling and onAdLoadCompleted, because completion now
                        // comes from the in-house load's own listener chain.
                        return
                    }
                }
            }

            // A restart is scheduled only when AdCache allows caching for the unit, the request
            // has not been returned, and retryCount is below adUnitInfo.z. Example: with z at 2,
            // retryCount 0 and 1 schedule one and 2 does not. The delay comes from
            // getRetryDelay(retryCount + 1).
            if (AdCache.shouldCacheAd(adUnitInfo) && !AdReturnedTracker.isAdReturned(adRequestId) &&
                retryCount < adUnitInfo.z
            ) {
                TaskExecutor.runBackgroundTaskWithDelay(
                    {
                        // Starts over at loadAppOpenAd with the same adRequestId and attempt set
                        // to retryCount + 1. autoShow falls back to false and the callback to a
                        // no-op.
                        retryLoad(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            retryCount
                        )
                    },
                    AdMediationManager.getRetryDelay(retryCount + 1)
                )
            }

            // Runs even when a restart was just scheduled, because the caller waiting to show is
            // released now and the restart runs only in the background.
            if (autoShow)
                onAdLoadCompleted()
        } catch (throwable: Throwable) {
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "7"
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Loads an ad from a Supply-Side Platform (SSP).
     *
     * @param context The application context.
     * @param totalLoadedAds The index of the SSP being loaded.
     * @param adCount The number of sorted SSPs.
     * @param totalAds The total number of SSPs taking part.
     * @param floorPrice The floor price associated with the ad.
     * @param crackleInAppBid Details of the ad bid.
     * @param retryCount The number of retries attempted.
     */
    fun loadFromSspAd(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        floorPrice: Double,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?
    ) {
        // When this SSP won the bid and adUnitInfo.t is 1, the bid's own unit id is used.
        // Otherwise the unit id is resolved for floorPrice, which may give an empty string when
        // none fits.
        try {
            val adUnitId = if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) {
                crackleInAppBid.i
            } else {
                resolveFloorPriceAdUnit(
                    adUnitInfo,
                    context,
                    ssp,
                    ssp.name,
                    floorPrice
                )
            }

            // Of the returned pair, second decides whether this SSP may load now, and first goes
            // into the request bundle built in loadFromSsp.
            val sspInfo = context.selectSspLists(AdFormat.AppOpenFormat
            )

            // Loading needs both a listing in sspInfo.second and either a unit id or an in-house
            // config. Anything else counts as a failed step handled in the else branch.
            if (sspInfo.second.contains(ssp.name) && (adUnitId.isNotEmpty() || adConfig != null)) {
                // A bid-capable SSP used outside adUnitInfo.t equal to 1 first gets a bid request
                // for just itself at floorPrice. The retry handler or success action then
                // continues the chain.
                if (ssp.isBidSupported && (adUnitInfo.t != 1)) {
                    // Runs before the bid request so that, with autoShow set and a nonzero
                    // adUnitInfo.aq, the delayed fallback timer for this step starts right away.
                    createAppOpenAd(
                        ssp.name,
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        totalLoadedAds,
                        adCount,
                        totalAds,
                        crackleInAppBid,
                        fromCache,
                        sspSequence,
                        retryCount,
                        System.currentTimeMillis(),
                        adConfig,
                        true
                    )

                    // Request a bid for this SSP before loading it
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        listOf(
                            SspFloorPrice(
                                ssp,
                                floorPrice
                            )
                        ),
                        listOf(
                            AdFormat.AppOpenFormat
                        ),
                        adUnitInfo,
                        autoShow,
                        AppOpenRetryHandler(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            totalLoadedAds,
                            adCount,
                            totalAds,
                            crackleInAppBid,
                            fromCache,
                            sspSequence,
                            retryCount,
                            adConfig
                        ),
                        MediationLoadOnSuccess(
                            sspInfo,
                            ssp,
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            autoShow,
                            onAdLoadCompleted,
                            totalLoadedAds,
                            adCount,
                            totalAds,
                            fromCache,
                            sspSequence,
                            retryCount,
                            adConfig
                        )
                    )
                } else {
                    // The unit id comes from the in-house config when one is attached. The last
                    // argument is true only for non-bidding SSPs, and it decides only whether
                    // FrequencyCap.recordLoad runs.
                    loadFromSsp(
                        ssp,
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        totalLoadedAds,
                        adCount,
                        totalAds,
                        fromCache,
                        sspSequence,
                        retryCount,
                        adConfig,
                        adConfig?.c ?: adUnitId,
                        floorPrice,
                        crackleInAppBid,
                        sspInfo.first,
                        !ssp.isBidSupported
                    )
                }
            } else {
                // Gets a fresh flag, so its one-shot check passes unless the request was already
                // returned. checkAndLoad still runs afterwards, so this step both moves the chain
                // on and counts toward the threshold.
                if (adUnitInfo.t == 1)
                    retryNextSsp(
                        AtomicBoolean(false),
                        ssp.name,
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        totalLoadedAds,
                        adCount,
                        totalAds,
                        crackleInAppBid,
                        fromCache,
                        sspSequence,
                        retryCount,
                        adConfig
                    )
                // Counts this skipped SSP as finished. Without the count, the per-request counter
                // could never reach its threshold and loadWithSsp would not run.
                checkAndLoad(
                    context,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    price,
                    autoShow,
                    onAdLoadCompleted,
                    totalLoadedAds,
                    adCount,
                    totalAds,
                    crackleInAppBid,
                    fromCache,
                    sspSequence,
                    retryCount,
                    adConfig
                )
            }

        } catch (throwable: Throwable) {
            // Step code "3" covers unit id resolution, the gate check and dispatch.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "3",
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Loads the ad from SSP.
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?,
        adUnitId: String,
        floorPrice: Double,
        crackleInAppBid: AdDetails,
        sspList: List<String>,
        isFrequencyAllowed: Boolean
    ) {
        try {
            // The listener from createAppOpenAd is always built with true for its last argument,
            // so the delayed fallback can start even for bid-capable SSPs that skip recordLoad
            // below.
            ssp.loadAppOpenAd(
                context,
                adUnitId,
                CrackleAppOpenAd.loader.createAppOpenAd(
                    ssp.name,
                    context,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    price,
                    autoShow,
                    onAdLoadCompleted,
                    totalLoadedAds,
                    adCount,
                    totalAds,
                    crackleInAppBid,
                    fromCache,
                    sspSequence,
                    retryCount,
                    System.currentTimeMillis(),
                    adConfig,
                    true
                ),
                SspSelectAction(
                    context,
                    adUnitInfo,
                    ssp,
                    adConfig
                ),
                RevenueReporter(
                    adUnitInfo,
                    ssp,
                ),
                floorPrice,
                adConfig?.let {
                    // With an in-house config attached, its six fields d, e, f, l, m and n, in
                    // that order, take the place of crackleInAppBid.o.
                    listOf(
                        it.d,
                        it.e,
                        it.f,
                        it.l,
                        it.m,
                        it.n
                    )
                } ?: crackleInAppBid.o,
                if (ssp.isAddOnAdUnitIdSupported(AdFormat.AppOpenFormat)) {
                    // Add-on units are built for the same floorPrice, and only for SSPs that
                    // support them for the app open format.
                    adUnitInfo.buildAddOnAdUnits(context,
                        ssp,
                        floorPrice
                    )
                } else {
                    emptyMap()
                },
                adUnitInfo.aq,
                AdCache.buildRequestBundle(
                    context,
                    ssp,
                    adUnitId,
                    price,
                    sspSequence,
                    autoShow,
                    sspList
                ),
                adUnitInfo.v,
                adUnitInfo.b
            )

            // Runs only after loadAppOpenAd returns normally, so a throwing SSP call is not
            // counted toward the cap.
            if (isFrequencyAllowed)
                FrequencyCap.recordLoad(ssp.name, adUnitInfo)

            AdStatsRecorder.recordSspRequest(
                adUnitInfo.b,
                ssp.name,
                autoShow
            )
        } catch (throwable: Throwable) {
            // Step code "3F" marks a failure inside the SSP call itself, kept apart from "3" in
            // loadFromSspAd.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "3F"
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Loads an ad from a Supply-Side Platform (SSP) if it is available and conditions are met.
     */
    fun retryNextSsp(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?
    ) {
        try {
            // createAppOpenAd passes the same flag to the listener and to the delayed
            // handleDelayedLoad. The first getAndSet through here claims it, and later calls
            // holding that flag do nothing.
            if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
                // With autoShow set, a valid bid from a different SSP takes priority and is loaded
                // at once. Otherwise the chain moves to the next index while one remains, and the
                // bid SSP is used only after the last index.
                if (autoShow && crackleInAppBid.isValidBid && (crackleInAppBid.n != sspName)) {
                    // Load the bid SSP next
                    val bidSSP = AdCache.sspsByName[crackleInAppBid.n]

                    if (bidSSP != null) {
                        // The literal true matches autoShow, which this branch requires. The bid
                        // price becomes the floor and the index is unchanged.
                        CrackleAppOpenAd.loader.loadFromSspAd(
                            bidSSP,
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            price,
                            true,
                            onAdLoadCompleted,
                            totalLoadedAds,
                            adCount,
                            totalAds,
                            crackleInAppBid.p,
                            crackleInAppBid,
                            fromCache,
                            sspSequence,
                            retryCount,
                            adConfig,
                        )
                    }
                } else if (totalLoadedAds < adCount - 1) {
                    // Retry it with the next ssp
                    loadFromSspList(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        price,
                        autoShow,
                        onAdLoadCompleted,
                        0,
                        totalLoadedAds + 1,
                        crackleInAppBid.clearBidForSsp(sspName
                        ),
                        fromCache,
                        AdErrors.internalError,
                        retryCount,
                    )
                } else {
                    // If the bid is not from the same SSP, load the bid SSP
                    if (crackleInAppBid.isValidBid && (crackleInAppBid.n != sspName)) {
                        // The bid SSP is looked up in the full cache rather than the filtered
                        // list. If it is missing, nothing more happens on this path.
                        val bidSSP = AdCache.sspsByName[crackleInAppBid.n]

                        if (bidSSP != null) {
                            CrackleAppOpenAd.loader.loadFromSspAd(
                                bidSSP,
                                context,
                                adUnitInfo,
                                adRequestId,
                                listener,
                                price,
                                autoShow,
                                onAdLoadCompleted,
                                totalLoadedAds,
                                adCount,
                                totalAds,
                                crackleInAppBid.p,
                                crackleInAppBid,
                                fromCache,
                                sspSequence,
                                retryCount,
                                adConfig,
                            )
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Step code "5" covers retry routing.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "5",
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Counts finished loads for adRequestId and drops to loadWithSsp once the count equals a
     * threshold. With adUnitInfo.t equal to 1, the threshold is totalAds; otherwise it is
     * min(totalAds, t). Example: t 2 and totalAds 5 give 2, while t 1 and totalAds 4 give 4. The
     * check uses ==, so only the call that makes the count exactly equal to the threshold
     * proceeds.
     */
    fun checkAndLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,

        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?,
    ) {
        try {
            // Incremented before the comparison, so the current call counts itself.
            FullScreenCounter
                .incrementCount(adRequestId)

            val maxParallelCount = if (adUnitInfo.t == 1)
                totalAds
            else
                minOf(
                    totalAds,
                    adUnitInfo.t
                )

            if (FullScreenCounter.getParallelCount(adRequestId) == maxParallelCount) {
                // Cleared before loadWithSsp so that a later round under the same adRequestId
                // counts from zero again.
                FullScreenCounter
                    .removeCount(adRequestId)

                loadWithSsp(
                    context,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    price,
                    autoShow,
                    onAdLoadCompleted,
                    totalLoadedAds,
                    adCount,
                    totalAds,
                    crackleInAppBid,
                    fromCache,
                    sspSequence,
                    retryCount,
                    adConfig
                )
            }
        } catch (throwable: Throwable) {
            // Step code "6" covers the counter check.
            AdFailureReporter.logAdFailure(
                throwable.stackTraceToString(),
                "CrackleAppOpenAd_static_Function",
                "6",
            )
            if (autoShow)
                onAdLoadCompleted()
        }
    }

    /**
     * Builds the AppOpenAdListener for one SSP load along with a new shared flag. With autoShow
     * set, a nonzero adUnitInfo.aq, no in-house config and isFrequencyAllowed true, it also arms a
     * fallback timer of aq: retryNextSsp when adUnitInfo.t is 1, otherwise loadWithSsp.
     */
    fun createAppOpenAd(
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        startTime: Long,
        adConfig: AdConfig2?,
        isFrequencyAllowed: Boolean,
    ): AppOpenAdListener {
        // One flag per listener, shared with the timer below, so either the timer or the listener
        // can move the chain on, but not both through this flag.
        val isAdStatusReturned = AtomicBoolean(false)

        if (autoShow) {
            try {
                if (adUnitInfo.aq != 0L && adConfig == null && isFrequencyAllowed) {
                    if (adUnitInfo.t == 1) {
                        TaskExecutor.runBackgroundTaskWithDelay(
                            {
                                handleDelayedLoad(
                                    isAdStatusReturned,
                                    sspName,
                                    context,
                                    adUnitInfo,
                                    adRequestId,
                                    listener,
                                    price,
                                    autoShow,
                                    onAdLoadCompleted,
                                    totalLoadedAds,
                                    adCount,
                                    totalAds,
                                    crackleInAppBid,
                                    fromCache,
                                    sspSequence,
                                    retryCount,
                                    adConfig
                                )
                            },
                            adUnitInfo.aq
                        )
                    } else if (totalLoadedAds == 0) {
                        // Outside adUnitInfo.t equal to 1, only the load at index 0 arms this
                        // timer, so parallel loads at later indices start none of their own.
                        TaskExecutor.runBackgroundTaskWithDelay(
                            {
                                loadIfNotReturned(
                                    adRequestId,
                                    isAdStatusReturned,
                                    context,
                                    adUnitInfo,
                                    listener,
                                    price,
                                    autoShow,
                                    onAdLoadCompleted,
                                    totalLoadedAds,
                                    adCount,
                                    totalAds,
                                    crackleInAppBid,
                                    fromCache,
                                    sspSequence,
                                    retryCount,
                                    adConfig
                                )
                            },
                            adUnitInfo.aq
                        )
                    }
                }
            } catch (throwable: Throwable) {
                AdFailureReporter.logAdFailure(
                    throwable.stackTraceToString(),
                    "CrackleAppOpenAd_static_Function",
                    "4",
                )
                // Called without an autoShow check because this catch sits inside the autoShow
                // block. The listener is still built and returned afterwards.
                onAdLoadCompleted()
            }
        }

        // The listener carries the full chain state, including startTime and the shared flag, so
        // its callbacks can continue the same request.
        return AppOpenAdListener(
            adRequestId,
            crackleInAppBid,
            sspName,
            autoShow,
            onAdLoadCompleted,
            isAdStatusReturned,
            adUnitInfo,
            startTime,
            context,
            listener,
            price,
            totalLoadedAds,
            adCount,
            totalAds,
            fromCache,
            sspSequence,
            retryCount,
            adConfig,
        )
    }

    /**
     * Handles deferred ad loading.
     */
    private fun handleDelayedLoad(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?,
    ) {
        // Goes through CrackleAppOpenAd.loader rather than this instance, passing the shared flag
        // so the guard in retryNextSsp applies.
        CrackleAppOpenAd.loader.retryNextSsp(
            isAdStatusReturned,
            sspName,
            context,
            adUnitInfo,
            adRequestId,
            listener,
            price,
            autoShow,
            onAdLoadCompleted,
            totalLoadedAds,
            adCount,
            totalAds,
            crackleInAppBid,
            fromCache,
            sspSequence,
            retryCount,
            adConfig,
        )
    }

    /**
     * Timer target used when adUnitInfo.t is not 1. It skips the waterfall and goes straight to
     * loadWithSsp, which releases a waiting autoShow caller once no in-house ad applies.
     */
    private fun loadIfNotReturned(
        adRequestId: String,
        isAdStatusReturned: AtomicBoolean,
        context: Context,
        adUnitInfo: AdUnitInfo,
        listener: CrackleAdListener?,
        price: Double,
        autoShow: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalLoadedAds: Int,
        adCount: Int,
        totalAds: Int,
        crackleInAppBid: AdDetails,
        fromCache: Boolean,
        sspSequence: String,
        retryCount: Int,
        adConfig: AdConfig2?
    ) {
        // Continue only if the ad request is still open and its status has not been returned yet
        if (!AdReturnedTracker.isAdReturned(adRequestId) && !isAdStatusReturned.getAndSet(true)) {
            CrackleAppOpenAd.loader.loadWithSsp(
                context,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                autoShow,
                onAdLoadCompleted,
                totalLoadedAds,
                adCount,
                totalAds,
                crackleInAppBid,
                fromCache,
                sspSequence,
                retryCount,
                adConfig
            )
        }
    }

    /**
     * Starts a whole new load for the same adRequestId from the top, turning retryCount into the
     * next attempt number.
     */
    private fun retryLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        price: Double,
        retryCount: Int
    ){
        CrackleAppOpenAd.loader.loadAppOpenAd(
            context,
            adUnitInfo,
            adRequestId,
            listener,
            price,
            attempt = retryCount + 1
        )
    }
}
