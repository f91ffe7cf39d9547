/*
 * Saves new app settings through AdConfigRepository, then registers only the SSPs that the saved
 * settings newly list. It pushes the app volume to the SSPs listed before the save and stores
 * backup data when there is any. Any throwable is logged together with the settings and triggers
 * FirebaseInitializer.refreshIfExpired.
 */
package app.bidding

import android.content.Context
import tech.jalvalor.core_sdk.CrackleSdk

/** Saves the fetched app settings, adds the newly listed SSPs to [CrackleSdk], applies the app volume and saves the backup data. */
internal suspend fun initSdk(context: Context, appSettings: String, backupData: String) {
    try {
        // The SSP list is read before and after saveApiData, so diff holds the entries of the new
        // list that are absent from the old one: old [A, B] and new [B, C] give [C].
        val oldSsp = AdCache.settings.d
        val sdkLoader = AdConfigRepository(context)
        sdkLoader.saveApiData(appSettings)
        val newSspList = AdCache.settings.d
        val diff = newSspList.items.filterNot { ssp -> ssp in oldSsp.items }
        val instance = CrackleSdk
        instance.apply {
            removeSSPIfInitialized()
            addSSPAfterAPICall(context, ArrayList(diff))
        }
        // A volume of exactly 1.0 skips the loop, and names with no entry in sspsByName are
        // skipped.
        if (AdCache.settings.u != 1.0) {
            for (ssp in oldSsp.items) {
                AdCache.sspsByName[ssp]?.setAppVolume(context, AdCache.settings.u)
            }
        }
        // An empty string or "[]" skips this step. restricted is set before saveInHouseApi, so it
        // stays true even if that call throws.
        if (backupData != "[]" && backupData.isNotEmpty()) {
            AdCache.flags.restricted = true
            sdkLoader.saveInHouseApi(backupData)
        }
    } catch (exc: Throwable) {
        // Catching Throwable keeps a failure in the try block from reaching the caller. The stack
        // trace, a fixed tag and the raw settings string are logged.
        AdFailureReporter.logAdFailure(
            exc.stackTraceToString(),
            "FIREBASE_APP_SETTINGS_EXCEPTION",
            appSettings
        )
        FirebaseInitializer.refreshIfExpired(context)
    }
}
