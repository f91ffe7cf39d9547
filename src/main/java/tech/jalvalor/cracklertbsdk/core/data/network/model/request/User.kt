package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * consent holds the IAB TCF string, set at init.
 */
@Keep
@Serializable
data class User(val id: String, var consent: String)
