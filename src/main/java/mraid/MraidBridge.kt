package mraid

import android.net.Uri
import android.webkit.WebView
import app.bidrequest.BidRequestManager

/**
 * MRAID Bridge that handles MRAID commands and injects state changes into JS.
 */
class MraidBridge(val webView: WebView) {

    companion object {
        /**
         * Parses a query string (e.g., "key1=value1&key2=value2") into a Map.
         */
        @JvmStatic
        fun parseQueryParams(query: String): Map<String, String> {
            // Any failure while splitting or decoding is logged and yields an empty map, so
            // callers never see an exception from parsing.
            return try {
                query.split("&").mapNotNull {
                    // limit = 2 keeps later '=' signs in the value, so "a=b=c" gives key "a" and
                    // value "b=c". Segments with no '=' are dropped, and toMap keeps the last
                    // value of a duplicate key.
                    val pair = it.split("=", limit = 2)
                    if (pair.size == 2) {
                        Uri.decode(pair[0]) to Uri.decode(pair[1])
                    } else null
                }.toMap()
            } catch (t: Throwable) {
                BidRequestManager.logError(query, t.toString(), "PARSE_QUERY_PARAMS_EXCEPTION")
                emptyMap()
            }
        }
    }

    /**
     * Handles an MRAID command string.
     * @param command The full MRAID command string (e.g., "action?param1=value1").
     */
    fun handleCommand(command: String) {
        try {
            // Only the first '?' separates the action from its query. An empty command gives an
            // empty action, which matches no branch.
            val parts = command.split("?", limit = 2)
            val action = parts.firstOrNull().orEmpty()
            val params = if (parts.size > 1) parseQueryParams(parts[1]) else emptyMap()

            when (action) {
                "fireMraidReadyEvent" -> injectJavascript("mraid.onReady()")
                "fireMraidErrorEvent" -> injectJavascript("mraid.onError()")
                "fireMraidStateChangeEvent" -> {
                    // Without the parameter, no JavaScript is injected at all.
                    params["newAdState"]?.let { newState ->
                        // Escape the value so it stays inside the JS string literal
                        val escapedState = newState.replace("\\", "\\\\").replace("'", "\\'")
                        injectJavascript("mraid.onStateChange('$escapedState');")
                    }
                }
                "fireMraidViewabilityChangeEvent" -> {
                    params["isVisibleState"]?.let { isVisible ->
                        val visibility = isVisible.toBooleanStrictOrNull() ?: false
                        injectJavascript("mraid.onViewableChange($visibility);")
                    }
                }
                "open" -> {
                    params["url"]?.let { url ->
                        // Escape the value so it stays inside the JS string literal
                        val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                        injectJavascript("mraid.open('$escapedUrl');")
                    }
                }
            }
        } catch (t: Throwable) {
            BidRequestManager.logError(command, t.toString(), "HANDLE_MRAID_EXCEPTION")
        }
    }

    /**
     * Injects JavaScript into the WebView with basic error handling.
     */
    fun injectJavascript(js: String) {
        try {
            // The try/catch wrapper keeps a missing or failing mraid object from throwing in the
            // page. The null callback means the result is ignored.
            webView.evaluateJavascript("javascript:try{$js}catch(e){}", null)
        } catch (t: Throwable) {
            BidRequestManager.logError(js, t.toString(), "INJECT_JS_EXCEPTION")
        }
    }
}
