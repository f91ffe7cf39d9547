/*
 * Looks up the advertising ID through Play services, returning an empty string if the lookup fails
 * or the ID is null.
 */
package app.bidding

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class AdvertisingIdFetcher(private val context: Context) {
    suspend fun getAdId(): String {
        return runCatching {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adInfo.id.orEmpty()
        }.getOrDefault("")
    }
}
