/*
 * Prices and orders SSPs for an ad request from the stats in AdStatsRecorder.dataStore and the
 * per-network state in AdCache.metrics. sortSspSelection ranks the SSPs with isGodSsp and
 * computeValuation, then prices each one through getBidPrice. getBidPrice may call
 * computeBidPrice, which first tries the day-window price from ratedBidPrice and otherwise builds
 * a price from all stats plus an adaptive last price. Results are cached per ad request id, so
 * repeated calls with the same id return the first ordering and its prices. Exceptions are logged
 * through AdFailureReporter and replaced by 0.0, the fallback argument or an empty list.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdNetworkConfig
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Bid price, SSP valuation and SSP ordering helpers driven by the recorded ad stats.
 */
object BidPriceCalculator {

    /**
     * Maps an ad request id to the ordered, priced SSP list. Only sortSspSelection writes it, and
     * only for non-empty ids. Nothing in this object removes entries.
     */
    @JvmField
    val selectionCache: ConcurrentHashMap<String, List<SspFloorPrice>> = ConcurrentHashMap()

    /**
     * Returns the ad's eCpm, net of the media cut only when the unit needs a floor refresh and the
     * net value beats the floor. With eCpm 2.0 and cut 0.3 the net is 1.4, so floor 1.0 gives 1.4
     * and floor 1.5 gives the gross 2.0. Any exception gives 0.0.
     */
    fun publisherEcpm(cacheAd: CacheAd, floor: Double): Double {
        return try {
            val adUnitInfo = cacheAd.adUnitInfo
            // media cut configured for this SSP, falls back to the ad unit default.
            val media = adUnitInfo.q.items.firstOrNull { it.label == cacheAd.ssp }
            val cut = media?.midRatio ?: adUnitInfo.g
            if (adUnitInfo.needsFloorPriceRefresh()) {
                // eCPM net of the media cut, used only when it is above the floor.
                val pub = cacheAd.crackleAd.eCpm * (1.0 - cut)
                if (pub > floor) pub else cacheAd.crackleAd.eCpm
            } else {
                cacheAd.crackleAd.eCpm
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "PUBLISHER_ECpm_EXCEPTION")
            0.0
        }
    }

    // Price from the configured day windows: each window's eCPM is taken from the
    // difference of the cumulative stats, reduced by that window's ratio, and the
    // positive results are averaged. Returns null when the windows are not usable.
    private fun ratedBidPrice(adUnit: AdUnitInfo, placementId: String): Double? {
        val windows = adUnit.al.items
        val ratios = adUnit.am.items
        // Windows and ratios are paired by index, so a size mismatch returns null and
        // computeBidPrice falls back to its all-stats path.
        if (windows.isEmpty() || ratios.isEmpty() || windows.size != ratios.size) return null
        val windowed = windows.map { days ->
            AdStatsRecorder.dataStore.entries.items
                .filter { entry -> isDateWithinDays(days, entry.name) }
                .mapNotNull { entry ->
                    val cfg = entry.values.items.firstOrNull { it.label == adUnit.b }
                    cfg?.extras?.items?.firstOrNull { it.placementId == placementId }
                }
        }
        // cumulative totals per window, then the differences to the previous window.
        val rs = windowed.map { cards -> cards.sumOf { it.ratio } }
        val ws = windowed.map { cards -> cards.sumOf { it.firstOffset.offsetX } }
        // Subtracting the previous total isolates each window's own share when windows are listed
        // by increasing days. Example: rs [3.0, 5.0] and ws [1000, 1800] give cr [3.0, 2.0] and cw
        // [1000, 800].
        val cr = rs.mapIndexed { i, r -> r - (if (i > 0) rs[i - 1] else 0.0) }
        val cw = ws.mapIndexed { i, w -> w - (if (i > 0) ws[i - 1] else 0L) }
        val priced = cr.mapIndexed { i, dr ->
            val dw = cw[i]
            // Continuing the example, the eCPMs are 3.0 and 2.5; ratios [0.1, 0.2] make them 2.7
            // and 2.0, which average to 2.35. A zero or negative sample difference yields 0 and is
            // dropped below.
            val eCPMi = if (dw > 0L) (dr / dw.toDouble()) * 1000.0 else 0.0
            eCPMi * (1.0 - ratios[i])
        }
        val positive = priced.filter { it > 0.0 }
        // This 0.0 is a real result, not null, so computeBidPrice returns it without trying the
        // all-stats path.
        if (positive.isEmpty()) return 0.0
        return positive.average()
    }

