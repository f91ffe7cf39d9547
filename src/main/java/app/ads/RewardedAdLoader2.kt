/*
 * Loads one rewarded ad across the SSPs cached in AdCache. loadAd passes the frequency-cap gate,
 * loadWaterfall picks and sorts the SSPs that clear the floor, and requestSsp starts each load
 * directly or through a bid request. Outcomes come back through the listener built by
 * createLoadListener, while onSspNoResponse, onSspFinished and the scheduled timeouts move on to
 * the next index, to the bid's SSP, or to finishWaterfall. finishWaterfall tries an in-house ad
 * through SSP "13" once, then may schedule a fresh loadAd with retryCount one higher. State shared
 * across calls lives in static trackers keyed by adRequestId and in an AtomicBoolean that each
 * listener shares with its timeout task.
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
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds no fields: every call carries the whole request state as parameters, and anything shared
 * between steps sits in the static trackers it calls, such as AdReturnedTracker, FullScreenCounter
 * and FrequencyCap.
 */
class RewardedAdLoader2 {

    /**
     * Decides what follows when an SSP gave no ad in time or could not be asked. It checks in
     * order: a preload with a valid bid from another SSP goes straight to that SSP; otherwise the
     * next waterfall index if one remains; otherwise, at the last index, the bid's SSP.
     */
    fun onSspNoResponse(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        try {
            if (AdReturnedTracker.isAdReturned(adRequestId)) return
            // getAndSet settles this listener's outcome; if the listener or a timeout set it
            // first, this call must not also move the waterfall on, or two branches would run for
            // one request.
            if (isAdStatusReturned.getAndSet(true)) return

            // In a preload, a valid bid whose n names a different SSP jumps ahead of the rest of
            // the waterfall; the request passes true for isPreLoad and crackleInAppBid.p as
            // floorPrice1.
            if (isPreLoad && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                val hbSsp = AdCache.sspsByName[crackleInAppBid.n]
                if (hbSsp != null) {
                    CrackleRewardedAd.helper.requestSsp(
                        hbSsp, context, adUnitInfo, adRequestId, adListener, rewardListener,
                        floorPrice, true, onAdLoadCompleted, currentIndex, allBidsCount,
                        maxIndexConst, crackleInAppBid.p, crackleInAppBid,
                        skipBids, sspSequence, retryCount, inHouseAd
                    )
                    return
                }
                // The preload branch returns even when the bid's SSP is missing from AdCache, so
                // no later waterfall index is tried in that case.
                return
            }

            // With allBidsCount 3, currentIndex 0 or 1 resumes at index 1 or 2, while currentIndex
            // 2 falls through to the bid check below.
            if (currentIndex < allBidsCount - 1) {
                // The bid is passed through clearBidForSsp for the SSP that failed before the
                // waterfall resumes. totalRetryCount goes back to 0, so the delayed reselection in
                // loadWaterfall is available again, and currentIndex + 1 becomes the start index.
                val clearedBid = crackleInAppBid.clearBidForSsp(sspName)
                loadWaterfall(context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice,
                    isPreLoad, onAdLoadCompleted, 0, currentIndex + 1, clearedBid, skipBids,
                    AdErrors.internalError, retryCount
                )
                return
            }

            // At the last index, a valid bid from another SSP gets one final request with
            // floorPrice1 set to its p; if no such SSP is cached, this method starts nothing
            // further.
            if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                val hbSsp = AdCache.sspsByName[crackleInAppBid.n]
                if (hbSsp != null) {
                    CrackleRewardedAd.helper.requestSsp(
                        hbSsp, context, adUnitInfo, adRequestId, adListener, rewardListener,
                        floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
                        maxIndexConst, crackleInAppBid.p, crackleInAppBid,
                        skipBids, sspSequence, retryCount, inHouseAd
                    )
                    return
                }
            }
        } catch (exception: Throwable) {
            // Each catch in this class logs the stack trace under the same tag with its own code
            // string. For a preload it still invokes onAdLoadCompleted, so the caller hears that
            // the load is over.
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "5"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Runs when the timeout armed at index 0 fires outside the t == 1 mode. If no ad came back and
     * the listener has not settled, it skips every remaining SSP and goes straight to
     * finishWaterfall.
     */
    private fun onSequentialTimeout(
        adRequestId: String,
        isAdStatusReturned: AtomicBoolean,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        if (AdReturnedTracker.isAdReturned(adRequestId)) return
        if (isAdStatusReturned.getAndSet(true)) return

        finishWaterfall(
            context, adUnitInfo, adRequestId, adListener, rewardListener,
            floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
            maxIndexConst, crackleInAppBid, skipBids, sspSequence, retryCount, inHouseAd
        )
    }

    /**
     * Builds the listener for one SSP load and, for preloads, arms a timeout that races it. Both
     * hold the same isAdStatusReturned instance, so whichever of the listener and the timeout sets
     * it first decides the outcome.
     */
    fun createLoadListener(
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        loadStartTime: Long,
        inHouseAd: AdConfig2?,
        isBiddingSsp: Boolean
    ): RewardedAdListener {
        val isAdStatusReturned = AtomicBoolean(false)

        if (isPreLoad) {
            try {
                // A timeout is armed only when adUnitInfo.aq, used as the delay, is non-zero, no
                // in-house ad is loading, and isBiddingSsp is true. With t == 1 every SSP arms its
                // own timeout; otherwise only index 0 arms one, so a single timer covers the
                // batch.
                if (adUnitInfo.aq != 0L && inHouseAd == null && isBiddingSsp) {
                    if (adUnitInfo.t == 1) {
                        // Parallel mode: once the timeout passes, move on if this SSP has not answered
                        TaskExecutor.runBackgroundTaskWithDelay( { onParallelTimeout(isAdStatusReturned, sspName, context,
                            adUnitInfo, adRequestId, adListener, rewardListener, floorPrice,
                            isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount, maxIndexConst,
                            crackleInAppBid, skipBids, sspSequence, retryCount, inHouseAd)
                        },adUnitInfo.aq)
                    } else if (currentIndex == 0) {
                        // Sequential mode: only the first SSP schedules the timeout
                        TaskExecutor.runBackgroundTaskWithDelay(
                            {
                                onSequentialTimeout(adRequestId, isAdStatusReturned, context, adUnitInfo, adListener,
                                    rewardListener, floorPrice, isPreLoad, onAdLoadCompleted, currentIndex,
                                    allBidsCount, maxIndexConst, crackleInAppBid, skipBids,
                                    sspSequence, retryCount, inHouseAd
                                )
                            }
                                ,
                            adUnitInfo.aq,
                        )
                    }
                }
            } catch (exception: Throwable) {
                AdFailureReporter.logAdFailure(
                    exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "4"
                )
                // If scheduling throws, the preload is completed here, but the listener below is
                // still returned, just without a timeout.
                onAdLoadCompleted.invoke()
            }
        }

        return RewardedAdListener(
            adRequestId,
            crackleInAppBid,
            sspName,
            isPreLoad,
            onAdLoadCompleted,
            isAdStatusReturned,
            adUnitInfo,
            loadStartTime,
            context,
            adListener,
            rewardListener,
            floorPrice,
            currentIndex,
            allBidsCount,
            maxIndexConst,
            skipBids,
            sspSequence,
            retryCount,
            inHouseAd
        )
    }

    /**
     * Re-runs SSP selection after the 200 ms delay set in loadWaterfall. It raises totalRetryCount
     * by one, so with the < 1 check there the selection is retried at most once before
     * finishWaterfall.
     */
    private fun retrySelection(
        thisRun: RewardedAdLoader2,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalRetryCount: Int,
        totalBidsCount: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        adsError: AdsError,
        retryCount: Int
    ) {
        thisRun.loadWaterfall(
            context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice, isPreLoad,
            onAdLoadCompleted, totalRetryCount + 1, totalBidsCount, crackleInAppBid, skipBids,
            adsError, retryCount
        )
    }

    /**
     * Issues the actual rewarded load on one SSP. The positional arguments shift: requestSsp
     * passes its currentIndex as totalRetryCount and its allBidsCount as currentIndex, and
     * createLoadListener receives them in that order as its currentIndex and allBidsCount.
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalRetryCount: Int,
        currentIndex: Int,
        maxIndexConst: Int,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?,
        resolvedAdUnitId: String,
        pickedFloorPrice: Double,
        crackleInAppBid: AdDetails,
        floorEntries: List<String>,
        isBiddingSsp: Boolean
    ) {
        try {
            // The listener is always built with isBiddingSsp true, so its preload timeout depends
            // only on aq, the in-house ad and the mode. This method's own isBiddingSsp parameter
            // only controls the frequency-cap record below.
            val adListenerWithId = createLoadListener(
                ssp.name, context, adUnitInfo, adRequestId, adListener, rewardListener,
                floorPrice, isPreLoad, onAdLoadCompleted, totalRetryCount, currentIndex, maxIndexConst,
                crackleInAppBid, skipBids, sspSequence, retryCount,
                System.currentTimeMillis(), inHouseAd, true
            )

            val statsRecorder = SspEventReporter(context, adUnitInfo, ssp, inHouseAd)
            val priceReporter = PriceReporter(adUnitInfo, ssp)
            // An in-house ad supplies six of its own fields as extras; otherwise the extras are
            // crackleInAppBid.o.
            val extras = inHouseAd?.let {
                listOf(it.d, it.e, it.f, it.l, it.m, it.n)
            } ?: crackleInAppBid.o

            ssp.loadRewardedAd(
                context,
                resolvedAdUnitId,
                adListenerWithId,
                statsRecorder,
                priceReporter,
                pickedFloorPrice,
                extras,
                if (ssp.isAddOnAdUnitIdSupported(AdFormat.RewardedFormat)) {
                    // Add-on ad units are built for pickedFloorPrice only when the SSP declares
                    // add-on support for the rewarded format; other SSPs get an empty map.
                    adUnitInfo.buildAddOnAdUnits(context, ssp, pickedFloorPrice)
                } else {
                    emptyMap()
                },
                adUnitInfo.aq,
                AdCache.buildRequestBundle(context, ssp, resolvedAdUnitId, floorPrice, sspSequence, isPreLoad, floorEntries),
                adUnitInfo.v,
                adUnitInfo.b
            )

            // The frequency cap counts this load only when the caller sets the flag; requestSsp
            // sets it for SSPs without bid support.
            if (isBiddingSsp) {
                FrequencyCap.recordLoad(ssp.name, adUnitInfo)
            }
            // Both records run only after loadRewardedAd returns; if that call throws, neither is
            // written.
            AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, isPreLoad)
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "3F"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Counts one finished SSP for this adRequestId and closes the batch with finishWaterfall once
     * it is complete. The batch size is maxIndexConst in the t == 1 mode and min(maxIndexConst, t)
     * otherwise; with t = 3 and maxIndexConst 2, the second finish closes it.
     */
    fun onSspFinished(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalRetryCount: Int,
        currentIndex: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        try {
            FullScreenCounter.incrementCount(adRequestId)
            val effectiveCount = if (adUnitInfo.t == 1) {
                maxIndexConst
            } else {
                minOf(maxIndexConst, adUnitInfo.t)
            }
            val currentCount = FullScreenCounter.getParallelCount(adRequestId)
            // The test is for equality, so only the call that brings the count exactly to the
            // batch size finishes the batch. Removing the count first resets it for this request
            // id.
            if (currentCount == effectiveCount) {
                FullScreenCounter.removeCount(adRequestId)
                finishWaterfall(
                    context, adUnitInfo, adRequestId, adListener, rewardListener,
                    floorPrice, isPreLoad, onAdLoadCompleted, totalRetryCount, currentIndex,
                    maxIndexConst, crackleInAppBid, skipBids, sspSequence, retryCount, inHouseAd
                )
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "6"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Ends a waterfall that produced no ad. With no in-house ad in play, it first requests one
     * picked at the higher of floorPrice and adUnitInfo.f through SSP "13". That request carries
     * the ad, so if it also fails, the next pass here goes straight to the retry step.
     */
    fun finishWaterfall(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        try {
            if (inHouseAd == null) {
                val fallbackAd = adUnitInfo.pickInHouseAd(maxOf(floorPrice, adUnitInfo.f))
                if (fallbackAd != null) {
                    // "13" is the in-house SSP
                    val inHouseSsp = AdCache.sspsByName["13"]
                    // If SSP "13" is not in AdCache, the code falls through to the retry step even
                    // though an in-house ad was picked.
                    if (inHouseSsp != null) {
                        CrackleRewardedAd.helper.requestSsp(
                            inHouseSsp, context, adUnitInfo, adRequestId, adListener, rewardListener,
                            floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
                            maxIndexConst, maxOf(floorPrice, adUnitInfo.f), crackleInAppBid,
                            skipBids, sspSequence, retryCount, fallbackAd
                        )
                        return
                    }
                }
            }
            // Retries stop once retryCount reaches adUnitInfo.z. With z = 2, loads run at
            // retryCount 0, 1 and 2. The delay comes from getRetryDelay for the next attempt
            // number.
            if (AdCache.shouldCacheAd(adUnitInfo) && !AdReturnedTracker.isAdReturned(adRequestId) && retryCount < adUnitInfo.z) {
                // The retry is a fresh loadAd run in the background after the delay; this call
                // does not wait for it and goes on to complete the preload.
                TaskExecutor.runBackgroundTaskWithDelay(
                    {
                        retryLoad(context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice, retryCount)
                    },
                    AdMediationManager.getRetryDelay(retryCount + 1)
                )
            }
            // Only preloads report completion here; for other loads this method invokes no
            // callback.
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
                return
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "7"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Starts a new load through loadAd's defaults: a new adRequestId from the current time,
     * isPreLoad false and an empty onAdLoadCompleted, with retryCount one higher than the attempt
     * that failed.
     */
    private fun retryLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        retryCount: Int,
    ) {
        loadAd(
            context, adUnitInfo, adListener = adListener, rewardListener = rewardListener,
            floorPrice = floorPrice, retryCount = retryCount + 1
        )
    }

    /**
     * Timeout handler for the t == 1 mode. It goes through CrackleRewardedAd.helper rather than
     * this instance and passes on the listener's flag, so a late response and the timeout cannot
     * both move the waterfall on.
     */
    private fun onParallelTimeout(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        val thisRun = CrackleRewardedAd.helper
        thisRun.onSspNoResponse(
            isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, adListener,
            rewardListener, floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
            maxIndexConst, crackleInAppBid, skipBids, sspSequence, retryCount, inHouseAd
        )
    }

    /**
     * Public entry point. FrequencyCapper receives the preload flag, CrackleRewardedAd.initialized
     * and two prepared actions, and decides which of them runs. adRequestId defaults to the
     * current time in milliseconds as text, so two calls in the same millisecond get the same id.
     */
    fun loadAd(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        adListener: CrackleAdListener? = null,
        rewardListener: CrackleUserRewardListener? = null,
        floorPrice: Double = 0.0,
        isPreLoad: Boolean = false,
        onAdLoadCompleted: () -> Unit = {},
        retryCount: Int = 0
    ) {
        try {
            FrequencyCapper.loadIfNotCapped(
                adUnitInfo, null, adListener, isPreLoad,
                CrackleRewardedAd.initialized,
                RewardedAdShowAction(context, adUnitInfo, adListener, rewardListener, floorPrice, onAdLoadCompleted, retryCount),
                RewardedAdShowAction2(context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice, isPreLoad, onAdLoadCompleted, retryCount)
            )
            // The request is counted for adUnitInfo.b once loadIfNotCapped returns, whichever
            // action it chose or skipped.
            AdStatsRecorder.recordRequest(adUnitInfo.b)
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "1"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Picks and requests the next SSPs for one request. totalBidsCount is the start index into the
     * sorted list, and totalRetryCount counts delayed reselections after an empty candidate set.
     */
    fun loadWaterfall(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        totalRetryCount: Int,
        totalBidsCount: Int,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        adsError: AdsError,
        retryCount: Int
    ) {
        try {
            // SSPs of this ad unit (except the in-house SSP "13") that clear the floor and are not already loading
            val floorCandidates = AdCache.sspsByName
                .filter { adUnitInfo.h.contains(it.key) && it.key != "13" }
                .filter { it.value.isRewardedSupported || it.value.isBidSupported }
                .filter { (_, ssp) ->
                    val effectiveFloor = maxOf(floorPrice, crackleInAppBid.p, adUnitInfo.f)
                    // The effective floor is the highest of the caller's floor, crackleInAppBid.p
                    // and adUnitInfo.f; for example 0.5, 1.2 and 0.8 give 1.2. An SSP stays only
                    // if hasFloorPriceAdUnit finds an ad unit for it.
                    adUnitInfo.hasFloorPriceAdUnit(context, ssp, effectiveFloor)
                }
                .filterNot { FrequencyCap.isFrequencyCapped(it.key, adUnitInfo) }
                .takeIf { it.isNotEmpty() } ?: emptyMap()

            // With no candidates, the first pass waits 200 ms and selects again. The next empty
            // pass calls finishWaterfall with index 0, batch 0, an empty sequence and no in-house
            // ad.
            if (floorCandidates.isEmpty()) {
                if (totalRetryCount < 1) {
                    TaskExecutor.runBackgroundTaskWithDelay( {
                        retrySelection(this, context, adUnitInfo, adRequestId, adListener, rewardListener,
                            floorPrice, isPreLoad, onAdLoadCompleted, totalRetryCount, totalBidsCount,
                            crackleInAppBid, skipBids, adsError, retryCount)
                    }, 200)
                } else {
                    finishWaterfall(
                        context, adUnitInfo, adRequestId, adListener, rewardListener,
                        floorPrice, isPreLoad, onAdLoadCompleted, totalBidsCount, 0, 0,
                        crackleInAppBid, skipBids, "", retryCount, null
                    )
                }
                return
            }

            // In the t == 1 mode, unless skipBids is set, all bidding candidates go into one bid
            // request, sorted by BidPriceCalculator, and this pass ends. The two handlers carry
            // the request state forward to the later steps.
            if (adUnitInfo.t == 1 && !skipBids) {
                val biddingSsps = floorCandidates.filter { it.value.isBidSupported }.map { it.value }.toSet()
                if (biddingSsps.isNotEmpty()) {
                    val sortedBiddingSsps = BidPriceCalculator.sortSspSelection(biddingSsps.toList(), adUnitInfo, "", crackleInAppBid, floorPrice)
                    BidRequestHelper.requestBidsForAdUnit(
                        context, sortedBiddingSsps, listOf(AdFormat.RewardedFormat), adUnitInfo, isPreLoad,
                        RewardedAdErrorHandler(
                            context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice,
                            isPreLoad, onAdLoadCompleted, totalRetryCount, totalBidsCount, crackleInAppBid, retryCount
                        ),
                        RewardedShowAction(
                            context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice,
                            isPreLoad, onAdLoadCompleted, totalRetryCount, totalBidsCount, adsError, retryCount
                        )
                    )
                    return
                }
            }

            // In the t == 1 mode bidding SSPs are left out here because the branch above handles
            // them; in other modes every candidate is walked.
            val allSsps = when {
                adUnitInfo.t == 1 -> {
                    floorCandidates
                        .filter { !it.value.isBidSupported }
                        .map { it.value }
                        .toSet()
                }
                else -> floorCandidates.map { it.value }.toSet()
            }

            val sortedBids = BidPriceCalculator.sortSspSelection(allSsps.toList(), adUnitInfo, adRequestId, crackleInAppBid, floorPrice)
            // maxIndexConst counts the sorted SSPs plus one slot when crackleInAppBid.n is set;
            // for example 4 sorted SSPs and a bid give 5.
            val maxIndexConst = sortedBids.size + if (crackleInAppBid.n.isNotEmpty()) 1 else 0

            // The sequence is a plain concatenation of SSP names. In the t == 1 mode it is the
            // bid's n, then the sorted list, then the other bidding candidates; otherwise it is
            // the sorted list reordered by SspComparator.
            val sspList = if (adUnitInfo.t == 1) {
                val biddingSsps = floorCandidates.filter { it.value.isBidSupported && it.value.name != crackleInAppBid.n }.map { it.value }.toSet()
                val list = biddingSsps.joinToString("") { it.name }
                crackleInAppBid.n + sortedBids.joinToString("") { it.ssp.name } + list
            } else {
                sortedBids.sortedWith(SspComparator()).joinToString("") { it.ssp.name }
            }

            // Once the start index reaches the end of the list, a valid bid whose SSP is still
            // among the candidates gets the request. Otherwise finishWaterfall ends the waterfall.
            if (totalBidsCount >= sortedBids.size) {
                if (crackleInAppBid.isValidBid) {
                    val hbSsp = floorCandidates.entries.find { it.key == crackleInAppBid.n }?.value
                    if (hbSsp != null) {
                        CrackleRewardedAd.helper.requestSsp(
                            hbSsp, context, adUnitInfo, adRequestId, adListener, rewardListener,
                            floorPrice, isPreLoad, onAdLoadCompleted, totalBidsCount, sortedBids.size,
                            maxIndexConst, crackleInAppBid.p, crackleInAppBid,
                            skipBids, sspList, retryCount, null
                        )
                        return
                    }
                }
                finishWaterfall(
                    context, adUnitInfo, adRequestId, adListener, rewardListener,
                    floorPrice, isPreLoad, onAdLoadCompleted, totalBidsCount, sortedBids.size,
                    maxIndexConst, crackleInAppBid, skipBids, "", retryCount, null
                )
                return
            }

            // Requests up to t SSPs from totalBidsCount on. getOrNull drops indices past the end,
            // so with size 5, t = 2 and start 4 only index 4 is requested. Each SSP gets its own
            // index and its sorted fp as floorPrice1.
            for (index in totalBidsCount until totalBidsCount + adUnitInfo.t) {
                val sspResult = sortedBids.getOrNull(index)
                if (sspResult != null) {
                    CrackleRewardedAd.helper.requestSsp(
                        sspResult.ssp, context, adUnitInfo, adRequestId, adListener,
                        rewardListener, floorPrice, isPreLoad, onAdLoadCompleted, index,
                        sortedBids.size, maxIndexConst, sspResult.fp, crackleInAppBid,
                        skipBids, sspList, retryCount, null
                    )
                }
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "2"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }

    /**
     * Resolves the ad unit for one SSP, then starts the load either directly or through a bid
     * request for this SSP alone. floorPrice is the request floor carried to later steps, while
     * floorPrice1 picks this SSP's ad unit and goes out with the load.
     */
    fun requestSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        isPreLoad: Boolean,
        onAdLoadCompleted: () -> Unit,
        currentIndex: Int,
        allBidsCount: Int,
        maxIndexConst: Int,
        floorPrice1: Double,
        crackleInAppBid: AdDetails,
        skipBids: Boolean,
        sspSequence: String,
        retryCount: Int,
        inHouseAd: AdConfig2?
    ) {
        try {
            // In the t == 1 mode, the SSP named by the bid's n uses the bid's i as its ad unit id;
            // every other case looks one up for floorPrice1.
            val adUnitId = if (crackleInAppBid.n == ssp.name && adUnitInfo.t == 1) {
                crackleInAppBid.i
            } else {
                resolveFloorPriceAdUnit(adUnitInfo, context, ssp, ssp.name, floorPrice1)
            }

            val sspLists = context.selectSspLists(AdFormat.RewardedFormat)
            val sspName = ssp.name
            val isInvalidSsp = !sspLists.second.contains(sspName)

            // By Kotlin precedence this reads isInvalidSsp || (adUnitId empty && no in-house ad).
            // Such an SSP is skipped: in the t == 1 mode it is handled as a no-response with a
            // fresh flag, and in every mode it counts as finished toward the batch.
            if (isInvalidSsp || adUnitId.isEmpty() && inHouseAd == null) {
                if (adUnitInfo.t == 1) {
                    onSspNoResponse(
                        AtomicBoolean(false), ssp.name, context, adUnitInfo, adRequestId,
                        adListener, rewardListener, floorPrice, isPreLoad, onAdLoadCompleted,
                        currentIndex, allBidsCount, maxIndexConst, crackleInAppBid,
                        skipBids, sspSequence, retryCount, inHouseAd
                    )
                }
                onSspFinished(
                    context, adUnitInfo, adRequestId, adListener, rewardListener, floorPrice,
                    isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount, maxIndexConst,
                    crackleInAppBid, skipBids, sspSequence, retryCount, inHouseAd
                )
                return
            }

            // Outside the t == 1 mode, bidding SSPs go through a bid request for this SSP alone at
            // floorPrice1. The listener built first is not used here; it is built because that
            // arms the preload timeout, which in this mode happens only at index 0.
            if (ssp.isBidSupported && adUnitInfo.t != 1) {
                createLoadListener(
                    ssp.name, context, adUnitInfo, adRequestId, adListener, rewardListener,
                    floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
                    maxIndexConst, crackleInAppBid, skipBids, sspSequence,
                    retryCount, System.currentTimeMillis(), inHouseAd, true
                )

                val sspFloorEntry = SspFloorPrice(ssp, floorPrice1)
                BidRequestHelper.requestBidsForAdUnit(
                    context,
                    listOf(sspFloorEntry),
                    listOf(AdFormat.RewardedFormat),
                    adUnitInfo,
                    isPreLoad,
                    RewardedAdRetryHandler(
                        context, adUnitInfo, adRequestId, adListener, rewardListener,
                        floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount,
                        maxIndexConst, crackleInAppBid, skipBids, sspSequence,
                        retryCount, inHouseAd
                    ),
                    RewardedLoadOnSuccess(
                        sspLists, ssp, context, adUnitInfo, adRequestId,
                        adListener, rewardListener, floorPrice, isPreLoad,
                        onAdLoadCompleted, currentIndex, allBidsCount, maxIndexConst,
                        skipBids, sspSequence, retryCount, inHouseAd
                    )
                )
            } else {
                // An in-house ad's own c replaces the resolved ad unit id. The last argument is
                // true only for SSPs without bid support, and it controls the frequency-cap record
                // in loadFromSsp.
                val actualAdUnitId = inHouseAd?.c ?: adUnitId
                loadFromSsp(
                    ssp, context, adUnitInfo, adRequestId, adListener, rewardListener,
                    floorPrice, isPreLoad, onAdLoadCompleted, currentIndex, allBidsCount, maxIndexConst,
                    skipBids, sspSequence, retryCount, inHouseAd, actualAdUnitId,
                    floorPrice1, crackleInAppBid, sspLists.first, !ssp.isBidSupported
                )
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(), "CrackleRewardedAd_static_Function", "3"
            )
            if (isPreLoad) {
                onAdLoadCompleted.invoke()
            }
        }
    }
}
