/*
 * Decides what happens to a cached ad offered at a given index for one placement: report it to the
 * CrackleAdListener, hand it to onLoaded, or fall back to onNoCache. When caching and placement.bg
 * are enabled and no floor price was passed, a floor eCPM is derived from the bid of the matching
 * network config. The ad is used only when its eCpm is above that floor. When placement.j is
 * nonzero and the floor is below the ad's eCpm, the path goes through FullScreenAdCache and
 * AdReturnedTracker and raises a counter keyed by placement.b.
 */
package app.bidding

import callbacks.VoidCallback
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Implements (Int, CacheAd?) -> Unit, so it can be passed where a callback taking the ad index and
 * a possibly null cached ad is expected.
 */
class AdCacheCheck(
    private val floorPrice: Double,
    private val placementKey: String,
    private val onComplete: VoidCallback,
    private val onNoCache: (String) -> Unit,
    private val onLoaded: (CacheAd) -> Unit,
    private val placement: AdUnitInfo,
    private val listener: CrackleAdListener?
) : (Int, CacheAd?) -> Unit {

    override fun invoke(adIndex: Int, ad: CacheAd?) {
        val bidEnabled = AdCache.settings.cacheEnabled && placement.bg
        // A nonzero floorPrice turns off the derived floor. floorEcpm then stays 0.0, and any
        // positive eCpm clears it.
        val floorEcpm = if (bidEnabled && floorPrice == 0.0) {
            val cfgBid = AdCache.metrics.networkConfigs
                .items
                .firstOrNull { it.name == placement.b }
                ?.bid ?: 0.0
            // Example: a config bid of 2.0 with placement.bh of 0.25 gives 2.0 × 0.75 = 1.5. No
            // matching config gives 0.0.
            cfgBid * (1.0 - placement.bh)
        } else 0.0

        // A null ad counts as eCpm 0.0, so with floorEcpm 0.0 it sets needsMaxCache. Example: j =
        // 3, floor 1.5 and eCpm 2.0 give false.
        val needsMaxCache = (placement.j == 0 ||
                floorEcpm >= (ad?.crackleAd?.eCpm ?: 0.0))

        // Continuing that example, adIndex 1 is below j = 3, so FullScreenAdCache must accept the
        // key or the call ends in onNoCache.
        if (!needsMaxCache && adIndex < placement.j) {
            if (!FullScreenAdCache.checkAndMarkReturned(placementKey)) {
                onNoCache(placementKey)
                return
            }
        }

        if (!needsMaxCache) {
            // A true result ends the call with no listener callback.
            if (AdReturnedTracker.checkAndMarkReturned(placementKey)) return
            try {
                val key = placement.b
                // A missing key counts from 0, so the first hit stores 1. A failure here is
                // reported and does not stop the listener callback below.
                FullScreenAdCache.adCounters[key] =
                    (FullScreenAdCache.adCounters[key] ?: 0) + 1
            } catch (t: Throwable) {
                AdFailureReporter.logAdFailure(
                    errorMessage = t.stackTraceToString(),
                    type   = "incrementCounter_EXCEPTION"
                )
            }
            // With bidPriceEnabled off, the listener receives 0.0 and no computed eCPM.
            if (ad != null) {
                listener?.onAdLoaded(
                    if (AdCache.settings.bidPriceEnabled)
                        BidPriceCalculator.publisherEcpm(ad, floorPrice)
                    else 0.0
                )
            } else {
                listener?.onAdFailedToLoad(AdErrors.noFill)
                // Reports j and adIndex alongside the no-fill.
                AdFailureReporter.logAdFailure(
                    errorMessage = "Max Cache Size = ${placement.j} & Ad Count = $adIndex",
                    type   = "NO_FILL_EXCEPTION"
                )
            }
        } else {
            // The comparison is strict, so an ad whose eCpm equals the floor goes to onNoCache.
            if (ad != null && floorEcpm < ad.crackleAd.eCpm) {
                if (AdReturnedTracker.checkAndMarkReturned(placementKey)) return
                onLoaded(ad)
                // Taken out of AdCache.cachedAds once handed to onLoaded.
                AdCache.cachedAds.remove(ad)
                listener?.onAdLoaded(
                    if (AdCache.settings.bidPriceEnabled)
                        BidPriceCalculator.publisherEcpm(ad, floorPrice)
                    else 0.0
                )
                // onComplete runs only after onLoaded and the listener, and only when
                // AdCache.shouldCacheAd accepts the placement.
                if (AdCache.shouldCacheAd(placement)) onComplete.invoke()
            } else {
                onNoCache(placementKey)
            }
        }
    }
}
