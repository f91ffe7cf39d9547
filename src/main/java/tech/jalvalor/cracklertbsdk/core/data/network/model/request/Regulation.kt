package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * usPrivacy goes on the wire as us_privacy.
 */
@Keep
@Serializable
data class Regulation(
    val coppa: Int,
    var gdpr: Int,
    var gpp: String,
    @SerialName("us_privacy") var usPrivacy: String
)
