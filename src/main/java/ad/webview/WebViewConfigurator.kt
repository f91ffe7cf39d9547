package ad.webview

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Centralizes all WebView and CookieManager configuration logic for AdWebView.
 */
class WebViewConfigurator(
    private val context: Context,
    private val callbackHandler: AdEventDispatcher
) {

    fun configure(webView: WebView) {
        applySettings(webView)
        enableCookies(webView)
        addJsInterface(webView)
        setWebViewClient(webView)
        setChromeClient(webView)
    }

    /**
     * Enables cookie storage for the WebView, including third-party cookies.
     */
    fun enableCookies(webView: WebView) {
        // CookieManager is process-wide, so accepting cookies affects every WebView in the app.
        // The third-party setting applies only to this one.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Registers the Android JavaScript interface so that the WebView's JavaScript can call
     * native callback methods on [AdEventDispatcher].
     */
    fun addJsInterface(webView: WebView) {
        // Page scripts reach the bridge through the name "AndroidAdInterface". It is exposed to
        // every page loaded in this WebView.
        webView.addJavascriptInterface(
            JsBridge(callbackHandler),
            "AndroidAdInterface"
        )
    }

    /**
     * Applies standard SDK WebView configuration settings.
     */
    fun applySettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Some insecure content may load on an HTTPS page.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
            databaseEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // With multiple windows on, window.open goes to the chrome client's onCreateWindow
            // instead of opening in place.
            setSupportMultipleWindows(true)
        }
    }

    /**
     * Sets the custom WebChromeClient.
     */
    fun setChromeClient(webView: WebView) {
        webView.webChromeClient = AdChromeClient(context, callbackHandler)
    }

    /**
     * Sets the custom AdWebViewClient.
     */
    fun setWebViewClient(webView: WebView) {
        webView.webViewClient = AdWebViewClient(context, callbackHandler)
    }

}
