/*
 * Turns calls about the loaded page into AdEvent objects for one listener. loadAd needs adConfig
 * set first and hands its event to TaskExecutor.runOnMainThread; if the listener throws on
 * AdLoaded, the same listener gets AdFailed. The other methods call the listener directly on the
 * caller's thread.
 */
package ad.webview

import android.webkit.WebView
import tech.jalvalor.core_sdk.core.TaskExecutor

/**
 * Handles dispatching ad-related events to the registered listener safely.
 */
class AdEventDispatcher(
    private val webView: WebView,
    private val listener: AdEventListener
) {
    var adConfig: AdConfig? = null

    fun loadAd(metadata: AdMetadata) {
        // While adConfig is null the metadata is dropped and no event is sent, so the config must
        // be assigned before the page reports an ad.
        val config = adConfig ?: return
        val lAd = LoadedAd(webView, metadata, config)
        TaskExecutor.runOnMainThread {
            try {
                listener.onEvent(AdEvent.AdLoaded(lAd))
            } catch (e: Throwable) {
                listener.onEvent(AdEvent.AdFailed("Failed to load ad"))
            }
        }
    }

    fun dispatchAdData(index: Int, status: String, reason: String, metadata: AdMetadata) {
        listener.onEvent(
            AdEvent.AdDataReceived(
                index = index,
                metadata = metadata,
                status = status,
                reason = reason
            )
        )
    }

    fun dispatchClick(url: String) {
        listener.onEvent(AdEvent.AdClicked(url))
    }

    fun dispatchFailure(reason: String) {
        listener.onEvent(AdEvent.AdFailed(reason))
    }

    fun dispatchResponse(status: String, reason: String, tracking: String, inventoryJson: String) {
        listener.onEvent(
            AdEvent.ResponseReceived(
                status = status,
                reason = reason,
                tracking = tracking,
                inventory = inventoryJson
            )
        )

        // Any casing of "error" also sends AdFailed after ResponseReceived, e.g. status "ERROR"
        // with an empty reason yields AdFailed("response-error").
        if (status.equals("error", ignoreCase = true)) {
            val errReason = reason.ifEmpty { "response-error" }
            dispatchFailure(errReason)
        }
    }
}
