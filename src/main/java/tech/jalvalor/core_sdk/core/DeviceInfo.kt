package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized field names are the short keys used on the wire.
@Serializable
@Keep
data class DeviceInfo(
    @SerialName("a") val brand: String,
    @SerialName("b") val model: String,
    @SerialName("c") val manufacturer: String,
    @SerialName("d") val osVersion: String,
    @SerialName("e") val sdkVersion: String,
    @SerialName("f") val locale: String,
    @SerialName("g") val timezone: String
)
