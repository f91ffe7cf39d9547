package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * An in-house ad (SSP "13") of the config, wire name h4: property names are the wire keys.
 * c = ad unit id; d, e, f, l, m, n = the six creative strings handed to the SSP as its payload;
 * b, g, h, i, j, k, o = the unit's own settings (FloorPriceUtils reads b, i, j, k, o).
 */
@Serializable
@Keep
data class AdConfig2(
    val a: String = "",
    val b: String = "",
    val c: String = "",
    val d: String = "",
    val e: String = "",
    val f: String = "",
    val g: Int = 0,
    val h: Int = 0,
    val i: Long = 0L,
    val j: Long = 0L,
    val k: Double = 0.0,
    val l: String = "",
    val m: String = "",
    val n: String = "",
    val o: Int = 0
)
