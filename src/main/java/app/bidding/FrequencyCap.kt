/*
 * Counts loads per ad unit and SSP name to decide whether that SSP is capped. Both methods find
 * the SSP's entry in adUnitInfo.q.items by label. recordLoad appends the current time to a queue
 * keyed "b-sspName". isFrequencyCapped then removes the entries that LongLessThanPredicate(cutoff)
 * matches and compares the queue's size with width. Both methods catch any Throwable and report
 * it, and a failed check counts as capped.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import tech.jalvalor.core_sdk.core.AdUnitInfo

object FrequencyCap {
    val timestamps = ConcurrentHashMap<String, ConcurrentLinkedQueue<Long>>()

    fun isFrequencyCapped(sspName: String, adUnitInfo: AdUnitInfo): Boolean {
        return try {
            val capConfig = adUnitInfo.q.items.find { it.label == sspName } ?: return false
            // A width of 0 caps the SSP without checking any history.
            if (capConfig.width == 0) return true

            val key = "${adUnitInfo.b}-$sspName"
            // With no queue recorded yet for this key, the SSP is not capped.
            val queue = timestamps[key] ?: return false
            // height is taken as seconds. For example, height 60 puts the cutoff 60000 ms before
            // now, and width 3 with three timestamps left afterwards reports capped.
            val cutoff = System.currentTimeMillis() - capConfig.height * 1000L
            queue.removeAll(LongLessThanPredicate(cutoff))
            queue.size >= capConfig.width
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "SSP_IS_FREQ_CAP_EXCEPTION")
            true
        }
    }

    fun recordLoad(sspName: String, adUnitInfo: AdUnitInfo) {
        try {
            val configs = adUnitInfo.q.items
            // any stops at the first matching entry, so a duplicate label still records only one
            // timestamp per call.
            configs.any {
                if (it.label == sspName && it.width >= 0 && it.height >= 0) {
                    val key = "${adUnitInfo.b}-$sspName"
                    val queue = timestamps.getOrPut(key) { ConcurrentLinkedQueue() }
                    queue.add(System.currentTimeMillis())
                    true
                } else false
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "SSP_UPDATE_LOAD_FREQ_CAP_EXCEPTION")
        }
    }
}
