package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * country is the ISO3 code and utcoffset the offset from UTC in minutes.
 */
@Keep
@Serializable
data class Geo(val country: String, val utcoffset: Int)
