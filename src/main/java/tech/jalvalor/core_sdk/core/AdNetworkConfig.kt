package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The price state kept per ad unit in TimedEntry (wire name h6, DataStore key user_info): property
 * names are the wire keys, in the order ConfigSerializer3 writes them. Losses and wins are counted
 * by AdNoticeSender; BidPriceCalculator moves the boosted price from them.
 */
@Serializable
@Keep
data class AdNetworkConfig(
    /** ad unit id */
    var a: String = "",
    /** losses */
    var d: Long = 0L,
    /** last loss price, taken once as the next adjustment */
    var e: Double = 0.0,
    /** wins */
    var f: Long = 0L,
    /** win revenue, the unit's bid */
    var g: Double = 0.0,
    /** boosted price */
    var i: Double = 0.0,
    /** last ad request id that moved the boosted price */
    var j: String = "",
    /** adjustment */
    var k: Double = 0.0
) {
    var adUnitId: String get() = a; set(v) { a = v }
    val name: String get() = a
    var lossCount: Long get() = d; set(v) { d = v }
    val requestCount: Long get() = d
    var lastLossPrice: Double get() = e; set(v) { e = v }
    var pendingDelta: Double get() = e; set(v) { e = v }
    var winCount: Long get() = f; set(v) { f = v }
    val fillCount: Long get() = f
    var winRevenue: Double get() = g; set(v) { g = v }
    val bid: Double get() = g
    val bidFloor: Double get() = g
    var lastPrice: Double get() = i; set(v) { i = v }
    var lastAdRequestId: String get() = j; set(v) { j = v }
    var adjustment: Double get() = k; set(v) { k = v }
}
