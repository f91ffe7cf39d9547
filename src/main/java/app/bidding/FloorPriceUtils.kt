/*
 * Chooses which ad unit ID to request from a network at a given floor price, and starts ad loads
 * by format. When the SSP can take a floor price programmatically, candidate IDs come from
 * buildAdUnitIds. Otherwise getFloorPriceParams supplies a comma-separated ID list cut into equal
 * price tiers, and the floor price in cents selects one tier. Both paths end in
 * pickRotatingAdUnit, which round-robins through the candidates using a per-unit, per-network
 * counter kept in AdCache.adUnitInfos. buildAddOnAdUnits and hasFloorPriceAdUnit reuse the same
 * resolution, pickInHouseAd makes a weighted draw from cached in-house ads, and loadAdForType
 * sends an AdUnitInfo to the loader for its format.
 */
package app.bidding

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import app.ads.AdLoader2
import app.ads.InterstitialAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP
import kotlin.math.ceil
import kotlin.math.min
import kotlin.random.Random

/**
 * Returns the ad unit ID to request from network sdkName at floorPrice, or an empty string when
 * none qualifies. Callers treat the empty string as "no unit". Any exception is logged under
 * GET_FLOOR_PRICE_AD_UNIT_EXCEPTION and also yields an empty string.
 */
fun resolveFloorPriceAdUnit(
    adUnitInfo: AdUnitInfo,
    context: Context,
    mediationMetadata: SSP,
    sdkName: String,
    floorPrice: Double
): String {
    return try {
        // The programmatic path does not use floorPrice, because the IDs from buildAdUnitIds carry
        // no price tiers. A single ID is returned directly and never touches the rotation counter.
        if (mediationMetadata.canSetFloorPriceProgrammatically()) {
            val adUnits = buildAdUnitIds(adUnitInfo, context, sdkName)

            if (adUnits.isEmpty()) return ""
            if (adUnits.size == 1) return adUnits[0]

            // Multiple ad units — rotate between them
            pickRotatingAdUnit(adUnitInfo, sdkName, adUnits)
        } else {
            // The Triple holds the comma-separated IDs, the cents each tier covers (offset) and
            // the IDs per tier (t). t is already clamped to at least 1, so the division below
            // never divides by zero.
            val floorData = getFloorPriceParams(sdkName, adUnitInfo)
            val adUnitsStr = floorData.first
            val offset = floorData.second
            val t = floorData.third

            // Empty entries from doubled or trailing commas are dropped, so "a,,b," yields two
            // IDs.
            val adUnits = adUnitsStr.split(",").filter { it.isNotEmpty() }
            if (adUnits.isEmpty()) return ""

            // Each tier holds t ad units and covers offset cents of floor price
            val block = adUnits.size / t

            // Floor price lies beyond the highest covered tier
            if (block * offset < ceil(floorPrice * 100 - 1e-9).toInt()) return ""

            // Tier index is ceil(cents / offset) - 1, clamped to [0, block - 1]. The 1e-9 stops
            // float noise from pushing a round price up: 1.10 * 100 is 110.00000000000001, which
            // would ceil to 111 without it. With offset 10, a floor of 0.25 gives ceil(2.5 - 1) =
            // 2, 0.10 gives tier 0 and 0.11 gives tier 1. So tier n covers (n*offset,
            // (n+1)*offset] cents. A floor of 0 gives -1, which coerceAtLeast lifts to 0.
            val n1 = min(ceil(ceil(floorPrice * 100 - 1e-9) / offset - 1).toInt(), block - 1)
                .coerceAtLeast(0)
            // Takes exactly t IDs for the chosen tier; with 6 IDs, t = 2 and tier 2 this is
            // indices 4 and 5. When the list size is not a multiple of t, the IDs after the last
            // full tier are never chosen.
            val subList = adUnits.subList(n1 * t, (n1 + 1) * t)

            // The rotation key does not include the tier. Moving between tiers of the same network
            // therefore continues from the stored index, which pickRotatingAdUnit clamps to the
            // shorter list.
            pickRotatingAdUnit(adUnitInfo, sdkName, subList)
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "GET_FLOOR_PRICE_AD_UNIT_EXCEPTION"
        )
        ""
    }
}

