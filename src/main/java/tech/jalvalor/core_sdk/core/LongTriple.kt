package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LongTriple(
    var x: Long = 0L,
    var y: Long = 0L,
    var z: Long = 0L
)
