/*
 * Tracks ad views per key in a concurrent map of ActivityAdView objects, each with an adViewMap
 * from view to a Boolean flag. register files a view under the current key with flag false.
 * isActive returns the first flag found across all entries, and unregister removes the view from
 * every entry. Each call logs any Throwable through AdFailureReporter instead of rethrowing.
 */
package app.bidding

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

internal object AdViewRegistry {

    internal val viewsByKey = ConcurrentHashMap<Any, ActivityAdView>()

    internal val currentKey = AtomicReference<Any>(
        "crackle"
    )

    internal fun register(adView: Any)
    {
        try {
            viewsByKey
                .getOrPut(currentKey.get()) {
                    ActivityAdView()
                }.adViewMap[adView] = false

        } catch (ex: Throwable) {
            val reason = ex.stackTraceToString()
            AdFailureReporter.logAdFailure(reason, "ADD_ACTIVITY_AD_VIEW_EXCEPTION")
        }

    }

    internal fun isActive(adView: Any): Boolean{
        return try {
            viewsByKey.values.forEach { activity->
                activity.adViewMap.get(adView)?.let {
                    // Returns from isActive with the first flag found, so a freshly registered
                    // view reads as false.
                    return it
                }
            }
            // A view found in no entry counts as active, and so does any failure caught below.
            true
        } catch (ex: Throwable) {
            val reason = ex.stackTraceToString()
            AdFailureReporter.logAdFailure(reason, "GET_ACTIVITY_AD_VIEW_EXCEPTION")
            true
        }
    }

    internal fun unregister(adView: Any){
        try {
            viewsByKey.values.forEach { activity->
                activity.adViewMap.remove(adView)
            }
        } catch (ex: Throwable) {
            val reason = ex.stackTraceToString()
            AdFailureReporter.logAdFailure(reason, "REMOVE_ACTIVITY_AD_VIEW_EXCEPTION")
        }
    }

}
