package app.ads.events

import android.view.View
import callback.LoadCallback
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbNative

/**
 * The publisher's view of a loaded [CrackleRtbNative]: its assets, and the calls handed on to it.
 */
class NativeAdDataSource(private val nativeAd: CrackleRtbNative) : LoadCallback {
    override val isVideoAd: Boolean get() = nativeAd.isVideoAd
    override val title: String get() = nativeAd.adContent.title
    override val description: String get() = nativeAd.adContent.description
    override val imageUrl: String get() = nativeAd.adContent.imageUrl
    override val iconUrl: String get() = nativeAd.adContent.iconUrl
    override val callToAction: String get() = nativeAd.adContent.callToAction

    override fun getMediaView(): View? = nativeAd.mrecVideo

    override fun recordImpression() = nativeAd.recordImpression()

    override fun performClick() = nativeAd.performClick()
}