    fun computeBidPrice(
        adUnit: AdUnitInfo,
        placementId: String,
        adRequestId: String,
        floor: Double,
        fallback: Double
    ): Double {
        try {
            // A non-null window price returns at once. An exception is logged and control falls
            // through to the all-stats price.
            ratedBidPrice(adUnit, placementId)?.let { return it }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "BID_PRICE_EXCEPTION")
        }
        return try {
            // price per sample over all recorded stats of this placement
            val stats = AdStatsRecorder.dataStore.entries.items
            val placement = stats.mapNotNull { entry ->
                val config = entry.values.items.firstOrNull { it.label == adUnit.b }
                config?.extras?.items?.firstOrNull { it.placementId == placementId }
            }
            var sumRatio = 0.0
            var totalWindow = 0L
            for (item in placement) {
                sumRatio += item.ratio
                totalWindow += item.firstOffset.offsetX
            }
            // Example: sumRatio 4.0 over totalWindow 2000 gives 0.002, or 2.0 per thousand. With
            // viewRatio 0.25 the card price is 1.5.
            val mediaCut = if (totalWindow > 0L) sumRatio / totalWindow else 0.0
            val viewCfg = adUnit.q.items.firstOrNull { it.label == placementId }
            val viewRatio = viewCfg?.maxRatio
                ?: AdCache.settings.defaultMaxRatio
            val cardPrice = (1.0 - viewRatio) * (mediaCut * 1000.0)
            // The adaptive floor applies only when boost is enabled, the floor is exactly 0 and ba
            // lies strictly between 0 and 1. Otherwise the fallback is the floor.
            val bidFloor = if (AdCache.settings.boostEnabled && floor == 0.0 &&
                adUnit.ba > 0.0 && adUnit.ba < 1.0
            ) {
                // per-unit price state kept in the metrics, created on first use
                val res = AdCache.metrics.networks.items.firstOrNull { it.name == adUnit.b }
                    ?: AdNetworkConfig(adUnit.b)
                        .also { AdCache.metrics.networks.items.add(it) }
                // A zero last price is seeded with the fallback before any adjustment.
                res.lastPrice.takeIf { it != 0.0 } ?: run { res.lastPrice = fallback }
                // a pending delta becomes the adjustment, reduced by the decay
                if (res.pendingDelta != 0.0) {
                    // A pending delta is consumed once. Delta 0.5 with bh 0.2 becomes an
                    // adjustment of 0.4 and the pending value resets to 0.
                    val rawPre = res.pendingDelta
                    res.adjustment = rawPre * (1.0 - adUnit.bh)
                    res.pendingDelta = 0.0
                }
                if (adUnit.bg && res.adjustment != 0.0) {
                    // adjustment grossed up by the media cut, rounded up to cents
                    val raw = (res.adjustment * 100.0 / (1.0 - adUnit.g))
                    Math.ceil(raw) / 100.0
                } else {
                    // the last price is moved once per ad request, driven by the stats ratios
                    if (res.lastAdRequestId != adRequestId) {
                        res.lastAdRequestId = adRequestId
                        val winObjs = AdStatsRecorder.dataStore.entries.items.mapNotNull {
                            it.values.items.firstOrNull { obj -> obj.label == adUnit.b }
                        }
                        val rSum = winObjs.sumOf { rs -> rs.fallbackWindow.offsetX }.toDouble()
                        val wSum = winObjs.sumOf { win -> win.fallbackWindow.offsetY }.toDouble()
                        // spreadA is the ratio of the summed offsetY to the summed offsetX, or 1.0
                        // when the offsetX sum is zero.
                        val spreadA = if (rSum == 0.0) 1.0 else wSum / rSum
                        val spreadB = winObjs.sumOf { win -> win.fallbackWindow.offsetZ }.toDouble()
                        // Uses requestCount/(requestCount+fillCount) when both counters are
                        // nonzero. Otherwise it uses the offsetZ sum over the offsetY sum, or 1.0
                        // when the offsetY sum is zero.
                        val eInvHit = if (res.requestCount != 0L && res.fillCount != 0L) {
                            res.requestCount.toDouble() / (res.requestCount + res.fillCount).toDouble()
                        } else if (wSum == 0.0) 1.0 else spreadB / wSum
                        // Raises the price by ba when spreadA is above bb and eInvHit below bd.
                        // Lowers it by ba when spreadA is below bc and eInvHit above be. Otherwise
                        // the price is unchanged. With lastPrice 1.0 and ba 0.1 this gives 1.1 or
                        // 0.9, and the change persists in the metrics.
                        if (spreadA > adUnit.bb && eInvHit < adUnit.bd) {
                            res.lastPrice *= (1.0 + adUnit.ba)
                        } else if (spreadA < adUnit.bc && eInvHit > adUnit.be) {
                            res.lastPrice *= (1.0 - adUnit.ba)
                        }
                    }
                    // bf is a lower bound on the adaptive price, but the stored lastPrice itself
                    // is not clamped.
                    Math.max(res.lastPrice, adUnit.bf)
                }
            } else {
                fallback
            }
            Math.max(cardPrice, bidFloor)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_BID_OLD_EXCEPTION")
            fallback
        }
    }

    /**
     * Valuation is weight times price per thousand samples times the offsetY/offsetX ratio.
     * Example: offsetY 50 over offsetX 1000 gives 0.05, ratio 3.0 over 1500 samples gives 2.0, and
     * weight 2 makes 0.2. An outer exception returns 0.0.
     */
    fun computeValuation(adUnit: AdUnitInfo, ssp: SSP): Double {
        var minRatio = 0.01
        var midRatio = 0.0
        var weight = 0.0
        try {
            // valuation = weight * price per sample * offset ratio
            val placement = AdStatsRecorder.dataStore.entries.items
                .mapNotNull { entry ->
                    val cfg = entry.values.items.firstOrNull { it.label == adUnit.b }
                    cfg?.extras?.items?.firstOrNull { it.placementId == ssp.name }
                }
            val offsetTotal = placement.sumOf { it.firstOffset.offsetX }
            val fourthTotal = placement.sumOf { it.firstOffset.offsetY }
            if (fourthTotal != 0L && offsetTotal != 0L) {
                // The ratio stays at the default 0.01 unless both totals are nonzero.
                minRatio = fourthTotal.toDouble() / offsetTotal.toDouble()
            }
            val ratio = placement.sumOf { it.ratio }
            val sampleCount = placement.sumOf { it.expiresAt }
            val viewCfg = adUnit.q.items.firstOrNull { it.label == ssp.name }
            midRatio = viewCfg?.minRatio ?: adUnit.f
            // A positive sample count overrides the configured minRatio or f with the measured
            // price per thousand.
            if (sampleCount > 0L) midRatio = ratio * 1000.0 / sampleCount.toDouble()
            try {
                val idx = adUnit.h.items.indexOf(ssp.name)
                // An SSP missing from h, or without an entry in i, weighs 1.0. If this lookup
                // throws, weight keeps its initial 0.0 and the valuation becomes 0.
                weight = if (idx >= 0) adUnit.i.getOrNull(idx)?.toDouble()
                    ?: 1.0 else 1.0
            } catch (e: Throwable) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "WEIGHT_EXCEPTION")
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "VALUATION_EXCEPTION")
            return 0.0
        }
        return weight * midRatio * minRatio
    }

    /**
     * Returns the largest of currentBid, cacheBid and the calculated price, or 0.0 on failure.
     * cacheBid is passed as computeBidPrice's floor, so the adaptive branch there runs only when
     * cacheBid is 0.
     */
    fun getBidPrice(
        ssp: SSP,
        currentBid: Double,
        adUnit: AdUnitInfo,
        adRequestId: String,
        cacheBid: Double
    ): Double {
        return try {
            val viewCfg = adUnit.q.items.firstOrNull { it.label == ssp.name }
            val defaultCut = viewCfg?.minRatio ?: adUnit.f
            // recomputed from the stats only when the ad unit needs a floor refresh
            val calculated = if (adUnit.needsFloorPriceRefresh()) {
                computeBidPrice(adUnit, ssp.name, adRequestId, cacheBid, defaultCut)
            } else defaultCut
            Math.max(currentBid, Math.max(cacheBid, calculated))
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_BID_PRICE_EXCEPTION")
            0.0
        }
    }

    /**
     * Performs an insertion sort in which each candidate goes before the first existing SSP it
     * beats, or at the end. Gods go before non-gods, two gods are ordered by a coin flip, and
     * non-gods are ordered by descending valuation. Example: god A with non-gods B (0.2) and C
     * (0.5) yields A, C, B. Valuations are recomputed on every comparison.
     */
    fun sortSspSelection(
        ssps: List<SSP>,
        adUnitInfo: AdUnitInfo,
        adRequestId: String,
        cb: AdDetails,
        floor: Double
    ): List<SspFloorPrice> {
        return try {
            // A cached request id returns its earlier list, so later changes to ssps or floor are
            // ignored for that id.
            if (selectionCache.containsKey(adRequestId)) {
                return selectionCache[adRequestId] ?: emptyList()
            }
            val selected = mutableListOf<SSP>()
            for (candidate in ssps) {
                val candidateIsGod = isGodSsp(candidate, adUnitInfo.b)
                var insertAt = -1
                for ((i, existing) in selected.withIndex()) {
                    val existingIsGod = isGodSsp(existing, adUnitInfo.b)
                    // both gods: random order
                    var betterHere = candidateIsGod && existingIsGod && Random.nextBoolean()
                    // cand-god beats non-god existing
                    betterHere = betterHere || (candidateIsGod && !existingIsGod)
                    // both non-god: higher valuation wins
                    betterHere = betterHere || (
                        !candidateIsGod && !existingIsGod &&
                            computeValuation(adUnitInfo, existing) <
                            computeValuation(adUnitInfo, candidate)
                        )
                    if (betterHere) {
                        insertAt = i
                        break
                    }
                }
                if (insertAt == -1) insertAt = selected.size
                selected.add(insertAt, candidate)
            }
            val recomputed = selected.map { sspPriced ->
                val viewCfg =
                    adUnitInfo.q.items.firstOrNull { it.label == sspPriced.name }
                val cut = viewCfg?.midRatio ?: adUnitInfo.g
                val effectiveFloor = if (adUnitInfo.needsFloorPriceRefresh()) {
                    // Grosses the floor up for the cut and rounds up to cents. Floor 1.0 with cut
                    // 0.3 gives 142.857, rounded up to 143, so 1.43.
                    Math.ceil(floor * 100.0 / (1.0 - cut)) / 100.0
                } else floor
                val bidPrice = getBidPrice(
                    sspPriced,
                    cb.p,
                    adUnitInfo,
                    adRequestId,
                    effectiveFloor
                )
                SspFloorPrice(sspPriced, bidPrice)
            }
            // An empty request id is never cached, so each such call recomputes, including the
            // random order between gods.
            if (adRequestId.isNotEmpty()) {
                selectionCache[adRequestId] = recomputed
            }
            return recomputed
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                e.stackTraceToString(), "SORT_SSP_SELECTION_EXCEPTION"
            )
            // A failed sort returns an empty list, and that list is not cached.
            return emptyList()
        }
    }

    // An SSP counts as "god" while it has fewer than 5 recorded samples for the ad unit.
    fun isGodSsp(ssp: SSP, adUnitName: String): Boolean {
        return try {
            var convSum = 0L
            val offsets = AdStatsRecorder.dataStore.entries.items
                .map { entry ->
                    entry.values.items
                        .firstOrNull { it.label == adUnitName }
                        ?.extras?.items
                        ?.firstOrNull { it.placementId == ssp.name }
                        ?.firstOffset?.offsetX
                        ?: 0L
                }
            for (w in offsets) convSum += w
            // Entries without stats for this unit or SSP count as 0, so an SSP with no data is a
            // god. The catch returns false, which ranks the SSP by valuation instead.
            convSum < 5
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "IS_GOD_EXCEPTION")
            false
        }
    }
}
