package app.bidding

import android.content.Context
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState

/**
 * Fetches the SDK's config for this app and country, as the encrypted string that
 * AdConfigRepository.saveApiData splits and decrypts. The URL is the setting crackle.configApiUrl.
 */
internal object ConfigApi {

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchConfig(context: Context, countryCode: String): DataState<String> =
        ApiClient.instance.request(
            "GET",
            System.getProperty("crackle.configApiUrl", "https://api.example/user-module/v2/getSDKConfig"),
            mapOf("a" to context.packageName, "b" to countryCode, "c" to "1.2.4"),
            mapOf("Accept" to "application/json", "Connection" to "close", "requestId" to "sdk_request"),
            null
        ) as DataState<String>
}
