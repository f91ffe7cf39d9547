package app.ads.events

import app.tracking.TrackingUrlResolver
import kotlin.coroutines.cancellation.CancellationException
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbNative

/**
 * Background job that resolves the native ad's URI and hands the result back to the ad
 */
internal suspend fun fetchNativeUrl(native: CrackleRtbNative) {
    try {
        // A null URI is resolved as an empty string.
        val resolvedUrl = TrackingUrlResolver.resolve(native.adContent.uri?.toString() ?: "")
        native.resolvedUrl = resolvedUrl
        // Runs only after resolvedUrl is set; any exception skips this callback.
        CrackleRtbNative.onUrlResolved(native)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Other errors are ignored
    }
}
