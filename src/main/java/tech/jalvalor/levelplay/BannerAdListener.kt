package tech.jalvalor.levelplay

import callbacks.VoidCallback

import android.content.Context
import android.view.ViewGroup

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.s2.ZZS2

/**
 * Load and click events of one LevelPlay banner view. A loaded banner is cached as a one-view list
 * under its format; its impression callback waits for LevelPlay's impression data of the auction.
 */
class BannerAdListener(
    private val ironSourceBannerAdView: LevelPlayBannerAdView,
    private val originalListener: CrackleAdViewAdListener,
    private val ssp: ZZS2,
    private val context: Context,
    private val adSize: AdFormat,
    private val retryAttempt: Int,
    private val tag: String,
    private val onAdLoaded: VoidCallback,
    private val onAdLoadFailed: (Double) -> Unit
) : LevelPlayBannerAdViewListener {
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // A view can have only one parent, so the banner leaves any earlier container first.
        (ironSourceBannerAdView.parent as? ViewGroup)?.removeView(ironSourceBannerAdView)
        // revenue per impression -> eCPM
        val ecpm = adInfo.revenue * 1000
        AdMediationManager.addAd(
            context.applicationContext,
            ssp.name,
            adSize,
            listOf(ironSourceBannerAdView),
            if (retryAttempt <= 0) 55 else retryAttempt,
            tag,
            CrackleAd(ecpm, ironSourceBannerAdView.width, ironSourceBannerAdView.height),
            ""
        )
        ZZS2.impressionListeners[adInfo.auctionId] = onAdLoaded
        onAdLoadFailed(adInfo.revenue)
        originalListener.onAdLoaded(ecpm)
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        ironSourceBannerAdView.destroy()
        originalListener.onAdFailedToLoad(ssp.getInternalErrorMsg(error))
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        originalListener.onAdClicked()
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {}
    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {}
    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {}
    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {}
}
