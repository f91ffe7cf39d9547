/*
 * Acts as a DataStore preferences edit block. It JSON-encodes the record and stores it under
 * `serverInfoKey`, replacing any earlier value. It returns Unit directly and never suspends.
 */
package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import tech.jalvalor.core_sdk.core.TimestampedRecord
import kotlin.coroutines.Continuation

class ConfigEncodeCoroutine(val request: TimestampedRecord) :
    Function2<MutablePreferences, Continuation<Unit>, Any?> {
    override fun invoke(preferences: MutablePreferences, continuation: Continuation<Unit>): Any? {
        val serverInfo = AdConfigRepository.serverInfoKey
        val encoded = AdConfigRepository.json.encodeToString(
            TimestampedRecord.serializer(),
            request
        )
        preferences[serverInfo] = encoded
        return Unit
    }
}
