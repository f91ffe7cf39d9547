package app.bidding

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.emptyPreferences

/**
 * Ignores its argument and always returns emptyPreferences().
 */
object ResultHandler : (CorruptionException) -> Any? {
    override fun invoke(r: CorruptionException): Any? {
        return emptyPreferences()
    }
}
