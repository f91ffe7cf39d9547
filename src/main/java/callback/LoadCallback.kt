package callback

import android.view.View

/**
 * The native ad a publisher receives in AdDataNative: its assets, the video view of a video ad,
 * and the calls that report what the user does with it.
 */
interface LoadCallback {
    val isVideoAd: Boolean
    val title: String
    val description: String
    val imageUrl: String
    val iconUrl: String
    val callToAction: String

    /** The player of a video ad, for the publisher's layout; null for other ads. */
    fun getMediaView(): View?

    /** Reports that the ad is on screen; a video ad starts playing. */
    fun recordImpression()

    /** Reports a click and opens the ad's link. */
    fun performClick()
}
