package app.tracking

import app.bidrequest.BidRequestManager
import app.crypto.RequestCrypto
import app.crypto.ResponseCrypto
import app.query.QueryBuilder
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.jalvalor.cracklertbsdk.network.DataState

/**
 * Utility class for sending HTTP requests with optional encryption support.
 */
object HttpRequestSender {

    /**
     * Sends an HTTP request with support for GET, POST, PUT, and encrypted request/response handling.
     *
     * @param url Target endpoint URL.
     * @param params Query parameters appended to the URL.
     * @param RespCrypto Encryption configuration for the response (optional).
     * @param method HTTP method (for example "GET", "POST" or "PUT").
     * @param headers Optional HTTP headers.
     * @param ReqCrypto Encryption configuration for the request body (optional).
     * @param postData Data to send in the request body for POST and PUT requests.
     * @return A [DataState] object containing the response or error.
     */
    suspend fun send(
        url: String,
        params: Map<String, String>?,
        RespCrypto: ResponseCrypto?,
        method: String,
        headers: Map<String, String>?,
        ReqCrypto: RequestCrypto?,
        postData: Any?
    ): DataState<String> = withContext(Dispatchers.IO) {
        // Declared outside the try so finally can disconnect even when setup or reading throws.
        var connection: HttpURLConnection? = null
        try {
            // Initialize loading state
            var state: DataState<String> = DataState(null, null, true)

            // Construct the full URL with query parameters
            val fullUrl = QueryBuilder.build(url, params)

            // Open a connection
            connection = (URL(fullUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 10000 // 10 seconds
                readTimeout = 10000    // 10 seconds

                // Add headers if provided
                headers?.forEach { (key, value) -> setRequestProperty(key, value) }
            }

            // Handle POST and PUT data
            if (method == "POST" || method == "PUT") {
                // This must be set before outputStream is opened, otherwise opening it throws.
                connection.doOutput = true
                try {
                    connection.outputStream.use { outputStream ->
                        if (ReqCrypto != null) {
                            // Encrypt the request body if encryption is configured
                            val encryptedData = try {
                                // The body is postData's toString(), so a null postData is
                                // encrypted as the text "null", while the plain branch sends an
                                // empty body.
                                RequestCrypto.encrypt(postData.toString(), ReqCrypto.key)
                            } catch (e: Throwable) {
                                // If encryption fails, a single zero byte is sent as the body
                                // instead.
                                BidRequestManager.logError("", errorMessage = e.toString(), type = "encrypt")
                                ByteArray(1)
                            }
                            outputStream.buffered().use { it.write(encryptedData) }
                        } else {
                            // Send plain text data
                            outputStream.bufferedWriter().use { writer ->
                                writer.write(postData?.toString().orEmpty())
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // The request is still sent when the body can't be written
                }
            }

            // Connect to the server
            connection.connect()

            // Read the response
            val responseCode = connection.responseCode

            // Any 2xx code passes here, but the encrypted branch below accepts only 200.
            if (responseCode in 200..299) {
                if (RespCrypto != null) {
                    // Decrypt response if encryption is enabled
                    val encryptedResponse = connection.inputStream?.use { inputStream ->
                        inputStream.readBytes()
                    }
                    // A missing, empty or non-200 encrypted response counts as no fill
                    state = if (connection.responseCode == HttpURLConnection.HTTP_OK &&
                        encryptedResponse != null && encryptedResponse.isNotEmpty()
                    ) {
                        val decryptedResponse = try {
                            // A decryption failure still yields a successful state holding an
                            // empty string, not an error state.
                            ResponseCrypto.decrypt(encryptedResponse, RespCrypto.key)
                        } catch (e: Throwable) {
                            BidRequestManager.logError("", errorMessage = e.toString(), type = "decrypt")
                            ""
                        }
                        DataState(decryptedResponse)
                    } else {
                        DataStateFactory.error("No Fill")
                    }
                } else {
                    // Read plain text response
                    val response = connection.inputStream?.bufferedReader()?.use { reader ->
                        reader.readText()
                    } ?: ""
                    // A missing body gives a successful state with an empty string.
                    state = DataState(response)
                }
            } else {
                // Handle non-2xx responses
                val errorResponse = connection.errorStream?.bufferedReader()?.use {
                    it.readText()
                }
                // For non-2xx codes, the server's error body becomes the error message.
                state = DataStateFactory.error(errorResponse ?: "Unknown error")
            }
            return@withContext state
        } catch (e: Throwable) {
            // Handle unexpected errors
            return@withContext DataStateFactory.error("Unexpected error occurred: ${e.message}")
        } finally {
            // Close the connection
            connection?.disconnect()
        }
    }
}
