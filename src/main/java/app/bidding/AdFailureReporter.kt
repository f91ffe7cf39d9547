/*
 * Queues ad failure reports, each with a snapshot of device and runtime details, and starts an
 * upload on a background coroutine. `logAdFailure` first checks the fail-log setting, then builds
 * an entry and adds it to the shared `pendingFailures` set. It then launches `AdFailLogSender`,
 * which reads that same set. Callers may call it from any thread, and the work after the upload
 * launch runs off the caller's thread.
 */
package app.bidding

import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.FailLogEntry
import java.util.concurrent.CopyOnWriteArraySet

object AdFailureReporter {

    /**
     * Because this is a set, an entry equal to one already queued is stored only once. Being
     * copy-on-write, it lets callers add entries while the upload coroutine iterates over a
     * snapshot.
     */
    val pendingFailures: CopyOnWriteArraySet<FailLogEntry> = CopyOnWriteArraySet()

    fun initialize(context: Context) {
        // The monitor is only constructed here, and no reference to it is kept in this object.
        NetworkMonitor(context, LaunchTaskFunction(context, 1))
    }

    fun logAdFailure(
        errorMessage: String,
        type: String,
        errorCode: String = "",
        requestBody: String = "",
        requestHeaders: String = "",
        requestParams: String = "",
        requestEndpoint: String = ""
    ) {
            // When fail logging is off, nothing is queued and no upload is launched.
            if (!AdCache.settings.isFailLogEnabled) {
                return
            }

        // Builds "&key=value" pairs, with the request body last. If anything in this block throws,
        // the detail falls back to the raw request body alone.
        val requestDetail = try {
            buildString {
                append("&apiLevel=${Build.VERSION.SDK_INT}")
                append("&osVersion=${Build.VERSION.RELEASE}")
                append("&manufacturer=${Build.MANUFACTURER}")
                append("&brand=${Build.BRAND}")
                append("&model=${Build.MODEL}")
                append("&device=${Build.DEVICE}")
                append("&hardware=${Build.HARDWARE}")
                append("&product=${Build.PRODUCT}")
                // These values are byte counts taken from the current JVM runtime.
                append("&memoryMax=${Runtime.getRuntime().maxMemory()}")
                append("&memoryTotal=${Runtime.getRuntime().totalMemory()}")
                append("&memoryFree=${Runtime.getRuntime().freeMemory()}")
                append("&availableProcessors=${Runtime.getRuntime().availableProcessors()}")
                append("&threadCountActive=${Thread.activeCount()}")
                append("&country=${AdCache.countryCode.get()}")
                append("&requestBody=$requestBody")
            }
        } catch (_: Throwable) {
            requestBody
        }
            // Any exception while queuing is swallowed, and execution still goes on to launch the
            // upload.
            try {
                // Failures of the fail-log upload itself are not queued again
                if (requestEndpoint != AdFailLogSender.url) {
                    // These error types are reported under the plain SDK version, all others get a "0." prefix
                    val plainVersionTypes = listOf(
                        "UncaughtExceptionHandler_EXCEPTION",
                        "FIREBASE_SETUP_ISSUE",
                        "FIREBASE_VERSION_NOT_EXIST",
                        "SSP_NOT_ADDED_DUE_TO_VERSION_MISMATCH",
                        "RESPONSE_DECRYPT_ERROR"
                    )
                    pendingFailures.add(
                        FailLogEntry(
                            errorMessage.take(60000),
                            errorCode,
                            AdCache.packageName.get().ifEmpty { "unknown" },
                            (if (type in plainVersionTypes) "" else "0.") + "1.2.4",
                            type,
                            (AdCache.settings.failLogCount != 0L).toString(),
                            AdStatsRecorder.dataStore.userId,
                            requestDetail,
                            requestHeaders,
                            requestParams,
                            requestEndpoint
                        )
                    )
                }
                // A failure of the fail-log endpoint with nothing already queued ends here, so no
                // upload is launched. If older entries are still queued, the upload is launched
                // again.
                if (pendingFailures.isEmpty()) {
                    return
                }
            } catch (_: Throwable) {
            }

            // The launch returns at once, and the coroutine is tied to the process lifecycle
            // scope.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                // AdFailLogSender clears the queue only when the server answers with data, and
                // swallows any failure, which leaves the entries queued for the next call.
                AdFailLogSender().run()
            }
        }
}
