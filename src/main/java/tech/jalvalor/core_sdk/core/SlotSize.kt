package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized field names are the short keys used on the wire.
@Serializable
@Keep
data class SlotSize(
    @SerialName("a") val label: String,
    @SerialName("b") val width: Int,
    @SerialName("c") val height: Int
)
