/*
 * Tells whether the device's major Android version is blocked. For example, release "13.0.1" is
 * checked as "13". Failing to read the blocked list counts as blocked.
 */
package app.bidding

import android.os.Build
import app.bidding.AdFailureReporter.logAdFailure

object AndroidVersionGate {

    fun isAndroidVersionBlocked(): Boolean {
        // Falls back to "6" when the release string can't be read
        var version = "6"
        try {
            version = Build.VERSION.RELEASE.substringBefore(".")
        } catch (_: Throwable) {
        }
        return try {
            version in AdCache.settings.androidBlockedVersions.items
        } catch (e: Throwable) {
            logAdFailure(
                e.stackTraceToString(),
                "ANDROID_VERSION_BLOCKED_EXCEPTION"
            )
            // Reports the failure and returns true, so an unreadable setting blocks the device.
            return true
        }
    }

}
