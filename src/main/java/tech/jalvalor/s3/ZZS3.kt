/*
 * Adapts the Google Mobile Ads SDK, through Ad Manager requests, to the SSP contract, so the
 * mediation core can load, cache, show and destroy banner, native, unified, interstitial,
 * rewarded, rewarded interstitial and app open ads. Each load method builds its request with
 * getAdManagerAdRequest and starts the SDK load. On success it wraps the result and passes it to
 * AdMediationManager.addAd with a ttl and a CrackleAd size, routes paid events into the revenue
 * function and reports onAdLoaded. Full-screen loads share an outstanding-load counter and a
 * success flag with their listeners. Show methods dispatch on the runtime type of the cached
 * object and render native results through showNativeAd.
 */
package tech.jalvalor.s3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import callback.VoidCallback
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import resources.LayoutIds
import resources.ViewIds
import tech.jalvalor.admanager2.*
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.InAppBidListener
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * The core reaches one shared instance through the companion. The class keeps no mutable fields of
 * its own, so all per-load state lives in locals that the SDK callbacks capture, and calls for
 * different placements do not share state.
 */
@Keep
class ZZS3 : SSP {

    @Keep
    companion object {
        @get:Keep
        val instance = ZZS3()
    }

    /**
     * The name is interpolated into every report tag, so "ssp=s$name" becomes "ssp=s3". It is also
     * the network name passed to addAd, showFullScreenAd and each CrackleNativeAd.
     */
    override fun getName(): String = "3"

    /**
     * Formats the SDK's VersionInfo object as a string. The destroy methods read this through the
     * sdkVersion property when they build their report tags.
     */
    override fun getSdkVersion(): String = MobileAds.getVersion().toString()

    override fun getAdapterVersion(): String = "1.2.4.0"

    /**
     * Accepts only SDK versions above 23.3.0. Major versions of 24 or more pass. For major 23,
     * minor 4 or more passes, and 23.3.x passes only when the micro part is above 0. Examples:
     * 23.3.0 gives false, 23.3.1 gives true, 23.2.9 gives false and 22.6.0 gives false.
     */
    override fun isCompatibleWithPublisher(): Boolean {
            val adapterVersionInfo = MobileAds.getVersion()
            return adapterVersionInfo.majorVersion >= 23 && !(adapterVersionInfo.majorVersion == 23 && adapterVersionInfo.minorVersion < 3) && !(adapterVersionInfo.majorVersion == 23 && adapterVersionInfo.minorVersion == 3 && adapterVersionInfo.microVersion <= 0)
    }

