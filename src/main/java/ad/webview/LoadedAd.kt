package ad.webview

import android.webkit.WebView

/**
 * Data about a loaded ad.
 */
data class LoadedAd(
    val view: WebView,
    val metadata: AdMetadata,
    val config: AdConfig
)
