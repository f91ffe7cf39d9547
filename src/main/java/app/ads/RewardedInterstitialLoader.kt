/*
 * Loads a rewarded interstitial ad by walking through the SSPs registered in AdCache. startLoad
 * passes the request to FrequencyCapper. requestSsps filters and ranks the SSPs, then either asks
 * bidders for bids or starts up to adUnitInfo.t loads at once. loadFromSsp and requestSspLoad
 * issue each SSP call through a RewardedInterstitialListener that loadAd builds. A failed attempt
 * goes through checkSequence or fallbackOnFailure to the next position, the bid winner, or
 * requestAd, which can try an in-house ad and schedule a delayed restart. Steps call each other
 * through CrackleRewardedInterstitialAd.helper rather than this, and share per-request state keyed
 * by adRequestId in FullScreenCounter and AdReturnedTracker.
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
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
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

/**
 * Loads rewarded interstitial ads across the configured SSPs: bidding, sequential
 * fallback, parallel loading and delayed retries.
 */
class RewardedInterstitialLoader {
    /**
     * Picks the SSPs that can serve this request and starts loads for them. endIndex is the ranked
     * position to start from. startIndex here only counts how many times the empty-candidate case
     * has been retried, because retryRequest passes startIndex + 1. When the filters leave
     * nothing, the method retries once after a delay and then gives up to requestAd. When t is 1
     * and the request is not caching, it requests bids. Otherwise it ranks the SSPs and loads from
     * position endIndex onward.
     */
    fun requestSsps(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String,
        listener: CrackleAdListener?, rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double, loadAdOnReturn: Boolean, onAdLoadCompleted: () -> Unit, startIndex: Int,
        endIndex: Int, crackleInAppBid: AdDetails,
        isCaching: Boolean, adsError: AdsError, flag: Int
    ) {
        try {
            // Keeps only SSPs whose names appear in adUnitInfo.h. The "13" entry is left out
            // because requestAd reaches it separately for in-house ads.
            val ssps = AdCache.sspsByName.entries.filter { adUnitInfo.h.contains(it.key) && it.key != "13" }
            // An SSP stays if it can load rewarded interstitials directly or can take part in
            // bidding.
            var sspForRequest = ssps.filter { it.value.isRewardedInterstitialSupported || it.value.isBidSupported }
            sspForRequest = sspForRequest.filter {
                // Each SSP must have an ad unit for the highest of three floors: the request
                // floor, the bid price p and the unit's f. For example, floorPrice 0.5, p 1.2 and
                // f 0.8 check the SSPs against 1.2.
                adUnitInfo.hasFloorPriceAdUnit(context,
                    it.value,
                    max(
                        floorPrice,
                        max(crackleInAppBid.p, adUnitInfo.f)
                    )
                )
            }
            // ifEmpty { null } turns an empty list into null, so the elvis run block handles the
            // no-candidate case. Because run is inline, the return inside the block exits
            // requestSsps itself.
            sspForRequest = sspForRequest.filter { !FrequencyCap.isFrequencyCapped(it.key, adUnitInfo) }.ifEmpty { null } ?: run {
                // No eligible SSP: retry once after a short delay, then fall back.
                if (startIndex < 1) {
                    TaskExecutor.runBackgroundTaskWithDelay({
                        retryRequest(
                            this, context, adUnitInfo, adRequestId, listener,
                            rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                            startIndex, endIndex, crackleInAppBid,
                            isCaching, adsError, flag
                        )
                    }, 200)
                } else {
                    // The arguments shift here: this endIndex becomes requestAd's startIndex, and
                    // the ranked count and floorPriceHint are both 0. The SSP sequence is empty
                    // because nothing was ranked.
                    requestAd(
                        context, adUnitInfo, adRequestId, listener,
                        rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                        endIndex, 0, 0, crackleInAppBid,
                        isCaching, "", flag, null
                    )
                }
                return
            }
            // The bid round runs only when t is 1 and the request is not caching. A caching
            // request with t of 1 falls through to ranked loading, where bidders are appended to
            // the sequence string.
            if (adUnitInfo.t == 1 && !isCaching) {
                // Only bid-capable SSPs take part in the bid request. If none qualify, the flow
                // continues to ranked loading below.
                val bidSsps = sspForRequest.filter { it.value.isBidSupported }.map { it.value }.toList()
                if (bidSsps.isNotEmpty()) {
                    // The bidders are sorted by BidPriceCalculator with an empty request ID. The
                    // request state is handed to the two action objects, so what happens after the
                    // bids is left to them.
                    BidRequestHelper.requestBidsForAdUnit(
                        context,
                        BidPriceCalculator.sortSspSelection(bidSsps, adUnitInfo, "", crackleInAppBid, floorPrice),
                        listOf(AdFormat.RI), adUnitInfo,
                        loadAdOnReturn,
                        RewardedInterstitialRetry(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            rewardedInterstitialListener,
                            floorPrice,
                            loadAdOnReturn,
                            onAdLoadCompleted,
                            startIndex,
                            endIndex,
                            crackleInAppBid,
                            flag
                        ),
                        RewardedInterstitialLoadAction(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            rewardedInterstitialListener,
                            floorPrice,
                            loadAdOnReturn,
                            onAdLoadCompleted,
                            startIndex,
                            endIndex,
                            adsError,
                            flag
                        )
                    )
                    // Once bids are requested, this method starts no direct loads.
                    return
                }
            }
            // Each ranked entry carries an SSP and its own price fp. When t is 1, bidders are kept
            // out of this ranking because the bid winner and the other bidders are placed around
            // it in rankingSeq.
            val rankedByEndIndex =
                BidPriceCalculator.sortSspSelection(
                    if (adUnitInfo.t == 1) {
                        sspForRequest.filter { !it.value.isBidSupported }.map { it.value }.toList()
                    } else sspForRequest.map { it.value }.toList(), adUnitInfo,
                    adRequestId, crackleInAppBid, floorPrice
                )
            // SSP names are concatenated with no separator. For type 1 the order is the bid
            // winner, the ranked SSPs, then the remaining bidders. Otherwise the order follows
            // SspComparator.
            val rankingSeq =
                if (adUnitInfo.t == 1) {
                    // These are the bidders other than the winner named by crackleInAppBid.n. They
                    // go after the ranked SSPs in the sequence string.
                    val otherBidSsps = sspForRequest.filter { it.value.isBidSupported && it.value.name != crackleInAppBid.n }
                        .map { it.value }.toList()
                    buildString {
                        append(crackleInAppBid.n)
                        for (item in rankedByEndIndex) append(item.ssp.name)
                        for (ssp in otherBidSsps) append(ssp.name)
                    }
                } else rankedByEndIndex.sortedWith(SspComparator())
                    .joinToString("") { it.ssp.name }
            // size counts the ranked SSPs plus one slot for a named bid winner. For example, 3
            // ranked SSPs and a non-empty n give 4. The value travels as floorPriceHint, and
            // checkSequence uses it as its completion limit when t is 1.
            val size =
                rankedByEndIndex.size + if (crackleInAppBid.n.isNotEmpty()) 1 else 0
            // If endIndex is at or past the end of the ranked list, every ranked position has been
            // tried, so only the bid winner or requestAd remain.
            if (endIndex >= rankedByEndIndex.size) {
                if (crackleInAppBid.isValidBid) {
                    // The winner is loaded only if it still passed every filter above. A valid bid
                    // whose SSP was filtered out goes to requestAd instead.
                    val entry = sspForRequest.find { (key) -> key == crackleInAppBid.n }
                    if (entry != null) {
                        val ssp = entry.value
                        // The winner loads at its bid price p. Its position is endIndex, which
                        // places it after all ranked SSPs.
                        CrackleRewardedInterstitialAd.helper.loadFromSsp(
                            ssp, context, adUnitInfo, adRequestId, listener,
                            rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                            endIndex, rankedByEndIndex.size, size, crackleInAppBid.p, crackleInAppBid,
                            isCaching, rankingSeq, flag, null
                        )
                        return
                    }
                }
                // No usable winner remains, so requestAd handles the end of the chain and passes
                // on the ranked count and size.
                requestAd(
                    context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                    floorPrice,
                    loadAdOnReturn, onAdLoadCompleted, endIndex, rankedByEndIndex.size, size, crackleInAppBid,
                    isCaching, "", flag, null
                )
                return
            }
            // Starts up to adUnitInfo.t loads in parallel from position endIndex, so type acts
            // as the batch width. For example, type 2 and endIndex 0 load positions 0 and 1, and
            // getOrNull skips slots past the end. Each load receives its own position as
            // startIndex, the ranked count as endIndex, and size as floorPriceHint.
            for (i in endIndex until endIndex + adUnitInfo.t) {
                rankedByEndIndex.getOrNull(i)?.let {
                    // Each load uses its own ranked price it.fp as the SSP floor, while floorPrice
                    // stays the request-wide floor.
                    CrackleRewardedInterstitialAd.helper.loadFromSsp(
                        it.ssp, context, adUnitInfo, adRequestId, listener,
                        rewardedInterstitialListener,
                        floorPrice, loadAdOnReturn, onAdLoadCompleted, i, rankedByEndIndex.size, size,
                        it.fp, crackleInAppBid,
                        isCaching, rankingSeq, flag, null
                    )
                }
            }
        } catch (e: Throwable) {
            // If anything in this method throws, the error is logged with code "2". The completion
            // callback still fires when the chain is expected to report back, so no later step is
            // left waiting for it.
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "2"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Starts one SSP attempt, or skips it. sspOrStub can be the "13" entry when inHouseAd is set.
     * If the SSP is not in the allowed list, or has neither an ad unit ID nor an in-house ad, the
     * attempt counts as finished through checkSequence. When t is 1, that skip also triggers
     * fallbackOnFailure.
     */
    fun loadFromSsp(
        sspOrStub: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String, listener: CrackleAdListener?,
        rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double, loadAdOnReturn: Boolean,
        onAdLoadCompleted: () -> Unit, startIndex: Int,
        endIndex: Int, floorPriceHint: Int, sspFloorPrice: Double, crackleInAppBid: AdDetails, isCaching: Boolean,
        sspSequence: String, flag: Int, inHouseAd: AdConfig2?,
    ) {
        try {
            // When t is 1 and this SSP is the bid winner, the unit ID comes from the bid's i.
            // Otherwise it is resolved for this SSP at sspFloorPrice.
            val adUnitId =
                if (crackleInAppBid.n == sspOrStub.name && adUnitInfo.t == 1)
                    crackleInAppBid.i
                else resolveFloorPriceAdUnit(
                    adUnitInfo, context, sspOrStub,
                    sspOrStub.name, sspFloorPrice
                )
            val adFormat = AdFormat.RI
            // The second list in the pair decides whether this SSP may load. The first list is
            // passed on to the request bundle.
            val pair = context.selectSspLists(adFormat)
            if (sspOrStub.name in pair.second && (adUnitId.isNotEmpty() || inHouseAd != null)) {
                // A bid-capable SSP outside t of 1 still gets a bid round of its own at
                // sspFloorPrice. loadAd is called first, and the listener it returns is not kept,
                // but the call can still arm the aq timer before the bid is sent.
                if (sspOrStub.isBidSupported && adUnitInfo.t != 1) {
                    loadAd(
                        sspOrStub.name, context, adUnitInfo, adRequestId, listener,
                        rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                        startIndex, endIndex, floorPriceHint, crackleInAppBid,
                        isCaching, sspSequence, flag, System.currentTimeMillis(), inHouseAd, true
                    )
                    BidRequestHelper.requestBidsForAdUnit(
                        context, listOf(SspFloorPrice(sspOrStub, sspFloorPrice)), listOf(adFormat), adUnitInfo,
                        loadAdOnReturn,
                        RewardedInterstitialErrorAction(
                            context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                            floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                            crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                        ),
                        RewardedResultHandler(
                            pair, sspOrStub, context, adUnitInfo, adRequestId, listener,
                            rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                            startIndex, endIndex, floorPriceHint, isCaching, sspSequence, flag, inHouseAd
                        )
                    )
                    return
                }
                // For an in-house ad its c replaces the resolved unit ID. isAdaptive is true only
                // for SSPs that cannot bid, which limits frequency-cap recording to them.
                requestSspLoad(
                    sspOrStub, context, adUnitInfo, adRequestId, listener,
                    rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                    startIndex, endIndex, floorPriceHint,
                    isCaching, sspSequence, flag, inHouseAd, inHouseAd?.c ?: adUnitId, sspFloorPrice,
                    crackleInAppBid, pair.first, !sspOrStub.isBidSupported
                )
                return
            }
            // A skipped SSP with t of 1 goes to the fallback path with a new AtomicBoolean, so no
            // earlier listener can have claimed it. For every type, the attempt is then counted in
            // checkSequence.
            if (adUnitInfo.t == 1) {
                fallbackOnFailure(
                    AtomicBoolean(false), sspOrStub.name, context, adUnitInfo, adRequestId, listener,
                    rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex,
                    endIndex,
                    floorPriceHint, crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                )
            }
            checkSequence(
                context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                crackleInAppBid, isCaching,
                sspSequence, flag, inHouseAd
            )
        } catch (e: Throwable) {
            // Errors here are logged with code "3", and the completion callback fires when the
            // chain is meant to report back.
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "3"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Handles the end of a mediation chain. First it tries one in-house ad. Otherwise it may
     * schedule a full restart of the load after a delay, and then it fires the completion callback
     * if one is expected.
     */
    fun requestAd(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String,
        listener: CrackleAdListener?, rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double, loadAdOnReturn: Boolean, onAdLoadCompleted: () -> Unit, startIndex: Int,
        endIndex: Int, floorPriceHint: Int, crackleInAppBid: AdDetails, isCaching: Boolean,
        sspSequence: String, flag: Int, inHouseAd: AdConfig2?,
    ) {
        try {
            // An in-house ad is tried once through the "13" entry of AdCache.sspsByName, at the higher
            // of the request and unit floors. When that attempt fails back into this method,
            // inHouseAd is no longer null, so the step is not repeated.
            if (inHouseAd == null) {
                // The in-house pick uses the higher of the request floor and the unit's f. The
                // same value becomes the SSP floor of the in-house load.
                val selectedAd = adUnitInfo.pickInHouseAd(max(floorPrice, adUnitInfo.f))
                if (selectedAd != null) {
                    val sspStub = AdCache.sspsByName["13"]
                    if (sspStub != null) {
                        CrackleRewardedInterstitialAd.helper.loadFromSsp(
                            sspStub, context, adUnitInfo, adRequestId, listener,
                            rewardedInterstitialListener,
                            floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                            max(floorPrice, adUnitInfo.f), crackleInAppBid, isCaching,
                            sspSequence, flag, selectedAd
                        )
                        return
                    }
                }
            }
            // A delayed restart needs three things: the unit must be cacheable, no ad may have
            // been returned yet for this request ID, and flag must still be below adUnitInfo.z.
            // The delay grows with flag + 1, and retryLoad passes flag on as the retry count.
            if (AdCache.shouldCacheAd(adUnitInfo) && !AdReturnedTracker.isAdReturned(adRequestId) && flag < adUnitInfo.z) {
                TaskExecutor.runBackgroundTaskWithDelay({
                    retryLoad(
                        context,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        rewardedInterstitialListener,
                        floorPrice,
                        flag
                    )
                }, AdMediationManager.getRetryDelay(flag + 1))
            }
            // The completion callback fires even if a restart was just scheduled, because the
            // restart is a separate request without one.
            if (loadAdOnReturn) {
                onAdLoadCompleted()
                return
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "7"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Counts finished attempts per adRequestId in FullScreenCounter. Once the count equals the
     * limit, it moves to requestAd. When t is 1 the limit is floorPriceHint. Otherwise it is the
     * smaller of floorPriceHint and t. For example, t of 2 and a size of 5 give a limit of 2, so
     * the second finished attempt triggers requestAd.
     */
    fun checkSequence(
        context: Context, adUnitInfo: AdUnitInfo, adRequestId: String,
        listener: CrackleAdListener?, rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double,
        loadAdOnReturn: Boolean,
        onAdLoadCompleted: () -> Unit,
        startIndex: Int, endIndex: Int, floorPriceHint: Int, crackleInAppBid: AdDetails, isCaching: Boolean,
        sspSequence: String, flag: Int, inHouseAd: AdConfig2?,
    ) {
        try {
            FullScreenCounter.incrementCount(adRequestId)
            // The limit matches how many loads the batch in requestSsps can have started, because
            // getOrNull there skips slots past the end of the list.
            val limit =
                if (adUnitInfo.t == 1) floorPriceHint else min(
                    floorPriceHint, adUnitInfo.t
                )
            var count = FullScreenCounter.getParallelCount(adRequestId)
            // The check uses equality, and the counter is removed when it matches. A later batch
            // for the same request ID therefore counts again from zero.
            if (count == limit) {
                FullScreenCounter.removeCount(adRequestId)
                requestAd(
                    context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                    floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                    crackleInAppBid,
                    isCaching, sspSequence, flag, inHouseAd
                )
                return
            }
        } catch (e: Throwable) {
            // Errors here are logged with code "6".
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "6"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * @param startIndex - used for sequential mediation (index of SSP in list)
     * @param endIndex - number of ranked SSPs
     */
    fun requestSspLoad(
        ssp: SSP,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double,
        loadAdOnReturn: Boolean,
        onAdLoadCompleted: () -> Unit,
        startIndex: Int,
        endIndex: Int,
        floorPriceHint: Int,
        isCaching: Boolean,
        sspSequence: String,
        flag: Int,
        inHouseAd: AdConfig2?,
        adUnitId: String,
        sspFloorPrice: Double,
        crackleInAppBid: AdDetails,
        sspList: List<String>,
        isAdaptive: Boolean
    ) {
        // The listener from loadAd is the callback the SSP reports to. earlyStage is true, so the
        // aq fallback timer can be armed for this attempt.
        try {
            val rewardedInterstitialAd = loadAd(
                ssp.name, context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                floorPrice,
                loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint, crackleInAppBid,
                isCaching, sspSequence, flag, System.currentTimeMillis(), inHouseAd, true
            )
            // SspRecordRetryAction and BidPriceReporter are built per SSP and passed to the SSP
            // load call alongside the main callback.
            val adListener = SspRecordRetryAction(context, adUnitInfo, ssp, inHouseAd)
            val adCallback = BidPriceReporter(adUnitInfo, ssp)
            // For an in-house ad, six of its fields form the payload. Otherwise the payload is the
            // bid's o.
            val adPayload = inHouseAd?.let {
                listOf(it.d, it.e, it.f, it.l, it.m, it.n)
            } ?: crackleInAppBid.o
            // Extra ad units are built at sspFloorPrice only for SSPs that support them for this
            // format. Other SSPs get an empty map.
            val adUnits = if (ssp.isAddOnAdUnitIdSupported(AdFormat.RI))
                adUnitInfo.buildAddOnAdUnits(context, ssp, sspFloorPrice)
            else emptyMap()
            val callback = rewardedInterstitialAd
            ssp.loadRewardedInterstitialAd(
                context, adUnitId, callback, adListener, adCallback,
                sspFloorPrice, adPayload, adUnits,
                adUnitInfo.aq, AdCache.buildRequestBundle(
                    context,
                    ssp,
                    adUnitId,
                    floorPrice,
                    sspSequence,
                    loadAdOnReturn,
                    sspList
                ), adUnitInfo.v, adUnitInfo.b
            )
            // Only SSPs that cannot bid have their loads recorded for frequency capping.
            // requestSsps later checks these records through isFrequencyCapped.
            if (isAdaptive) {
                FrequencyCap.recordLoad(ssp.name, adUnitInfo)
            }
            // The request is recorded only after the SSP call returns. A throw from the load call
            // skips both this record and the frequency-cap record.
            AdStatsRecorder.recordSspRequest(adUnitInfo.b, ssp.name, loadAdOnReturn)
        } catch (e: Throwable) {
            // Errors here are logged with code "3F".
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "3F"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Runs requestSsps again on the given instance with startIndex raised by one. That one-step
     * increase is what allows the no-candidate retry only once.
     */
    fun retryRequest(
        thisRun: RewardedInterstitialLoader, context: Context, adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?, rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double, loadAdOnReturn: Boolean, onAdLoadCompleted: () -> Unit, startIndex: Int,
        endIndex: Int,
        crackleInAppBid: AdDetails,
        isCaching: Boolean, adsError: AdsError, flag: Int
    ) {
        thisRun.requestSsps(
            context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener, floorPrice,
            loadAdOnReturn, onAdLoadCompleted, startIndex + 1, endIndex, crackleInAppBid,
            isCaching, adsError, flag
        )
    }

    /**
     * Moves on after an SSP attempt fails. Only the first caller passes the guard: an ad already
     * returned for this request ID, or an isAdStatusReturned flag that was already set, stops the
     * call. The flag is shared with the listener and the timer that loadAd creates, so a timeout
     * and a real failure cannot both continue the chain.
     */
    fun fallbackOnFailure(
        isAdStatusReturned: AtomicBoolean,
        sspName: String,
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardedInterstitialListener: CrackleUserRewardListener?,
        floorPrice: Double,
        loadAdOnReturn: Boolean,
        onAdLoadCompleted: () -> Unit,
        startIndex: Int,
        endIndex: Int,
        floorPriceHint: Int,
        crackleInAppBid: AdDetails,
        isCaching: Boolean,
        sspSequence: String,
        flag: Int,
        inHouseAd: AdConfig2?
    ) {

        try {
            if (AdReturnedTracker.isAdReturned(adRequestId) || isAdStatusReturned.getAndSet(true)) return
            // When the chain must report back, the bid winner is tried at once at its price p, as
            // long as it is not the SSP that just failed. If the winner is missing from AdCache,
            // the method ends without further action.
            if (loadAdOnReturn && crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                val sspOrStub = AdCache.sspsByName[crackleInAppBid.n]
                if (sspOrStub != null) {
                    CrackleRewardedInterstitialAd.helper.loadFromSsp(
                        sspOrStub, context, adUnitInfo, adRequestId, listener,
                        rewardedInterstitialListener,
                        floorPrice, true, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                        crackleInAppBid.p,
                        crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                    )
                    return
                }
            } else {
                // Otherwise, while positions remain, requestSsps restarts from the next position,
                // and the failed SSP's bid is cleared. For example, with startIndex 1 and endIndex
                // 4 the next pass starts at position 2. With startIndex 3, no position remains.
                if (startIndex < endIndex - 1) {
                    requestSsps(
                        context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                        floorPrice,
                        loadAdOnReturn, onAdLoadCompleted, 0, startIndex + 1,
                        crackleInAppBid.clearBidForSsp(sspName), isCaching,
                        AdErrors.internalError, flag
                    )
                    return
                }
                // After the last ranked position, the bid winner is the final option, unless it is
                // the SSP that just failed.
                if (crackleInAppBid.isValidBid && crackleInAppBid.n != sspName) {
                    val sspOrStub = AdCache.sspsByName[crackleInAppBid.n]
                    if (sspOrStub != null) {
                        CrackleRewardedInterstitialAd.helper.loadFromSsp(
                            sspOrStub, context, adUnitInfo, adRequestId, listener,
                            rewardedInterstitialListener,
                            floorPrice, loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                            crackleInAppBid.p,
                            crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                        )
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors here are logged with code "5".
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "5"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    /**
     * Entry point for a load. The default request ID is the current time in milliseconds as a
     * string. FrequencyCapper receives the initialized state and two action objects and decides
     * between them. The request is recorded in AdStatsRecorder after that call returns.
     */
    fun startLoad(
        context: Context,
        adUnitInfo: AdUnitInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdListener? = null,
        userRewardListener: CrackleUserRewardListener? = null,
        floorPrice: Double = 0.0,
        loadAdOnReturn: Boolean = false,
        onAdLoadCompleted: () -> Unit = {},
        retryCount: Int = 0
    ) {
        try {
            FrequencyCapper.loadIfNotCapped(
                adUnitInfo, null, listener, loadAdOnReturn, CrackleRewardedInterstitialAd.initialized,
                RewardedInterstitialLoader2(
                    context, adUnitInfo, listener, userRewardListener, floorPrice,
                    onAdLoadCompleted, retryCount
                ),
                RewardedInterstitialFailureAction(
                    context, adUnitInfo, adRequestId, listener, userRewardListener, floorPrice,
                    loadAdOnReturn, onAdLoadCompleted, retryCount
                )
            )
            AdStatsRecorder.recordRequest(adUnitInfo.b)
        } catch (e: Throwable) {
            // Errors here are logged with code "1".
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(),
                "CrackleRewardedInterstitialAd_static_Function", "1"
            )
            if (loadAdOnReturn) {
                onAdLoadCompleted()
            }
        }
    }

    companion object {
        /**
         * Builds the RewardedInterstitialListener for one SSP attempt and can also arm a fallback
         * timer. The timer is armed only when the chain must report back, aq is non-zero, there is
         * no in-house ad and earlyStage is true. After a delay of aq, t of 1 runs loadSspOnce, and
         * other types run loadOnce, but only from position 0. The timer and the listener share
         * isAdStatusReturned, so whichever claims it first continues the chain.
         */
        fun loadAd(
            sspName: String,
            context: Context,
            adUnitInfo: AdUnitInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            userRewardListener: CrackleUserRewardListener?,
            floorPrice: Double,
            loadAdOnReturn: Boolean,
            onAdLoadCompleted: () -> Unit,
            startIndex: Int,
            endIndex: Int,
            floorPriceHint: Int,
            crackleInAppBid: AdDetails,
            isCaching: Boolean,
            sspSequence: String,
            flag: Int,
            startTime: Long,
            inHouseAd: AdConfig2?,
            earlyStage: Boolean
        ): RewardedInterstitialListener {
            val isAdStatusReturned = AtomicBoolean(false)
            if (loadAdOnReturn) {
                try {
                    if (adUnitInfo.aq != 0L && inHouseAd == null && earlyStage) {
                        if (adUnitInfo.t == 1) {
                            TaskExecutor.runBackgroundTaskWithDelay({
                                loadSspOnce(
                                    isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, listener,
                                    userRewardListener, floorPrice,
                                    loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                                    crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                                )
                            }, adUnitInfo.aq)
                        } else if (startIndex == 0) {
                            TaskExecutor.runBackgroundTaskWithDelay({
                                loadOnce(
                                    adRequestId, isAdStatusReturned, context, adUnitInfo, listener,
                                    userRewardListener, floorPrice,
                                    loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                                    crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
                                )
                            }, adUnitInfo.aq)
                        }
                    }
                } catch (e: Throwable) {
                    AdFailureReporter.logAdFailure(
                        e.stackTraceToString(),
                        "CrackleRewardedInterstitialAd_static_Function", "4"
                    )
                    // This catch is inside the loadAdOnReturn block, so the completion callback
                    // fires without another check.
                    onAdLoadCompleted()
                }
            }
            return RewardedInterstitialListener(
                adRequestId, crackleInAppBid, sspName, loadAdOnReturn, onAdLoadCompleted,
                isAdStatusReturned, adUnitInfo, startTime, context, listener,
                userRewardListener, floorPrice, startIndex, endIndex, floorPriceHint,
                isCaching, sspSequence, flag, inHouseAd
            )
        }

        /**
         * Restarts the whole load under the same request ID with the retry count raised by one.
         * loadAdOnReturn and the completion callback take startLoad's defaults, so the restart
         * reports to no caller callback.
         */
        fun retryLoad(
            context: Context, adUnitInfo: AdUnitInfo, adRequestId: String,
            listener: CrackleAdListener?,
            rewardedInterstitialListener: CrackleUserRewardListener?, floorPrice: Double,
            retryCount: Int
        ) {
            CrackleRewardedInterstitialAd.helper.startLoad(
                context, adUnitInfo, adRequestId,
                listener, rewardedInterstitialListener,
                floorPrice,
                retryCount = retryCount + 1
            )
        }

        /**
         * Runs only if no ad has been returned for this request and the shared flag was not yet
         * claimed. It then goes straight to requestAd, skipping any remaining ranked SSPs.
         */
        fun loadOnce(
            adRequestId: String, isAdStatusReturned: AtomicBoolean, context: Context,
            adUnitInfo: AdUnitInfo,
            listener: CrackleAdListener?, rewardedInterstitialListener: CrackleUserRewardListener?,
            floorPrice: Double, loadAdOnReturn: Boolean, onAdLoadCompleted: () -> Unit,
            startIndex: Int, endIndex: Int, floorPriceHint: Int,
            crackleInAppBid: AdDetails, isCaching: Boolean, sspSequence: String, flag: Int,
            inHouseAd: AdConfig2?
        ) {
            if (AdReturnedTracker.isAdReturned(adRequestId) || isAdStatusReturned.getAndSet(true)) return
            CrackleRewardedInterstitialAd.helper.requestAd(
                context, adUnitInfo, adRequestId, listener, rewardedInterstitialListener,
                floorPrice,
                loadAdOnReturn, onAdLoadCompleted, startIndex, endIndex, floorPriceHint,
                crackleInAppBid,
                isCaching, sspSequence, flag, inHouseAd
            )
        }

        /**
         * Passes the shared flag on to fallbackOnFailure, which applies the returned-ad and
         * first-caller guard itself.
         */
        fun loadSspOnce(
            isAdStatusReturned: AtomicBoolean, sspName: String,
            context: Context, adUnitInfo: AdUnitInfo, adRequestId: String,
            listener: CrackleAdListener?,
            rewardedInterstitialListener: CrackleUserRewardListener?, floorPrice: Double,
            loadAdOnReturn: Boolean,
            onAdLoadCompleted: () -> Unit, startIndex: Int, endIndex: Int, floorPriceHint: Int,
            crackleInAppBid: AdDetails,
            isCaching: Boolean, sspSequence: String, flag: Int, inHouseAd: AdConfig2?
        ) {
            CrackleRewardedInterstitialAd.helper.fallbackOnFailure(
                isAdStatusReturned, sspName, context, adUnitInfo, adRequestId, listener,
                rewardedInterstitialListener, floorPrice, loadAdOnReturn, onAdLoadCompleted,
                startIndex,
                endIndex, floorPriceHint, crackleInAppBid, isCaching, sspSequence, flag, inHouseAd
            )
        }
    }
}