/**
 * Round-robin pick over list. The next index is stored in AdCache.adUnitInfos under the unit's b
 * plus "__" plus sdkName, so each unit and network pair keeps its own position. The first call for
 * a key starts at a random index rather than at 0.
 */
private fun pickRotatingAdUnit(
    adUnitInfo: AdUnitInfo,
    sdkName: String,
    list: List<String>
): String {
    val key = adUnitInfo.b + "__" + sdkName
    try {
        val idx = AdCache.adUnitInfos[key] ?: list.indices.random()
        // The counter is advanced before the read and wraps with modulo. For a 3-element list, a
        // stored 2 returns element 2 and stores 0.
        AdCache.adUnitInfos[key] = (idx + 1) % list.size
        // minOf covers a stored index left over from a longer list. A stored 5 on a 3-element list
        // returns the last element, and the counter has already been reset to (5 + 1) % 3 = 0.
        return list[minOf(idx, list.size - 1)]
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "MULTIPLE_AD_UNIT_ID_PROGRAMMATICALLY_EXCEPTION"
        )
        // After logging, falls back to the first candidate instead of an empty string.
        return list[0]
    }
}

/**
 * Maps a network name to its tier data. Suffixed names such as "1I", "11N" or "12A" read their own
 * ID-list field but share the offset and tier size of their base name. An unknown name yields an
 * empty list, which makes resolveFloorPriceAdUnit return "" and hasFloorPriceAdUnit return false.
 */
fun getFloorPriceParams(sdkName: String, info: AdUnitInfo): Triple<String, Int, Int> {
    // Tier size is clamped to at least 1 in every branch, including the default, because callers
    // divide the ID count by it.
    return when (sdkName) {
        "1" -> Triple(
            info.d,
            info.o,
            info.aa.coerceAtLeast(1)
        )

        "4" -> Triple(
            info.ah,
            info.ai,
            info.ad.coerceAtLeast(1)
        )

        "6" -> Triple(
            info.n,
            info.p,
            info.ab.coerceAtLeast(1)
        )

        "11" -> Triple(
            info.aj,
            info.ak,
            info.ae.coerceAtLeast(1)
        )

        "12" -> Triple(
            info.af,
            info.ag,
            info.ac.coerceAtLeast(1)
        )

        "15" -> Triple(
            info.av,
            info.aw,
            info.ax.coerceAtLeast(1)
        )

        "1I" -> Triple(
            info.bj, info.o, info.aa.coerceAtLeast(1)
        )
        "4I" -> Triple(
            info.bl,
            info.ai,
            info.ad.coerceAtLeast(1)
        )
        "6I" -> Triple(
            info.bn, info.p, info.ab.coerceAtLeast(1)
        )
        "11I" -> Triple(
            info.bq,
            info.ak,
            info.ae.coerceAtLeast(1)
        )
        "11N" -> Triple(
            info.cc,
            info.ak,
            info.ae.coerceAtLeast(1)
        )
        "12A" -> Triple(
            info.bw, info.ag, info.ac.coerceAtLeast(1)
        )
        "12I" -> Triple(
            info.br, info.ag, info.ac.coerceAtLeast(1)
        )
        "12N" -> Triple(
            info.bu, info.ag, info.ac.coerceAtLeast(1)
        )
        "15I" -> Triple(
            info.bs, info.aw, info.ax.coerceAtLeast(1)
        )
        else -> Triple("", 1, 1)
    }
}

/**
 * Resolves one add-on ID per format by appending a suffix to the SSP name. App Open uses "A"; the
 * other formats use their own letters. Only non-empty results are kept, so SSP "12" queries
 * "12FSN", "12I", "12RI", "12N" and "12A". On any exception the result is an empty map.
 */
fun AdUnitInfo.buildAddOnAdUnits(
    context: Context,
    ssp: SSP,
    floorPrice: Double
): Map<AdFormat, String> {
    return try {
        // Each lookup follows the programmatic or tiered branch chosen by the SSP itself, not by
        // the suffixed name.
        mapOf(
            AdFormat.FSN to "FSN",
            AdFormat.I to "I",
            AdFormat.RI to "RI",
            AdFormat.N to "N",
            AdFormat.AO to "A"
        ).mapValues { (_, suffix) ->
            resolveFloorPriceAdUnit(
                this,
                context,
                ssp,
                ssp.name + suffix,
                floorPrice
            )
        }.filterValues { it.isNotEmpty() }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "GET_ADD_ON_AD_UNIT_EXCEPTION"
        )
        emptyMap()
    }
}

