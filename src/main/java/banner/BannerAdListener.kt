package banner

/**
 * Events of a banner web view (BannerWebView.listener).
 */
interface BannerAdListener {
    fun onAdDisplayed()
    fun onAdClicked()
    fun onAdViewabilityGenerated()
}
