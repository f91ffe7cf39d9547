package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One ad unit's stats of one past day as saveSDKAdUnitData receives them (wire name i2): twenty
 * required strings a..t. The twelve counts are the day's ConfigPayload of the unit, field by field.
 */
@Serializable
@Keep
data class AdConfig3(
    @SerialName("a") val packageName: String,
    @SerialName("b") val sdkVersion: String,
    @SerialName("c") val userId: String,
    @SerialName("d") val appKey: String,
    @SerialName("e") val sharedText: String,
    @SerialName("f") val adId: String,
    @SerialName("g") val date: String,
    @SerialName("h") val adUnitId: String,
    @SerialName("i") val launchTimeTotal: String,
    @SerialName("j") val launchCount: String,
    @SerialName("k") val launchTimeMax: String,
    @SerialName("l") val launchTimeMin: String,
    @SerialName("m") val requests: String,
    @SerialName("n") val impressions: String,
    @SerialName("o") val loads: String,
    @SerialName("p") val fallbackRequests: String,
    @SerialName("q") val fallbackImpressions: String,
    @SerialName("r") val fallbackLoads: String,
    @SerialName("s") val revenue: String,
    @SerialName("t") val revenueCount: String
)
