/*
 * Uploads recorded per-day ad statistics for every day except the current UTC date, and skips the
 * whole upload until the sync interval has passed. Unsynced ad-unit rows are flattened into
 * AdConfig3 records and unsynced per-network rows into AdUnitDetailRecord records. Each list is
 * posted in batches as JSON, with all ad-unit batches sent before any network batch. When a batch
 * succeeds, the matching entries in AdStatsRecorder.dataStore are marked synced and saved through
 * repository.updateValues.
 */
package app.bidding

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import tech.jalvalor.core_sdk.core.AdConfig3
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitDetailRecord
import tech.jalvalor.core_sdk.core.AdUnitSaveRequest
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState

/** The upload URL, the setting crackle.saveAdUnitDataUrl. */
internal val saveAdUnitDataUrl: String
    get() = System.getProperty("crackle.saveAdUnitDataUrl", "https://api.example/user-module/v2/saveSDKAdUnitData")

internal suspend fun CoroutineScope.saveAdUnitData(context: Context, repository: AdConfigRepository) {
    try {
        val now = System.currentTimeMillis()
        // Continues only if more than syncInterval ms have passed since lastSyncTime; with an
        // interval of 3,600,000 and a gap of exactly 3,600,000, nothing is sent.
        if (now - AdStatsRecorder.dataStore.lastSyncTime <= AdCache.settings.syncInterval) return
        val utcDate = AdCache.getUtcDate()
        // The advertising id is read only when the setting allows it; otherwise every record
        // carries an empty value.
        val adId = if (AdCache.settings.adIdEnabled) context.getAdId() else ""

        // Only days other than the current one are uploaded
        val data = AdStatsRecorder.dataStore.days.items.filter { it.date != utcDate }
        val adUnitData = mutableListOf<AdConfig3>()
        for (d in data) {
            // Unit rows confirmed by an earlier successful batch are skipped, so they are not
            // uploaded twice.
            val units = d.adUnits.items.filter { !it.synced }
            for (u in units) {
                // Constructor arguments are positional, so their order must match AdConfig3: the
                // unit's day stats field by field. Counts are sent as strings.
                adUnitData.add(AdConfig3(context.packageName.toString(),"1.2.4",AdStatsRecorder.dataStore.userId,AdCache.settings.appKey,AdMediationManager.sharedText,adId,d.date,u.adUnitId,u.startWindow.total.toString(),u.startWindow.count.toString(),u.startWindow.max.toString(),u.startWindow.min.toString(),u.endWindow.requestCount.toString(),u.endWindow.impressionCount.toString(),u.endWindow.loadedCount.toString(),u.fallbackWindow.requestCount.toString(),u.fallbackWindow.impressionCount.toString(),u.fallbackWindow.loadedCount.toString(),u.ratio.toString(),u.delayMillis.toString()))
            }
        }

        val nativeData = mutableListOf<AdUnitDetailRecord>()
        // Network rows are chosen by their own synced flag, regardless of the parent unit's flag,
        // so a unit already sent can still contribute unsent networks.
        for (d in AdStatsRecorder.dataStore.days.items.filter { it.date != utcDate }) {
            for (s in d.adUnits.items) {
                val networks = s.networks.items.filter { !it.synced }
                for (u in networks) {
                    nativeData.add(AdUnitDetailRecord(context.packageName.toString(),"1.2.4",AdStatsRecorder.dataStore.userId,AdCache.settings.appKey,AdMediationManager.sharedText,adId,d.date,s.adUnitId,u.networkName,u.firstOffset.requestCount.toString(),u.firstOffset.impressionCount.toString(),u.firstOffset.loadedCount.toString(),u.secondOffset.requestCount.toString(),u.secondOffset.impressionCount.toString(),u.secondOffset.loadedCount.toString(),u.secondaryRange.total.toString(),u.secondaryRange.count.toString(),u.secondaryRange.max.toString(),u.secondaryRange.min.toString(),u.failedLoadRange.total.toString(),u.failedLoadRange.count.toString(),u.failedLoadRange.max.toString(),u.failedLoadRange.min.toString(),u.ratio.toString(),u.expiresAt.toString()))
                }
            }
        }

        // Ad unit rows and per-network rows are sent separately, ten per request
        adUnitData.chunked(10).forEach { chunk ->
            val body = AdUnitSaveRequest(chunk, emptyList())
            val headers = mapOf("Content-Type" to "application/json", "Accept" to "application/json","Connection" to "close","requestId" to "sdk_request")
            // For example, 23 unit rows become batches of 10, 10 and 3. Each body is encoded with
            // the repository's Json instance, wrapped in a JSONObject, and the result is cast to
            // DataState so its data can be read.
            val res = ApiClient.instance.request("POST", saveAdUnitDataUrl, null, headers, JSONObject(AdConfigRepository.json.encodeToString(AdUnitSaveRequest.serializer(), body))) as DataState<*>

            // A non-null data field counts as success, and only this chunk's rows are marked
            // synced. Otherwise the rows stay unsynced, and lastSyncTime stays unchanged so the
            // next call can retry.
            if (res.data != null) {
                AdStatsRecorder.dataStore.lastSyncTime = System.currentTimeMillis()
                chunk.forEach { u ->
                    val dMatch = AdStatsRecorder.dataStore.days.items.find { d -> d.date == u.date }
                    val sMatch = dMatch?.adUnits?.items?.find { s -> s.adUnitId == u.adUnitId }
                    sMatch?.synced = true
                }
                // Saves the new flags and lastSyncTime after each successful batch, so that
                // progress survives a failure in a later batch.
                repository.updateValues()
            }
        }

        // If there are no network rows, nothing more is sent; the unit batches above have already
        // run.
        if (nativeData.isEmpty()) return

        nativeData.chunked(10).forEach { chunk ->
            val body = AdUnitSaveRequest(emptyList(), chunk)
            val headers = mapOf("Content-Type" to "application/json", "Accept" to "application/json","Connection" to "close","requestId" to "sdk_request")
            val res = ApiClient.instance.request("POST", saveAdUnitDataUrl, null, headers, JSONObject(AdConfigRepository.json.encodeToString(AdUnitSaveRequest.serializer(), body))) as DataState<*>

            if (res.data != null) {
                AdStatsRecorder.dataStore.lastSyncTime = System.currentTimeMillis()
                chunk.forEach { u ->
                    val dMatch = AdStatsRecorder.dataStore.days.items.find { d -> d.date == u.date }
                    val sMatch = dMatch?.adUnits?.items?.find { s -> s.adUnitId == u.adUnitId }
                    // Network rows also need networkName, looked up within the matched unit, to
                    // find the entry to mark.
                    val uMatch = sMatch?.networks?.items?.find { x -> x.networkName == u.networkName }
                    uMatch?.synced = true
                }
                repository.updateValues()
            }
        }
    } catch (e: Throwable) {
        // Any failure silently ends the upload
    }
}
