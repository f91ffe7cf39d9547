/*
 * Loads Unity LevelPlay native, app open, banner, interstitial and rewarded ads from a config map
 * and registers each loaded ad with AdMediationManager. Each fetch method hands its work to
 * initializeSdk as a block, builds the LevelPlay ad object, attaches a listener and starts the
 * load. When a load succeeds, the listener caches the ad, reports raw revenue to revenueCallback
 * and passes revenue × 1000 to the Crackle listener. Impressions for non-native ads are tracked
 * through the shared impressionListeners map, keyed by LevelPlay auction id. The companion's
 * impression data listener consumes those entries.
 */
package tech.jalvalor.s2

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Mediation adapter for Unity LevelPlay.
 *
 * Loaded ads are registered with the ad manager, and the impression callback of an ad is fired
 * once LevelPlay reports impression data for that ad's auction.
 */
class ZZS2 : LevelPlayMediation() {

    /**
     * Holds state shared by every instance; its init block runs once, when the class is first
     * initialized, so only one impression data listener is registered however many adapters are
     * created.
     */
    companion object {
        /**
         * Maps a LevelPlay auction id to the impressionCallback of the ad that won it; entries are
         * added in the load callbacks and removed when impression data for that id arrives.
         */
        private val impressionListeners = ConcurrentHashMap<String, () -> Unit>()

        /**
         * Registering here rather than in a fetch method means impression data is seen even for
         * ads loaded before any particular fetch runs.
         */
        init {
            LevelPlay.addImpressionDataListener(ImpressionDataListener())
        }
    }

