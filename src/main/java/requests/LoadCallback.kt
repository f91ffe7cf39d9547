package requests

import app.tracking.HttpRequestSender
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.network.DataState

/**
 * The block that ApiClient.request runs on the IO dispatcher: the request goes out through
 * HttpRequestSender (params into the query string, headers onto the request, body sent as its text
 * by POST and PUT), and its answer comes back as the mediation SDK's DataState.
 */
class LoadCallback(
    private val method: String,
    private val url: String,
    private val headers: Map<String, String>?,
    private val params: Map<String, String>?,
    private val body: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> DataState<String> {

    override suspend fun invoke(scope: CoroutineScope): DataState<String> {
        val state = HttpRequestSender.send(url, params, null, method, headers, null, body)
        return DataState(state.data, state.error, state.loading)
    }
}
