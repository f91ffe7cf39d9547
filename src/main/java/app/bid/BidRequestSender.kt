/*
 * Serializes bid requests and error-log batches to JSON and posts them through ApiClient to URLs
 * read from system properties. The encoded string is parsed again into an org.json JSONObject or
 * JSONArray, the body type passed to ApiClient.request. Both sends build a BodyEncoder from the
 * same key, but only the bid send also passes a BodyDecoder.
 */
package app.bid

import adformat.AdFormatTypes

import codec.BodyDecoder
import codec.BodyEncoder

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import org.json.JSONArray
import org.json.JSONObject

import tech.jalvalor.cracklertbsdk.core.data.network.model.request.BidRequest
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.ErrorLog
import tech.jalvalor.cracklertbsdk.network.ApiClient
import tech.jalvalor.cracklertbsdk.network.DataState

internal object BidRequestSender {
    // Settings: the system properties rtb.bid.url and rtb.logger.url, read at each send.
    private val BIDS_URL get() = System.getProperty("rtb.bid.url", "https://rtb.example/getBid/v3")

    private val LOGGER_URL get() = System.getProperty("rtb.logger.url", "https://rtb.example/logger/v2")

    // Used for both bid requests and error logs.
    val json: Json = Json(builderAction = JsonSettingsExtended)

    // Decodes bid responses.
    val logJson: Json = Json(builderAction = JsonSettingsBasic)

    // Key shared by the body encoder and the response decoder.
    private val keyBytes = "abcdefghijklmnop".toByteArray()

    /**
     * The Ad-Format-Type header comes from AdFormatTypes.toHeaderValue(adFormatType), and
     * ApiClient's DataState is returned unchanged.
     */
    suspend fun sendBidRequest(adFormatType: Int, request: BidRequest): DataState<String> {
        val headers = mapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "Accept-Encoding" to "gzip",
            "Content-Encoding" to "gzip",
            "Connection" to "close",
            "Ad-Format-Type" to AdFormatTypes.toHeaderValue(adFormatType)
        )
        // Because json sets encodeDefaults, properties left at their default values are still
        // written into the body.
        val requestJsonString = json.encodeToString(
            BidRequest.serializer(),
            request
        )

        // A new encoder and decoder are built on each call, both from keyBytes, so the request and
        // the response use one key.
        return ApiClient.request(
            BIDS_URL, "POST", headers, JSONObject(requestJsonString), BodyEncoder(keyBytes), BodyDecoder(
                keyBytes
            )
        )
    }

    suspend fun sendErrorLogs(errorLogs: List<ErrorLog>): DataState<String> {
        val headers = mapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "Accept-Encoding" to "gzip",
            "Content-Encoding" to "gzip",
            "Connection" to "close"
        )
        // ListSerializer writes a top-level JSON array, so the body is parsed as a JSONArray; an
        // empty list is still sent as an empty array.
        val requestJsonString = json.encodeToString(
            ListSerializer(ErrorLog.serializer()),
            errorLogs
        )

        return ApiClient.request(
            LOGGER_URL, "POST", headers, JSONArray(requestJsonString), BodyEncoder(keyBytes)
        )
    }
}
