/*
 * Serializes a CoreConfig to JSON with AdConfigRepository's shared serializer and stores it in the
 * given preferences under the ad-units key.
 */
package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import tech.jalvalor.core_sdk.core.CoreConfig

object ConfigEmitter {

    suspend fun emit(
        pref: MutablePreferences,
        config: CoreConfig,
    ) {
        pref[AdConfigRepository.adUnitsKey] = AdConfigRepository.json.encodeToString(CoreConfig.serializer(), config)
    }
}
