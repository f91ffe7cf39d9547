package ad.webview

/**
 * Sealed class representing all events fired by the ad SDK.
 */
sealed class AdEvent {
    /**
     * Events that occur during the ad lifecycle
     */
    data class AdLoaded(val loadedAd: LoadedAd) : AdEvent()
    data class AdFailed(val reason: String) : AdEvent()
    data class AdClicked(val url: String) : AdEvent()
    data class AdDataReceived(
        val index: Int,
        val metadata: AdMetadata,
        val status: String,
        val reason: String
    ) : AdEvent()

    /**
     * Ad response status reported by the script
     */
    data class ResponseReceived(
        val status: String,
        val reason: String,
        val tracking: String,
        val inventory: String
    ) : AdEvent()
}
