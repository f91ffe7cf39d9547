package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * banner is null for full-screen formats; displaymanagerver carries the SDK version.
 */
@Keep
@Serializable
data class Impression(
    val id: String,
    val banner: Banner? = null,
    val tagid: String,
    val bidfloor: Double,
    val bidfloorcur: String,
    val displaymanagerver: String
)
