/*
 * Copies the current in-memory SDK state into a DataStore MutablePreferences editor, storing each
 * piece as a JSON string under a key from AdConfigRepository. Two entries are always written. Four
 * other parts are filtered or checked first, and their keys are removed when there is nothing to
 * store, so no stale value outlives the in-memory state. dataInfoKey is cleared on every call.
 */
package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import java.util.concurrent.CopyOnWriteArrayList
import tech.jalvalor.core_sdk.core.AuthState
import tech.jalvalor.core_sdk.core.ItemsHolder
import tech.jalvalor.core_sdk.core.SettingsHolder
import tech.jalvalor.core_sdk.core.SettingsWrapper
import tech.jalvalor.core_sdk.core.TimedEntry
import tech.jalvalor.core_sdk.core.TrackingEvent

/** Suspend lambda that writes the current in-memory state into the preferences editor. */
internal object PersistStateLambda {
    suspend fun invoke(editor: MutablePreferences) {
        // Metrics and the auth state are encoded and written on every call, with no emptiness
        // check.
        editor[AdConfigRepository.userInfoKey] = AdConfigRepository.json.encodeToString(TimedEntry.serializer(), AdCache.metrics)
        editor[AdConfigRepository.sdkDataKey] = AdConfigRepository.json.encodeToString(AuthState.serializer(), AdStatsRecorder.dataStore)
        // Entries without impressions and clicks are not stored.
        val filteredInHouse =
            AdStatsRecorder.inHouseStats.copy(
                settings = ThreadSafeList(
                    CopyOnWriteArrayList(
                        AdStatsRecorder.inHouseStats.settings.items.filter { it.impressions != 0 || it.clicks != 0 },
                    ),
                ),
            )
        // The key is removed if no entry has any impressions or clicks. For example, three entries
        // of which one has 0 impressions and 0 clicks store two.
        if (filteredInHouse.settings.items.isEmpty()) {
            editor.remove(AdConfigRepository.serverDataKey)
        } else {
            editor[AdConfigRepository.serverDataKey] =
                AdConfigRepository.json.encodeToString(SettingsWrapper.serializer(), filteredInHouse)
        }
        // The frequency-cap cache is stored whole when it has items, with no filtering.
        if (FrequencyCapper.cache.items.isEmpty()) {
            editor.remove(AdConfigRepository.freqCapKey)
        } else {
            editor[AdConfigRepository.freqCapKey] =
                AdConfigRepository.json.encodeToString(ItemsHolder.serializer(), FrequencyCapper.cache)
        }
        val mappedList = ArrayList<TrackingEvent>()
        // Only entries that are enabled and whose payload o is a String are persisted. All other
        // entries are skipped.
        for (sspItem in BidRequestHelper.pendingBids.toList()) {
            // An entry is kept only if flag c is set and o is a String, so the cast to String on
            // userId holds. Any other entry maps to null and is dropped below.
            val event =
                if (sspItem.c && sspItem.o is String) {
                    TrackingEvent(
                        eventId = sspItem.n,
                        sessionId = sspItem.a,
                        userId = sspItem.o as String,
                        value = sspItem.p,
                        timestamp = sspItem.e,
                        payload = sspItem.i,
                    )
                } else {
                    null
                }

            if (event != null) {
                mappedList.add(event)
            }
        }
        if (mappedList.isEmpty()) {
            editor.remove(AdConfigRepository.inAppSspKey)
        } else {
            // Kept events are wrapped in a new SettingsHolder so they are encoded with its
            // serializer.
            val resultStack = SettingsHolder()
            resultStack.settings.items.addAll(mappedList)
            editor[AdConfigRepository.inAppSspKey] = AdConfigRepository.json.encodeToString(SettingsHolder.serializer(), resultStack)
        }
        // This key is removed every time and is never written here.
        editor.remove(AdConfigRepository.dataInfoKey)
    }
}