    override fun isCachingSupported(): Boolean = true

    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        return true
    }

    override fun isRewardedSupported(): Boolean = true

    override fun isRewardedInterstitialSupported(): Boolean = true

    override fun isNativeAdSupported(): Boolean = true

    override fun isAppOpenSupported(): Boolean = true

    override fun isInterstitialSupported(): Boolean = true

    override fun isAdAttributionEnabled(): Boolean = false

    override fun isBidSupported(): Boolean = false

    override fun isInitRequired(): Boolean = false

    /**
     * Returns true for the listed formats and false for every other one, including AdFormat.N,
     * AdFormat.U and AdFormat.FSN. The load methods below read only the AdFormat.FSN, AdFormat.I
     * and AdFormat.RI keys of addOnAdUnitId and report any other key as unsupported.
     */
    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean {
        return adFormat is AdFormat.B || adFormat is AdFormat.LB || adFormat is AdFormat.RB || adFormat is AdFormat.LeB || adFormat is AdFormat.CB || adFormat is AdFormat.AB || adFormat is AdFormat.I || adFormat is AdFormat.R || adFormat is AdFormat.RI || adFormat is AdFormat.AO
    }

    override fun canSetFloorPriceProgrammatically(): Boolean {
        return true
    }

    override fun canPassKeyValueInReporting(): Int {
        return 1
    }

    /**
     * Sets up the SDK without blocking the caller. The appKey, classPath, ttl and crackleId
     * parameters are not read here, because the SDK is initialized from the context alone.
     */
    override fun init(
        context: Context,
        appKey: String,
        classPath: String,
        ttl: Int,
        crackleId: String,
        callback: VoidCallback
    ) {
        // Everything runs as a background task. A throw anywhere inside is reported with the
        // version tag and is never rethrown, so the caller cannot observe a failed initialization.
        TaskExecutor.runBackgroundTask(Runnable {
            try {
                // The callback runs first, before the child-directed flag is set and before
                // MobileAds.initialize. The core therefore continues without waiting for SDK
                // start-up, which matches isInitRequired returning false.
                callback.invoke()
                // Comparing with true lets a null isChildUser leave the configuration as it is.
                // The current configuration is rebuilt through toBuilder, so its other request
                // settings are kept and only the child-directed tag changes.
                if (true == CrackleSettings.isChildUser) {
                    MobileAds.setRequestConfiguration(
                        MobileAds.getRequestConfiguration().toBuilder()
                            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                            .build()
                    )
                }
                MobileAds.initialize(context)
            } catch (t: Throwable) {
                // The tag records the network name, the core and adapter versions and the live SDK
                // version. The same tag string is built at almost every report site in this class.
                AdMediationManager.reportSspException(
                    t.stackTraceToString(),
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        })
    }

    override fun getBid(context: Context, adUnitId: String, adFormat: AdFormat, floorPrice: Double, addOnAdUnitId: MutableMap<AdFormat, String>, collapsible: Boolean, bidId: String, crackleInAppListener: InAppBidListener) {
    }

    /**
     * Loads an app open ad from adUnitId and, for each AdFormat.FSN entry in addOnAdUnitId, also a
     * native ad that stands in for it. Both kinds of result are cached for the core. bidPayload
     * and adConfig are not read, and bidValue shapes every request through getAdManagerAdRequest.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: MutableMap<AdFormat, String>,
        bidPayload: Long,
        bidValue: Bundle,
        ttl: Int,
        classPath: String
    ) {
        // AppOpenAd.load is issued from the main thread. Each extra native load is posted as its
        // own background task, so those loaders are built off the main thread.
        TaskExecutor.runOnMainThread(
            Runnable {
                try {
                    // Shared by every load path of this call. compareAndSet lets only the first
                    // successful native path call onAdLoaded. Later successes still add their ads
                    // to the cache but stay silent toward the listener.
                    val isAdLoaded = AtomicBoolean(false)
                    // Holds one count for the main load plus one per addOnAdUnitId entry, and is
                    // set before any load starts. A path in this method that ends without an ad
                    // decrements it. If that brings it to zero while isAdLoaded is still false,
                    // onAdFailedToLoad is called once. Example: with two entries, one of an
                    // unsupported format, the count drops from 3 to 2 at once, and failure waits
                    // on the other two loads. With an empty map the count is 1.
                    val totalCallBack = AtomicInteger(addOnAdUnitId.size + 1)
                    // AppOpenLoadCallback receives the same flag and counter as the extra loads,
                    // so the main load takes part in the same once-only success and failure
                    // accounting.
                    AppOpenAd.load(
                        context,
                        adUnitId,
                        getAdManagerAdRequest(floorPrice, bidValue),
                        AppOpenLoadCallback(
                            context,
                            floorPrice,
                            this,
                            ttl,
                            classPath,
                            isAdLoaded,
                            crackleAdListener,
                            function,
                            totalCallBack
                        )
                    )
                    for ((adFormat, addOnAdUnitId1) in addOnAdUnitId) {
                        // Only AdFormat.FSN keys start an extra load. Any other key is reported
                        // and counted down at once. Map keys are unique, so each format appears at
                        // most once.
                        if (adFormat is AdFormat.FSN) {
                            if (addOnAdUnitId1.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask(
                                    Runnable {
                                        AdLoader.Builder(
                                            context,
                                            addOnAdUnitId1
                                        )
                                            .forNativeAd {
                                                // When the SDK supplies response info, its string
                                                // form is passed to handleGamInteraction before the
                                                // ad is cached.
                                                it.responseInfo?.apply {
                                                    AdMediationManager.handleGamInteraction(context, toString())
                                                }
                                                val ad = CrackleAd(floorPrice, 0, 0)
                                                // The ad is cached under AdFormat.AO whatever the
                                                // entry's key, with an empty bundle id. A ttl of
                                                // zero or less falls back to 55, so ttl 0 gives 55
                                                // and ttl 30 stays 30.
                                                AdMediationManager.addAd(
                                                    context.applicationContext,
                                                    name, AdFormat.AO,
                                                    convertToCrackleNativeAd(it, context),
                                                    if (ttl > 0) ttl else 55, classPath, ad, ""
                                                )
                                                // The paid value is converted from micros to
                                                // currency units. For example, 250000 micros reports
                                                // 0.25 to the revenue function.
                                                it.setOnPaidEventListener { adValue ->
                                                    function(adValue.valueMicros.toDouble() / 1000000)
                                                }
                                                if (isAdLoaded.compareAndSet(false, true))
                                                    crackleAdListener.onAdLoaded(floorPrice)
                                            }
                                            .withAdListener(
                                                ImpressionAdListener(
                                                    totalCallBack,
                                                    isAdLoaded,
                                                    crackleAdListener,
                                                    context,
                                                    callback
                                                )
                                            )
                                            .withNativeAdOptions(
                                                NativeAdOptions.Builder()
                                                    .build()
                                            )
                                            .build()
                                            .loadAd(
                                                getAdManagerAdRequest(floorPrice, bidValue)
                                            )
                                    })
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded interstitial",
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                                // An empty id counts as an immediate failure of that path. If it
                                // is the last outstanding path and nothing loaded, the listener
                                // fails here.
                                if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        } else {
                            AdMediationManager.reportSspException(
                                "unsupported ad format to call in app open,  ad unit Id = $addOnAdUnitId1 ad format = $adFormat",
                                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // An unsupported key is treated like a failed load. Without this
                            // decrement the count could never reach zero, and the listener would
                            // never hear of the failure.
                            if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                            }
                        }
                    }
                } catch (th: Throwable) {
                    AdMediationManager.reportSspException(
                        th.stackTraceToString(),
                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    )
                }
            }
        )
    }

    /**
     * Loads one banner placement. A single AdLoader accepts either a native ad, which it renders
     * into a banner-sized layout, or an AdManagerAdView of any allowed size. An optional second
     * native loader runs for the AdFormat.FSN entry. The first element of adFormat picks the
     * request variant, the layout and the reported size, and every element adds its allowed sizes.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: MutableMap<AdFormat, String>,
        bidPayload: Long,
        bidValue: Bundle,
        ttl: Int,
        collapsible: Boolean,
        classPath: String,
        bundle: String
    ) {
        // Runs as a background task. Any throw, including one from an empty adFormat list at the
        // first adFormat[0], is caught below and ends in onAdFailedToLoad.
        TaskExecutor.runBackgroundTask(Runnable {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Counts 2 only when an AdFormat.FSN id is present and not empty. This matches the
                // later check that starts the second loader only in that same case. Otherwise only
                // the main loader is counted.
                val totalCallBack = AtomicInteger(if (addOnAdUnitId[AdFormat.FSN].isNullOrEmpty()) 1 else 2)
                // For B, LB and AB, the format's p value is passed as the collapsible argument,
                // which getAdManagerAdRequest puts into the network extras when it is not empty.
                // Every other first format gets the plain request.
                val adManagerRequest = when (adFormat[0]) {
                    is AdFormat.B -> getAdManagerAdRequest(
                        floorPrice,
                        bidValue,
                        (adFormat[0] as AdFormat.B).p
                    )
                    is AdFormat.LB -> getAdManagerAdRequest(
                        floorPrice,
                        bidValue,
                        (adFormat[0] as AdFormat.LB).p
                    )
                    is AdFormat.AB -> getAdManagerAdRequest(
                        floorPrice,
                        bidValue,
                        (adFormat[0] as AdFormat.AB).p
                    )
                    else -> getAdManagerAdRequest(floorPrice, bidValue)
                }
                // shared with the load listeners, which read the updated id later
                val bundleId = Ref.ObjectRef<String>()
                // On each successful load, "_" and the current time in milliseconds are appended.
                // A bundle of "home" becomes "home_<millis>", and a later success on the same call
                // appends again, giving "home_<t1>_<t2>". The banner listeners receive the same
                // Ref and therefore see the newest value.
                bundleId.element = bundle
                // The builder asks for either a native ad or an AdManagerAdView. The callback that
                // runs matches whichever type the server returns.
                AdLoader.Builder(context, adUnitId)
                    .forNativeAd { it ->
                        bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                        // Native results are drawn into a RelativeLayout that is given FrameLayout
                        // parameters and centered. Its default size is 320 by 50 dp, and the LB
                        // and RB branches below enlarge it.
                        val frameLayout = RelativeLayout(context)
                        // dpToPx converts using the screen density. At a density of 2.75, 320 dp
                        // becomes 880 px and 50 dp becomes 138 px.
                        val layoutParams = FrameLayout.LayoutParams(
                            dpToPx(context, 320F),
                            dpToPx(context, 50F)
                        )
                        layoutParams.gravity = Gravity.CENTER
                        frameLayout.layoutParams = layoutParams
                        // The reported size starts at the default 320 by 50 and is changed in step
                        // with the layout below, so the core always receives the size the layout
                        // actually uses.
                        val adize = CrackleAd(floorPrice, 320, 50)
                        // The default binder fills only headline, advertiser, icon, options and
                        // call to action. It has no body, media or star rating slot, so
                        // showNativeAd skips those assets.
                        var crackleNativeAdViewBinder =
                            CrackleNativeAdViewBinder.Builder(LayoutIds.banner)
                                .setHeadlineTextViewId(ViewIds.headline)
                                .setAdvertiserTextViewId(ViewIds.advertiser)
                                .setIconImageViewId(ViewIds.icon)
                                .setOptionsContentViewGroupId(ViewIds.options)
                                .setCallToActionButtonId(ViewIds.callToAction)
                                .build()
                        // LB uses a 320 by 100 dp layout and the large banner resource, and it
                        // adds body and star rating slots. The reported height is set to 100 to
                        // match.
                        if (adFormat[0] is AdFormat.LB) {
                            val layoutParams1 = FrameLayout.LayoutParams(
                                dpToPx(context, 320F),
                                dpToPx(context, 100F)
                            )
                            layoutParams1.gravity = Gravity.CENTER
                            frameLayout.layoutParams = layoutParams1
                            adize.height = 100
                            crackleNativeAdViewBinder =
                                CrackleNativeAdViewBinder.Builder(LayoutIds.largeBanner)
                                    .setHeadlineTextViewId(ViewIds.headline)
                                    .setBodyTextViewId(ViewIds.body)
                                    .setAdvertiserTextViewId(ViewIds.advertiser)
                                    .setIconImageViewId(ViewIds.icon)
                                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                                    .setOptionsContentViewGroupId(ViewIds.options)
                                    .setCallToActionButtonId(ViewIds.callToAction)
                                    .build()
                        } else if (adFormat[0] == AdFormat.RB) {
                            // RB uses a 300 by 250 dp layout and the rectangle resource. It is the
                            // only banner binder with a media slot, and both reported dimensions
                            // change to match.
                            val layoutParams1 = FrameLayout.LayoutParams(
                                dpToPx(context, 300F),
                                dpToPx(context, 250F)
                            )
                            layoutParams1.gravity = Gravity.CENTER
                            frameLayout.layoutParams = layoutParams1
                            adize.apply {
                                width = 300
                                height = 250
                            }
                            crackleNativeAdViewBinder =
                                CrackleNativeAdViewBinder.Builder(LayoutIds.rectangle)
                                    .setHeadlineTextViewId(ViewIds.headline)
                                    .setBodyTextViewId(ViewIds.body)
                                    .setAdvertiserTextViewId(ViewIds.advertiser)
                                    .setIconImageViewId(ViewIds.icon)
                                    .setMediaContentViewGroupId(ViewIds.mediaContent)
                                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                                    .setOptionsContentViewGroupId(ViewIds.options)
                                    .setCallToActionButtonId(ViewIds.callToAction)
                                    .build()
                        }
                        // The layout is new and empty at this point. If rendering fails,
                        // showNativeAd returns an empty FrameLayout, and that empty view is what
                        // gets added and cached.
                        frameLayout.removeAllViews()
                        frameLayout.addView(
                            showNativeAd(
                                context, convertToCrackleNativeAd(it, context),
                                crackleNativeAdViewBinder
                            )
                        )
                        // The response info is reported after rendering and before caching, the
                        // same order the other native paths use.
                        it.responseInfo?.apply {
                            AdMediationManager.handleGamInteraction(context, toString())
                        }

                        // The cached object is a one-element list holding the layout, not the
                        // NativeAd. destroyBannerAd later finds the NativeAdView that showNativeAd
                        // built as the layout's first child.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            name, adFormat[0], listOf(frameLayout),
                            if (ttl > 0) ttl else 55, classPath, adize, bundleId.element
                        )
                        it.setOnPaidEventListener { adValue ->
                            function(adValue.valueMicros.toDouble() / 1000000)
                        }
                        // Only the first success of either loader reports onAdLoaded. A second
                        // result is still cached under the updated bundle id.
                        if (isAdLoaded.compareAndSet(false, true))
                            crackleAdViewAdListener.onAdLoaded(floorPrice)

                    }
                    .forAdManagerAdView(
                        OnAdManagerAdViewLoadedListener {
                            // The AdManagerAdView path runs when the server returns a plain banner
                            // view instead of a native ad.
                            bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                            // A view can have only one parent, so a loaded view that is already
                            // attached is detached before it is cached. This clears every child of
                            // that parent, not just this view.
                            if (it.parent != null)
                                (it.parent as? ViewGroup)?.removeAllViews()
                            // The reported size comes from the served ad size. If the size is
                            // missing, it falls back to 320 by 250.
                            val adize =
                                CrackleAd(floorPrice, it.adSize?.width ?: 320, it.adSize?.height ?: 250)
                            it.responseInfo?.apply {
                                AdMediationManager.handleGamInteraction(context, toString())
                            }
                            AdMediationManager.addAd(
                                context.applicationContext,
                                name, adFormat[0], listOf(it),
                                if (ttl > 0) ttl else 55,
                                classPath, adize, bundleId.element
                            )
                            it.setOnPaidEventListener { adValue ->
                                function(adValue.valueMicros.toDouble() / 1000000)
                            }
                            if (isAdLoaded.compareAndSet(false, true))
                                crackleAdViewAdListener.onAdLoaded(floorPrice)
                        },
                        *adFormat.flatMap {
                            // Each format contributes its own size list. For example, [LB, RB]
                            // sends LB's four sizes followed by RB's five, with duplicates such as
                            // BANNER and 300 by 50 kept.
                            toAdManagerAdSize(
                                it,
                                context
                            )
                        }.toTypedArray()
                    )
                    .withAdListener(
                        BannerAdListener(
                            totalCallBack,
                            isAdLoaded,
                            crackleAdViewAdListener,
                            context,
                            bundleId,
                            callback
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(adManagerRequest)

                // Starts the second native loader only for a non-empty AdFormat.FSN id. It renders
                // exactly like the main native path, sized by adFormat[0], and shares the bundle
                // id, success flag and counter. Its listener is BannerAdViewListener rather than
                // BannerAdListener.
                addOnAdUnitId[AdFormat.FSN]?.let { fullScreenNativeId ->
                    if (fullScreenNativeId.isNotEmpty()) {
                        AdLoader.Builder(context, fullScreenNativeId)
                            .forNativeAd {
                                // This appends to the same bundle id the main loader uses, so
                                // whichever result arrives second carries both suffixes.
                                bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                                val frameLayout = RelativeLayout(context)
                                val layoutParams = FrameLayout.LayoutParams(
                                    dpToPx(context, 320F),
                                    dpToPx(context, 50F)
                                )
                                layoutParams.gravity = Gravity.CENTER
                                frameLayout.layoutParams = layoutParams
                                val adize = CrackleAd(floorPrice, 320, 50)
                                var crackleNativeAdViewBinder =
                                    CrackleNativeAdViewBinder.Builder(LayoutIds.banner)
                                        .setHeadlineTextViewId(ViewIds.headline)
                                        .setAdvertiserTextViewId(ViewIds.advertiser)
                                        .setIconImageViewId(ViewIds.icon)
                                        .setOptionsContentViewGroupId(ViewIds.options)
                                        .setCallToActionButtonId(ViewIds.callToAction)
                                        .build()
                                if (adFormat[0] is AdFormat.LB) {
                                    val layoutParams1 = FrameLayout.LayoutParams(
                                        dpToPx(context, 320F),
                                        dpToPx(context, 100F)
                                    )
                                    layoutParams1.gravity = Gravity.CENTER
                                    frameLayout.layoutParams = layoutParams1
                                    adize.height = 100
                                    crackleNativeAdViewBinder =
                                        CrackleNativeAdViewBinder.Builder(LayoutIds.largeBanner)
                                            .setHeadlineTextViewId(ViewIds.headline)
                                            .setBodyTextViewId(ViewIds.body)
                                            .setAdvertiserTextViewId(ViewIds.advertiser)
                                            .setIconImageViewId(ViewIds.icon)
                                            .setStarRatingContentViewGroupId(ViewIds.starRating)
                                            .setOptionsContentViewGroupId(ViewIds.options)
                                            .setCallToActionButtonId(ViewIds.callToAction)
                                            .build()
                                } else if (adFormat[0] == AdFormat.RB) {
                                    val layoutParams1 = FrameLayout.LayoutParams(
                                        dpToPx(context, 300F),
                                        dpToPx(context, 250F)
                                    )
                                    layoutParams1.gravity = Gravity.CENTER
                                    frameLayout.layoutParams = layoutParams1
                                    adize.apply {
                                        width = 300
                                        height = 250
                                    }
                                    crackleNativeAdViewBinder =
                                        CrackleNativeAdViewBinder.Builder(LayoutIds.rectangle)
                                            .setHeadlineTextViewId(ViewIds.headline)
                                            .setBodyTextViewId(ViewIds.body)
                                            .setAdvertiserTextViewId(ViewIds.advertiser)
                                            .setIconImageViewId(ViewIds.icon)
                                            .setMediaContentViewGroupId(ViewIds.mediaContent)
                                            .setStarRatingContentViewGroupId(ViewIds.starRating)
                                            .setOptionsContentViewGroupId(ViewIds.options)
                                            .setCallToActionButtonId(ViewIds.callToAction)
                                            .build()
                                }
                                frameLayout.removeAllViews()
                                frameLayout.addView(
                                    showNativeAd(
                                        context, convertToCrackleNativeAd(it, context),
                                        crackleNativeAdViewBinder
                                    )
                                )

                                it.responseInfo?.apply {
                                    AdMediationManager.handleGamInteraction(context, toString())
                                }

                                // Cached under adFormat[0], as for the main loader, so the core
                                // cannot tell from the format which loader produced the ad.
                                AdMediationManager.addAd(
                                    context.applicationContext,
                                    name, adFormat[0], listOf(frameLayout),
                                    if (ttl > 0) ttl else 55, classPath, adize, bundleId.element
                                )
                                it.setOnPaidEventListener { adValue ->
                                    function(adValue.valueMicros.toDouble() / 1000000)
                                }
                                if (isAdLoaded.compareAndSet(false, true))
                                    crackleAdViewAdListener.onAdLoaded(floorPrice)
                            }
                            .withAdListener(BannerAdViewListener(
                                totalCallBack,
                                isAdLoaded,
                                crackleAdViewAdListener,
                                context,
                                bundleId,
                                callback
                            ))
                            .withNativeAdOptions(NativeAdOptions.Builder().build())
                            .build()
                            .loadAd(
                                getAdManagerAdRequest(floorPrice, bidValue)
                            )
                    }
                }


            } catch (th: Throwable) {
                // Reached on a throw before or while the loaders are built, for example from an
                // empty adFormat list. Loads that already started keep running and may still call
                // their listeners afterward.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdViewAdListener.onAdFailedToLoad(
                    internalErrorMsg
                )
            }
        })
    }

    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: MutableMap<AdFormat, String>,
        bidPayload: Long,
        bidValue: Bundle,
        ttl: Int,
        classPath: String
    ) {
        TaskExecutor.runOnMainThread(
            Runnable {
                try {
                    val isAdLoaded = AtomicBoolean(false)
                    // Counts the main load plus one per entry, with the same once-only rule as the
                    // app open path. For example, one AdFormat.FSN entry gives 2, so failure waits
                    // for both loads.
                    val totalCallBack = AtomicInteger(addOnAdUnitId.size + 1)
                    val adManagerRequest2 = getAdManagerAdRequest(floorPrice, bidValue)
                    // AdManagerInterstitialLoadCallback receives the shared counter and flag, the
                    // floor price, this adapter, the ttl, the class path and the revenue function,
                    // so it can cache the ad itself and join the accounting.
                    AdManagerInterstitialAd.load(
                        context,
                        adUnitId, adManagerRequest2,
                        AdManagerInterstitialLoadCallback(
                            totalCallBack,
                            isAdLoaded,
                            crackleAdListener,
                            context,
                            floorPrice,
                            this,
                            ttl, classPath, function
                        )
                    )
                    for ((adFormat, addOnAdUnitId1) in addOnAdUnitId) {
                        // Only AdFormat.FSN keys load anything. Other keys are reported and
                        // counted down at once.
                        if (adFormat is AdFormat.FSN) {
                            if (addOnAdUnitId1.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask(
                                    Runnable {
                                        AdLoader.Builder(
                                            context,
                                            addOnAdUnitId1
                                        )
                                            .forNativeAd {
                                                it.responseInfo?.apply {
                                                    AdMediationManager.handleGamInteraction(context, toString())
                                                }
                                                val ad = CrackleAd(floorPrice, 0, 0)
                                                AdMediationManager.addAd(
                                                    context.applicationContext,
                                                    name, AdFormat.I,
                                                    convertToCrackleNativeAd(it, context),
                                                    if (ttl > 0) ttl else 55, classPath, ad, ""
                                                )
                                                it.setOnPaidEventListener { adValue ->
                                                    function(adValue.valueMicros.toDouble() / 1000000)
                                                }
                                                if (isAdLoaded.compareAndSet(false, true))
                                                    crackleAdListener.onAdLoaded(floorPrice)
                                            }
                                            .withAdListener(
                                                InterstitialAdListener(
                                                    totalCallBack,
                                                    isAdLoaded,
                                                    crackleAdListener,
                                                    context,
                                                    callback
                                                )
                                            )
                                            .withNativeAdOptions(
                                                NativeAdOptions.Builder()
                                                    .build()
                                            )
                                            .build()
                                            .loadAd(
                                                getAdManagerAdRequest(floorPrice, bidValue)
                                            )
                                    })
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in interstitial",
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                                // An empty id is counted as a failed path so that the total can
                                // still reach zero.
                                if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        } else {
                            AdMediationManager.reportSspException(
                                "unsupported ad format to call in interstitial,  ad unit Id = $addOnAdUnitId1 ad format = $adFormat",
                                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // An unsupported key counts as a failed path for the same reason.
                            if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                            }
                        }
                    }

                } catch (th: Throwable) {
                    AdMediationManager.reportSspException(
                        th.stackTraceToString(),
                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    )
                    // A throw also fails the listener, even if some loads had already started.
                    // Those loads can then still call onAdLoaded afterward.
                    crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                }
            }
        )
    }

    /**
     * Loads one native ad with no extra ad units and no shared counter. The result is wrapped by
     * convertToCrackleNativeAd and cached under AdFormat.N, and the core renders it later through
     * showNativeAd or showMaxNativeAd.
     */
    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        bidPayload: Long,
        bidValue: Bundle,
        ttl: Int,
        classPath: String,
        bundle: String
    ) {
        // Runs as a background task. A throw while building or starting the loader is reported and
        // fails the listener.
        TaskExecutor.runBackgroundTask(Runnable {
            try {
                // shared with the load listener, which reads the updated id later
                val bundleId = Ref.ObjectRef<String>()
                bundleId.element = bundle
                val builder =
                    AdLoader.Builder(context, adUnitId)
                        .forNativeAd {
                            // Each delivered ad appends "_" and the current millisecond time to
                            // the shared bundle id before it is cached, so the cache entry and
                            // AdViewListener see the same value.
                            bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                            it.responseInfo?.apply {
                                AdMediationManager.handleGamInteraction(context, toString())
                            }

                            // Native ads carry a 0 by 0 size. A ttl of zero or less becomes 55.
                            val ad = CrackleAd(floorPrice, 0, 0)
                            AdMediationManager.addAd(
                                context.applicationContext,
                                name, AdFormat.N, convertToCrackleNativeAd(it, context),
                                if (ttl > 0) ttl else 55, classPath, ad, bundleId.element
                            )
                            it.setOnPaidEventListener { adValue ->
                                function(adValue.valueMicros.toDouble() / 1000000)
                            }
                            // No success flag guards this call, so every native result the loader
                            // delivers reports onAdLoaded.
                            crackleAdViewAdListener.onAdLoaded(floorPrice)
                        }

                // AdViewListener receives the same bundleId Ref, so it reads the id as updated by
                // the success callback.
                val adListener = AdViewListener(
                    crackleAdViewAdListener, context,
                    bundleId, callback
                )
                val nativeAdOptions = NativeAdOptions.Builder().build()
                builder.withAdListener(adListener)
                    .withNativeAdOptions(nativeAdOptions)
                    .build()
                    .loadAd(getAdManagerAdRequest(floorPrice, bidValue))
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        })
    }

    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: MutableMap<AdFormat, String>,
        bidPayload: Long, bidValue: Bundle,
        ttl: Int,
        classPath: String
    ) {
        TaskExecutor.runOnMainThread(
            Runnable {
                try {
                    val isAdLoaded = AtomicBoolean(false)
                    val totalCallBack = AtomicInteger(addOnAdUnitId.size + 1)
                    val adManagerRequest1 = getAdManagerAdRequest(floorPrice, bidValue)
                    RewardedAd.load(
                        context,
                        adUnitId, adManagerRequest1,
                        RewardedLoadCallback(
                            totalCallBack,
                            isAdLoaded,
                            crackleAdListener,
                            context,
                            floorPrice,
                            this,
                            ttl, classPath, function
                        )
                    )
                    for ((adFormat, addOnAdUnitId1) in addOnAdUnitId) {
                        // Dispatches on the key's type. Each branch either starts a load whose
                        // callback shares the counter and flag, or counts the path as failed right
                        // away.
                        when (adFormat) {
                            is AdFormat.I -> {
                                if (addOnAdUnitId1.isNotEmpty()) {
                                    val adManagerRequest = getAdManagerAdRequest(
                                        floorPrice,
                                        bidValue
                                    )
                                    // The interstitial uses AdManagerRewardedLoadCallback, which
                                    // receives the same shared state as the main
                                    // RewardedLoadCallback. When shown, it goes through
                                    // showRewardedAd's AdManagerInterstitialAd branch.
                                    AdManagerInterstitialAd.load(
                                        context, addOnAdUnitId1, adManagerRequest,
                                        AdManagerRewardedLoadCallback(
                                            totalCallBack,
                                            isAdLoaded,
                                            crackleAdListener,
                                            context,
                                            floorPrice,
                                            this,
                                            ttl, classPath, function
                                        )
                                    )
                                } else {
                                    AdMediationManager.reportSspException(
                                        "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded",
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                    if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                        crackleAdListener.onAdFailedToLoad(
                                            internalErrorMsg
                                        )
                                    }
                                }
                            }
                            is AdFormat.FSN -> {
                                if (addOnAdUnitId1.isNotEmpty()) {
                                    TaskExecutor.runBackgroundTask(
                                        Runnable {
                                            AdLoader.Builder(
                                                context,
                                                addOnAdUnitId1
                                            )
                                                .forNativeAd {
                                                    it.responseInfo?.apply {
                                                        AdMediationManager.handleGamInteraction(context, toString())
                                                    }

                                                    val ad = CrackleAd(floorPrice, 0, 0)
                                                    // Cached under AdFormat.R so the core offers it as a
                                                    // rewarded ad. showRewardedAd passes the reward
                                                    // listener on to showFullScreenAd for it.
                                                    AdMediationManager.addAd(
                                                        context.applicationContext,
                                                        name, AdFormat.R,
                                                        convertToCrackleNativeAd(
                                                            it,
                                                            context
                                                        ), if (ttl > 0) ttl else 55,
                                                        classPath, ad, ""
                                                    )
                                                    it.setOnPaidEventListener { adValue ->
                                                        function(adValue.valueMicros.toDouble() / 1000000)
                                                    }
                                                    if (isAdLoaded.compareAndSet(false, true))
                                                        crackleAdListener.onAdLoaded(floorPrice)
                                                }
                                                .withAdListener(
                                                    InterstitialAdListener(
                                                        totalCallBack,
                                                        isAdLoaded,
                                                        crackleAdListener,
                                                        context,
                                                        callback
                                                    )
                                                )
                                                .withNativeAdOptions(
                                                    NativeAdOptions.Builder()
                                                        .build()
                                                )
                                                .build()
                                                .loadAd(
                                                    getAdManagerAdRequest(
                                                        floorPrice,
                                                        bidValue
                                                    )
                                                )
                                        })
                                } else {
                                    AdMediationManager.reportSspException(
                                        "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded",
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                    if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                        crackleAdListener.onAdFailedToLoad(
                                            internalErrorMsg
                                        )
                                    }
                                }
                            }
                            is AdFormat.RI -> {
                                if (addOnAdUnitId1.isNotEmpty()) {
                                    val adManagerRequest = getAdManagerAdRequest(
                                        floorPrice,
                                        bidValue
                                    )
                                    // RewardedFromRewardedInterstitialLoadCallback joins the same
                                    // once-only accounting. The loaded object is shown through
                                    // showRewardedAd's RewardedInterstitialAd branch.
                                    RewardedInterstitialAd.load(
                                        context, addOnAdUnitId1, adManagerRequest,
                                        RewardedFromRewardedInterstitialLoadCallback(
                                            totalCallBack,
                                            isAdLoaded,
                                            crackleAdListener,
                                            context,
                                            floorPrice,
                                            this,
                                            ttl, classPath, function
                                        )
                                    )
                                } else {
                                    AdMediationManager.reportSspException(
                                        "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded",
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                    if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                        crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }
                            }
                            else -> {
                                // Any key other than I, FSN or RI is reported and counted as a
                                // failed path.
                                AdMediationManager.reportSspException(
                                    "unsupported ad format to call in rewarded,  ad unit Id = $addOnAdUnitId1 ad format = $adFormat",
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                                if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }
                    }
                } catch (th: Throwable) {
                    AdMediationManager.reportSspException(
                        th.stackTraceToString(),
                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    )
                    // A throw also fails the listener, even if some loads had already started.
                    crackleAdListener.onAdFailedToLoad(internalErrorMsg)
                }
            }
        )
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleInterstitialAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: MutableMap<AdFormat, String>,
        bidPayload: Long, bidValue: Bundle,
        ttl: Int,
        classPath: String
    ) {
        TaskExecutor.runOnMainThread(
            Runnable {
                try {
                    val isAdLoaded = AtomicBoolean(false)
                    // Counts the main load plus one per entry. For example, a single AdFormat.I
                    // entry gives 2, and failure is reported only when both paths have failed.
                    val totalCallBack = AtomicInteger(addOnAdUnitId.size + 1)
                    val adManagerRequest1 = getAdManagerAdRequest(floorPrice, bidValue)
                    RewardedInterstitialAd.load(
                        context,
                        adUnitId, adManagerRequest1,
                        RewardedInterstitialLoadCallback(
                            totalCallBack,
                            isAdLoaded,
                            crackleInterstitialAdListener,
                            context,
                            floorPrice,
                            this,
                            ttl, classPath, function
                        )
                    )
                    for ((adFormat, addOnAdUnitId1) in addOnAdUnitId) {
                        when (adFormat) {
                            is AdFormat.I -> {
                                if (addOnAdUnitId1.isNotEmpty()) {
                                    val adManagerRequest = getAdManagerAdRequest(
                                        floorPrice,
                                        bidValue
                                    )
                                    // An interstitial loaded here is shown through
                                    // showRewardedInterstitialAd's AdManagerInterstitialAd branch.
                                    // That branch passes the reward listener to its full-screen
                                    // callback.
                                    AdManagerInterstitialAd.load(
                                        context, addOnAdUnitId1, adManagerRequest,
                                        RewardedInterstitialFallBackLoadCallback(
                                            totalCallBack,
                                            isAdLoaded,
                                            crackleInterstitialAdListener,
                                            context,
                                            floorPrice,
                                            this,
                                            ttl, classPath, function
                                        )
                                    )
                                } else {
                                    AdMediationManager.reportSspException(
                                        "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded interstitial",
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                    if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                        crackleInterstitialAdListener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }
                            }
                            is AdFormat.FSN -> {
                                if (addOnAdUnitId1.isNotEmpty()) {
                                    TaskExecutor.runBackgroundTask(
                                        Runnable {
                                            AdLoader.Builder(
                                                context,
                                                addOnAdUnitId1
                                            )
                                                .forNativeAd {
                                                    it.responseInfo?.apply {
                                                        AdMediationManager.handleGamInteraction(context, toString())
                                                    }

                                                    val ad = CrackleAd(floorPrice, 0, 0)
                                                    AdMediationManager.addAd(
                                                        context.applicationContext,
                                                        name, AdFormat.RI,
                                                        convertToCrackleNativeAd(
                                                            it,
                                                            context
                                                        ), if (ttl > 0) ttl else 55,
                                                        classPath, ad, ""
                                                    )
                                                    it.setOnPaidEventListener { adValue ->
                                                        function(adValue.valueMicros.toDouble() / 1000000)
                                                    }
                                                    if (isAdLoaded.compareAndSet(false, true))
                                                        crackleInterstitialAdListener.onAdLoaded(
                                                            floorPrice
                                                        )
                                                }
                                                .withAdListener(
                                                    InterstitialAdListener(
                                                        totalCallBack,
                                                        isAdLoaded,
                                                        crackleInterstitialAdListener,
                                                        context,
                                                        callback
                                                    )
                                                )
                                                .withNativeAdOptions(
                                                    NativeAdOptions.Builder()
                                                        .build()
                                                )
                                                .build()
                                                .loadAd(
                                                    getAdManagerAdRequest(
                                                        floorPrice,
                                                        bidValue
                                                    )
                                                )
                                        })
                                } else {
                                    AdMediationManager.reportSspException(
                                        "ad unit Id empty = $addOnAdUnitId1 for format = $adFormat in rewarded interstitial",
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                    if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                        crackleInterstitialAdListener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }
                            }
                            else -> {
                                AdMediationManager.reportSspException(
                                    "unsupported ad format to call in rewarded interstitial,  ad unit Id = $addOnAdUnitId1 ad format = $adFormat",
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                                // Unsupported keys count as failed paths so the total can still
                                // reach zero.
                                if (totalCallBack.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleInterstitialAdListener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }
                    }
                } catch (th: Throwable) {
                    AdMediationManager.reportSspException(
                        th.stackTraceToString(),
                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    )
                    crackleInterstitialAdListener.onAdFailedToLoad(internalErrorMsg)
                }
            }
        )
    }

    /**
     * Loads a unified placement that may return either a native ad or an AdManagerAdView. Unlike
     * loadBannerAd, the native result is cached as a CrackleNativeAd without rendering. The
     * request variant comes from adFormat[0]: U, LU and AU pass their p value as the collapsible
     * argument. There is no shared counter, and each success calls onAdLoaded directly.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        floorPrice: Double,
        adConfig: Any,
        addOnAdUnitId: Map<AdFormat, String>,
        bidPayload: Long,
        bidValue: Bundle,
        ttl: Int,
        collapsible: Boolean,
        classPath: String,
        collapsibleBottom: String,
        bundle: String
    ) {
        // Runs as a background task. An empty adFormat list throws at the first adFormat[0] and
        // ends in the catch, which reports the exception and fails the listener.
        TaskExecutor.runBackgroundTask(Runnable {
            try {
                // shared with the load listener, which reads the updated id later
                val bundleId = Ref.ObjectRef<String>()
                bundleId.element = bundle
                val builder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd {
                        // Appends "_" and the current time in milliseconds, as the other loaders
                        // do. SingleAdViewListener shares the Ref and sees the updated id.
                        bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                        it.responseInfo?.apply {
                            AdMediationManager.handleGamInteraction(context, toString())
                        }

                        val ad = CrackleAd(floorPrice, 0, 0)
                        // The native ad is cached under adFormat[0] with size 0 by 0. The caller
                        // renders it later rather than receiving a prebuilt view.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            name, adFormat[0], convertToCrackleNativeAd(it, context),
                            if (ttl > 0) ttl else 55, classPath, ad, bundleId.element
                        )
                        it.setOnPaidEventListener { adValue ->
                            function(adValue.valueMicros.toDouble() / 1000000)
                        }
                        crackleAdViewAdListener.onAdLoaded(floorPrice)
                    }
                builder.forAdManagerAdView(
                    OnAdManagerAdViewLoadedListener {
                        // The AdManagerAdView path updates the same bundle id before caching, so
                        // whichever result type arrives is stored under a fresh id.
                        bundleId.element = "${bundleId.element}_${System.currentTimeMillis()}"
                        it.responseInfo?.apply {
                            AdMediationManager.handleGamInteraction(context, toString())
                        }

                        // The view is detached from any previous parent so the core can attach it
                        // later. This clears every child of that parent.
                        if (it.parent != null)
                            (it.parent as? ViewGroup)?.removeAllViews()
                        // The reported size comes from the served ad size. If the size is missing,
                        // it falls back to 320 by 250.
                        val adize =
                            CrackleAd(floorPrice, it.adSize?.width ?: 320, it.adSize?.height ?: 250)
                        // The cached object is a one-element list holding the AdManagerAdView
                        // itself. destroyBannerAd destroys the view directly when it receives it.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            name, adFormat[0], listOf(it),
                            if (ttl > 0) ttl else 55,
                            classPath, adize, bundleId.element
                        )
                        it.setOnPaidEventListener { adValue ->
                            function(adValue.valueMicros.toDouble() / 1000000)
                        }
                        crackleAdViewAdListener.onAdLoaded(floorPrice)
                    },
                    *adFormat.flatMap {
                        // All formats in the list contribute sizes, while only the first one
                        // chooses the request variant.
                        toAdManagerAdSize(it, context)
                    }.toTypedArray()
                )
                    .withAdListener(
                        SingleAdViewListener(
                            crackleAdViewAdListener, context,
                            bundleId, callback
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(
                        when (adFormat[0]) {
                            is AdFormat.U -> getAdManagerAdRequest(
                                floorPrice,
                                bidValue,
                                (adFormat[0] as AdFormat.U).p
                            )
                            is AdFormat.LU -> getAdManagerAdRequest(
                                floorPrice,
                                bidValue,
                                (adFormat[0] as AdFormat.LU).p
                            )
                            is AdFormat.AU -> getAdManagerAdRequest(
                                floorPrice,
                                bidValue,
                                (adFormat[0] as AdFormat.AU).p
                            )
                            else -> getAdManagerAdRequest(floorPrice, bidValue)
                        }
                    )
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdViewAdListener.onAdFailedToLoad(
                    internalErrorMsg
                )
            }
        })
    }

    /**
     * Binds a NativeAd's assets into the layout named by the binder and wraps the layout in a
     * NativeAdView. Each asset slot is optional and guarded by its own try, so a missing view or a
     * bad cast in one slot is reported and the remaining slots are still bound. For any other ad
     * object, or on an outer throw, the method returns an empty FrameLayout instead of failing.
     */
    override fun showNativeAd(
        context: Context,
        adObject: CrackleNativeAd,
        adViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        try {
            // Only an SDK NativeAd is rendered. Other ad objects are reported with their string
            // form and fall through to the empty FrameLayout.
            when (val adChoiceItem = adObject.ad) {
                is NativeAd -> {
                    val container = NativeAdView(context)
                    val mediaView = MediaView(context)
                    val inflater = LayoutInflater.from(context)
                    // The layout is inflated without a parent, so layout_ attributes on its root
                    // are not applied. The root is added to the container later.
                    val frameLayout = inflater.inflate(adViewBinder.layoutResourceId, null)
                    try {
                        // An id of -1 means the binder has no view for this asset. The banner
                        // binders, for example, omit body and media, so those steps are skipped
                        // for them.
                        if (adViewBinder.headlineTextViewId != -1) {
                            val nativeAdHeadline =
                                frameLayout.findViewById<TextView>(adViewBinder.headlineTextViewId)
                            // A missing asset makes its view INVISIBLE rather than GONE, so the
                            // layout keeps its space and does not shift.
                            if (adChoiceItem.headline != null) {
                                nativeAdHeadline.text = adChoiceItem.headline
                                container.headlineView = nativeAdHeadline
                            } else {
                                nativeAdHeadline.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    try {
                        if (adViewBinder.callToActionButtonId != -1) {
                            val nativeAdCallToAction =
                                frameLayout.findViewById<View>(adViewBinder.callToActionButtonId)
                            // A call-to-action view that is not a TextView is registered without
                            // text. A TextView also receives the text. Without call-to-action
                            // text, the view is hidden.
                            if (nativeAdCallToAction !is TextView && adChoiceItem.callToAction != null) {
                                container.callToActionView = nativeAdCallToAction
                            } else if (nativeAdCallToAction is TextView && adChoiceItem.callToAction != null) {
                                (nativeAdCallToAction as TextView).text =
                                    adChoiceItem.callToAction
                                container.callToActionView = nativeAdCallToAction
                            } else {
                                nativeAdCallToAction.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    try {
                        // The shared MediaView is given the ad's media content and added to the
                        // slot. If the slot id is not found, the safe call skips addView, but the
                        // MediaView is still registered with the container.
                        if (adViewBinder.mediaContentViewGroupId != -1) {
                            val nativeAdMedia =
                                frameLayout.findViewById<ViewGroup>(
                                    adViewBinder.mediaContentViewGroupId
                                )
                            if (adChoiceItem.mediaContent != null) {
                                mediaView.mediaContent = adChoiceItem.mediaContent
                                nativeAdMedia?.addView(mediaView)
                                container.mediaView = mediaView
                            } else {
                                nativeAdMedia.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    try {
                        // The body text is shown only when the ad supplies one. The banner binder
                        // leaves this slot unset.
                        if (adViewBinder.bodyTextViewId != -1) {
                            val nativeAdBody =
                                frameLayout.findViewById<TextView>(adViewBinder.bodyTextViewId)
                            if (adChoiceItem.body != null) {
                                nativeAdBody.text = adChoiceItem.body
                                container.bodyView = nativeAdBody
                            } else {
                                nativeAdBody.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    try {
                        if (adViewBinder.iconImageViewId != -1) {
                            val nativeAdIcon =
                                frameLayout.findViewById<ImageView>(adViewBinder.iconImageViewId)
                            // The icon is set from the ad's drawable. The view is registered only
                            // when the ad has an icon, and is hidden otherwise.
                            if (adChoiceItem.icon != null) {
                                nativeAdIcon.setImageDrawable(
                                    adChoiceItem.icon?.drawable
                                )
                                container.iconView = nativeAdIcon
                            } else {
                                nativeAdIcon.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    try {
                        // The rating is shown only above 4.0. For example, 4.0 hides the slot,
                        // while 4.5 adds a five-star RatingBar showing 4.5 and registers the slot.
                        // A throw in this block is caught silently, with no report.
                        if (adViewBinder.starRatingContentViewGroupId != -1 && adChoiceItem.starRating != null) {
                            val nativeAdStarRating =
                                frameLayout.findViewById<ViewGroup>(adViewBinder.starRatingContentViewGroupId)
                            val starRating = adChoiceItem.starRating
                            if (starRating != null) {
                                val rating = starRating.toFloat()
                                if (rating <= 4.0f) {
                                    nativeAdStarRating.visibility = View.INVISIBLE
                                } else {
                                    nativeAdStarRating.visibility = View.VISIBLE
                                    val ratingBar =
                                        RatingBar(context)
                                    ratingBar.numStars = 5
                                    ratingBar.rating = rating
                                    nativeAdStarRating.addView(ratingBar)
                                    container.starRatingView = nativeAdStarRating
                                }
                            } else {
                                nativeAdStarRating.visibility = View.INVISIBLE
                            }
                        }
                    } catch (_: Throwable) {
                    }
                    try {
                        // Store text wins over advertiser text and registers the view as the store
                        // view. Advertiser text is used only when the store is null or empty. If
                        // both are missing, the view is hidden.
                        if (adViewBinder.advertiserTextViewId != -1) {
                            val nativeAdAdvertiser =
                                frameLayout.findViewById<TextView>(adViewBinder.advertiserTextViewId)
                            if (!adChoiceItem.store.isNullOrEmpty()) {
                                nativeAdAdvertiser.text = adChoiceItem.store
                                container.storeView = nativeAdAdvertiser
                            } else if (!adChoiceItem.advertiser.isNullOrEmpty()) {
                                nativeAdAdvertiser.text = adChoiceItem.advertiser
                                container.advertiserView = nativeAdAdvertiser
                            } else {
                                nativeAdAdvertiser.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }
                    // The ad is attached only after every asset view has been assigned. The
                    // container is then emptied before the inflated layout is added, so it holds
                    // exactly one child.
                    container.setNativeAd(adChoiceItem)
                    container.removeAllViews()
                    container.addView(frameLayout)
                    return container
                }
                else -> AdMediationManager.reportSspException(
                    "adNative=$adObject",
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // This empty view is returned both for unsupported ad objects and after any outer throw.
        // Callers receive a view either way.
        return FrameLayout(context)
    }

    /**
     * Registers the caller's own views with a NativeAdView for a NativeAd. When frameLayout is
     * given, views is read by position. Otherwise the method uses each view's Int tag, and the
     * media view is moved from its current parent into the ad container. A throw, such as a list
     * that is too short or a tag that is not an Int, is reported and produces an empty
     * FrameLayout.
     */
    override fun showMaxNativeAd(
        context: Context,
        adObject: CrackleNativeAd,
        frameLayout: View?,
        adSpace: ViewGroup,
        mediaView: View?,
        views: List<View>
    ): ViewGroup {
        try {
            when (val adChoiceItem = adObject.ad) {
                is NativeAd -> {
                    val container = NativeAdView(adSpace.context)
                    // The positional mode needs at least five views, in the order icon, headline,
                    // advertiser, body and call to action. With fewer views, the index access
                    // throws and the empty FrameLayout is returned.
                    if (frameLayout != null) {
                        container.addView(frameLayout)
                        container.iconView = views[0]
                        container.headlineView = views[1]
                        container.advertiserView = views[2]
                        container.bodyView = views[3]
                        container.callToActionView = views[4]

                        // A MediaView is registered as the media view and an ImageView as the
                        // image view. Any other view type is left unregistered.
                        if (mediaView is MediaView) {
                            container.mediaView = mediaView
                        } else if (mediaView is ImageView) {
                            container.imageView = mediaView
                        }
                        container.setNativeAd(adChoiceItem)

                        return container
                    } else {
                        // Views without a tag are skipped. Tags map as 3 to icon, 1 to headline, 4
                        // to body, 8 to advertiser and 5 to call to action, and other Int values
                        // are ignored. A tag of any type other than Int throws on the cast.
                        for (slot in views) {
                            val tag = slot.tag ?: continue
                            when (tag as Int) {
                                3 -> {
                                    container.iconView = slot
                                }
                                1 -> {
                                    container.headlineView = slot
                                }
                                4 -> {
                                    container.bodyView = slot
                                }
                                8 -> {
                                    container.advertiserView = slot
                                }
                                5 -> {
                                    container.callToActionView = slot
                                }
                                else -> {
                                    continue
                                }
                            }
                        }
                        val mediaContentView: View? = mediaView
                        // The media view is taken out of its parent so that it can live inside the
                        // ad container. The container then takes its place in that same parent.
                        if (mediaContentView?.parent != null && mediaContentView.parent is ViewGroup) {
                            val currentParent = mediaContentView.parent as ViewGroup
                            currentParent.removeView(mediaContentView)
                            // RelativeLayout and FrameLayout parents can hold the container as a
                            // full-size child. Other parent types need the manual measure and
                            // layout step further down.
                            val canAttachMediaView = currentParent is RelativeLayout ||
                                    currentParent is FrameLayout
                            // A new FullSizeMediaView is used only when the parent is neither of
                            // those types and the media view holds video content. In all other
                            // cases the original view is moved as it is.
                            val tempMediaView =
                                if (!canAttachMediaView &&
                                    mediaContentView is MediaView &&
                                    mediaContentView.mediaContent != null &&
                                    mediaContentView.mediaContent!!.hasVideoContent()
                                ) {
                                    FullSizeMediaView(adSpace.context).also {
                                        mediaContentView.mediaContent = adChoiceItem.mediaContent
                                    }
                                } else {
                                    mediaContentView
                                }
                            // The media view fills the container, and the container in turn fills
                            // the old parent, so the media keeps the space it had before.
                            container.addView(
                                tempMediaView,
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                            if (tempMediaView is MediaView) {
                                container.mediaView = tempMediaView
                            } else if (tempMediaView is ImageView) {
                                container.imageView = tempMediaView
                            }
                            // The ad is attached after the media view is registered, and the tag
                            // loop above has already assigned the other asset views.
                            container.setNativeAd(adChoiceItem)

                            val adViewLayoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            if (canAttachMediaView) {
                                currentParent.addView(container, adViewLayoutParams)
                            } else {
                                // Have to measure and layout AdView manually because it is outside of
                                // RelativeLayout or FrameLayout
                                val width = currentParent.width
                                // The size is read from the parent's current layout. A parent that
                                // has not been laid out yet gives 0 by 0, and the container is
                                // measured and placed at that size.
                                val height = currentParent.height
                                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                    width,
                                    View.MeasureSpec.EXACTLY
                                )
                                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                    height,
                                    View.MeasureSpec.EXACTLY
                                )
                                container.measure(widthMeasureSpec, heightMeasureSpec)
                                container.layout(0, 0, width, height)
                                currentParent.addView(container)
                            }
                        }
                        return container
                    }
                }
            }
        } catch (ex: Throwable) {
            AdMediationManager.reportSspException(
                ex.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // Reached when the ad object is not a NativeAd or after a throw. The caller gets an empty
        // view.
        return FrameLayout(context)
    }

    override fun showInterstitialAd(
        activity: Activity,
        adObject: Any,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        ttl: Int
    ) {
        try {
            when (adObject) {
                is AdManagerInterstitialAd -> {
                    // The full-screen callback is set before show, so the first events of the
                    // presentation already reach the listener.
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            InterstitialFullScreenCallback(
                                crackleAdListener, this, callback
                            )
                        adObject.show(activity)
                    }
                    // Returns right after posting. When the caller is not on the UI thread, a
                    // throw inside the posted block happens later and is not caught by this try.
                    return
                }
                is CrackleNativeAd -> {
                    val adViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
                        .setHeadlineTextViewId(ViewIds.headline)
                        .setBodyTextViewId(ViewIds.body)
                        .setAdvertiserTextViewId(ViewIds.advertiser)
                        .setIconImageViewId(ViewIds.icon)
                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                        .setCallToActionButtonId(ViewIds.callToAction)
                        .build()

                    val adView = showNativeAd(activity.applicationContext, adObject, adViewBinder)
                    // The ttl is passed as the display duration in seconds, and the ad object is
                    // passed as its own cleanup manager.
                    AdMediationManager.showFullScreenAd(
                        activity,
                        name, adView,
                        crackleAdListener = crackleAdListener,
                        adDurationInSecs = ttl,
                        adCleanupManager = adObject
                    )
                    return
                }
                else -> AdMediationManager.reportSspException(
                    "adInterstitial=$adObject",
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // Reached only when no branch returned, meaning an unknown object type or a throw before a
        // return.
        crackleAdListener.onAdFailedToShow(internalErrorMsg)
    }

    override fun showAppOpenAd(
        activity: Activity,
        adObject: Any,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        ttl: Int
    ) {
        try {
            when (adObject) {
                is AppOpenAd -> {
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            AppOpenFullScreenCallback(
                                crackleAdListener,
                                this, callback
                            )
                        adObject.show(activity)
                    }
                    return
                }
                is CrackleNativeAd -> {
                    val adViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
                        .setHeadlineTextViewId(ViewIds.headline)
                        .setBodyTextViewId(ViewIds.body)
                        .setAdvertiserTextViewId(ViewIds.advertiser)
                        .setIconImageViewId(ViewIds.icon)
                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                        .setCallToActionButtonId(ViewIds.callToAction)
                        .build()

                    val adView = showNativeAd(activity.applicationContext, adObject, adViewBinder)
                    AdMediationManager.showFullScreenAd(
                        activity,
                        name,
                        adView,
                        crackleAdListener = crackleAdListener,
                        adDurationInSecs = ttl,
                        adCleanupManager = adObject
                    )
                    return
                }
                else -> AdMediationManager.reportSspException(
                    "adAppOpen=$adObject",
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        crackleAdListener.onAdFailedToShow(internalErrorMsg)
    }

    override fun showRewardedAd(
        activity: Activity,
        adObject: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        ttl: Int
    ) {
        try {
            when (adObject) {
                is RewardedAd -> {
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            RewardedFullScreenCallback(
                                crackleAdListener, this, callback
                            )
                        // The SDK's reward item is copied, amount and type, into a CrackleReward
                        // for the listener.
                        adObject.show(activity) {
                            crackleUserRewardListener.onUserRewarded(
                                CrackleReward(
                                    it.amount,
                                    it.type
                                )
                            )
                        }
                    }
                    return
                }
                is AdManagerInterstitialAd -> {
                    // An interstitial has no reward callback in show. The reward listener
                    // therefore goes to RewardedFromInterstitialFullScreenCallback instead.
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            RewardedFromInterstitialFullScreenCallback(
                                crackleAdListener, crackleUserRewardListener,
                                this, callback
                            )
                        adObject.show(activity)
                    }
                    return
                }
                is CrackleNativeAd -> {
                    val adViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
                        .setHeadlineTextViewId(ViewIds.headline)
                        .setBodyTextViewId(ViewIds.body)
                        .setAdvertiserTextViewId(ViewIds.advertiser)
                        .setIconImageViewId(ViewIds.icon)
                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                        .setCallToActionButtonId(ViewIds.callToAction)
                        .build()

                    val adView = showNativeAd(activity.applicationContext, adObject, adViewBinder)
                    AdMediationManager.showFullScreenAd(
                        activity,
                        name, adView,
                        crackleAdListener = crackleAdListener,
                        adDurationInSecs = ttl,
                        adCleanupManager = adObject,
                        crackleUserRewardListener = crackleUserRewardListener
                    )
                    return
                }
                is RewardedInterstitialAd -> {
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            RewardedInterstitialFullScreenCallback(
                                crackleAdListener, this, callback
                            )
                        // A rewarded interstitial loaded through the RI extra of loadRewardedAd is
                        // shown here. Its reward is copied in the same way as for RewardedAd.
                        adObject.show(activity) {
                            crackleUserRewardListener.onUserRewarded(
                                CrackleReward(
                                    it.amount,
                                    it.type
                                )
                            )
                        }
                    }
                    return
                }
                else -> AdMediationManager.reportSspException(
                    "adRewarded=$adObject",
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        crackleAdListener.onAdFailedToShow(internalErrorMsg)
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        adObject: Any,
        crackleInterstitialAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: VoidCallback,
        function: Function1<Double, Unit>,
        ttl: Int
    ) {
        try {
            when (adObject) {
                is RewardedInterstitialAd -> {
                    activity.runOnUiThread {
                        adObject.fullScreenContentCallback =
                            RewardedInterstitialShowCallback(
                                crackleInterstitialAdListener, this, callback
                            )
                        adObject.show(activity) {
                            crackleUserRewardListener.onUserRewarded(
                                CrackleReward(
                                    it.amount,
                                    it.type
                                )
                            )
                        }
                    }
                    return
                }
                is AdManagerInterstitialAd -> {
                    activity.runOnUiThread {
                        // The interstitial fallback has no reward hook of its own, so
                        // RewardedInterstitialFromInterstitialFullScreenCallback receives the
                        // reward listener.
                        adObject.fullScreenContentCallback =
                            RewardedInterstitialFromInterstitialFullScreenCallback(
                                crackleInterstitialAdListener, crackleUserRewardListener,
                                this, callback
                            )
                        adObject.show(activity)
                    }
                    return
                }
                is CrackleNativeAd -> {
                    val adViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
                        .setHeadlineTextViewId(ViewIds.headline)
                        .setBodyTextViewId(ViewIds.body)
                        .setAdvertiserTextViewId(ViewIds.advertiser)
                        .setIconImageViewId(ViewIds.icon)
                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                        .setCallToActionButtonId(ViewIds.callToAction)
                        .build()

                    val adView = showNativeAd(activity.applicationContext, adObject, adViewBinder)
                    AdMediationManager.showFullScreenAd(
                        activity,
                        name, adView,
                        crackleAdListener = crackleInterstitialAdListener,
                        adDurationInSecs = ttl,
                        adCleanupManager = adObject,
                        crackleUserRewardListener = crackleUserRewardListener
                    )
                    return
                }
                else -> AdMediationManager.reportSspException(
                    "adRewardedInterstitial=$adObject",
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        crackleInterstitialAdListener.onAdFailedToShow(internalErrorMsg)
    }

    override fun destroyInterstitialAd(adObject: Any) {
        try {
            when (adObject) {
                is CrackleNativeAd ->
                    destroyNativeAd(adObject)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    override fun destroyRewardedAd(adObject: Any) {
        try {
            when (adObject) {
                is CrackleNativeAd ->
                    destroyNativeAd(adObject)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    override fun destroyRewardedInterstitialAd(adObject: Any) {
        try {
            when (adObject) {
                is CrackleNativeAd ->
                    destroyNativeAd(adObject)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    override fun destroyAppOpenAd(adObject: Any) {
        try {
            when (adObject) {
                is CrackleNativeAd ->
                    destroyNativeAd(adObject)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    /**
     * Destroys the wrapped SDK NativeAd. Any other wrapped object is ignored, and a throw is
     * reported rather than rethrown.
     */
    override fun destroyNativeAd(adObject: CrackleNativeAd) {
        try {
            when (val adChoiceItem = adObject.ad) {
                is NativeAd ->
                    adChoiceItem.destroy()
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Destruction is posted to the main thread. A cached banner is either a RelativeLayout whose
     * first child is the NativeAdView built by showNativeAd, or the AdManagerAdView itself. Both
     * the first child and the view itself are checked, and any other object is ignored.
     */
    override fun destroyBannerAd(views: Any) {
        TaskExecutor.runOnMainThread(Runnable {
            try {
                if (views is ViewGroup) {
                    (views.getChildAt(0) as? AdManagerAdView)?.destroy()
                    (views.getChildAt(0) as? NativeAdView)?.destroy()
                    (views as? AdManagerAdView)?.destroy()
                    (views as? NativeAdView)?.destroy()
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        })
    }

    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * The volume is converted to a float. Any throw from the SDK is swallowed without a report.
     */
    override fun setAppVolume(context: Context, volume: Double) {
        try {
            MobileAds.setAppVolume(volume.toFloat())
        } catch (_: Throwable) {
        }
    }

    /**
     * Copies the NativeAd's assets into a CrackleNativeAd and keeps the SDK ad as its ad, which
     * the show and destroy methods read back. A new MediaView carries the media content. Only the
     * first image is used, and an empty image list leaves both image fields null. isVideoContent
     * is null when the ad has no media content.
     */
    private fun convertToCrackleNativeAd(ad: NativeAd, context: Context): CrackleNativeAd {
        val container = MediaView(context)
        container.mediaContent = ad.mediaContent
        return CrackleNativeAd(
            ad,
            name,
            headline = ad.headline,
            body = ad.body,
            callToAction = ad.callToAction,
            starRating = ad.starRating,
            store = ad.store,
            advertiser = ad.advertiser,
            iconUri = ad.icon?.uri,
            iconDrawable = ad.icon?.drawable,
            mainImageUri = (if (ad.images.size > 0) ad.images[0] else null)?.uri,
            mainImageDrawable = (if (ad.images.size > 0) ad.images[0] else null)?.drawable,
            media = container,
            isVideoContent = ad.mediaContent?.hasVideoContent(),
        )

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 50 dp at density 2.75
     * is 137.5, and 137.5 plus 0.5 gives 138.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Each read builds a new AdsError with code -1, so no error instance is shared between
     * listeners.
     */
    private val internalErrorMsg: AdsError
        get() = AdsError(-1, "Internal Error")


    /**
     * Builds the Ad Manager request shared by all load methods. The steps are the floor price as
     * "ct" targeting, the other bid entries as custom targeting, the content URL, the request
     * agent, the publisher-provided id and the network extras. Each step has its own try, so a
     * failure is reported and the later steps still run.
     */
    private fun getAdManagerAdRequest(
        floorPrice: Double,
        bidValue: Bundle,
        collapsible: String = ""
    ): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        try {
            // The floor is turned into whole cents, rounded up, and the tiny epsilon absorbs
            // floating-point noise. 0.25 gives 25 and 0.251 gives 26. 1.1 times 100 is
            // 110.00000000000001 in double arithmetic, and ceil alone would give 111, but with the
            // epsilon it gives 110.
            val cpm: Int = ceil(floorPrice * 100 - 1e-9).toInt()
            // A zero result, as with a floor price of 0, adds no "ct" key at all.
            if (cpm != 0) {
                builder.addCustomTargeting("ct", cpm.toString())
            }
            // Every other string entry becomes a custom targeting pair. Only content_url and
            // request_agent are excluded, so the "x" entry is sent as targeting as well as being
            // used as the publisher-provided id below. Bundle.getString returns null for
            // non-string values, and those values are skipped.
            for (key in bidValue.keySet()) {
                if (key != "request_agent" && key != "content_url") {
                    val v = bidValue.getString(key)
                    if (v != null) {
                        builder.addCustomTargeting(key, v)
                    }
                }
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        try {
            val contentUrl: String? = bidValue.getString("content_url")
            // A null or empty content URL leaves the builder's content URL unset.
            if (!contentUrl.isNullOrEmpty()) {
                builder.setContentUrl(contentUrl)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        try {
            val requestAgent: String? = bidValue.getString("request_agent")
            if (!requestAgent.isNullOrEmpty()) {
                builder.setRequestAgent(requestAgent)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        try {
            // A non-empty "x" entry becomes the request's publisher-provided id.
            val x: String? = bidValue.getString("x")
            if (!x.isNullOrEmpty()) {
                builder.setPublisherProvidedId(x)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        try {
            val extras = Bundle()
            // Comparing with false means that only an explicit refusal adds "npa"=1. A null
            // consent leaves it out. In the same way, only a true doNotTrackStatus adds "rdp"=1.
            if (false == CrackleSettings.gdprConsent) {
                extras.putString("npa", "1")
            }
            if (true == CrackleSettings.doNotTrackStatus) {
                extras.putInt("rdp", 1)
            }
            // The collapsible value from loadBannerAd or loadUnifiedAd is passed through
            // unchanged. The other callers use the default empty string, which adds nothing.
            if (collapsible.isNotEmpty()) {
                extras.putString("collapsible", collapsible)
            }
            // The extras bundle is attached even when it is empty, keyed to the AdMob adapter
            // class.
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        return builder.build()
    }

    /**
     * Maps one format to the ad sizes its banner request may accept. loadBannerAd and
     * loadUnifiedAd concatenate these lists for every format in their list, and any format not
     * matched here falls back to BANNER alone.
     */
    private fun toAdManagerAdSize(adFormat: AdFormat, context: Context): List<AdSize> {
        return when {
            // B and U both accept the standard banner and 300 by 50.
            adFormat is AdFormat.B || adFormat is AdFormat.U -> {
                listOf(
                    AdSize.BANNER,
                    AdSize(300, 50)
                )
            }
            adFormat is AdFormat.LB || adFormat is AdFormat.LU -> {
                listOf(AdSize.LARGE_BANNER, AdSize.BANNER, AdSize(300, 50), AdSize(300, 100))
            }
            // RB and RU are compared by equality rather than by type, and they accept the medium
            // rectangle plus the smaller banner sizes.
            adFormat == AdFormat.RB || adFormat == AdFormat.RU -> {
                listOf(
                    AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, AdSize.LARGE_BANNER, AdSize(300, 50), AdSize(
                        300, 100
                    )
                )
            }
            adFormat == AdFormat.LeB || adFormat == AdFormat.LeU -> {
                listOf(AdSize.LEADERBOARD)
            }
            // CB and CU request exactly their own w by h size, with no fallbacks.
            adFormat is AdFormat.CB -> {
                listOf(AdSize(adFormat.w, adFormat.h))
            }
            adFormat is AdFormat.CU -> {
                listOf(AdSize(adFormat.w, adFormat.h))
            }
            // AB and AU derive their sizes from their own w and t values through adaptiveSizes.
            adFormat is AdFormat.AB -> {
                adaptiveSizes(context, adFormat.w, adFormat.t)
            }
            adFormat is AdFormat.AU -> {
                adaptiveSizes(context, adFormat.w, adFormat.t)
            }
            else -> {
                listOf(AdSize.BANNER)
            }
        }
    }

    /**
     * Returns an adaptive size for the current orientation first, followed by fixed fallbacks for
     * wide slots. Only the exact string "inline" selects the inline adaptive size, and any other
     * placement gets the anchored adaptive size.
     */
    private fun adaptiveSizes(
        context: Context,
        widthDp: Int,
        placement: String
    ): List<AdSize> {
        val sizes = mutableListOf<AdSize>()
        val adaptive = if (placement == "inline") {
            AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, widthDp)
        } else {
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
        }
        sizes.add(adaptive)

        // Fixed fallbacks are added only when the width is at least 320 dp. For example, 360 with
        // "inline" yields six sizes, including the medium rectangle, 360 anchored yields five, and
        // 300 yields only the adaptive size.
        if (widthDp >= 320) {
            sizes.addAll(listOf(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize(300, 50), AdSize(300, 100)))
            if (placement == "inline") {
                sizes.add(AdSize.MEDIUM_RECTANGLE)
            }
        }
        return sizes
    }
}
