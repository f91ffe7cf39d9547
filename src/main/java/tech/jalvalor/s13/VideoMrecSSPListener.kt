package tech.jalvalor.s13

import android.widget.FrameLayout
import tech.jalvalor.core_sdk.AdsError

/**
 * Events of a video MREC load through a [VideoMrecSSPInterface].
 */
interface VideoMrecSSPListener {
    fun onAdClicked()

    fun onAdImpression()

    fun onAdLoadFailed(adsError: AdsError)

    fun onAdLoaded(view: FrameLayout?, videoMrecAd: Any)
}
