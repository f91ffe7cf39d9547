package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A running aggregate of durations: sum, count, largest, smallest. Defaults let absent fields
 * decode; min starts at Long.MAX_VALUE so the first sample sets it.
 */
@Serializable
@Keep
data class LongQuad(
    @SerialName("a") var total: Long = 0L,
    @SerialName("b") var count: Long = 0L,
    @SerialName("c") var max: Long = 0L,
    @SerialName("d") var min: Long = Long.MAX_VALUE
)
