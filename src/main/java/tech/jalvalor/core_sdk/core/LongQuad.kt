package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Defaults let absent fields decode; only max defaults to Long.MAX_VALUE, not zero.
 */
@Serializable
@Keep
data class LongQuad(
    var start: Long = 0L,
    var end: Long = 0L,
    var min: Long = 0L,
    var max: Long = Long.MAX_VALUE
)
