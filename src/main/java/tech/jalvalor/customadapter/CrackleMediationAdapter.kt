package tech.jalvalor.customadapter

import adview.crackleBanners
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * The Google Mobile Ads mediation adapter of the Crackle SDK (the class name a GAM mediation line
 * names). GMA hands it each request with the line's "parameter", the Crackle ad unit id; it loads
 * the ad through the Crackle class made for that format and reports the ad's events back to GMA.
 * Native ads are rendered by Crackle: the loaded ad waits in AdMediationManager.addGamNativeAd's
 * queue until the app calls NativeAdView.setCrackleNativeAd (Extensions).
 */
@Keep
class CrackleMediationAdapter : Adapter() {

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>,
    ) {
        CrackleSdk.initialize(context) { initializationCompleteCallback.onInitializationSucceeded() }
    }

    override fun getVersionInfo(): VersionInfo = VersionInfo(1, 2, 400)

    override fun getSDKVersionInfo(): VersionInfo = VersionInfo(1, 2, 4)

    override fun loadBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        val context = configuration.context
        val adView = CrackleMediationAdView(context)
        // GMA keeps this container in its banner slot; each ad Crackle loads replaces its content.
        val container = FrameLayout(context)
        crackleBanners[container] = adView
        var bannerCallback: MediationBannerAdCallback? = null
        adView.setAdUnit(adUnitId(configuration).orEmpty())
        val size = configuration.adSize
        adView.setAdSizes(if (size == null) AdSize.BANNER else AdSize.CUSTOM(size.width, size.height))
        adView.setListener(object : CrackleAdViewAdListener {
            override fun onAdLoaded(price: Double) {
                container.removeAllViews()
                container.addView(adView.getView())
                val events = bannerCallback ?: callback.onSuccess(MediationBannerAd { container })
                bannerCallback = events
                events?.reportAdImpression()
            }

            override fun onAdFailedToLoad(adsError: AdsError) {
                if (bannerCallback == null) {
                    crackleBanners.remove(container)
                    callback.onFailure(adError(adsError))
                }
            }

            override fun onAdClicked() {
                bannerCallback?.reportAdClicked()
                bannerCallback?.onAdOpened()
                bannerCallback?.onAdLeftApplication()
            }
        })
        adView.loadAd()
    }

    override fun loadInterstitialAd(
        configuration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    ) {
        val ad = CrackleInterstitialAd(configuration.context, adUnitId(configuration))
        var events: MediationInterstitialAdCallback? = null
        ad.setListener(object : CrackleAdListener {
            override fun onAdLoaded(price: Double) {
                events = callback.onSuccess(MediationInterstitialAd { context ->
                    val activity = context as? Activity
                    if (activity != null) ad.showAd(activity) else events?.onAdFailedToShow(notAnActivity())
                })
            }

            override fun onAdFailedToLoad(adsError: AdsError) = callback.onFailure(adError(adsError))

            override fun onAdDisplayed() {
                events?.onAdOpened()
                events?.reportAdImpression()
            }

            override fun onAdFailedToShow(adsError: AdsError) {
                events?.onAdFailedToShow(adError(adsError))
            }

            override fun onAdClicked() {
                events?.reportAdClicked()
            }

            override fun onAdDismissed() {
                events?.onAdClosed()
            }
        })
        ad.loadAd()
    }

    override fun loadRewardedAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
    ) {
        val ad = CrackleRewardedAd(configuration.context, adUnitId(configuration))
        val forwarder = RewardedEvents(callback) { activity -> ad.showAd(activity) }
        ad.setListener(forwarder)
        ad.setRewardedListener(forwarder)
        ad.loadAd()
    }

    override fun loadRewardedInterstitialAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
    ) {
        val ad = CrackleRewardedInterstitialAd(configuration.context, adUnitId(configuration))
        val forwarder = RewardedEvents(callback) { activity -> ad.showAd(activity) }
        ad.setListener(forwarder)
        ad.setRewardedListener(forwarder)
        ad.loadAd()
    }

    override fun loadAppOpenAd(
        configuration: MediationAppOpenAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    ) {
        val ad = CrackleAppOpenAd(configuration.context, adUnitId(configuration))
        var events: MediationAppOpenAdCallback? = null
        ad.setListener(object : CrackleAdListener {
            override fun onAdLoaded(price: Double) {
                events = callback.onSuccess(MediationAppOpenAd { context ->
                    val activity = context as? Activity
                    if (activity != null) ad.showAd(activity) else events?.onAdFailedToShow(notAnActivity())
                })
            }

            override fun onAdFailedToLoad(adsError: AdsError) = callback.onFailure(adError(adsError))

            override fun onAdDisplayed() {
                events?.onAdOpened()
                events?.reportAdImpression()
            }

            override fun onAdFailedToShow(adsError: AdsError) {
                events?.onAdFailedToShow(adError(adsError))
            }

            override fun onAdClicked() {
                events?.reportAdClicked()
            }

            override fun onAdDismissed() {
                events?.onAdClosed()
            }
        })
        ad.loadAd()
    }

    override fun loadNativeAdMapper(
        configuration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>,
    ) {
        var events: MediationNativeAdCallback? = null
        var loader: CrackleAdLoader? = null
        loader = CrackleAdLoader.Builder(configuration.context, adUnitId(configuration).orEmpty())
            .forNativeAd { nativeAd ->
                // Queued for NativeAdView.setCrackleNativeAd, which renders it with Crackle.
                loader?.let { AdMediationManager.addGamNativeAd(it, nativeAd) }
                events = callback.onSuccess(CrackleNativeAdMapper(nativeAd))
            }
            .withCrackleListener(object : CrackleAdViewAdListener {
                override fun onAdLoaded(price: Double) {}

                override fun onAdFailedToLoad(adsError: AdsError) = callback.onFailure(adError(adsError))

                override fun onAdClicked() {
                    events?.reportAdClicked()
                    events?.onAdOpened()
                    events?.onAdLeftApplication()
                }
            })
            .build()
        loader.loadAd()
    }

    /**
     * Forwards a Crackle rewarded (or rewarded interstitial) ad's events to GMA.
     */
    private class RewardedEvents(
        private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
        private val show: (Activity) -> Unit,
    ) : CrackleAdListener, CrackleUserRewardListener {
        private var events: MediationRewardedAdCallback? = null

        override fun onAdLoaded(price: Double) {
            events = callback.onSuccess(MediationRewardedAd { context ->
                val activity = context as? Activity
                if (activity != null) show(activity) else events?.onAdFailedToShow(notAnActivity())
            })
        }

        override fun onAdFailedToLoad(adsError: AdsError) = callback.onFailure(adError(adsError))

        override fun onAdDisplayed() {
            events?.onAdOpened()
            events?.onVideoStart()
            events?.reportAdImpression()
        }

        override fun onAdFailedToShow(adsError: AdsError) {
            events?.onAdFailedToShow(adError(adsError))
        }

        override fun onAdClicked() {
            events?.reportAdClicked()
        }

        override fun onAdDismissed() {
            events?.onAdClosed()
        }

        override fun onUserRewarded(crackleReward: CrackleReward) {
            events?.onVideoComplete()
            events?.onUserEarnedReward(object : RewardItem {
                override fun getType(): String = crackleReward.type

                override fun getAmount(): Int = crackleReward.amount
            })
        }
    }

    /**
     * The Crackle native ad's assets as GMA reads them; Crackle draws the ad and counts its
     * clicks and impressions itself.
     */
    private class CrackleNativeAdMapper(ad: CrackleNativeAd) : UnifiedNativeAdMapper() {
        init {
            headline = ad.headline
            body = ad.body
            callToAction = ad.callToAction
            advertiser = ad.advertiser
            starRating = ad.starRating
            store = ad.store
            if (ad.iconDrawable != null || ad.iconUri != null) {
                icon = object : NativeAd.Image() {
                    override fun getDrawable() = ad.iconDrawable

                    override fun getUri() = ad.iconUri

                    override fun getScale() = 1.0
                }
            }
            mediaView = ad.media
            setHasVideoContent(ad.isVideoContent == true)
            overrideClickHandling = true
            overrideImpressionRecording = true
        }
    }

    companion object {
        private const val ERROR_DOMAIN = "tech.jalvalor.customadapter"

        /** Starts the Crackle SDK when the app starts, before GMA asks the adapter for ads. */
        @JvmStatic
        @Keep
        fun crackleInitialize(context: Context) {
            CrackleSdk.initialize(context) {}
        }

        /** The mediation line's parameter is the Crackle ad unit id. */
        private fun adUnitId(configuration: MediationAdConfiguration): String? =
            configuration.serverParameters?.getString("parameter")?.takeIf { it.isNotEmpty() }

        private fun adError(error: AdsError) = AdError(error.code, error.message, ERROR_DOMAIN)

        private fun notAnActivity() = AdError(0, "The ad needs an activity to show.", ERROR_DOMAIN)
    }
}
