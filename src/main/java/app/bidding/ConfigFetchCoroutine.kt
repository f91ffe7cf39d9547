/*
 * Fetches the remote config for the stored country code and, on success, saves it and registers
 * the SSPs again, passing only the blacklist entries that were newly added. A null body and a
 * thrown error lead to the same retry. Unless the SDK is disabled, it waits for
 * AdMediationManager.getRetryDelay(attemptIndex), then builds a NetworkMonitor with a
 * LaunchTaskFunction for the next attempt index.
 */
package app.bidding

import android.content.Context
import kotlinx.coroutines.delay
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdMediationManager

class ConfigFetchCoroutine(
    private val appContext: Context,
    private val attemptIndex: Int
) {

    /**
     * Suspends during the fetch and the retry delay, so it must run in a coroutine. Errors are
     * caught here and not rethrown.
     */
    suspend fun run() {
        try {
            // ── Fetch config from server ─────────────────────────────────
            val body = ConfigApi.fetchConfig(appContext,AdCache.countryCode.get()).data as String?

            if (body != null) {
                // ── Save new config, diff networks, reinit SDK ───────────
                val ctx = appContext
                // Captured before saveApiData, so the filter below compares against the list as it
                // was before the save.
                val oldBlackList = AdCache.settings.blackList
                AdConfigRepository(ctx).saveApiData(body)

                // Example: an old list of [x, y] and a new list of [y, z] give [z]. Removed
                // entries are not passed on.
                val newBlackList = AdCache.settings.blackList.items.filter {
                    it !in oldBlackList.items
                }

                // Runs before addSSPAfterAPICall, which receives the new entries copied into an
                // ArrayList.
                CrackleSdk.removeSSPIfInitialized()
                CrackleSdk.addSSPAfterAPICall(ctx, ArrayList(newBlackList))


            } else {
                // ── Fetch failed: retry unless SDK disabled ──────────────
                if (AdCache.settings.disabled == 0L) {
                    // Each retry passes attemptIndex + 1 on, so the next attempt asks for the
                    // delay of its own index.
                    val delayMs = AdMediationManager.getRetryDelay(attemptIndex)
                    delay(delayMs)
                    // The retry does not run here; it is handed to NetworkMonitor together with
                    // the next LaunchTaskFunction.
                    NetworkMonitor(
                        appContext,
                        LaunchTaskFunction(appContext,attemptIndex + 1)
                    )
                }
            }

        } catch (throwable: Throwable) {
            AdFailureReporter.logAdFailure(
                errorMessage = throwable.stackTraceToString(),
                type   = "GET_API_EXCEPTION"
            )

            // ── Exception: retry unless SDK disabled ─────────────────────
            if (AdCache.settings.disabled == 0L) {
                // Same retry as for a null body, after the failure has been reported.
                val delayMs = AdMediationManager.getRetryDelay(attemptIndex)
                delay(delayMs)
                NetworkMonitor(
                    appContext,
                    LaunchTaskFunction(appContext,attemptIndex + 1)
                )
            }
        }
    }
}
