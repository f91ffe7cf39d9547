package ad.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebChromeClient that intercepts popup/new-window requests from JavaScript (e.g. window.open).
 * Routes the requested URL through the click callback + ACTION_VIEW intent instead of
 * opening a new window.
 */
internal class AdChromeClient(
    private val context: Context,
    private val callbackHandler: AdEventDispatcher
) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Case 1: <a target="_blank"> — WebView exposes the URL via hitTestResult.extra
        val extraUrl = view?.hitTestResult?.extra
        if (extraUrl != null) {
            return openExternalUrl(extraUrl)
        }

        // Case 2: window.open() — need a temp WebView to capture the URL
        return openPopup(resultMsg)
    }

    fun openPopup(resultMsg: Message?): Boolean {
        val tempWebView = WebView(context)
        tempWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return false
                runCatching {
                    callbackHandler.dispatchClick(url)
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                tempWebView.destroy()
                return true
            }
        }
        (resultMsg?.obj as? WebView.WebViewTransport)?.webView = tempWebView
        resultMsg?.sendToTarget()
        return true
    }

    fun openExternalUrl(url: String): Boolean {
        runCatching {
            callbackHandler.dispatchClick(url)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
        return false
    }
}
