package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so keep snake_case; an absent enable decodes as false.
 */
@Serializable
@Keep
data class AdConfig(
    val id: String = "",
    val main: LongQuad = LongQuad(),
    val secondary: LongQuad = LongQuad(),
    val main_range_offset: LongTriple = LongTriple(),
    val secondary_range_offset: LongTriple = LongTriple(),
    var default_ratio: Double = 0.0,
    var config_threshold: Long = 0L,
    var enable: Boolean = false
)
