/*
 * Reads device conditions for ad requests: an ID from AdvertisingIdFetcher, and a memory and
 * thread load check that picks the SSP list a request should use. selectSspLists rates heap
 * headroom and thread count against thresholds in AdCache.settings, then pairs the two status
 * codes. The more loaded status chooses the list, with CountryCodes.defaultSspList as the
 * fallback. Each of its three steps catches its own failures and reports them through
 * AdFailureReporter.
 */
@file:JvmName("DeviceStatusUtils")

package app.bidding

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.jalvalor.core_sdk.core.AdFormat

suspend fun Context.getAdId(): String {
    // The fetch runs on Dispatchers.IO, so the caller's dispatcher is suspended rather than
    // occupied while the fetch works.
    return withContext(Dispatchers.IO) {
        AdvertisingIdFetcher(this@getAdId).getAdId()
    }
}

// Each status is "0" for normal load, "1", "2" or "4" for rising load, "5" when the thresholds are unset
// and "3" when the check failed.
fun Context.selectSspLists(crackleAdFormat: AdFormat): Pair<List<String>, List<*>> {
    var memoryUsagePercent: Double
    var threadUsageRate: Double
    // Both statuses start at "3" so that a throw inside either check leaves the failure code in
    // place.
    var memoryUsageStatus: String = "3"
    var threadUsageStatus = "3"
    try {
        // When all three memory thresholds are zero, the check is treated as unset and gives "5"
        // without reading the heap.
        if (AdCache.settings.ad == 0 && AdCache.settings.ae == 0 && AdCache.settings.af == 0) {
            memoryUsageStatus = "5"
        } else {
            val runtime = Runtime.getRuntime()
            // This is the percent of the maximum heap still unused. With a 512 MiB maximum and 400
            // MiB in use, (512 - 400) * 100 / 512 = 21.875.
            memoryUsagePercent =
                ((runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) * 100.0) / runtime.maxMemory()
            // A higher value means more headroom. With ad 50, ae 30 and af 10, the 21.875 above
            // fails > 50 and < 10, then passes < 30 and becomes "2".
            memoryUsageStatus = if (memoryUsagePercent > AdCache.settings.ad) {
                "0"
            } else if (memoryUsagePercent < AdCache.settings.af) {
                "4"
            } else if (memoryUsagePercent < AdCache.settings.ae) {
                "2"
            } else if (memoryUsagePercent < AdCache.settings.ad) {
                "1"
            } else ""
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "GET_MEMORY_EXCEPTION"
        )
    }
    try {
        if (AdCache.settings.ag == 0 && AdCache.settings.ah == 0 && AdCache.settings.ai == 0) {
            threadUsageStatus = "5"
        } else {
            // This is active threads times 100 per MiB of maximum heap. For example, 64 threads
            // with a 512 MiB heap gives 6400 / 512 = 12.5.
            threadUsageRate =
                (Thread.activeCount() * 100.0) / (Runtime.getRuntime().maxMemory().toDouble() / 1048576)
            // Here a higher rate means more load, so the comparisons run the other way. With ag 5,
            // ah 10 and ai 20, the 12.5 above fails < 5 and > 20, then passes > 10 and becomes
            // "2".
            threadUsageStatus = if (threadUsageRate < AdCache.settings.ag) {
                "0"
            } else if (threadUsageRate > AdCache.settings.ai) {
                "4"
            } else if (threadUsageRate > AdCache.settings.ah) {
                "2"
            } else if (threadUsageRate > AdCache.settings.ag) {
                "1"
            } else ""
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(),
            "GET_THREAD_COUNT_EXCEPTION"
        )
    }
    val status: MutableList<String> = mutableListOf(memoryUsageStatus, threadUsageStatus)
    try {
        // "4" is tested before "2", and "2" before "1", so the more loaded status decides. A "4"
        // in either status returns an empty SSP list.
        if (status.contains("4")) {
            return Pair(status, emptyList<String>())
        } else if (status.contains("2")) {
            // Under "2", AdFormat.I and the formats R, AO and RI get an empty list, while every
            // other format uses settings.ak.
            if ((crackleAdFormat is AdFormat.I) || crackleAdFormat == AdFormat.R || crackleAdFormat == AdFormat.AO || crackleAdFormat == AdFormat.RI) {
                return Pair(mutableListOf(memoryUsageStatus, threadUsageStatus), emptyList<String>())
            }
            return Pair(
                mutableListOf(memoryUsageStatus, threadUsageStatus), AdCache.settings.ak)
        } else if (status.contains("1")) {
            // Under "1" the list is settings.aj.
            return Pair(status, AdCache.settings.aj)
        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(), "GET_SSP_LIST_WITH_MEMORY_EXCEPTION")
    }
    // This line is reached when neither status is "1", "2" or "4", or when choosing a list threw.
    // The statuses are still returned beside the default list.
    return Pair(status, CountryCodes.defaultSspList)
}
