/*
 * Tracks which numeric ad request ids have already been returned, in one concurrent map shared by
 * all callers. Both lookup methods first queue clearExpiredEntries as a background task. That
 * cleanup compares each key with the current time minus the configured TTL, so keys are treated as
 * millisecond timestamps.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import tech.jalvalor.core_sdk.core.TaskExecutor

internal object AdReturnedTracker {
    val adReturnedIdMap = ConcurrentHashMap<Long, Boolean>()

    fun scheduleCleanup() {
        TaskExecutor.runBackgroundTask(::clearExpiredEntries)
    }

    fun checkAndMarkReturned(adRequestId: String): Boolean {
        scheduleCleanup()
        return try {
            // An id that does not parse as a Long is never stored and reports false.
            val id = adRequestId.toLongOrNull() ?: return false
            // putIfAbsent returns null only for the first caller with this id, so that call gets
            // false and every later call gets true, even across threads.
            adReturnedIdMap.putIfAbsent(id, true) != null
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "GET_AND_SET IS_AD_RETURNED_EXCEPTION")
            false
        }
    }

    fun clearExpiredEntries() {
        try {
            val cutoff = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(
                AdCache.settings.adReturnedTtlMinutes,
            )
            adReturnedIdMap.entries.removeAll { it.key < cutoff }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "CLEAR_AD_RETURNED_EXCEPTION")
        }
    }

    fun isAdReturned(adRequestId: String): Boolean {
        scheduleCleanup()
        return try {
            val id = adRequestId.toLongOrNull() ?: return false
            adReturnedIdMap.containsKey(id)
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "IS_AD_RETURNED_EXCEPTION")
            false
        }
    }
}
