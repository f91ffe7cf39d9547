/*
 * Suspends while an AdConfigRepository built from the given activity loads.
 */
package app.bidding

import android.app.Activity

class ActivityCoroutine(private val activity: Activity) {

    suspend fun start() {
        AdConfigRepository(activity).load()
    }
}
