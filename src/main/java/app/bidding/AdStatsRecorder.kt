/*
 * Records per-day advertising statistics for ad units and their SSPs, plus per-creative counters
 * for SSP "13". Each public record* call checks its ids and then hands the matching apply* method
 * to TaskExecutor.runUserDataTask. The apply* methods walk a tree in dataStore with three levels:
 * a NamedParams per UTC date, a ConfigPayload per ad unit under it, and an AdConfig per SSP under
 * that. Request, launch and SSP-request calls create missing nodes. Impression, loaded, failure
 * and revenue calls only update existing nodes and skip silently otherwise, so the requests must
 * be recorded first on the same UTC day.
 */
package app.bidding

import android.content.Context
import tech.jalvalor.core_sdk.core.AdConfig
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AuthState
import tech.jalvalor.core_sdk.core.ConfigPayload
import tech.jalvalor.core_sdk.core.EventCounters
import tech.jalvalor.core_sdk.core.NamedParams
import tech.jalvalor.core_sdk.core.SettingsWrapper
import tech.jalvalor.core_sdk.core.TaskExecutor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object AdStatsRecorder {

    /**
     * Ad units whose launch time has already been added to startWindow. It is never cleared here,
     * so each unit gives one launch sample per process run, not one per day.
     */
    val launchedAdUnits: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    /**
     * Reference point for launch durations in applyLaunch: with launchTime 2,000 and now 5,000,
     * the sample is 3,000 ms.
     */
    val launchTime = AtomicLong(0)

    /**
     * Volatile so that a replaced AuthState is seen by the next task; the lists inside it are
     * mutated in place.
     */
    @Volatile
    var dataStore = AuthState()

    @Volatile
    var inHouseStats = SettingsWrapper()

    /**
     * Empty ids are dropped before any task is scheduled; the other record* methods use the same
     * guard, except recordImpression and recordClick.
     */
    fun recordRequest(adUnitId: String) {
        if (adUnitId.isEmpty()) return
        TaskExecutor.runUserDataTask { applyRequest(adUnitId) }
    }

    /**
     * There is no id check here: with an empty adUnitId, applyImpression still updates the SSP
     * "13" stats and then normally finds no unit node.
     */
    fun recordImpression(adUnitId: String, cfg: AdConfig2?, context: Context, sspName: String) {
        TaskExecutor.runUserDataTask { applyImpression(sspName, cfg, context, adUnitId) }
    }

    fun recordLaunch(adUnitId: String) {
        if (adUnitId.isEmpty()) return
        TaskExecutor.runUserDataTask { applyLaunch(adUnitId) }
    }

    fun recordLoaded(startTs: Long, hasBackup: Boolean, adUnitId: String, sspName: String) {
        if (adUnitId.isEmpty() || sspName.isEmpty()) return
        TaskExecutor.runUserDataTask { applyLoaded(startTs, hasBackup, adUnitId, sspName) }
    }

    fun recordSspRequest(adUnitId: String, sspName: String, hasBackup: Boolean) {
        if (adUnitId.isEmpty() || sspName.isEmpty()) return
        TaskExecutor.runUserDataTask { applySspRequest(adUnitId, sspName, hasBackup) }
    }

    fun recordFailedToLoad(startTs: Long, adUnitId: String, sspName: String) {
        if (adUnitId.isEmpty()) return
        TaskExecutor.runUserDataTask { applyFailedToLoad(startTs, adUnitId, sspName) }
    }

    /**
     * Clicks from other SSPs, and clicks with a null clickInfo, are ignored.
     */
    fun recordClick(context: Context, sspName: String, clickInfo: AdConfig2?) {
        if (sspName == "13" && clickInfo != null) {
            TaskExecutor.runUserDataTask { applyClick(clickInfo, context) }
        }
    }

    fun recordRevenue(amt: Double, adUnitId: String, sspName: String) {
        if (adUnitId.isEmpty()) return
        TaskExecutor.runUserDataTask { applyRevenue(amt, adUnitId, sspName) }
    }

    /**
     * Both levels are found or created, so the first request of a UTC day starts a fresh day node.
     */
    fun applyRequest(adUnitId: String) {
        try {
            val date = AdCache.getUtcDate()
            var dayData = dataStore.params.value.find { it.name == date }
            if (dayData == null) {
                dayData = NamedParams(date)
                dataStore.params.value.add(dayData)
            }

            var unitData = dayData.values.value.find { it.label == adUnitId }
            if (unitData == null) {
                unitData = ConfigPayload(adUnitId)
                dayData.values.value.add(unitData)
            }

            unitData.endWindow.requestCount++
        } catch (t: Throwable) {
            // The failure is reported under a tag naming the step and then swallowed; any
            // increments made before it stay.
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_REQUEST_DATA_EXCEPTION")
        }
    }

    fun applyImpression(
        sspName: String, cfg: AdConfig2?, context: Context, adUnitId: String
    ) {
        // SSP "13" additionally keeps per-creative in-house stats
        if (sspName == "13" && cfg != null) {
            try {
                var ihStats = inHouseStats.settings.value.find { it.tag == cfg.c }
                if (ihStats == null) {
                    ihStats = EventCounters(cfg.c)
                    inHouseStats.settings.value.add(ihStats)
                }
                // One counter per creative, keyed by its ad unit id cfg.c and created on first use.
                ihStats.impressions++
                FrequencyCapper.updateFrequency(cfg.g, cfg.c)

                // Same staleness check as in applyClick; the NetworkMonitor object is created and
                // not kept.
                if (AdCache.sessionInfo.lastUpdateTime < System.currentTimeMillis() - 3_600_000L) {
                    NetworkMonitor(context, LifecycleLaunchAction(context, false, true))
                }
            } catch (t: Throwable) {
                AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_IN_HOUSE_STATS_EXCEPTION")
            }
        }

        try {
            val date = AdCache.getUtcDate()
            // Nothing is created here, unlike in applyRequest. An impression for a unit requested
            // just before midnight UTC finds no node for the new date and is dropped.
            val dayData = dataStore.params.value.find { it.name == date } ?: return
            val unitData = dayData.values.value.find { it.label == adUnitId } ?: return
            // Both windows count every impression, while applyLoaded counts in fallbackWindow only
            // the loads with hasBackup.
            unitData.endWindow.impressionCount++
            unitData.fallbackWindow.impressionCount++

            val sspData = unitData.extras.value.find { it.placementId == sspName } ?: return
            // SSP-level counts need the node that applySspRequest created for this SSP.
            sspData.firstOffset.impressionCount++
            sspData.secondOffset.impressionCount++
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_IMPRESSION_DATA_EXCEPTION")
        }
    }

    fun applyLaunch(adUnitId: String) {
        try {
            val date = AdCache.getUtcDate()
            val startTime = System.currentTimeMillis() - launchTime.get()

            var dayData = dataStore.params.value.find { it.name == date }
            if (dayData == null) {
                dayData = NamedParams(date)
                dataStore.params.value.add(dayData)
            }

            var unitData = dayData.values.value.find { it.label == adUnitId }
            if (unitData == null) {
                unitData = ConfigPayload(adUnitId)
                dayData.values.value.add(unitData)
            }

            // Only the first launch of a unit adds a timing sample; later calls only increment
            // fallbackWindow.requestCount below.
            if (!launchedAdUnits.contains(adUnitId)) {
                launchedAdUnits.add(adUnitId)
                with(unitData.startWindow) {
                    // Running aggregate: samples 300 and 500 give total 800 and count 2, for a
                    // mean of 400, and max becomes 500.
                    total += startTime
                    count++
                    max = maxOf(max, startTime)
                    min = minOf(min, startTime)
                }
            }

            unitData.fallbackWindow.requestCount++
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_LAUNCH_TIME_DATA_EXCEPTION")
        }
    }

    fun applyLoaded(startTime: Long, hasBackup: Boolean, adUnitId: String, sspName: String) {
        try {
            // Load duration from the caller's start timestamp: a start of 10,000 and now 10,450
            // give 450 ms.
            val loadDur = System.currentTimeMillis() - startTime
            val date = AdCache.getUtcDate()
            val dayData = dataStore.params.value.find { it.name == date } ?: return
            val unitData = dayData.values.value.find { it.label == adUnitId } ?: return

            unitData.endWindow.loadedCount++
            if (hasBackup) unitData.fallbackWindow.loadedCount++

            val sspData = unitData.extras.value.find { it.placementId == sspName } ?: return
            // firstOffset counts every load and secondOffset only backed-up loads, the same split
            // applySspRequest uses for requests.
            sspData.firstOffset.loadedCount++
            if (hasBackup) sspData.secondOffset.loadedCount++
            with(sspData.secondaryRange) {
                // Load times go to secondaryRange and failure times to failedLoadRange, so the two
                // means stay separate.
                total += loadDur
                count++
                max = maxOf(max, loadDur)
                min = minOf(min, loadDur)
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_LOADED_DATA_EXCEPTION")
        }
    }

    fun applySspRequest(adUnitId: String, sspName: String, hasBackup: Boolean) {
        try {
            val date = AdCache.getUtcDate()
            var dayData = dataStore.params.value.find { it.name == date }
            if (dayData == null) {
                dayData = NamedParams(date)
                dataStore.params.value.add(dayData)
            }

            var unitData = dayData.values.value.find { it.label == adUnitId }
            if (unitData == null) {
                unitData = ConfigPayload(adUnitId)
                dayData.values.value.add(unitData)
            }

            // This is the only place an SSP node is created, keyed by placementId equal to
            // sspName.
            var sspData = unitData.extras.value.find { it.placementId == sspName }
            if (sspData == null) {
                sspData = AdConfig(sspName)
                unitData.extras.value.add(sspData)
            }

            sspData.firstOffset.requestCount++
            if (hasBackup) sspData.secondOffset.requestCount++
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_SSP_REQUEST_DATA_EXCEPTION")
        }
    }

    fun applyFailedToLoad(startTs: Long, adUnitId: String, sspName: String) {
        try {
            // recordFailedToLoad does not reject an empty sspName; such a name normally matches no
            // SSP node, and the call ends at the lookup.
            val failDur = System.currentTimeMillis() - startTs
            val date = AdCache.getUtcDate()
            val dayData = dataStore.params.value.find { it.name == date } ?: return
            val unitData = dayData.values.value.find { it.label == adUnitId } ?: return
            val sspData = unitData.extras.value.find { it.placementId == sspName } ?: return
            with(sspData.failedLoadRange) {
                total += failDur
                count++
                max = maxOf(max, failDur)
                min = minOf(min, failDur)
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_FAILED_TO_LOAD_DATA_EXCEPTION")
        }
    }

    fun applyRevenue(amt: Double, adUnitId: String, sspName: String) {
        try {
            val date = AdCache.getUtcDate()
            val dayData = dataStore.params.value.find { it.name == date }
            if (dayData != null) {
                val unitData = dayData.values.value.find { it.label == adUnitId }
                if (unitData != null) {
                    // ratio sums the amounts and delayMillis counts the events: amounts 0.5 and
                    // 1.5 leave ratio 2.0 and delayMillis 2. The SSP node does the same using
                    // expiresAt.
                    unitData.ratio += amt
                    unitData.delayMillis++
                    val sspData = unitData.extras.value.find { it.placementId == sspName }
                    if (sspData != null) {
                        sspData.ratio += amt
                        sspData.expiresAt++
                    }
                }
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_REVENUE_DATA_EXCEPTION")
        }
    }

    fun applyClick(
        cfg: AdConfig2,
        context: Context
    ) {
        try {
            // Every click is counted, as every impression is.
            val stats = inHouseStats.settings.value.find { it.tag == cfg.c }
                ?: EventCounters(cfg.c).also { inHouseStats.settings.value.add(it) }
            stats.clicks++

            // Older than one hour (3,600,000 ms): a refresh is started through NetworkMonitor.
            if (AdCache.sessionInfo.lastUpdateTime < System.currentTimeMillis() - 3_600_000L) {
                NetworkMonitor(context, LifecycleLaunchAction(context, false, true))
            }
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "SET_CLICK_DATA_EXCEPTION")
        }
    }
}
