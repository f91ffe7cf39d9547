package app.bidding

import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONArray
import tech.jalvalor.core_sdk.core.FailLogEntry
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState

class AdFailLogSender {
    // Uploads the collected ad failures and drops them once the server answers with data.
    suspend fun run() {
        // Any error, including a failed cast, is swallowed and leaves the pending list untouched.
        try {
            // The pending failures are copied so the request body is built from a fixed snapshot.
            val adErrorList = AdFailureReporter.pendingFailures.toMutableList()
            val headers = mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Connection" to "close",
                "requestId" to "sdk_request",
            )
            val body = AdConfigRepository.json.encodeToString(ListSerializer(FailLogEntry.serializer()), adErrorList)
            // The encoded text is parsed back into a JSONArray because the request takes the body
            // in that form.
            val httpResponse = ApiClient.instance.request("POST", url, null, headers, JSONArray(body))
            val response = httpResponse as DataState<*>
            // If the response has no data, the failures stay pending and the next run sends them
            // again. Only the sent ones are dropped: failures logged during the upload stay queued.
            if (response.data as String? != null) {
                AdFailureReporter.pendingFailures.removeAll(adErrorList.toSet())
            }
        } catch (_: Throwable) {}
    }

    companion object {
        /** The upload URL, the setting crackle.failLogUrl. */
        val url: String
            get() = System.getProperty("crackle.failLogUrl", "https://sdk-api.example/logger/v1/saveAdFailLog")
    }
}
