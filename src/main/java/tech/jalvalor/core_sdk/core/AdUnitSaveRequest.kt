package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of one saveSDKAdUnitData request (wire name i1): ad unit rows, network rows.
 */
@Serializable
@Keep
data class AdUnitSaveRequest(
    @SerialName("a") val adUnits: List<AdConfig3>,
    @SerialName("b") val networks: List<AdUnitDetailRecord>
)
