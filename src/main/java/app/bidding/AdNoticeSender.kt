/*
 * Records bidding outcomes per ad unit in `AdCache.metrics.networkConfigs`, keyed by the `b` of
 * the ad unit info. A loss can also return the losing ad to the cache. Both methods catch every
 * throwable and report it through `logAdFailure` with their own type.
 */
package app.bidding

import app.ads.CachedAdComparator
import app.bidding.AdFailureReporter.logAdFailure
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdNetworkConfig

object AdNoticeSender {

    fun sendLossNotice(
        adFormat: AdFormat,
        adUnitId: String,
        lossPrice: Double,
        loser: CacheAd?
    ) {
        try {
            // Its `b` value is the key that network config entries are matched on.
            var adCache = AdCache.findAdUnitInfo(adFormat, adUnitId)
            // A returned loser goes back into cachedAds, which is re-sorted so the comparator's
            // order still holds. Without a loser, the full-screen counter for this unit is
            // decremented instead.
            if (loser != null) {
                AdCache.cachedAds.add(loser)
                if (AdCache.cachedAds.size > 1)
                    AdCache.cachedAds.sortWith(
                        CachedAdComparator()
                    )
            } else
                FullScreenAdCache.decrementCounter(adCache.b)
            // A zero price still does the cache work above, but it records no loss metrics.
            if (lossPrice == 0.0) return
            val networkConfig = AdCache.metrics.networkConfigs
            val existingConfig = networkConfig.items.find { it.adUnitId == adCache.b }
            // `apply` returns the non-null config, so the elvis branch adds a new entry only when
            // no entry matches. That new entry starts with d = 1 and e = lossPrice.
            existingConfig?.apply {
                this.lossCount++
                this.lastLossPrice = lossPrice
            } ?: networkConfig.items.add(
                AdNetworkConfig(
                    a = adCache.b,
                    d = 1,
                    e = lossPrice
                )
            )
        } catch (e: Throwable) {
            logAdFailure(
                e.stackTraceToString(),
                "SEND_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    fun sendWinNotice(
        adFormat: AdFormat,
        adUnitId: String,
        winPrice: Double,
        winner: CacheAd?
    ) {
        try {
            if (winner != null) {
                // This amount is what gets added to winRevenue. The raw winPrice is not stored.
                val publisherEcpm = BidPriceCalculator.publisherEcpm(winner, winPrice)
                var adCache = AdCache.findAdUnitInfo(adFormat, adUnitId)
                val existing =
                    AdCache.metrics.networkConfigs.items.find { it.adUnitId == adCache.b }
                if (existing != null) {
                    existing.winCount += 1
                    existing.winRevenue += publisherEcpm
                } else {
                    AdCache.metrics.networkConfigs.items.add(
                        AdNetworkConfig(
                            a = adCache.b,
                            f = 1,
                            g = publisherEcpm
                        )
                    )
                }
            } else {
                // Without a winner, only the win count grows, and no revenue is recorded.
                val cache = AdCache.findAdUnitInfo(adFormat, adUnitId)
                val existing =
                    AdCache.metrics.networkConfigs.items.find { it.adUnitId == cache.b }
                if (existing != null) {
                    existing.winCount += 1
                } else {
                    AdCache.metrics.networkConfigs.items.add(
                        AdNetworkConfig(
                            a = cache.b,
                            f = 1
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            logAdFailure(
                e.stackTraceToString(),
                "SEND_WIN_NOTICE_EXCEPTION"
            )
        }
    }

}
