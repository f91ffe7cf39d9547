package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep
import app.tracking.HttpRequestSender

/**
 * The mediation SDK's HTTP client. A suspend call that does its work on the IO dispatcher
 * (HttpRequestSender, shared with the RTB SDK): params go into the query string, headers onto the
 * request, and body (a JSON object or array) is sent as its text by POST and PUT.
 */
object ApiClient {

    @JvmStatic
    val instance: ApiClient get() = this

    @Keep
    suspend fun request(
        url: String,
        method: String,
        params: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        body: Any? = null,
    ): DataState<String> {
        val state = HttpRequestSender.send(url, params, null, method, headers, null, body)
        return DataState(state.data, state.error, state.loading)
    }
}
