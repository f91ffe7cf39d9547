package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of the error log sent to the logger: the app's package name goes as appId, the
 * message as errMsg and the error type as dpName.
 */
@Keep
@Serializable
data class ErrorLog(
    val bidId: String,
    @SerialName("appId") val packageName: String,
    @SerialName("errMsg") val error: String,
    @SerialName("dpName") val errorType: String
)
