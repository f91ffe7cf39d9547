package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One network's stats on one ad unit for one day (wire name d6, in the order AdBundleSerializer
 * writes it): counts, backup counts, load and failed-load durations, revenue and its count, and
 * whether the row was uploaded. An absent enable decodes as false.
 */
@Serializable
@Keep
data class AdConfig(
    @SerialName("a") val placementId: String = "",
    @SerialName("b") val firstOffset: LongTriple = LongTriple(),
    @SerialName("c") val secondOffset: LongTriple = LongTriple(),
    @SerialName("d") val secondaryRange: LongQuad = LongQuad(),
    @SerialName("e") val failedLoadRange: LongQuad = LongQuad(),
    @SerialName("f") var ratio: Double = 0.0,
    @SerialName("g") var expiresAt: Long = 0L,
    @SerialName("h") var enable: Boolean = false
) {
    val networkName: String get() = placementId
    var synced: Boolean get() = enable; set(value) { enable = value }
}
