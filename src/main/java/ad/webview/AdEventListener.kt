package ad.webview

/**
 * Receives the events of a script-tag ad web view (AdEvent).
 */
interface AdEventListener {
    fun onEvent(event: AdEvent)
}
