/*
 * When run, removes the entry under AdConfigRepository.inAppSspKey from the preferences it was
 * given.
 */
package app.bidding

import androidx.datastore.preferences.core.MutablePreferences

class StateUpdateCoroutine(private val collected: MutablePreferences) {
    suspend fun run() {
        collected.remove(AdConfigRepository.inAppSspKey)
    }
}
