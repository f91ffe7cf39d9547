package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized field names are the short keys used on the wire.
@Serializable
@Keep
data class SlotConfig(
    @SerialName("a") val title: String,
    @SerialName("b") val url: String,
    @SerialName("c") val type: String,
    @SerialName("d") val items: List<SlotSize>
)
