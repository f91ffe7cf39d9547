package viewability

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import pixel.TrackingScriptInjector

/**
 * Event-tracker timer of an ad web view: posted once (handler.post(runnable)), it ticks every
 * second and, at each second that has trackers, injects them into the page (pixel.TrackingScriptInjector:
 * 1 = image pixel, 2 = script). It ends after the last second with trackers, or when removed from
 * the handler.
 */
class ProgressTimer(
    private val webView: WebView,
    private val trackers: Map<Int, Map<Int, List<String>>>
) {
    private val lastSecond = trackers.keys.maxOrNull() ?: -1
    private var elapsedSeconds = 0

    val handler = Handler(Looper.getMainLooper())

    val runnable: Runnable = object : Runnable {
        override fun run() {
            TrackingScriptInjector.injectTrackers(webView, elapsedSeconds, trackers)
            elapsedSeconds++
            if (elapsedSeconds <= lastSecond) handler.postDelayed(this, 1000L)
        }
    }
}
