/*
 * Downloads a tracking URL's body as one string on the IO dispatcher. Each attempt is a
 * time-limited GET, and thrown failures are retried with doubling delays until five have occurred,
 * after which "" is returned.
 */
package app.tracking

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object TrackingUrlResolver {
    // Fetches the tracking URL, retrying with exponential backoff after each failure
    suspend fun resolve(trackingUrl: String?): String {
        if (trackingUrl.isNullOrEmpty()) return ""
        // A malformed URL throws here, outside the retry loop.
        val url = URL(trackingUrl)
        var retryCount = 0
        val maxRetryCount = 5

        return withContext(Dispatchers.IO) {
            // A 30-second cap covers each whole attempt; exceeding it throws and counts as a
            // failure.
            suspend fun fetchContent(): String = withTimeout(30000L) {
                val connection = (url.openConnection() as HttpURLConnection).apply {
                    addRequestProperty("Connection", "close")
                    requestMethod = "GET"
                    connectTimeout = 15000
                    readTimeout = 15000
                }

                try {
                    // A non-200 status returns "" normally, so it is not retried.
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
                        val response = StringBuilder()
                        // Line breaks are dropped, so "a\nb" becomes "ab".
                        bufferedReader.use { reader -> reader.forEachLine { response.append(it) } }
                        response.toString()
                    } else {
                        ""
                    }
                } finally {
                    connection.disconnect()
                }
            }

            do {
                try {
                    if (retryCount < maxRetryCount) {
                        return@withContext fetchContent() // Try fetching and return on success
                    }
                } catch (e: Throwable) {
                    // Delays run 1, 2, 4, 8, 16 seconds for retryCount 0 to 4.
                    val delayTime = 1000L * 2.0.pow(retryCount.toDouble()).toLong()
                    delay(delayTime)
                    retryCount++
                }
            } while (retryCount < maxRetryCount)

            ""
        }
    }
}