/**
 * Returns an in-house ad config from AdCache.sessionInfo.payload that may serve at floorPrice.
 * Returns null when none qualifies or when an exception occurs.
 */
fun AdUnitInfo.pickInHouseAd(floorPrice: Double): AdConfig2? {
    return try {
        val now = System.currentTimeMillis()

        // An ad qualifies only if all of these hold: the global restricted flag is true, and this
        // unit's h contains "13". This unit's b must contain the ad's b as a substring, and the
        // ad's k must meet the floor, where a k of 0.0 passes any floor. Now must lie strictly
        // between the ad's i and j, and FrequencyCapper must not cap the ad.
        val eligible = AdCache.sessionInfo.payload.filter { ad ->
            AdCache.flags.restricted == true &&
                    this.h.contains("13") &&
                    this.b.contains(ad.b) &&
                    (ad.k >= floorPrice || ad.k == 0.0) &&
                    ad.i < now &&
                    ad.j > now &&
                    !FrequencyCapper.isInHouseFrequencyCapped(ad)
        }

        if (eligible.isEmpty()) return null

        // Weighted random pick by each ad's weight
        val roll = Math.random() * eligible.sumOf { it.o }
        var cumulative = 0
        // roll is uniform in [0, total weight), and the first ad whose running total of o reaches
        // roll wins. With weights 1 and 3 (total 4), a roll of 0.8 picks the first ad. A roll of
        // 2.5 passes the first ad (cumulative 1) and picks the second (cumulative 4), so the
        // second ad wins three times in four. If every o is 0, roll is 0 and the first eligible ad
        // is returned.
        eligible.firstOrNull { ad ->
            cumulative += ad.o
            roll <= cumulative
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "GET_IN_HOUSE_INFO_EXCEPTION"
        )
        null
    }
}

/**
 * Reports whether resolveFloorPriceAdUnit could find a unit for this SSP at floorPrice. It uses
 * the same two branches but never advances the rotation counter. Exceptions are logged and give
 * false.
 */
fun AdUnitInfo.hasFloorPriceAdUnit(
    context: Context,
    ssp: SSP,
    floorPrice: Double
): Boolean {
    return try {
        if (ssp.canSetFloorPriceProgrammatically()) {
            return buildAdUnitIds(this, context, ssp.name).isNotEmpty()
        } else {
            val floorData = getFloorPriceParams(ssp.name, this)
            val s = floorData.first
            val offset = floorData.second
            val t = floorData.third

            val arraySize = s.split(",").filter { it.isNotEmpty() }.size
            if (arraySize == 0) return false

            // k is the highest floor in cents that the full tiers cover. For example, 6 IDs with t
            // = 2 and offset 10 cover 30 cents, so 0.30 gives true and 0.31 gives false. The
            // rounding matches resolveFloorPriceAdUnit, so both functions agree at tier edges.
            val k = (arraySize / t) * offset
            val v = ceil(floorPrice * 100 - 1e-9).toInt()
            return k >= v
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "IS_FLOOR_PRICE_AD_UNIT_EXCEPTION"
        )
        false
    }
}

/**
 * Builds the candidate IDs for networks whose floor price is set programmatically; any name not
 * listed gives an empty list. Some names split a comma-separated field. The templated names
 * produce one ID of the form base_middle_suffix, where base is c or bx and the suffix varies by
 * group.
 */
