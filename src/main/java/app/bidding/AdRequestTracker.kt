/*
 * Detects repeated ad requests by parsing each request id as a millisecond timestamp and recording
 * it in a concurrent map. Every check first queues clearExpiredRequests on a background task, so
 * the map is trimmed of old ids as it is used.
 */
package app.bidding

import tech.jalvalor.core_sdk.core.TaskExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object AdRequestTracker {

    /**
     * A key's presence marks its id as already requested; the Boolean value is never read.
     */
    val adRequestedIdMap = ConcurrentHashMap<Long, Boolean>()

    fun scheduleCleanup() {
        TaskExecutor.runBackgroundTask(::clearExpiredRequests)
    }

    // Returns true if the request id was already recorded, otherwise records it and returns false.
    fun checkAndMarkAdRequested(adRequestId: String): Boolean {
        scheduleCleanup()
        return try {
            // A non-numeric id is never recorded and always counts as not yet requested.
            val timestamp = adRequestId.toLongOrNull() ?: return false
            // putIfAbsent is atomic, so when two threads check the same id at once, only one of
            // them gets false.
            adRequestedIdMap.putIfAbsent(timestamp, true) != null
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(
                t.stackTraceToString(), "IS_AD_REQUESTED_OUTSIDE_EXCEPTION"
            )
            false
        }
    }

    fun clearExpiredRequests() {
        try {
            // Entries older than the configured number of minutes are dropped.
            val expiryTime = System.currentTimeMillis() -
                TimeUnit.MINUTES.toMillis(AdCache.settings.ao.toLong())
            // Keys are compared as epoch milliseconds: with ao = 5, an id from six minutes ago is
            // removed and one from four minutes ago stays.
            adRequestedIdMap.entries.removeAll { it.key < expiryTime }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(
                t.stackTraceToString(), "CLEAR_AD_REQUESTED_EXCEPTION"
            )
        }
    }
}
