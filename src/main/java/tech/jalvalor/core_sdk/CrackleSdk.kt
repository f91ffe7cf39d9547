/*
 * Coordinates ad startup. initialize queues the caller's callback, finds adapter classes by
 * reflection and stores them in AdCache.adsByKey (and in sspsByName when they need no init), then
 * starts SdkInitializer in the background. Adapters that need init are started by
 * addSSPAfterAPICall, and each completion comes back through onSspInitialized, which prunes
 * sspsByName to settings.d and calls triggerInit. triggerInit releases queued callbacks on the
 * main thread once any SSP is ready, and starts ad caching at most once. Failures are reported
 * through AdFailureReporter rather than rethrown.
 */
package tech.jalvalor.core_sdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bidding.AdCache
import app.bidding.AdFailureReporter
import app.bidding.AdStatsRecorder
import app.bidding.ActivityLifecycleTracker
import app.bidding.CountryCodes
import app.bidding.SdkInitAction
import app.bidding.loadAdForType
import app.bidding.SdkInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object CrackleSdk {

    /**
     * Set by the first initialize call, so later calls only queue or run their callback.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Claimed by compareAndSet in triggerInit, so cacheAds runs at most once per process.
     */
    val caching = AtomicBoolean(false)
    /**
     * Callbacks waiting for the first ready SSP; a non-empty list means startup has not released
     * them yet. Reads and writes that must pair up lock the list itself.
     */
    val pendingInitCallbacks = CopyOnWriteArrayList<Runnable>()

    /**
     * Drops every sspsByName entry whose key is not listed in settings.d. Removing
     * through the key iterator removes the map entry.
     */
    fun removeSSPIfInitialized() {
        try {
            AdCache.sspsByName.keys
                .iterator()
                .apply {
                    while (hasNext()) {
                        // Keys missing from the allowed list are removed, e.g. with d = ["3"],
                        // keys "3" and "5" leave only "3".
                        if (!AdCache.settings.d.contains(next())) {
                            remove()
                        }
                    }
                }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "removeSSPIfInitialized_EXCEPTION"
            )
        }
    }

    /**
     * For each ad unit in settings.b with j > 0, schedules j separate background loads, all with
     * the same delay it.s; e.g. j = 3 gives three cacheAdUnit calls. Units with j <= 0 are
     * skipped.
     */
    fun cacheAds(context: Context) {
        try {
            AdCache.settings.b.forEach {
                if (it.j > 0) {
                    repeat(it.j) { _ ->
                        TaskExecutor.runBackgroundTaskWithDelay({
                            cacheAdUnit(it, context)
                        }, it.s.toLong())
                    }
                }
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "CACHE_ADS_EXCEPTION"
            )
        }
    }

    fun addSSPAfterAPICall(context: Context, sspList: ArrayList<String>) {
        try {
            sspList.forEach { sspName ->
                // Falls back to the key declared in the manifest meta-data
                val crackleKey = AdCache.settings.p.ifEmpty {
                    context.packageManager
                        ?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        ?.metaData
                        ?.getString("crackle_key")
                        ?: ""
                }
                // Names with no discovered adapter in adsByKey are skipped without logging.
                val ssp = AdCache.adsByKey[sspName]
                if (ssp != null) {
                    // Names "15", "12" and "9" use fixed keys; any other name n uses "s" + n +
                    // "=", e.g. "7" gives "s7=".
                    val classpathKey = when (ssp.name) {
                        "15" -> "s6="
                        "12" -> "s5="
                        "9" -> "s2="
                        else -> "s" + ssp.name + "="
                    }
                    // The same classpathKey picks both the crackle key value and, except for name
                    // "10", which takes settings.s directly, the value read from settings.x.
                    ssp.init(
                        context,
                        AdCache.getCrackleKeyValue(crackleKey, classpathKey),
                        if (ssp.name == "10") AdCache.settings.s else AdCache.getClassPathValue(
                            AdCache.settings.x,
                            classpathKey
                        ),
                        AdCache.settings.y,
                        AdStatsRecorder.dataStore.source,
                        SdkInitAction(context, ssp.name to ssp)
                    )
                }
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "addSSPAfterAPICall_EXCEPTION"
            )
        }
    }

    /**
     * Order matters: the SSP is registered, then pruned if settings.d does not allow it, and only
     * then is triggerInit called, so a disallowed SSP cannot release callbacks or start caching.
     */
    fun onSspInitialized(context: Context, ssp: SSP) {
        try {
            AdCache.sspsByName[ssp.name] = ssp
            removeSSPIfInitialized()
            triggerInit(context)
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "onSspInitialized_EXCEPTION"
            )
        }
    }

    fun cacheAdUnit(adUnitInfo: AdUnitInfo, context: Context) {
        // Passes 0.0 as the numeric argument to loadAdForType.
        adUnitInfo.loadAdForType(context, 0.0)
    }

    fun triggerInit(context: Context) {
        try {
            // Until at least one SSP is in sspsByName, callbacks stay queued and nothing is
            // cached.
            if (AdCache.sspsByName.isEmpty().not()) {

                pendingInitCallbacks.apply {
                    // Snapshot then clear under the list's lock, so each queued callback is posted
                    // once even if triggerInit runs again.
                    val copiedList = synchronized(this) { toList().also { clear() } }
                    copiedList.forEach {
                        TaskExecutor.runOnMainThread { it.run() }
                    }
                }

                // The plain read is a quick exit; the compareAndSet below makes sure only one
                // racing caller reaches cacheAds. Caching also needs at least one SSP that
                // supports it and a nonzero settings.c.
                if (!caching.get() && AdCache.sspsByName.isNotEmpty()) {
                    // This local shadows the field, which is why the field is reached below as
                    // this.caching.
                    val caching =
                        AdCache.sspsByName.any { it.value.isCachingSupported() }
                    if (caching && AdCache.settings.c != 0L && this.caching.compareAndSet(false, true)) {
                        cacheAds(context)
                    }
                }
            }
        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "TRIGGER_INIT_EXCEPTION"
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    fun initWebViewForAds(view: WebView) {
        // Turns on third-party cookies, JavaScript, DOM storage and autoplay without a gesture.
        // The view is then registered with every discovered adapter, not only the initialized
        // ones.
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = false
        AdCache.adsByKey.values.forEach { it.registerWebView(view) }
    }

    @Keep
    fun initialize(context: Context, function: Runnable) {
        try {

            if (initialized.getAndSet(true)) {
                // Checking and adding happen under the same lock that triggerInit holds to
                // snapshot and clear, so a callback cannot be lost between them. An empty list
                // means callbacks were already released, so this one runs right away.
                val queued = synchronized(pendingInitCallbacks) {
                    pendingInitCallbacks.isNotEmpty() && pendingInitCallbacks.add(function)
                }
                if (!queued) {
                    TaskExecutor.runOnMainThread { function.run() }
                }
                return
            }

            // The first caller's callback waits here until triggerInit drains the list.
            synchronized(pendingInitCallbacks) { pendingInitCallbacks.add(function) }
            AdCache.packageName.set(context.packageName)
            AdStatsRecorder.launchTime.set(System.currentTimeMillis())

            (context.applicationContext as? Application)
                ?.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        } catch (exception: Throwable) {
            AdFailureReporter.logAdFailure(
                exception.stackTraceToString(),
                "EARLY_INIT_EXCEPTION"
            )
        }

        // Adapters are looked up by class name; those not on the classpath are skipped
        CountryCodes.sspClassNames.forEach { className ->
            try {
                val sspClassObject = Class.forName(className)
                // Tries a static getInstance first and falls back to a no-arg constructor if that
                // is missing or fails.
                val sspInstance = try {
                    val factoryMethod = sspClassObject.getMethod("getInstance")
                    factoryMethod.invoke(null)
                } catch (e: Throwable) {
                    sspClassObject.getDeclaredConstructor().newInstance()
                }

                if (sspInstance is SSP) {
                    // Only adapter versions starting with "1.2.4" are accepted; others are logged
                    // with the adapter and SDK versions.
                    if (sspInstance.adapterVersion.startsWith("1.2.4")) {
                        if (sspInstance.isCompatibleWithPublisher()) {
                            AdCache.adsByKey[sspInstance.name] = sspInstance
                            // Adapters that need no init count as ready at once; the others wait
                            // for addSSPAfterAPICall.
                            if (!sspInstance.isInitRequired()) AdCache.sspsByName[sspInstance.name] =
                                sspInstance
                        }
                    } else {
                        AdFailureReporter.logAdFailure(
                            "av=" + sspInstance.adapterVersion + "&sv=" + sspInstance.sdkVersion,
                            "SSP_NOT_ADDED_DUE_TO_VERSION_MISMATCH"
                        )
                    }
                } else {
                    AdFailureReporter.logAdFailure(
                        sspInstance.toString(),
                        "TYPE_NOT_MATCH_TO_SSP"
                    )
                }
            } catch (classNotFound: ClassNotFoundException) {
                // Adapters that are not present are skipped without logging.
                return@forEach
            } catch (exception: Throwable) {
                AdFailureReporter.logAdFailure(
                    exception.stackTraceToString(),
                    "SSP_CLASS_READING_EXCEPTION"
                )
            }
        }

        // Runs after the discovery loop has filled adsByKey, on the Default dispatcher within the
        // process lifecycle scope.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Default) {
            SdkInitializer(context).initialize()
        }
    }
}
