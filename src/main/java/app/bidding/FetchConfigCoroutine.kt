/*
 * Posts the app's non-zero impression and click counters, with package name and country code, to a
 * config endpoint, then subtracts the sent counts and stores the returned data through a new
 * AdConfigRepository. A gate on sessionInfo decides whether the call runs. Any throw, including a
 * failed cast, is logged under IN_HOUSE_API_EXCEPTION and ends the fetch.
 */
package app.bidding

import android.content.Context
import org.json.JSONObject
import tech.jalvalor.core_sdk.core.SlotConfig
import tech.jalvalor.core_sdk.core.SlotSize
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState

suspend fun fetchConfig(
    forceRefresh: Boolean,
    ignoreCooldown: Boolean,
    context: Context
) {
    try {
        val lastRefreshTime = AdCache.sessionInfo.lastRefreshTime
        val currentTimeMillis = System.currentTimeMillis()
        // The fresh-start path needs forceRefresh and a lastRefreshTime that is not in the future.
        val isFreshStart = lastRefreshTime <= currentTimeMillis && forceRefresh
        val cooldownActive = AdCache.sessionInfo.cooldownUntil > System.currentTimeMillis() && !ignoreCooldown
        // Runs unless the cooldown is active and no fresh start applies; forceRefresh false,
        // cooldownUntil five minutes ahead and ignoreCooldown false means nothing is sent.
        if (isFreshStart || !cooldownActive) {
            // Only tags with a non-zero impression or click count are reported.
            val counters = AdStatsRecorder.inHouseStats.settings
                .filter { ssp -> ssp.impressions != 0 || ssp.clicks != 0 }
                .map { ssp -> SlotSize(ssp.tag, ssp.impressions, ssp.clicks) }
            val appIdentity = context.packageName.toString()
            val sdkVersion = "1.2.4"

            // A null country code fails the String cast and sends the fetch into the catch.
            val payload = SlotConfig(
                appIdentity,
                AdCache.countryCode.get() as kotlin.String,
                sdkVersion,
                counters
            )

            // The fresh-start flag is appended as a "true" or "false" path segment. The base URL is
            // the setting crackle.serverConfigUrl.
            val url = System.getProperty(
                "crackle.serverConfigUrl",
                "https://hb.adserver.example/user-module/getServerConfig/"
            ) + isFreshStart
            val headers = mapOf<kotlin.String, kotlin.String>(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Connection" to "close",
                "requestId" to "sdk_request"
            )
            val bodyJson = AdConfigRepository.json.encodeToString(
                SlotConfig.serializer(),
                payload
            )
            val response = ApiClient.instance.request(
                "POST",
                url,
                null,
                headers,
                JSONObject(bodyJson)
            )
            // A null data payload returns before the counters are touched, so the same counts are
            // reported next time.
            val data = (response as DataState<*>).data as kotlin.String?
                ?: return

            // The reported counts are subtracted from the local counters.
            val sspMap = counters.associateBy { it.label }
            // Subtracting rather than zeroing keeps any counts recorded while the request was in
            // flight.
            AdStatsRecorder.inHouseStats.settings.forEach { ssp ->
                sspMap[ssp.tag]?.let { count ->
                    ssp.impressions -= count.width
                    ssp.clicks -= count.height
                }
            }
            val nc = AdConfigRepository(context)

            // updateValues runs on every response with data, while saveApiData is skipped for an
            // empty body or "[]".
            nc.updateValues()
            if (data != "[]" && !data.isEmpty()) {
                nc.saveApiData(data)
            }

        }
    } catch (e: Throwable) {
        AdFailureReporter.logAdFailure(
            e.stackTraceToString(), "IN_HOUSE_API_EXCEPTION"
        )
    }
}
