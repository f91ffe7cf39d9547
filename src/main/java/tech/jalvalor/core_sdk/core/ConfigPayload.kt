/*
 * Holds one ad unit's stats row: a label, three window values, a ratio, a delay, a list of
 * AdConfig entries and a boolean, each under a one-letter serial key with a default. The getters
 * below are computed and add no serialized fields. Setting synced writes through to enabled, so
 * marking a row uploaded changes key h.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ConfigPayload(
    @SerialName("a") val label: String = "",
    @SerialName("b") val startWindow: LongQuad = LongQuad(),
    @SerialName("c") val endWindow: LongTriple = LongTriple(),
    @SerialName("d") val fallbackWindow: LongTriple = LongTriple(),
    @SerialName("e") var ratio: Double = 0.0,
    @SerialName("f") var delayMillis: Long = 0L,
    @SerialName("g") @Serializable(with = CopyOnWriteListSerializer::class)
    val extras: ThreadSafeList<AdConfig> = ThreadSafeList(),
    @SerialName("h") var enabled: Boolean = false,
) {
    /** The ad unit id, and h as the flag that the day's row was uploaded. */
    val adUnitId: String get() = label
    var synced: Boolean get() = enabled; set(value) { enabled = value }
    val networks: ThreadSafeList<AdConfig> get() = extras

    /**
     * Prints the serial keys under a d3 prefix rather than the property names.
     */
    override fun toString(): String =
        "d3(a=$label, b=$startWindow, c=$endWindow, d=$fallbackWindow, e=$ratio, f=$delayMillis, g=$extras, h=$enabled)"
}
