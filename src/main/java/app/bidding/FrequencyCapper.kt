/*
 * Records load timestamps per key in a shared ItemsHolder cache and decides from them whether an
 * ad load may go ahead. updateFrequency appends the current time under an ad unit key, creating a
 * TimestampQueue entry the first time that key is seen. loadIfNotCapped and
 * isInHouseFrequencyCapped first prune each queue with a predicate built from the current time and
 * window, then compare what remains against a configured threshold. A capped load may report
 * frequencyCappingReached and schedule one delayed cache attempt.
 */
package app.bidding

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.ItemsHolder
import tech.jalvalor.core_sdk.core.NamedOptions
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

object FrequencyCapper {

    @JvmField
    @Volatile
    var cache: ItemsHolder = ItemsHolder()

    @Synchronized
    fun updateFrequency(cap: Int, adUnitId: String) {
        // A negative cap skips recording, so nothing is stored for that call.
        if (cap < 0) return
        try {
            val now = System.currentTimeMillis()
            val options = cache.items.items.firstOrNull {
                it.key == adUnitId
            }
            if (options != null) {
                // Adds to the queue tail, so later timestamps follow earlier ones; lastOrNull in
                // loadIfNotCapped takes the newest entry from that order.
                options.options.backing.add(now)
            } else {
                cache.items.items.add(
                    NamedOptions(
                        adUnitId, TimestampQueue(
                            ConcurrentLinkedQueue(
                                listOf(now)
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(
                t.stackTraceToString(),
                "UPDATE_FREQ_CAP_EXCEPTION"
            )
        }
    }

    private fun releaseRequestAndCache(
        isAdRequestInitiated: AtomicBoolean,
        cacheFunc: () -> Unit
    ) {
        // The flag is cleared before cacheFunc runs, so a later capped load can schedule another
        // attempt.
        isAdRequestInitiated.set(false)
        cacheFunc()
    }

    fun loadIfNotCapped(
        adUnitInfo: AdUnitInfo,
        listener: CrackleAdViewAdListener?,
        helperListener: CrackleAdListener?,
        shouldReportError: Boolean,
        isAdRequestInitiated: AtomicBoolean,
        cacheFunc: () -> Unit,
        func: () -> Unit
    ) {
        var loadDecided = false
        try {
            // A negative l bypasses capping. loadDecided is set before func runs, so if func
            // throws, the catch block does not call it a second time.
            if (adUnitInfo.l < 0) {
                loadDecided = true
                func()
                return
            }
            val now = System.currentTimeMillis()
            // Seconds to milliseconds; for example, m = 60 gives 60000.
            val windowMillis = adUnitInfo.m * 1000L
            val options = cache.items.items.firstOrNull {
                it.key == adUnitInfo.b
            }

            // The queue is pruned with the predicate before counting, so the count covers only the
            // entries that remain.
            options?.options?.let {
                it.removeAll { value ->
                    StaleEntryPredicate(
                        now, windowMillis
                    )(value)
                }
            }

            // An ad unit with no entry counts as zero; with l at zero, count >= l still holds and
            // the load is capped.
            val count = options?.options?.backing?.size ?: 0
            // Set before either branch, so an exception from a listener or from func is only
            // logged and never starts a second load.
            loadDecided = true
            if (count >= adUnitInfo.l) {
                val lastWatchMillis = options?.options?.lastOrNull() ?: now

                // With windowMillis 60000 and the newest timestamp 45000 ms old, the delay is
                // 15000 ms; with no entries, lastWatchMillis falls back to now and the delay is
                // the full window.
                val expiryRemaining = windowMillis - (now - lastWatchMillis)

                // Schedule cache attempt after cooldown.
                if (AdCache.shouldCacheAd(adUnitInfo) && isAdRequestInitiated.compareAndSet(false, true)) {
                    // compareAndSet lets only one delayed task per flag be pending until
                    // releaseRequestAndCache clears it.
                    TaskExecutor.runBackgroundTaskWithDelay(
                        { releaseRequestAndCache(isAdRequestInitiated, cacheFunc) },
                        expiryRemaining
                    )
                }

                // When shouldReportError is false, a capped load ends silently and neither
                // listener is told.
                if (shouldReportError) {
                    listener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
                    helperListener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
                }
            } else {
                func()
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(
                t.stackTraceToString(),
                "CHECK_FREQ_CAP_EXCEPTION"
            )
            // On an error before the capping decision the load still runs, so a failure never blocks ads.
            if (!loadDecided) func()
        }
    }

    fun isInHouseFrequencyCapped(inHouseInfo: AdConfig2): Boolean {
        // A negative g turns in-house capping off.
        if (inHouseInfo.g < 0) {
            return false
        }
        try {
            val now = System.currentTimeMillis()
            val windowMillis = inHouseInfo.h * 1000L
            val options = cache.items.items.firstOrNull {
                it.key == inHouseInfo.c
            }

            options?.options?.let {
                it.removeAll { value ->
                    ExpiredPredicate(now, windowMillis)(value)
                }
            }

            val count = options?.options?.backing?.size ?: 0
            return count >= inHouseInfo.g
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(
                t.stackTraceToString(),
                "CHECK_IN_HOUSE_FREQ_CAP_EXCEPTION"
            )
            // Any failure reports the ad as not capped, so an error never suppresses the in-house
            // ad.
            return false
        }
    }

}
