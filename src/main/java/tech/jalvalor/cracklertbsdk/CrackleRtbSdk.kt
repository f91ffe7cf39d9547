/*
 * Initializes the SDK once per process and collects completion callbacks. The first init call
 * records the package name, empties cached assets, fills RequestDefaults with app and consent
 * data, starts network monitoring, then launches device-info collection on IO and RtbInitTask on
 * Main. When the Runnable given to the collector runs, it calls the first caller's callback, sets
 * started and drains callbacks queued by later calls; calls made after that run their callback at
 * once. coppa and the publisher id are stored separately by their setters.
 */
package tech.jalvalor.cracklertbsdk

import android.content.Context
import android.preference.PreferenceManager

import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.bidrequest.DeviceInfoCollector
import app.bidrequest.RequestDefaults

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import app.util.NetworkUtils
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.App
import app.tracking.ImpressionTrackerRegistry
import ui.RtbInitTask

object CrackleRtbSdk {

    @Keep
    fun init(context: Context, function: Runnable) {
        // Only the first caller wins the compareAndSet. Later callers check started under the same
        // lock the drain uses, so each callback is either queued before the drain or run directly,
        // never lost.
        if (!initialized.compareAndSet(false, true)) {
            synchronized(pendingCallbacks) {
                if (!started.get()) {
                    pendingCallbacks.add(function)
                    return
                }
            }
            // Startup has finished, so the callback runs synchronously on the caller's thread.
            function.run()
            return
        }

        // App Info
        ImpressionTrackerRegistry.packageName.set(context.packageName)

        // Clear previously cached assets
        runCatching {
            val cacheDir = context.filesDir
            // Empties the directory but keeps it; any I/O error is swallowed by runCatching.
            File(cacheDir, "cached_assets_cr").apply {
                if (exists()) {
                    listFiles()?.forEach {
                        if (it.isDirectory) {
                            it.deleteRecursively()
                        } else {
                            it.delete()
                        }
                    }
                }
            }
        }

        // Falls back to an empty string if the package lookup throws.
        val applicationVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrDefault("")

        val app = App(context.packageName, applicationVersion)

        RequestDefaults.app = app

        // Consent
        runCatching {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Reads the IAB TCF, GPP and US Privacy keys; absent keys become empty strings and
            // gdpr becomes 0.
            val consent = sharedPreferences.getString("IABTCF_TCString", "") ?: ""
            val gdpr = sharedPreferences.getInt("IABTCF_gdprApplies", 0)
            val gpp = sharedPreferences.getString("IABGPP_HDR_GppString", "") ?: ""
            val usPrivacy = sharedPreferences.getString("IABUSPrivacy_String", "") ?: ""
            RequestDefaults.user.consent = consent
            RequestDefaults.regulation.apply {
                this.gdpr = gdpr
                this.gpp = gpp
                this.usPrivacy = usPrivacy
            }
        }

        // Network
        runCatching {
            NetworkUtils.init(context)
            NetworkUtils.start(context)
        }

        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            // The first caller's callback runs before the queued ones, which then run in the order
            // they were added.
            DeviceInfoCollector(context, Runnable {
                function.run()
                val waiting = synchronized(pendingCallbacks) {
                    started.set(true)
                    pendingCallbacks.toList().also { pendingCallbacks.clear() }
                }
                waiting.forEach { it.run() }
            }).collect()
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            RtbInitTask.init(context)
        }
    }

    /**
     * Becomes true as soon as init is called, not when it finishes; started tracks completion.
     */
    val initialized = AtomicBoolean(false)
    private val started = AtomicBoolean(false)
    private val pendingCallbacks = mutableListOf<Runnable>()
    val coppa = AtomicInteger(0)

    // Set by RtbInitTask once OMID is active; bid requests carry it as omidFlag.
    val cracklertbsdkEnabled = AtomicBoolean(false)

    @Keep
    fun setCoppa(coppaValue: Int) {
        coppa.set(coppaValue)
    }

    @Keep
    fun setPubId(id: String) {
        ImpressionTrackerRegistry.crackleId.set(id)
    }
}
