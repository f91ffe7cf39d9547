/*
 * Per-tag impression and click counts, serialized under short keys a, b and c.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to zero counts.
 */
@Keep
@Serializable
data class EventCounters(
    @SerialName("a")
    val tag: String = "",
    @SerialName("b")
    var impressions: Int = 0,
    @SerialName("c")
    var clicks: Int = 0
) {
    companion object
}
