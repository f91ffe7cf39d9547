/*
 * Starts a separately named Firebase app from values taken out of the crackle key, then fetches
 * Remote Config and hands the version-specific JSON to initSdk on the IO dispatcher. initialize
 * does its work at most once per process because of the atomic flag. Every failure path falls back
 * to refreshIfExpired: a setup exception, a failed fetch or a missing config entry.
 * refreshIfExpired re-initializes AdFailureReporter only when the cached settings are stale or the
 * stored SDK version differs.
 */
package app.bidding

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object FirebaseInitializer {
    private val initialized = AtomicBoolean(false)

    fun refreshIfExpired(ctx: Context) {
        // abs makes a lastUpdated in the future count as well. For example, a timestamp 10000 ms
        // ahead with refreshInterval 5000 counts as expired.
        val isExpired = System.currentTimeMillis().let { now -> abs(now - AdCache.settings.lastUpdated) >= AdCache.settings.refreshInterval }
        val hasNewSdk = AdStatsRecorder.dataStore.sdkVersion != "1.2.4"
        if (isExpired || hasNewSdk) {
            AdFailureReporter.initialize(ctx)
        }
    }

    fun initialize(context: Context, crackleKey: String) {
        // getAndSet sets the flag before any work, so a later call returns at once even if this
        // attempt fails.
        if (initialized.getAndSet(true)) return

        try {
            val options = FirebaseOptions.Builder()
                .setApplicationId(AdCache.getCrackleKeyValue(crackleKey, "fai=")).setApiKey(AdCache.getCrackleKeyValue(crackleKey, "fak=")).setProjectId(AdCache.getCrackleKeyValue(crackleKey, "fpi="))
                .build()

            // Appending the package name gives the app its own name, separate from the default
            // FirebaseApp.
            val firebaseInstance = FirebaseApp.initializeApp(context, options, "crackle_" + context.packageName)
            val remoteConfig = runCatching { FirebaseRemoteConfig.getInstance(firebaseInstance) }.getOrElse {
                refreshIfExpired(context); return
            }

            // Limits fetches to at most one every 3600 seconds.
            val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
            remoteConfig.setConfigSettingsAsync(settings)

            remoteConfig.fetchAndActivate()?.addOnCompleteListener { fetchTask ->
                onFetchComplete(remoteConfig, context, fetchTask)
            }

        } catch (ex: Throwable) {
            AdFailureReporter.logAdFailure(ex.stackTraceToString(), "FIREBASE_SETUP_ISSUE", crackleKey)
            refreshIfExpired(context)
        }
    }

    private fun onFetchComplete(remoteConfig: FirebaseRemoteConfig, context: Context, fetchTask: Task<Boolean>) {
        if (!fetchTask.isSuccessful) { refreshIfExpired(context); return }

        // Turns "1.2.4" into "1_2_4", which gives the keys csd_1_2_4 and cih_1_2_4.
        val versionKey = "1.2.4".replace(".", "_")
        val jsonConfig = remoteConfig.getString("csd_$versionKey")
        val errorProof = remoteConfig.getString("cih_$versionKey")
        // An empty string means no value exists for this version key. The key names that do exist
        // go into the failure report.
        if (jsonConfig.isEmpty()) {
            val keys = remoteConfig.all.keys.joinToString(",")
            AdFailureReporter.logAdFailure(errorProof, "FIREBASE_VERSION_NOT_EXIST", "?req=$versionKey&exist=$keys")
            refreshIfExpired(context)
            return
        }

        // Runs initSdk off the main thread, in a scope tied to the process lifecycle.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { initSdk(context, jsonConfig, errorProof) }
    }
}
