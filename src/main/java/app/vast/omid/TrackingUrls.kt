/*
 * Sends tracking pings as HTTP GET requests on background coroutines, one coroutine per URL, after
 * replacing the "$TS" macro with the current time in milliseconds. fireTrackingUrls and
 * fireImpressionUrls make up to two attempts and stop at the first 200 response. fireUrlsNow makes
 * a single request and ignores the status. fireErrorUrls fills in "[ERRORCODE]" and then hands the
 * list to fireUrlsNow. Every public method returns at once, swallows all errors and gives callers
 * no result, and each coroutine runs in a fresh scope that nothing cancels.
 */
package app.vast.omid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.pow
import tech.jalvalor.cracklertbsdk.vast.Impression

object TrackingUrls {
    fun fireTrackingUrls(urls: List<String>) {
        try {
            urls.forEach {
                // The timestamp is read here, before the launch, so it records when the ping was
                // requested rather than when the request actually runs.
                val url = it.replace("\$TS",System.currentTimeMillis().toString())
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // An empty string, including one left after macro replacement, sends no
                        // request.
                        if (url.isNotEmpty()) {
                            withContext(Dispatchers.IO) {
                                try {
                                    // A malformed URL throws here and is caught by the outer
                                    // catch, so no attempt is made.
                                    val urls = URL(url)
                                    // two attempts with exponential backoff between them
                                    for ((attempts, i) in (0..1).withIndex()) {
                                        var conn: HttpURLConnection? = null
                                        try {
                                            conn = urls.openConnection() as HttpURLConnection
                                            conn.addRequestProperty("Connection", "close")
                                            conn.requestMethod = "GET"
                                            conn.connect()
                                            // Only exactly 200 counts as success; any other
                                            // status, including other 2xx codes, moves on to the
                                            // next attempt.
                                            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                                conn.disconnect()
                                                break
                                            } else {
                                                conn.disconnect()
                                            }
                                        } catch (e: Throwable) {
                                            conn?.disconnect()
                                        }
                                        // The wait is 1000 * 2^index: 1000 ms after the first
                                        // failed attempt and 2000 ms after the second, before the
                                        // loop ends.
                                        delay(1000 * 2.0.pow(attempts).toLong())
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * Makes one attempt per URL with no retry, each URL on its own IO coroutine.
     */
    fun fireUrlsNow(urls: List<String>) {
        try {
            urls.forEach {
                val url = it.replace("\$TS",System.currentTimeMillis().toString())
                CoroutineScope(Dispatchers.IO).launch {
                    fireTimestampedUrl(url)
                }
            }
        } catch (e: Throwable) {

        }
    }

    // One GET of a URL whose timestamp macro is already filled in; failures are ignored.
    private fun fireTimestampedUrl(url: String) {
        var conn: HttpURLConnection? = null
        try {
            if (url.isNotEmpty()) {
                conn = URL(url).openConnection() as HttpURLConnection
                conn.addRequestProperty("Connection", "close")
                conn.requestMethod = "GET"
                // Reading responseCode sends the request and waits for the status line; the body
                // is never read.
                conn.responseCode
            }
        } catch (e: Throwable) {
        } finally {
            // The connection is released whether the request succeeded, failed or was never
            // opened.
            conn?.disconnect()
        }
    }

    /**
     * For example, errorCode 405 turns "[ERRORCODE]" into "405", and fireUrlsNow then also fills
     * "$TS" in each URL.
     */
    fun fireErrorUrls(urls: List<String>, errorCode: Int) {
        try {
            fireUrlsNow(urls.map {
                it.replace("[ERRORCODE]", errorCode.toString())
            })
        } catch (e: Throwable) {

        }
    }

    /**
     * Uses the same two-attempt logic as fireTrackingUrls, but takes each URL from an Impression.
     */
    fun fireImpressionUrls(imps: List<Impression>) {
        try {
            imps.forEach {
                val url = it.url.replace("\$TS",System.currentTimeMillis().toString())
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        if (url.isNotEmpty()) {
                            withContext(Dispatchers.IO) {
                                try {
                                    val urls = URL(url)
                                    // two attempts with exponential backoff between them
                                    for ((attempts, i) in (0..1).withIndex()) {
                                        var conn: HttpURLConnection? = null
                                        try {
                                            conn = urls.openConnection() as HttpURLConnection
                                            conn.addRequestProperty("Connection", "close")
                                            conn.requestMethod = "GET"
                                            conn.connect()
                                            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                                conn.disconnect()
                                                break
                                            } else {
                                                conn.disconnect()
                                            }
                                        } catch (e: Throwable) {
                                            conn?.disconnect()
                                        }
                                        delay(1000 * 2.0.pow(attempts).toLong())
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        } catch (e: Throwable) {

        }
    }
}