    /**
     * Bridges LevelPlay impression data back to the caller's impressionCallback, using the auction
     * id as the join key.
     */
    private class ImpressionDataListener : LevelPlayImpressionDataListener {
        override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
            // Data without an auction id is ignored. For a known id, the callback runs first and
            // the entry is removed after it, so a later report for the same auction finds nothing
            // and fires nothing.
            impressionData.auctionId?.let { impressionId ->
                impressionListeners[impressionId]?.invoke()
                impressionListeners.remove(impressionId)
            }
        }
    }

    override val name = SSP_NAME
    override val version = BuildConfig.LEVEL_PLAY_SSP_ADAPTER_VERSION
    override val sdkVersion = BuildConfig.LEVEL_PLAY_SDK_VERSION

    /**
     * Builds a LevelPlay native ad from assets supplied in config ("title", "advertiser", "body",
     * "cta", an encoded icon and an optional layout), then loads it under the AD_UNIT_ID unit and
     * caches it as a Crackle native ad.
     */
    override fun fetchNativeAds(
        context: Context,
        format: AdFormat,
        config: Map<String, String>,
        listener: CrackleAdViewAdListener,
        impressionCallback: () -> Unit,
        revenueCallback: (revenue: Double) -> Unit
    ) {
        initializeSdk(context, listener) {
            val builder = LevelPlayNativeAd.Builder()
            // The icon is set only when base64ToBitmap returns a bitmap; a missing or unusable
            // "icon_url" leaves the builder without an icon.
            base64ToBitmap(config["icon_url"])?.let { builder.withIcon(it) }

            // The layout value "0" selects context.native_ad_layout, and any other value is parsed
            // with toInt(), so a non-numeric value throws. If "clickable_views" is absent,
            // return@let leaves this block before withNativeViewBinder, and no view binder is set
            // at all.
            config[LEVEL_PLAY_SSP_NATIVE_AD_LAYOUT_KEY]?.let {
                builder.withNativeViewBinder(
                    NativeAdViewBinder.Builder(if (it == "0") context.native_ad_layout else it.toInt())
                        .withClickableViews(config["clickable_views"]?.splitToSet() ?: return@let)
                        .build()
                )
            }

            // Without an AD_UNIT_ID the listener gets the generic internal error, and
            // return@initializeSdk ends the block before any ad is built or loaded.
            val levelPlayAdId = config[AD_UNIT_ID] ?: getInternalErrorMsg().let {
                listener.onAdFailedToLoad(it)
                return@initializeSdk
            }

            var levelPlayNativeAd = builder
                .withTitle(config["title"])
                .withAdvertiser(config["advertiser"])
                .withBody(config["body"])
                .withCallToAction(config["cta"])
                .withOptionsView(FrameLayout(context))
                .withAdUnitId(levelPlayAdId).build()
            // A mutable holder that lets the load callback set the id and the impression callback
            // read it later. It starts empty and gains a suffix only in onAdLoaded.
            val impressionId = object { var element: String = "" }

            levelPlayNativeAd.setListener(object : LevelPlayNativeAdListener {
                override fun onAdClicked(ad: LevelPlayNativeAd?, impressionData: AdInfo?) {
                    listener.onAdClicked()
                }

                // Native impressions arrive here directly, not through impressionListeners. The
                // cached entry is removed from AdMediationManager by the id created at load time,
                // then impressionCallback runs.
                override fun onAdImpression(ad: LevelPlayNativeAd?, impressionData: AdInfo?) {
                    AdMediationManager.removeImpressionAds(impressionId.element)
                    impressionCallback()
                }

                // The failed ad is destroyed before reporting. A null LevelPlay error is turned
                // into the generic internal error (-1, "Internal Error").
                override fun onAdLoadFailed(ad: LevelPlayNativeAd?, ironSourceError: IronSourceError?) {
                    ad?.destroyAd()
                    listener.onAdFailedToLoad(
                        ironSourceError?.let {
                            AdsError(it.errorCode, it.errorMessage)
                        } ?: getInternalErrorMsg()
                    )
                }

                // A null ad is reported as a load failure instead of being cached.
                override fun onAdLoaded(ad: LevelPlayNativeAd?, impressionData: AdInfo?) {
                    ad?.also {
                        // The id is the holder's value plus "_" and the current millis. Each call
                        // appends rather than replaces, so the first load yields e.g. "_1712", and
                        // a second call would give "_1712_1745".
                        impressionId.element += "_${System.currentTimeMillis()}"
                        // A null AdInfo or revenue counts as 0.0. A revenue of 0.0025 becomes 2.5
                        // here, and that scaled value is what the cache and the listener receive.
                        val revenue = (impressionData?.revenue ?: 0.0) * 1000
                        // The priority comes from config[PRIORITY] only when it parses to a
                        // positive int; "120" gives 120, while "0", "-3", "abc" or a missing key
                        // give 55.
                        AdMediationManager.addAd(
                            context.applicationContext, name, format, convertToCrackleNativeAd(it, context),
                            config[PRIORITY]?.toIntOrNull()?.takeIf { p -> p > 0 } ?: 55,
                            levelPlayAdId, CrackleAd(revenue, 0, 0), impressionId.element
                        )
                        // revenueCallback receives the unscaled revenue (0.0025 in the example
                        // above), while listener.onAdLoaded gets the ×1000 value.
                        revenueCallback(impressionData?.revenue ?: 0.0)
                        listener.onAdLoaded(revenue)
                    } ?: listener.onAdFailedToLoad(getInternalErrorMsg())
                }
            })
            levelPlayNativeAd.loadAd()
        }
    }

    /**
     * App open ads are requested as LevelPlay interstitials but cached under
     * AdFormat.AppOpenFormat with a default priority of 230. A missing AD_UNIT_ID produces the
     * plain message "Failed to load app open ad!".
     */
    override fun fetchAppOpenAds(
        context: Context,
        format: AdFormat,
        config: Map<String, String>,
        listener: CrackleAdListener,
        impressionCallback: () -> Unit,
        revenueCallback: (revenue: Double) -> Unit
    ) {
        initializeSdk(context, listener) {
            config[AD_UNIT_ID]?.also { adUnitId ->
                LevelPlayInterstitialAd(adUnitId).also { interstitialAd ->
                    interstitialAd.setListener(object : LevelPlayInterstitialAdListener {
                        override fun onAdClicked(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdClosed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayFailed(info: LevelPlayAdError, ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdInfoChanged(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdLoadFailed(error: LevelPlayAdError) {
                            listener.onAdFailedToLoad(getInternalErrorMsg(error))
                        }

                        // The cached entry gets an empty impression id. Its impression is tracked
                        // instead by putting impressionCallback into impressionListeners under
                        // this load's auction id.
                        override fun onAdLoaded(ad: LevelPlayAdInfo) {
                            val revenue = ad.revenue * 1000
                            AdMediationManager.addAd(
                                context.applicationContext, name, AdFormat.AppOpenFormat, interstitialAd,
                                config[PRIORITY]?.toIntOrNull()?.takeIf { it > 0 } ?: 230,
                                adUnitId, CrackleAd(revenue, 0, 0), ""
                            )
                            impressionListeners[ad.auctionId] = impressionCallback
                            revenueCallback(ad.revenue)
                            listener.onAdLoaded(revenue)
                        }
                    })
                    interstitialAd.loadAd()
                }
            } ?: listener.onAdFailedToLoad("Failed to load app open ad!")
        }
    }

    /**
     * Loads a LevelPlay banner view sized from size.convertToLevelPlaySize(). The same "Failed to
     * load banner ad!" message is used when AD_UNIT_ID is missing and when the size converts to
     * null.
     */
    override fun fetchBannerAds(
        context: Context,
        format: AdFormat,
        config: Map<String, String>,
        size: AdSize,
        listener: CrackleAdViewAdListener,
        impressionCallback: () -> Unit,
        revenueCallback: (revenue: Double) -> Unit
    ) {
        initializeSdk(context, listener) {
            config[AD_UNIT_ID]?.also { adUnitId ->
                size.convertToLevelPlaySize()?.also { adLevelPlaySize ->
                    LevelPlayBannerAdView(context, adUnitId).also { bannerView ->
                        bannerView.setBannerSize(adLevelPlaySize)
                        bannerView.setBannerListener(object : LevelPlayBannerAdViewListener {
                            override fun onAdClicked(ad: LevelPlayAdInfo) {
                                listener.onAdClicked()
                            }

                            override fun onAdCollapsed(ad: LevelPlayAdInfo) {
                                // Ignore
                            }

                            override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
                                // Ignore
                            }

                            override fun onAdDisplayed(ad: LevelPlayAdInfo) {
                                // Ignore
                            }

                            override fun onAdExpanded(ad: LevelPlayAdInfo) {
                                // Ignore
                            }

                            override fun onAdLeftApplication(ad: LevelPlayAdInfo) {
                                // Ignore
                            }

                            // A view that already has a parent cannot be added to another one.
                            // Clearing the old parent lets the cached view be attached elsewhere,
                            // but removeAllViews also drops every other child of that parent.
                            override fun onAdLoaded(ad: LevelPlayAdInfo) {
                                bannerView.parent?.let {
                                    (it as? ViewGroup)?.removeAllViews()
                                }
                                // The cached CrackleAd carries the view's current width and
                                // height, which reflect whatever layout the view has had so far; a
                                // view that was never laid out reports 0 for both.
                                val revenue = ad.revenue * 1000
                                AdMediationManager.addAd(
                                    context.applicationContext, name, format, listOf(bannerView),
                                    config[PRIORITY]?.toIntOrNull()?.takeIf { it > 0 } ?: 55,
                                    adUnitId, CrackleAd(revenue, bannerView.width, bannerView.height), ""
                                )
                                impressionListeners[ad.auctionId] = impressionCallback
                                revenueCallback(ad.revenue)
                                listener.onAdLoaded(revenue)
                            }

                            // The banner view is destroyed before the failure is reported, so it
                            // is not reused after a failed load.
                            override fun onAdLoadFailed(ad: LevelPlayAdError) {
                                bannerView.destroy()
                                listener.onAdFailedToLoad(getInternalErrorMsg(ad))
                            }
                        })
                        bannerView.loadAd()
                    }
                } ?: listener.onAdFailedToLoad("Failed to load banner ad!")
            } ?: listener.onAdFailedToLoad("Failed to load banner ad!")
        }
    }

    /**
     * Same flow as fetchAppOpenAds, but the ad is cached under AdFormat.InterstitialFormat, and a
     * missing unit id reports "Failed to load interstitial ad!".
     */
    override fun fetchInterstitialAds(
        context: Context,
        format: AdFormat,
        config: Map<String, String>,
        listener: CrackleAdListener,
        impressionCallback: () -> Unit,
        revenueCallback: (revenue: Double) -> Unit
    ) {
        initializeSdk(context, listener) {
            config[AD_UNIT_ID]?.also { adUnitId ->
                LevelPlayInterstitialAd(adUnitId).also { interstitialAd ->
                    interstitialAd.setListener(object : LevelPlayInterstitialAdListener {
                        override fun onAdClicked(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdClosed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayFailed(info: LevelPlayAdError, ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdInfoChanged(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdLoadFailed(error: LevelPlayAdError) {
                            listener.onAdFailedToLoad(getInternalErrorMsg(error))
                        }

                        override fun onAdLoaded(ad: LevelPlayAdInfo) {
                            val revenue = ad.revenue * 1000
                            AdMediationManager.addAd(
                                context.applicationContext, name, AdFormat.InterstitialFormat, interstitialAd,
                                config[PRIORITY]?.toIntOrNull()?.takeIf { it > 0 } ?: 230,
                                adUnitId, CrackleAd(revenue, 0, 0), ""
                            )
                            impressionListeners[ad.auctionId] = impressionCallback
                            revenueCallback(ad.revenue)
                            listener.onAdLoaded(revenue)
                        }
                    })
                    interstitialAd.loadAd()
                }
            } ?: listener.onAdFailedToLoad("Failed to load interstitial ad!")
        }
    }

    /**
     * Can race two loads for one rewarded slot: a LevelPlay rewarded ad on AD_UNIT_ID and a
     * LevelPlay interstitial on AD_UNIT_ID_SECONDARY. Both are cached as AdFormat.RewardedFormat,
     * and the two share one success flag and one pending counter.
     */
    override fun fetchRewardVideoAds(
        context: Context,
        format: AdFormat,
        config: Map<String, String>,
        listener: CrackleAdListener,
        impressionCallback: () -> Unit,
        revenueCallback: (revenue: Double) -> Unit
    ) {
        initializeSdk(context, listener) {
            // Set by whichever of the two loads succeeds first, so listener.onAdLoaded fires at
            // most once per fetch.
            val successFound = AtomicBoolean(false)
            // Starts at the number of configured unit ids, 0, 1 or 2. With neither id present it
            // is 0, no load is started and the listener is never called.
            val adLoadedCount = AtomicInteger(listOf(AD_UNIT_ID, AD_UNIT_ID_SECONDARY).count { config[it] != null })

            config[AD_UNIT_ID]?.also { adUnitId ->
                LevelPlayRewardedAd(adUnitId).also { rewardedAd ->
                    rewardedAd.setListener(object : LevelPlayRewardedAdListener {
                        override fun onAdClicked(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdClosed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayFailed(info: LevelPlayAdError, ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdInfoChanged(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdLoadFailed(error: LevelPlayAdError) {
                            // Failure is reported only by the last pending load, and only if
                            // neither load succeeded. Example with both ids: the rewarded load
                            // fails (2→1, silent), then the interstitial fails (1→0), and the
                            // interstitial's error is the one reported.
                            if (adLoadedCount.decrementAndGet() == 0 && !successFound.get()) {
                                listener.onAdFailedToLoad(getInternalErrorMsg(error))
                            }
                        }

                        override fun onAdLoaded(ad: LevelPlayAdInfo) {
                            val revenue = ad.revenue * 1000
                            AdMediationManager.addAd(
                                context.applicationContext, name, AdFormat.RewardedFormat, rewardedAd,
                                config[PRIORITY]?.toIntOrNull()?.takeIf { it > 0 } ?: 230,
                                adUnitId, CrackleAd(revenue, 0, 0), ""
                            )
                            impressionListeners[ad.auctionId] = impressionCallback
                            revenueCallback(ad.revenue)
                            // Every successful load is still cached and reported to
                            // revenueCallback. Only the first success reaches the listener, so if
                            // both succeed the later one stays in the cache unannounced.
                            if (successFound.compareAndSet(false, true)) {
                                listener.onAdLoaded(revenue)
                            }
                        }

                        override fun onAdRewarded(reward: LevelPlayReward, ad: LevelPlayAdInfo) {
                            // Ignore
                        }
                    })
                    rewardedAd.loadAd()
                }
            }

            // The secondary interstitial uses PRIORITY_SECONDARY for its cache priority,
            // independent of PRIORITY, and also falls back to 230.
            config[AD_UNIT_ID_SECONDARY]?.also { adUnitId ->
                LevelPlayInterstitialAd(adUnitId).also { interstitialAd ->
                    interstitialAd.setListener(object : LevelPlayInterstitialAdListener {
                        override fun onAdClicked(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdClosed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayFailed(info: LevelPlayAdError, ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdDisplayed(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdInfoChanged(ad: LevelPlayAdInfo) {
                            // Ignore
                        }

                        override fun onAdLoadFailed(error: LevelPlayAdError) {
                            if (adLoadedCount.decrementAndGet() == 0 && !successFound.get()) {
                                listener.onAdFailedToLoad(getInternalErrorMsg(error))
                            }
                        }

                        override fun onAdLoaded(ad: LevelPlayAdInfo) {
                            val revenue = ad.revenue * 1000
                            AdMediationManager.addAd(
                                context.applicationContext, name, AdFormat.RewardedFormat, interstitialAd,
                                config[PRIORITY_SECONDARY]?.toIntOrNull()?.takeIf { it > 0 } ?: 230,
                                adUnitId, CrackleAd(revenue, 0, 0), ""
                            )
                            impressionListeners[ad.auctionId] = impressionCallback
                            revenueCallback(ad.revenue)
                            if (successFound.compareAndSet(false, true)) {
                                listener.onAdLoaded(revenue)
                            }
                        }
                    })
                    interstitialAd.loadAd()
                }
            }
        }
    }
}