private fun buildAdUnitIds(
    adUnitInfo: AdUnitInfo,
    context: Context,
    sdkName: String
): List<String> {
    return when (sdkName) {
        "2" -> {
            adUnitInfo.an.split(",").filter { it.isNotEmpty() }
        }

        "3", "14", "16" -> if (adUnitInfo.c.isNotEmpty()) {
            // When settings.aa is set, the middle part is the app's versionName, or 1 if the
            // package lookup throws. Otherwise it is a random integer in [ay, az] inclusive when
            // both are non-zero and ordered, and 1 in every other case. With c = "x", ay = 2 and
            // az = 4, this yields x_2_C, x_3_C or x_4_C.
            if (AdCache.settings.aa) {
                try {
                    listOf(adUnitInfo.c + "_" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "_C")
                } catch (e: Throwable) {
                    listOf(adUnitInfo.c + "_1_C")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.c
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_C"
            ) else listOf(adUnitInfo.c + "_1_C")
        } else emptyList()

        "5" -> {
            adUnitInfo.e.split(",").filter { it.isNotEmpty() }
        }

        "9" -> listOf(adUnitInfo.b)

        "10" -> listOf(adUnitInfo.b + "_1_J")

        "17", "18", "19" -> if (adUnitInfo.bx.isNotEmpty()) {
            // Follows the same middle-part rules as the C group, with bx as the base and _Q as the
            // suffix.
            if (AdCache.settings.aa) {
                try {
                    listOf(adUnitInfo.bx + "_" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "_Q")
                } catch (e: Throwable) {
                    listOf(adUnitInfo.bx + "_1_Q")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.bx
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_Q"
            ) else listOf(adUnitInfo.bx + "_1_Q")
        } else emptyList()

        "2I" -> {
            adUnitInfo.bk.split(",").filter { it.isNotEmpty() }
        }

        "3I", "14I", "16I" -> if (adUnitInfo.cd) {
            // The I, RI and FSN groups are gated by the flags cd, cf and ce respectively, rather
            // than by whether the base field is non-empty.
            if (AdCache.settings.aa) {
                try {
                    listOf(adUnitInfo.c + "_" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "_CI")
                } catch (e: Throwable) {
                    listOf(adUnitInfo.c + "_1_CI")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.c
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_CI"
            ) else listOf(adUnitInfo.c + "_1_CI")
        } else emptyList()

        "5A" -> {
            adUnitInfo.bv.split(",").filter { it.isNotEmpty() }
        }

        "5I" -> {
            adUnitInfo.bm.split(",").filter { it.isNotEmpty() }
        }

        "5N" -> {
            adUnitInfo.bt.split(",").filter { it.isNotEmpty() }
        }

        "9I" -> {
            adUnitInfo.bo.split(",").filter { it.isNotEmpty() }
        }

        "10I" -> {
            // Unlike the other list-based names, 10I appends _JI to every entry, in line with the
            // _J that name 10 adds to b.
            adUnitInfo.bp.split(",").filter { it.isNotEmpty() }.map { "${it}_JI" }
        }

        "17I", "18I", "19I" -> if (adUnitInfo.cd) {
            if (AdCache.settings.aa) {
                try {
                    listOf(
                        adUnitInfo.bx + "_" + context.packageManager.getPackageInfo(
                            context.packageName,
                            0
                        ).versionName + "_QI"
                    )
                } catch (e: Throwable) {
                    listOf(adUnitInfo.bx + "_1_QI")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.bx
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_QI"
            ) else listOf(adUnitInfo.bx + "_1_QI")
        } else emptyList()

        "3RI", "14RI", "16RI" -> if (adUnitInfo.cf) {
            if (AdCache.settings.aa) {
                try {
                    listOf(adUnitInfo.c + "_" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "_CRI")
                } catch (e: Throwable) {
                    listOf(adUnitInfo.c + "_1_CRI")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.c
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_CRI"
            ) else listOf(adUnitInfo.c + "_1_CRI")
        } else emptyList()

        "17RI", "18RI", "19RI" -> if (adUnitInfo.cf) {
            if (AdCache.settings.aa) {
                try {
                    listOf(
                        adUnitInfo.bx + "_" + context.packageManager.getPackageInfo(
                            context.packageName,
                            0
                        ).versionName + "_QRI"
                    )
                } catch (e: Throwable) {
                    listOf(adUnitInfo.bx + "_1_QRI")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.bx
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_QRI"
            ) else listOf(adUnitInfo.bx + "_1_QRI")
        } else emptyList()

        "3FSN", "14FSN", "16FSN" -> if (adUnitInfo.ce) {
            // The FSN groups repeat the same middle-part rules, with the suffixes _CF and _QF.
            if (AdCache.settings.aa) {
                try {
                    listOf(adUnitInfo.c + "_" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + "_CF")
                } catch (e: Throwable) {
                    listOf(adUnitInfo.c + "_1_CF")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.c
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_CF"
            ) else listOf(adUnitInfo.c + "_1_CF")
        } else emptyList()

        "17FSN", "18FSN", "19FSN" -> if (adUnitInfo.ce) {
            if (AdCache.settings.aa) {
                try {
                    listOf(
                        adUnitInfo.bx + "_" + context.packageManager.getPackageInfo(
                            context.packageName,
                            0
                        ).versionName + "_QF"
                    )
                } catch (e: Throwable) {
                    listOf(adUnitInfo.bx + "_1_QF")
                }
            } else if (adUnitInfo.ay != 0 && adUnitInfo.az != 0 && adUnitInfo.ay <= adUnitInfo.az) listOf(
                adUnitInfo.bx
                        + "_"
                        + Random.nextInt(adUnitInfo.ay, adUnitInfo.az + 1)
                        + "_QF"
            ) else listOf(adUnitInfo.bx + "_1_QF")
        } else emptyList()

        else -> emptyList()
    }
}

/**
 * Maps the display name in a to an AdFormat, with unknown names falling back to a plain banner,
 * then starts a load through that format's loader. Exceptions from the loaders are not caught
 * here.
 */
fun AdUnitInfo.loadAdForType(context: Context, floorPrice: Double) {
    // Routing below uses is-checks only, so the constructor arguments given here do not affect
    // which loader runs.
    val adType: AdFormat = when (this.a) {
        "Native" -> AdFormat.N
        "Leaderboard Banner" -> AdFormat.LeB
        "Adaptive Banner" -> AdFormat.AB(0, "")
        "Rectangle Banner" -> AdFormat.RB
        "Rewarded" -> AdFormat.R
        "Custom Banner" -> AdFormat.CB(0, 0)
        "Large Unified" -> AdFormat.LU()
        "Interstitial" -> AdFormat.I
        "Large Banner" -> AdFormat.LB()
        "Rewarded Interstitial" -> AdFormat.RI
        "Adaptive Unified" -> AdFormat.AU(0, "")
        "App Open" -> AdFormat.AO
        "Unified" -> AdFormat.U()
        "Rectangle Unified" -> AdFormat.RU
        "Leaderboard Unified" -> AdFormat.LeU
        "Custom Unified" -> AdFormat.CU(0, 0)
        "Banner" -> AdFormat.B()
        else -> AdFormat.B()
    }

    // Banner-sized formats go to AdLoader2, and unified formats go to CrackleAdLoader in one batch
    // call. Native, app-open, interstitial, rewarded and rewarded-interstitial each have their own
    // loader. Every format the mapping above can produce has a branch here, so this function never
    // reaches the else branch.
    when (adType) {
        is AdFormat.AB,
        is AdFormat.B,
        is AdFormat.CB,
        is AdFormat.LB,
        is AdFormat.LeB,
        is AdFormat.RB -> AdLoader2.fetchAds(
            context,
            listOf(adType),
            this,
            floorPrice = floorPrice
        )

        is AdFormat.AU,
        is AdFormat.CU,
        is AdFormat.LU,
        is AdFormat.LeU,
        is AdFormat.RU,
        is AdFormat.U -> CrackleAdLoader.dispatcher.loadAds(
            context,
            listOf(adType),
            this,
            floorPrice = floorPrice
        )

        is AdFormat.N -> CrackleAdLoader.dispatcher.loadNativeAds(
            context,
            this,
            floorPrice = floorPrice
        )

        is AdFormat.AO -> CrackleAppOpenAd.loader.loadAppOpenAd(
            context,
            this,
            price = floorPrice
        )

        is AdFormat.I -> InterstitialAdLoader.loadAd(
            context,
            this,
            floorPrice = floorPrice
        )

        is AdFormat.R -> CrackleRewardedAd.helper.loadAd(
            context,
            this,
            floorPrice = floorPrice
        )

        is AdFormat.RI -> CrackleRewardedInterstitialAd.helper.startLoad(
            context,
            this,
            floorPrice = floorPrice
        )

        else -> {}
    }
}

/**
 * True only when g is below 1.0 and currentTimeMillis minus AdCache.metrics.a has reached
 * settings.n × 3,600,000 ms, that is, n hours. For example, n = 6 needs a gap of at least
 * 21,600,000 ms.
 */
fun AdUnitInfo.needsFloorPriceRefresh(): Boolean {
    val timeNow = System.currentTimeMillis()
    return g < 1.0 && timeNow - AdCache.metrics.a >= AdCache.settings.n * 3_600_000L
}
