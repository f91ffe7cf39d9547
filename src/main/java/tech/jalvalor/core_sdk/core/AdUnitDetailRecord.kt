package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One network's stats on one ad unit of one past day as saveSDKAdUnitData receives them (wire name
 * i3): twenty-five required strings a..y. The sixteen counts are the day's AdConfig of the network,
 * field by field.
 */
@Serializable
@Keep
data class AdUnitDetailRecord(
    @SerialName("a") val packageName: String,
    @SerialName("b") val sdkVersion: String,
    @SerialName("c") val userId: String,
    @SerialName("d") val appKey: String,
    @SerialName("e") val sharedText: String,
    @SerialName("f") val adId: String,
    @SerialName("g") val date: String,
    @SerialName("h") val adUnitId: String,
    @SerialName("i") val networkName: String,
    @SerialName("j") val requests: String,
    @SerialName("k") val impressions: String,
    @SerialName("l") val loads: String,
    @SerialName("m") val backupRequests: String,
    @SerialName("n") val backupImpressions: String,
    @SerialName("o") val backupLoads: String,
    @SerialName("p") val loadTimeTotal: String,
    @SerialName("q") val loadCount: String,
    @SerialName("r") val loadTimeMax: String,
    @SerialName("s") val loadTimeMin: String,
    @SerialName("t") val failTimeTotal: String,
    @SerialName("u") val failCount: String,
    @SerialName("v") val failTimeMax: String,
    @SerialName("w") val failTimeMin: String,
    @SerialName("x") val revenue: String,
    @SerialName("y") val revenueCount: String
)
