/*
 * Runs one bid round for an ad unit across a list of SSP floor-price entries and reports one
 * AdDetails through func or an error through errorFunc. requestBidsForAdUnit first tries to reuse
 * a cached bid from the shared pendingBids queue. It then sends one request per entry, or counts
 * the entry as finished without sending one. notifyIfAllBidsReturned runs as each result arrives
 * and acts only when the collected bids equal the expected count. Leftover bids whose c flag is
 * true go back into pendingBids for later rounds.
 */
package app.bidding

import android.content.Context
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo

internal abstract class BidRequestHelper {
    companion object {
        // Bids that lost an auction but may be reused by a later request for the same ad unit
        @JvmField
        val pendingBids =
            ConcurrentLinkedQueue<AdDetails>()

        @JvmStatic
        fun requestBidsForAdUnit(
            context: Context,
            inAppSspFloorPriceList: List<SspFloorPrice>,
            adFormats: List<AdFormat>,
            adUnitInfo: AdUnitInfo,
            trackSspRequest: Boolean,
            errorFunc: (AdsError) -> Unit,
            func: (AdDetails) -> Unit
        ) {
            try {
                val bidList =
                    ArrayList<AdDetails>()

                val counter = Ref.IntRef()
                // Expected number of results starts at one per entry. Entries that send no request
                // lower it, and add-on ad units raise it.
                counter.element = inAppSspFloorPriceList.size

                pendingBids.removeAll { obj: AdDetails -> ExpiredOrEmptyFilter(obj) }

                val unitBids =
                    ArrayList<AdDetails>()

                for (i in pendingBids) {
                    // A cached bid matches when its sspName equals some listed SSP
                    // name.
                    if (i.a == adUnitInfo.b && !inAppSspFloorPriceList.isEmpty()) {
                        val matches =
                            inAppSspFloorPriceList.any { it.ssp.name == i.n }

                        if (matches) unitBids.add(i)
                    }
                }

                // Highest p among the matching cached bids, or null when none match.
                val best = unitBids.maxByOrNull { it.p }

                val lastBid: AdDetails
                // remove returns false if another caller has already taken this bid from the
                // shared queue. An empty AdDetails is then used, so each queued bid is handed to
                // at most one round.
                if (best != null && pendingBids.remove(best)) {
                    lastBid = best
                } else {
                    lastBid = AdDetails()
                }

                for (spFloor in inAppSspFloorPriceList) {
                    val viewabilityConfig =
                        adUnitInfo.q.firstOrNull {
                            it.label == spFloor.ssp.name
                        }

                    val adTagUrl = viewabilityConfig?.url ?: ""
                    var needsFloorPrice = true

                    // With an ad tag URL and a first format listed in AdConfigRepository.adTypes,
                    // the URL itself becomes the ad unit and the request uses NativeFormat.
                    // Otherwise resolveFloorPriceAdUnit builds the ad unit from the floor price.
                    if (adTagUrl.isNotEmpty()) {
                        needsFloorPrice = !AdConfigRepository.adTypes.contains(adFormats[0])
                    }

                    val adUnit =
                        if (needsFloorPrice) {
                            resolveFloorPriceAdUnit(
                                adUnitInfo, context, spFloor.ssp,
                                spFloor.ssp.name, spFloor.fp
                            )
                        } else {
                            adTagUrl
                        }

                    // The cached bid stands in for this SSP's request, so no call is made and it
                    // counts as a result that has already returned.
                    if (lastBid.isValidBid && spFloor.ssp.name == lastBid.n) {
                        bidList.add(lastBid)
                        notifyIfAllBidsReturned(
                            counter, errorFunc, bidList, func,
                            AdErrors.internalError
                        )
                    } else if (adUnit.isNotEmpty()) {
                        val floorPrice = spFloor.fp
                        val bidPrice = lastBid.p
                        // The request never asks for less than the cached bid. A floor of 1.2 with
                        // a cached p of 0.9 gives 1.2, and a floor of 0.5 with a p of 0.8 gives
                        // 0.8.
                        val maxPrice = maxOf(floorPrice, bidPrice)

                        val addOnMap =
                            adUnitInfo.buildAddOnAdUnits(
                                context, spFloor.ssp,
                                maxPrice
                            )

                        // Raised before getBid, so the count already includes one result per
                        // add-on ad unit when the callbacks arrive.
                        counter.element += addOnMap.size
                        spFloor.ssp.getBid(
                            context, adUnit,
                            if (needsFloorPrice) adFormats[0] else AdFormat.NativeFormat,
                            maxPrice, addOnMap, AdCacheLookup.isNormalBannerAdCall(
                                spFloor.ssp.name,
                                adUnitInfo
                            ), adUnitInfo.b,
                            BidLoadCallback(
                                bidList, counter, errorFunc, func
                            )
                        )
                        FrequencyCap.recordLoad(spFloor.ssp.name, adUnitInfo)
                        AdStatsRecorder.recordSspRequest(
                            adUnitInfo.b,
                            spFloor.ssp.name, trackSspRequest
                        )
                    } else {
                        // No ad unit was resolved, so this entry is dropped from the expected
                        // count. With two entries that are both skipped, the first check sees 1
                        // and waits, and the second sees 0 and reports the error.
                        counter.element = counter.element - 1
                        notifyIfAllBidsReturned(
                            counter, errorFunc, bidList, func,
                            AdErrors.internalError
                        )
                    }
                }
            } catch (t: Throwable) {
                // Any failure, including an index error, is logged and reported as an error.
                AdFailureReporter.logAdFailure(
                    t.stackTraceToString(),
                    "MAX_BID_EXCEPTION"
                )
                errorFunc(AdErrors.internalError)
            }
        }

        @JvmStatic
        fun notifyIfAllBidsReturned(
            counter: Ref.IntRef,
            errorFunc: (AdsError) -> Unit,
            bidList: MutableList<AdDetails>,
            func: (AdDetails) -> Unit,
            error: AdsError
        ) {
            // A count of zero means no result can still arrive, so the round ends with the given
            // error.
            if (counter.element == 0) {
                errorFunc(error)
                return
            }
            // Acts only on an exact match. With the count at 3 and 2 bids collected, it keeps
            // waiting.
            if (bidList.size == counter.element) {
                if (bidList.size > 1) {
                    bidList.sortWith(BidPriceComparator())
                }
                // The first bid in BidPriceComparator's order is delivered. The rest are requeued
                // only if their c flag is true.
                if (bidList.size > 1) {
                    val pending =
                        bidList.subList(
                            1, bidList.size
                        ).filter {
                            it.c
                        }

                    pendingBids.addAll(pending)
                }
                func(bidList[0])
            }
        }
    }
}
