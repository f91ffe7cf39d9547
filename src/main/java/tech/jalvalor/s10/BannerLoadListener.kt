package tech.jalvalor.s10

import android.content.Context
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener

/**
 * Listener of one RTB banner load: a success caches the banner view under the first requested
 * format with the request id held in [requestId]; the impression clears the request's pending ads
 * and then runs [onImpression].
 */
class BannerLoadListener(
    private val listener: CrackleAdViewAdListener,
    private val requestId: Ref.ObjectRef<String>,
    private val onImpression: () -> Unit,
    private val bannerView: CrackleRtbBannerView,
    private val adapter: ZZS10,
    private val context: Context,
    private val adFormat: List<AdFormat>,
    private val ttl: Int,
    private val adUnitId: String,
    private val onRevenue: (Double) -> Unit
) : CrackleRtbBannerViewListener {

    override fun onAdLoadSucceeded(ad: AdData) {
        // The DSP's name is shown on the banner as a small badge; destroyBannerAd removes it.
        if (ad.dpName.isNotEmpty()) {
            adapter.addAdAttribution(bannerView, context, ad.dpName)
        }
        // A ttl of 0 or below falls back to 55, as for the other banner adapters.
        AdMediationManager.addAd(
            context.applicationContext, adapter.name, adFormat[0], listOf(bannerView),
            if (ttl > 0) ttl else 55, adUnitId, CrackleAd(ad.cpm, ad.width, ad.height), requestId.element
        )
        // The bid's CPM is the price of a thousand impressions.
        onRevenue(ad.cpm / 1000.0)
        listener.onAdLoaded(ad.cpm)
    }

    override fun onAdLoadFailed(error: AdError) {
        listener.onAdFailedToLoad(AdsError(error.code, error.message))
    }

    override fun onAdDisplayed() {}

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdImpression() {
        AdMediationManager.removeImpressionAds(requestId.element)
        onImpression()
    }

    override fun onAdFailedToDisplay() {
        AdMediationManager.reportSspException(
            "onAdFailedToDisplayBanner",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }
}
