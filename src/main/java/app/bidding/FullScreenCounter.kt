/*
 * Keeps a per-request counter in a concurrent map keyed by the request id parsed as a Long; ids
 * that do not parse are ignored and read as 0. clearExpired treats keys as millisecond timestamps,
 * and getParallelCount schedules it as a background task before each read. Every failure is logged
 * and swallowed.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object FullScreenCounter {
    val errorCounterMap = ConcurrentHashMap<kotlin.Long, AtomicInteger>()

    fun getParallelCount(adRequestId: kotlin.String): kotlin.Int {
        // The cleanup runs asynchronously, so this read may still see entries it is about to drop.
        tech.jalvalor.core_sdk.core.TaskExecutor.runBackgroundTask(::clearExpired)
        try {
            return adRequestId.toLongOrNull()?.let { errorCounterMap[it] }?.get()
                ?: 0
        } catch (e3: Throwable) {
            AdFailureReporter.logAdFailure(
                e3.stackTraceToString(), "GET_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
            return 0
        }
    }

    fun clearExpired() {
        try {
            // drops the entries whose key lies before the configured window
            val threshold =
                System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(AdCache.settings.counterWindowMinutes)
            errorCounterMap.entries.removeAll { entry -> entry.key < threshold }
        } catch (th: Throwable) {
            AdFailureReporter.logAdFailure(
                th.stackTraceToString(), "CLEAR_FULL_SCREEN_EXCEPTION"
            )
        }
    }

    fun incrementCount(adRequestId: kotlin.String) {
        try {
            adRequestId.toLongOrNull()
                ?.let { l ->
                    errorCounterMap.getOrPut(l) { AtomicInteger(0) }.incrementAndGet()
                }
        } catch (th: Throwable) {
            AdFailureReporter.logAdFailure(
                th.stackTraceToString(), "INC_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
        }
    }

    fun removeCount(adRequestId: kotlin.String) {
        try {
            val parse = adRequestId.toLongOrNull()
            if (parse != null) {
                errorCounterMap.remove(parse)
            }
        } catch (th: Throwable) {
            AdFailureReporter.logAdFailure(
                th.stackTraceToString(), "REMOVE_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
        }
    }
}
