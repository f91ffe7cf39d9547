/*
 * Pauses and restarts auto-refresh of registered Crackle ad views as activities pause, resume and
 * stop, keying each activity's views in AdViewRegistry by the string of its hashCode. Creation and
 * resume record that key in AdViewRegistry.currentKey, and destruction drops the key's entry. Any
 * Throwable during pause or resume is reported through AdFailureReporter and not rethrown. Each
 * tracked view's map value is set to true as it is paused and back to false as it is restarted.
 * Stopping an activity launches ActivityCoroutine for it on the process-wide lifecycle scope.
 */
package app.bidding

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView

/**
 * Keeps no fields of its own; the state it reads and writes is in AdViewRegistry.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Uses the same hashCode string as the other callbacks, so views registered under this key
        // are found again on pause and resume.
        AdViewRegistry.currentKey.set(activity.hashCode().toString())
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A later activity with the same hashCode starts with a fresh entry, because
        // onActivityResumed creates one with getOrPut.
        AdViewRegistry.viewsByKey.remove(activity.hashCode().toString())
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            // Views under the shared "crackle" key are paused on every activity pause, whichever
            // activity it is. onActivityResumed restarts only the resumed activity's own entry.
            AdViewRegistry.viewsByKey["crackle"]?.adViewMap?.let { adViewMapTemp ->
                for ((view, _) in adViewMapTemp) {
                    // Marks each view true before pausing it. onActivityResumed sets the mark back
                    // to false.
                    AdViewRegistry.viewsByKey["crackle"]?.adViewMap?.put(view, true)
                    // Only these two Crackle view types have auto-refresh to pause; any other view
                    // in the map is only marked.
                    if (view is CrackleAdView) {
                        view.pauseAutoRefresh()
                    }
                    if (view is CrackleMediationAdView) {
                        view.pauseAutoRefresh()
                    }
                }
            }

            // Same pass over the paused activity's own entry; with no entry, the let block is
            // skipped.
            AdViewRegistry.viewsByKey[activity.hashCode().toString()]?.adViewMap?.let { adViewMapTemp ->
                for ((view, _) in adViewMapTemp) {
                    AdViewRegistry.viewsByKey[activity.hashCode().toString()]?.adViewMap?.put(view, true)
                    if (view is CrackleAdView) {
                        view.pauseAutoRefresh()
                    }
                    if (view is CrackleMediationAdView) {
                        view.pauseAutoRefresh()
                    }
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                errorMessage = e.stackTraceToString(),
                type = "ACTIVITY_PAUSED_EXCEPTION"
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            // An activity can resume without being created again, such as when returning from
            // another activity, so the current key is refreshed here too.
            AdViewRegistry.currentKey.set(activity.hashCode().toString())
            // getOrPut creates an empty ActivityAdView on the first resume of a key that has no
            // entry yet.
            val adViewObj = AdViewRegistry.viewsByKey.getOrPut(activity.hashCode().toString()) { ActivityAdView() }
            // compareAndSet(true, false) succeeds only for the first resume that finds the flag
            // true. That resume skips the restart loop, and every later resume of the same key
            // runs it.
            val isFirstTime = adViewObj.isFirstTime.compareAndSet(true, false)
            if (!isFirstTime) {
                for ((view, _) in adViewObj.adViewMap) {
                    // Clears the paused mark set in onActivityPaused.
                    AdViewRegistry.viewsByKey[activity.hashCode().toString()]?.adViewMap?.put(view, false)
                    if (view is CrackleAdView) {
                        // Views with an empty adFormats are marked but not restarted.
                        if (view.adFormats.isNotEmpty()) {
                            view.startAutoRefresh()
                        }
                    }
                    if (view is CrackleMediationAdView) {
                        if (view.adFormats.isNotEmpty()) {
                            view.startAutoRefresh()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                errorMessage = e.stackTraceToString(),
                type = "ACTIVITY_RESUMED_EXCEPTION"
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // The process lifecycle scope outlives the stopped activity, so the launched work is not
        // cancelled with it. Dispatchers.Default keeps it off the main thread.
        val appScope = ProcessLifecycleOwner.get().lifecycleScope
        appScope.launch(Dispatchers.Default) {
            ActivityCoroutine(activity).start()
        }
    }


}
