package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import java.util.concurrent.CopyOnWriteArrayList
import tech.jalvalor.core_sdk.core.SettingsHolder
import tech.jalvalor.core_sdk.core.TrackingEvent

/** Suspend lambda that writes the current in-memory state into the preferences editor. */
internal object PersistStateLambda {
    /**
     * Writes all state in one edit. Sections with nothing to store have their key removed, so a
     * later read finds them absent instead of empty.
     */
    suspend fun invoke(editor: MutablePreferences) {
        // Metrics and the SDK data are always written, even when they are empty.
        editor[AdConfigRepository.userInfoKey] = AdConfigRepository.json.encodeToString(TimedEntrySerializer, AdConfig.metrics)
        editor[AdConfigRepository.sdkDataKey] = AdConfigRepository.json.encodeToString(ConfigSerializer, SdkState.dataStore)
        // Entries without impressions and clicks are not stored.
        val filteredInHouse =
            SdkState.inHouseStats.copy(
                settings = ThreadSafeList(
                    CopyOnWriteArrayList(
                        SdkState.inHouseStats.settings.items.filter { it.impressions != 0 || it.clicks != 0 },
                    ),
                ),
            )
        // If filtering removed every entry, the key is dropped so the last saved stats do not
        // remain.
        if (filteredInHouse.settings.items.isEmpty()) {
            editor.remove(AdConfigRepository.serverDataKey)
        } else {
            editor[AdConfigRepository.serverDataKey] =
                AdConfigRepository.json.encodeToString(SettingsWrapperSerializer, filteredInHouse)
        }
        if (FrequencyCapper.cache.settings.items.isEmpty()) {
            editor.remove(AdConfigRepository.freqCapKey)
        } else {
            editor[AdConfigRepository.freqCapKey] =
                AdConfigRepository.json.encodeToString(ItemsHolderSerializer, FrequencyCapper.cache)
        }
        val mappedList = ArrayList<TrackingEvent>()
        // Only entries that are enabled and whose extra is a String are persisted. All other
        // entries are skipped.
        for (sspItem in w5.r_2.N0(BidRequestHelper.pendingBids)) {
            val event =
                if (sspItem.enabled && sspItem.extra is String) {
                    TrackingEvent(
                        name = sspItem.name,
                        adUnit = sspItem.adUnit,
                        extra = sspItem.extra as String,
                        token = sspItem.token,
                        expiry = sspItem.expiry,
                        enabled = sspItem.payload,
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
            // A fresh holder ensures the stored list contains only the mapped events.
            val resultStack = SettingsHolder()
            resultStack.settings.items.addAll(mappedList)
            editor[AdConfigRepository.inAppSspKey] = AdConfigRepository.json.encodeToString(SettingsHolderSerializer, resultStack)
        }
        // This key is removed on every write, whatever the other state holds.
        editor.remove(AdConfigRepository.dataInfoKey)
    }
}
