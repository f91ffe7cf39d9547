/*
 * Keeps the set of rates recorded for each ad-format key and checks whether a rate 0.01 below a
 * given value was recorded. Any exception is logged, and the check then returns false.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object MediationRateCache {

    val ratesByFormat = ConcurrentHashMap<String, CopyOnWriteArraySet<Double>>()

    fun addRate(adFormat: String, rate: Double) {
        runCatching {
            val set = ratesByFormat.getOrPut(adFormat) { CopyOnWriteArraySet() }
            set.add(rate)
        }.onFailure { th ->
            AdFailureReporter.logAdFailure(th.stackTraceToString(), "ADD_MEDIATION_RATE_EXCEPTION")
        }
    }

    fun containsRate(adFormat: String, rate: Double): Boolean {
        return runCatching {
            // Uses exact Double equality, so a match needs rate - 0.01 to give the stored bits
            // exactly.
            ratesByFormat[adFormat]?.contains(rate - 0.01) == true
        }.onFailure { th ->
            AdFailureReporter.logAdFailure(th.stackTraceToString(), "CHECK_MEDIATION_RATE_EXCEPTION")
        }.getOrDefault(false)
    }
}
