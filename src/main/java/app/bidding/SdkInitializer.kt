/*
 * Runs the startup of the ad bidding stack as a suspending call. It first loads persisted state
 * from AdConfigRepository into the shared singletons AdCache, PendingQueues, FrequencyCapper and
 * AdStatsRecorder, then calls triggerInit and optionally installs a crash handler. After that it
 * prunes old stats, initializes each enabled adapter, and starts Firebase and the fail-log sender.
 * The order matters because later steps read the settings, data store and ad map that the earlier
 * steps filled. Each stage sits inside catch-all handlers that log through AdFailureReporter under
 * a tag instead of rethrowing.
 */
package app.bidding

import android.content.Context
import android.content.pm.PackageManager
import tech.jalvalor.core_sdk.CrackleSdk

class SdkInitializer(private val context: Context) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun initialize() {
        try {
            val repository = AdConfigRepository(context)
            try {
                try {
                    // These loads run in this order and stop at the first failure: values set
                    // before it stay, later singletons keep whatever they held, and the failure is
                    // only logged, so startup still reaches triggerInit.
                    AdCache.countryCode.set(repository.getCountryCode(context))

                    AdCache.settings = repository.getAdUnits()

                    AdCache.sessionInfo = repository.getServerInfo()

                    AdCache.metrics = repository.getUserInfo()

                    // Only the non-empty items of the stored in-app bid data are queued, through
                    // the addNonEmptyItems extension scoped to PendingQueues.
                    with(PendingQueues) { repository.getInAppBid().addNonEmptyItems() }

                    FrequencyCapper.cache = repository.getFreqCap()

                    AdStatsRecorder.dataStore = repository.getSdkData()

                    AdStatsRecorder.inHouseStats = repository.getServerData()
                } catch (th: Throwable) {
                    AdFailureReporter.logAdFailure(
                        th.stackTraceToString(),
                        "GETTING_LOCAL_DATA_EXCEPTION"
                    )
                }

                // If this throws, the catch below logs it and returns, so adapter, Firebase and
                // fail-log setup never run.
                CrackleSdk.triggerInit(context)

                try {
                    if (AdCache.settings.crashReportingEnabled) {
                        // The previous handler is captured before being replaced, so each crash
                        // can still be forwarded to it.
                        val defaultExceptionHandler =
                            Thread.getDefaultUncaughtExceptionHandler()

                        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                            handleUncaughtException(
                                defaultExceptionHandler,
                                thread,
                                throwable
                            )
                        }
                    }
                } catch (th: Throwable) {
                    AdFailureReporter.logAdFailure(
                        th.stackTraceToString(),
                        "UncaughtExceptionHandler_SETUP_EXCEPTION"
                    )
                }
            } catch (th: Throwable) {
                AdFailureReporter.logAdFailure(
                    th.stackTraceToString(),
                    "INIT_CRACKLE_SDK_EXCEPTION",
                )

                return
            }

            try {
                try {
                    // Keeps only entries whose name passes isDateWithinDays(15, ...) and rewraps
                    // them in a fresh thread-safe list; if this fails, params is left unchanged
                    // and the rest of startup continues.
                    AdStatsRecorder.dataStore.params =
                        SspListFactory.wrapList(
                            AdStatsRecorder.dataStore.params.items
                                .filter { isDateWithinDays(15, it.name) }
                                .toMutableList()
                        )
                } catch (th: Throwable) {
                    AdFailureReporter.logAdFailure(
                        th.stackTraceToString(),
                        "REMOVED_DATA_EXCEPTION"
                    )
                }

                // An empty configured key falls back to the crackle_key manifest meta-data string,
                // and orEmpty turns a null anywhere along that chain into an empty string. Each
                // adapter below gets a value picked from this key by a prefix derived from its
                // adsByKey key: key "7" uses "s7=" and key "12" uses "s5=". Key "10" takes its
                // class path from sspTenClassPath instead of classPaths.
                val appKey = AdCache.settings.appKey
                    .ifEmpty {
                        context.packageManager
                            ?.getApplicationInfo(
                                context.packageName,
                                PackageManager.GET_META_DATA
                            )
                            ?.metaData
                            ?.getString("crackle_key")
                            .orEmpty()
                    }

                // Only adapters whose name appears in enabledSsps are initialized, in adsByKey order.
                val availableSdks = AdCache.adsByKey.toList()
                    .filter { adKeyEntity ->
                        AdCache.settings.enabledSsps.items
                            .contains(adKeyEntity.second.name)
                    }

                // SSP ids 9, 12 and 15 use other key prefixes than "s<id>="
                availableSdks.forEach { entity ->
                    entity.second.init(
                        context,
                        AdCache.getCrackleKeyValue(
                            appKey,
                            when (entity.first) {
                                "9" -> "s2="
                                "12" -> "s5="
                                "15" -> "s6="
                                else -> "s${entity.first}="
                            }
                        ),
                        when (entity.first) {
                            "10" -> AdCache.settings.sspTenClassPath
                            else -> AdCache.getClassPathValue(
                                AdCache.settings.classPaths,
                                when (entity.first) {
                                    "9" -> "s2="
                                    "12" -> "s5="
                                    "15" -> "s6="
                                    else -> "s${entity.first}="
                                }
                            )
                        },
                        AdCache.settings.sspInitValue,
                        AdStatsRecorder.dataStore.source,
                        SdkInitAction(context, entity)
                    )
                }

                // Firebase and the fail-log sender start only if every adapter's init call
                // returned without throwing; an exception from any adapter skips both.
                FirebaseInitializer.initialize(context, appKey)

                AdFailLogSender().run()
            } catch (th: Throwable) {
                AdFailureReporter.logAdFailure(
                    th.stackTraceToString(),
                    "INIT_CRACKLE_SDK_EXCEPTION",
                )
            }
        } catch (th: Throwable) {
            // This outer catch covers repository construction and anything that escapes the inner
            // handlers, using the same tag as those handlers.
            AdFailureReporter.logAdFailure(
                th.stackTraceToString(),
                "INIT_CRACKLE_SDK_EXCEPTION",
            )
        }
    }

    private companion object {
        // Reports crashes coming from the SDK, then hands them to the previous handler
        @Suppress("TooGenericExceptionCaught")
        fun handleUncaughtException(
            defaultExceptionHandler: Thread.UncaughtExceptionHandler?,
            thread: Thread,
            throwable: Throwable
        ) {
            // Only crashes whose stack trace mentions tech.jalvalor are logged. Every crash still
            // reaches the previous handler below.
            if (throwable.stackTraceToString().contains("tech.jalvalor")) {
                // The flag is read again at crash time, so changing AdCache.settings after startup
                // can turn logging off while the handler stays installed.
                if (AdCache.settings.crashReportingEnabled == true) {
                    // OutOfMemoryError gets its own tag and all other throwables share one; the
                    // payload carries the thread's string form and the full stack trace.
                    AdFailureReporter.logAdFailure(
                        "thread=$thread&throwable=${throwable.stackTraceToString()}",
                        if (throwable is OutOfMemoryError) {
                            "OUT_OF_MEMORY_ERROR"
                        } else {
                            "UncaughtExceptionHandler_EXCEPTION"
                        }
                    )

                    // Delays the handoff to the previous handler by one second while logging is
                    // on; anything thrown during the sleep is ignored, so the handoff still
                    // happens.
                    try {
                        Thread.sleep(1000L)
                    } catch (ignored: Throwable) {
                    }
                }
            }

            // With no previous handler the crash is only logged here and is not forwarded.
            defaultExceptionHandler?.uncaughtException(
                thread,
                throwable
            )
        }
    }
}
