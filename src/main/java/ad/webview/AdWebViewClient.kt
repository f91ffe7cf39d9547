/*
 * Decides how navigations inside the ad WebView are handled. URLs containing a tracking keyword
 * load in place. Other URLs are reported as clicks and opened with an ACTION_VIEW intent, and the
 * method returns true only if that succeeded. Main-frame load errors become failures carrying the
 * error code and description.
 */
package ad.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient that lets tracking URLs load in place, opens other URLs externally
 * and reports main-frame load errors.
 */
internal class AdWebViewClient(
    private val context: Context,
    private val callbackHandler: AdEventDispatcher
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString() ?: return false
        // This is a substring match, so a path such as /pixel-art also stays in the WebView
        // instead of counting as a click.
        if (isTrackingUrl(url)) return false
        return openExternalUrl(url)
    }

    fun isTrackingUrl(url: String): Boolean {
        val patterns = listOf("beacon", "impression", "pixel", "tracking")
        return patterns.any { url.contains(it, ignoreCase = true) }
    }

    fun openExternalUrl(url: String): Boolean {
        // If dispatchClick or startActivity throws, false is returned and the WebView loads the
        // URL itself, even though the click may already have been dispatched.
        return runCatching {
            callbackHandler.dispatchClick(url)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        }.getOrDefault(false)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // Subresource errors such as a failed image are ignored; only a failed page load triggers
        // dispatchFailure.
        val isMainFrameError = request?.isForMainFrame == true

        if (isMainFrameError) {
            callbackHandler.dispatchFailure(
                reason = "webview-error: ${error?.errorCode} ${error?.description}"
            )
        }
    }
}
