package ad.webview

import android.content.Context
import android.view.Gravity
import android.webkit.WebView
import android.widget.LinearLayout
import tech.jalvalor.core_sdk.core.TaskExecutor

/**
 * Factory for creating ad WebView components from a config or an RP script tag.
 *
 * @property context Android context for creating the WebView.
 */
internal class AdViewFactory(private val context: Context) {

    /**
     * Creates a WebView with ad content using the provided configuration.
     *
     * @param config Ad configuration.
     * @param listener Callback listener for ad events.
     * @return The configured WebView, or null if creation fails.
     */
    fun createWebView(config: AdConfig, listener: AdEventListener): WebView? {
        return runCatching {
            val webView = createConfiguredWebView(config, listener)
            loadAd(webView, config, listener)
            webView
        }.getOrElse {
            listener.onEvent(AdEvent.AdFailed("Failed to create WebView"))
            null
        }
    }

    /**
     * Creates a WebView from an RP script tag string containing rp_* parameters.
     *
     * @param scriptTag The script tag string containing rp_* JavaScript parameters.
     * @param listener Callback listener for ad events.
     * @param baseUrl Optional base URL for resolving relative URLs in the ad content.
     * @param magniteScriptUrl Optional custom Magnite SDK script URL.
     * @return The configured WebView, or null if parsing or creation fails.
     */
    fun createFromScriptTag(
        scriptTag: String,
        listener: AdEventListener,
        baseUrl: String? = null,
        magniteScriptUrl: String? = null
    ): WebView? {
        val config = runCatching {
            RpScriptParser.parseScriptTag(scriptTag)
                .copy(baseUrl = baseUrl)
                .copy(magniteScriptUrl = magniteScriptUrl)
        }.getOrElse {
            listener.onEvent(AdEvent.AdFailed("Failed to parse script tag: ${it.message}"))
            return null
        }

        // Only JSONP is supported for script tags
        if (config.adType != AdType.JSONP) {
            listener.onEvent(AdEvent.AdFailed(
                "Only JSONP ad type is supported. Got: ${config.adType.typeName}"
            ))
            return null
        }

        return createWebView(config, listener)
    }

    /**
     * Loads ad content into an existing WebView on the main thread.
     *
     * Builds HTML from the config and loads it. On failure, destroys the WebView and
     * notifies the listener.
     *
     * @param webView The WebView to load content into.
     * @param config Ad configuration.
     * @param listener Callback listener for ad events.
     */
    fun loadAd(webView: WebView, config: AdConfig, listener: AdEventListener) {
        val html = AdHtmlBuilder(config).buildHtml()
        val baseUrl = config.baseUrl
            ?.takeUnless { it.isBlank() }
            ?: ""
        TaskExecutor.runOnMainThread{
            runCatching {
                webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)

            }.onFailure {
                webView.destroy()
                listener.onEvent(AdEvent.AdFailed("Failed to load ad content"))
            }
        }
    }

    /**
     * Creates and configures a WebView with the given settings.
     */
    private fun createConfiguredWebView(config: AdConfig, listener: AdEventListener): WebView {
        return WebView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                config.width.toPixels(context),
                config.height.toPixels(context)
            ).apply {
                gravity = Gravity.CENTER
            }
            val callbackHandler = AdEventDispatcher(this, listener)
            callbackHandler.adConfig = config
            WebViewConfigurator(context, callbackHandler).configure(this)
        }
    }
}
