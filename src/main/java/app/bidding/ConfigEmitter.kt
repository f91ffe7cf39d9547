package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import tech.jalvalor.core_sdk.core.AdConfig

object ConfigEmitter {

    suspend fun emit(
        pref: MutablePreferences,
        config: AdConfig,
    ) {
        // Stores the whole config as one JSON string, replacing earlier values.
        pref[AdConfigRepository.adUnitsKey] = AdConfigRepository.json.encodeToString(AdConfig.serializer(), config)
    }
}
