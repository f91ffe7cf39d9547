package tech.jalvalor.levelplay

import callbacks.VoidCallback

import android.content.Context

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

import kotlin.jvm.internal.Ref

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.s2.ZZS2

/**
 * Events of one LevelPlay native ad. A loaded ad is cached as a CrackleNativeAd under a request id
 * made unique with the load time; its impression removes the ads cached under that id.
 */
class NativeAdListener(
    private val adListener: CrackleAdViewAdListener,
    private val mediationAlias: Ref.ObjectRef<String>,
    private val onAdLoaded: VoidCallback,
    private val ssp: ZZS2,
    private val context: Context,
    private val adSize: AdFormat,
    private val retryAttempt: Int,
    private val tag: String,
    private val onAdLoadFailed: (Double) -> Unit
) : LevelPlayNativeAdListener {
    override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        if (nativeAd == null) {
            adListener.onAdFailedToLoad(ssp.getInternalErrorMsg())
            return
        }
        mediationAlias.element = "${mediationAlias.element}_${System.currentTimeMillis()}"
        // revenue per impression -> eCPM
        val revenue = adInfo?.revenue ?: 0.0
        AdMediationManager.addAd(
            context.applicationContext,
            ssp.name,
            adSize,
            ssp.convertToCrackleNativeAd(nativeAd, context),
            if (retryAttempt <= 0) 55 else retryAttempt,
            tag,
            CrackleAd(revenue * 1000, 0, 0),
            mediationAlias.element
        )
        onAdLoadFailed(revenue)
        adListener.onAdLoaded(revenue * 1000)
    }

    override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, error: IronSourceError?) {
        nativeAd?.destroyAd()
        adListener.onAdFailedToLoad(
            error?.let { AdsError(it.errorCode, it.errorMessage) } ?: ssp.getInternalErrorMsg()
        )
    }

    override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        adListener.onAdClicked()
    }

    override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        AdMediationManager.removeImpressionAds(mediationAlias.element)
        onAdLoaded()
    }
}
