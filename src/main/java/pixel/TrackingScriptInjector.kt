/*
 * Injects tracking elements into the page in a WebView for one second of playback. The trackers
 * map goes from a second to action codes, and from each code to a list of URLs. Each URL becomes a
 * JavaScript snippet evaluated in the page, and codes other than 1 and 2 are ignored.
 */
package pixel

import android.webkit.WebView

object TrackingScriptInjector {
    fun injectTrackers(webView: WebView, skipOffsetSeconds: Int, trackers: Map<Int, Map<Int, List<String>>>) {

        // A second with no entry does nothing; for example, {5: {1: [a, b]}} with
        // skipOffsetSeconds 5 adds two pixel images.
        trackers[skipOffsetSeconds]?.forEach {
            val action = it.key
            it.value.forEach {
                // 1 adds a hidden pixel image, 2 adds a script tag
                when(action){
                    1 -> {
                        // The snippet appends to document.body, so the page needs a body element
                        // when it runs.
                        val script = """
                        var img = document.createElement('img');
                        img.src = "$it";
                        img.width = 1;
                        img.height = 1;
                        img.style.display = "none";
                        document.body.appendChild(img);
                    """.trimIndent()
                        webView.evaluateJavascript(script, null)
                    }
                    2 -> {
                        val script = """
                        var script = document.createElement('script');
                        script.src = "$it";
                        script.type = "text/javascript";
                        document.body.appendChild(script);
                    """.trimIndent()
                        webView.evaluateJavascript(script, null)
                    }
                    else -> {}
                }
            }
        }
    }
}
