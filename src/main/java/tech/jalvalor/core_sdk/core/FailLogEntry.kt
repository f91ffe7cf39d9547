package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One queued ad failure report (wire name i4), with the eleven string fields
 * RequestInfoSerializer writes, all required. AdFailureReporter queues them and AdFailLogSender
 * uploads the list.
 */
@Serializable
@Keep
data class FailLogEntry(
    val errorMsg: String,
    val errorCode: String,
    val adId: String,
    val version: String,
    val type: String,
    val isGetDataPresent: String,
    val userId: String,
    val requestBody: String,
    val requestHeaders: String,
    val requestParams: String,
    val requestEndpoint: String
)
