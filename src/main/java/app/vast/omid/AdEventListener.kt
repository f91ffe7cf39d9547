package app.vast.omid

/**
 * Events of the VAST player (ShowFullScreenVideo.callbackListener): playback, clicks, the end card,
 * the recorded tracking events when the ad closes, and errors.
 */
interface AdEventListener {
    fun onAdImpression()
    fun onAdDisplayed()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onVideoComplete()
    fun onMute()
    fun onUnmute()

    /** True for a click on the video, false for one on the end card. */
    fun onAdClicked(isVideoClick: Boolean)
    fun onVideoSkipped()
    fun onEndCardShown()

    /** The ad closed; the list holds the (time, event) pairs recorded while it played. */
    fun onTrackingEvents(trackingEvents: List<Pair<Long, String>>)
    fun onError(errorCode: Int, errorMessage: String)
    fun onSkipClicked() {}
    fun onPrivacyIconClicked() {}
    fun onAdViewabilityGenerated() {}
}
