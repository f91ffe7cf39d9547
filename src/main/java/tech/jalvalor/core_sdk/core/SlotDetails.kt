package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized field names are the short keys used on the wire.
@Serializable
@Keep
data class SlotDetails(
    @SerialName("a") val adId: String,
    @SerialName("b") val appId: String,
    @SerialName("c") val appName: String,
    @SerialName("d") val bundleId: String,
    @SerialName("e") val deviceId: String,
    @SerialName("f") val ipAddress: String,
    @SerialName("g") val userAgent: String,
    @SerialName("h") val countryCode: String,
    @SerialName("i") val regionCode: String,
    @SerialName("j") val cityName: String,
    @SerialName("k") val postalCode: String,
    @SerialName("l") val latitude: String,
    @SerialName("m") val longitude: String,
)
