/*
 * Turns the single onEvent callback into three abstract handlers, so a subclass only implements
 * load, click and error handling.
 */
package ad.webview

/**
 * Base listener that routes each ad event to a dedicated callback.
 */
abstract class AdListenerBase : AdEventListener {
    abstract fun onAdLoaded(loadedAd: LoadedAd)

    abstract fun onRedirect(url: String)

    abstract fun onError(reason: String)

    override fun onEvent(event: AdEvent) {
        // AdDataReceived and ResponseReceived are dropped here, so subclasses never see per-ad
        // metadata or the raw response.
        when (event) {
            is AdEvent.AdLoaded -> onAdLoaded(event.loadedAd)
            is AdEvent.AdFailed -> onError(event.reason)
            is AdEvent.AdClicked -> onRedirect(event.url)
            is AdEvent.AdDataReceived, is AdEvent.ResponseReceived -> Unit
        }
    }
}
