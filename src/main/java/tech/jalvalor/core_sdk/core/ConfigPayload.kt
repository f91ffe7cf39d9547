package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to these defaults, so an absent h leaves the config disabled. Reassigning a
 * var field changes equals and hashCode.
 */
@Keep
@Serializable
data class ConfigPayload(
    @SerialName("a") val label: String = "",
    @SerialName("b") val startWindow: LongQuad = LongQuad(),
    @SerialName("c") val endWindow: LongTriple = LongTriple(),
    @SerialName("d") val fallbackWindow: LongTriple = LongTriple(),
    @SerialName("e") var ratio: Double = 0.0,
    @SerialName("f") var delayMillis: Long = 0L,
    @SerialName("g") val extras: ThreadSafeList = ThreadSafeList(),
    @SerialName("h") var enabled: Boolean = false,
) {
    override fun toString(): String =
        "d3(a=$label, b=$startWindow, c=$endWindow, d=$fallbackWindow, e=$ratio, f=$delayMillis, g=$extras, h=$enabled)"
}
