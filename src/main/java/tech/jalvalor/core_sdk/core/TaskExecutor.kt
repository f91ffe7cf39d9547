package tech.jalvalor.core_sdk.core

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@Keep
object TaskExecutor {

    /**
     * Falls back to 4 if the processor count is not positive or the lookup throws, so the pools
     * below never get a zero size.
     */
    private val CORES = try {
        Runtime.getRuntime().availableProcessors().takeIf { it > 0 } ?: 4
    } catch (t: Throwable) {
        4
    }

    @Suppress("REDUNDANT_CALL_OF_CONVERSION_METHOD")
    private val backgroundExecutor = Executors.newFixedThreadPool(minOf(8, CORES * 2).toInt())

    /**
     * A single thread, so user-data tasks run one at a time in the order they were submitted.
     */
    private val userDataExecutor = Executors.newSingleThreadExecutor()

    @Suppress("REDUNDANT_CALL_OF_CONVERSION_METHOD")
    internal val scheduler = Executors.newScheduledThreadPool(minOf(8, CORES * 2).toInt())

    private val mainHandler = Handler(Looper.getMainLooper())

    @Keep
    fun runBackgroundTask(task: Runnable) {
        // Submission errors are swallowed, including rejection after shutdownAll, so the task is
        // silently dropped.
        try {
            backgroundExecutor.submit(task)
        } catch (t: Throwable) {
        }
    }

    @Keep
    fun runBackgroundTaskWithDelay(task: Runnable, delayMillis: Long) {
        try {
            // The scheduler only waits out the delay, then hands the task to the background pool,
            // so a long task never occupies a scheduler thread.
            scheduler.schedule(Runnable {
                try {
                    backgroundExecutor.submit(task)
                } catch (t: Throwable) {
                }
            }, delayMillis, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
        }
    }

    @Keep
    fun runOnMainThread(task: Runnable) {
        try {
            // On the main thread the task runs before this call returns. Elsewhere it is queued.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                mainHandler.post(task)
            }
        } catch (t: Throwable) {
        }
    }

    @Keep
    fun runOnMainThreadWithDelayed(task: Runnable, delayMillis: Long) {
        try {
            // Always posts, even on the main thread, so the task never runs inline.
            mainHandler.postDelayed(task, delayMillis)
        } catch (t: Throwable) {
        }
    }

    @Keep
    fun runRepeatingTaskUntil(
        initialDelay: Long,
        period: Long,
        unit: TimeUnit,
        maxAttempts: Int,
        condition: () -> Boolean,
        task: (attempt: Int) -> Unit,
        onComplete: ((attempts: Int) -> Unit)? = null,
    ): ScheduledFuture<*>? {
        var attempts = 0
        var future: ScheduledFuture<*>? = null
        val done = AtomicBoolean(false)
        try {
            // Fixed delay means runs never overlap. With maxAttempts 3 and a condition that stays
            // false, runs 1 to 3 call task, and run 4 cancels and reports 3.
            future = scheduler.scheduleWithFixedDelay({
                // Catching here keeps one failing run from stopping all later runs.
                try {
                    if (done.get()) {
                        future?.cancel(false)
                        return@scheduleWithFixedDelay
                    }
                    if (!condition() && attempts < maxAttempts) {
                        attempts++
                        task(attempts)
                        return@scheduleWithFixedDelay
                    }

                    done.set(true)
                    future?.cancel(false)
                    onComplete?.invoke(attempts)
                } catch (t: Throwable) {
                }
            }, initialDelay, period, unit)
            if (done.get()) {
                future?.cancel(false)
            }
        } catch (t: Throwable) {
        }
        // Null if scheduling itself failed.
        return future
    }

    @Keep
    fun runScheduledTask(task: Runnable, delay: Long, unit: TimeUnit) {
        try {
            scheduler.schedule(task, delay, unit)
        } catch (t: Throwable) {
        }
    }

    @Keep
    fun runUserDataTask(task: Runnable) {
        try {
            userDataExecutor.submit(task)
        } catch (t: Throwable) {
        }
    }

    internal fun shutdownAll() {
        try {
            // Queued tasks are dropped and later submissions are rejected. The main handler is not
            // affected.
            backgroundExecutor.shutdownNow()
            userDataExecutor.shutdownNow()
            scheduler.shutdownNow()
        } catch (t: Throwable) {
        }
    }
}
