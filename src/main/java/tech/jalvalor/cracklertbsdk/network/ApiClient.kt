package tech.jalvalor.cracklertbsdk.network

import app.crypto.RequestCrypto
import app.crypto.ResponseCrypto
import app.tracking.HttpRequestSender

/**
 * The SDK's HTTP client. A body (a JSON object or array) is sent as its text, encrypted when an
 * encoder is given; the answer is decrypted when a decoder is given.
 */
object ApiClient {
    suspend fun request(
        url: String,
        method: String,
        headers: Map<String, String>? = null,
        body: Any? = null,
        encoder: RequestCrypto? = null,
        decoder: ResponseCrypto? = null
    ): DataState<String> =
        HttpRequestSender.send(url, null, decoder, method, headers, encoder, body)
}
