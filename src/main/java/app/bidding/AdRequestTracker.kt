package app.bidding

import tech.jalvalor.core_sdk.core.TaskExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object AdRequestTracker {

    val adRequestedIdMap = ConcurrentHashMap<Long, Boolean>()

    fun scheduleCleanup() {
        TaskExecutor.runBackgroundTask(::clearExpiredRequests)
    }

    // Returns true if the request id was already recorded, otherwise records it and returns false.
    fun checkAndMarkAdRequested(adRequestId: String): Boolean {
        // Every check also queues a background sweep, so expired keys are dropped without a
        // separate timer.
        scheduleCleanup()
        return try {
            // An id that yields no key counts as not yet requested.
            val timestamp = R5.o_2.r(adRequestId) ?: return false
            // putIfAbsent is atomic, so only one concurrent caller with the same key gets false.
            adRequestedIdMap.putIfAbsent(timestamp, true) != null
        } catch (t: Throwable) {
            ErrorLogger.logAdFailureDefaults(
                code = v5.e_2.b(t), reason = "IS_AD_REQUESTED_OUTSIDE_EXCEPTION"
            )
            // Any failure is logged and reported as not requested.
            false
        }
    }

    fun clearExpiredRequests() {
        try {
            // Entries older than the configured number of minutes are dropped.
            val expiryTime = System.currentTimeMillis() -
                TimeUnit.MINUTES.toMillis(AdCache.settings.ao)
            // Keys are compared as milliseconds; a setting of 5 gives a cutoff of now minus
            // 300000.
            w5.r_2.F(adRequestedIdMap.entries) { it.key < expiryTime }
        } catch (t: Throwable) {
            ErrorLogger.logAdFailureDefaults(
                code = v5.e_2.b(t), reason = "CLEAR_AD_REQUESTED_EXCEPTION"
            )
        }
    }
}
