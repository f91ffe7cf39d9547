/*
 * Connects the Google Mobile Ads SDK to the SSP contract of core_sdk: it answers capability
 * queries, loads each ad kind, registers loaded objects with AdMediationManager.addAd, and later
 * shows or destroys whatever object is handed back. Every request comes from
 * getAdManagerAdRequest, which turns the value passed as timeout, the extras Bundle and the
 * CrackleSettings consent flags into targeting. Full-screen loads fan out to add-on ad units that
 * share an AtomicInteger of pending branches and an AtomicBoolean load flag. Native results are
 * wrapped by convertToCrackleNativeAd and drawn by showNativeAd or showMaxNativeAd; errors are
 * caught and reported, not thrown.
 */
package tech.jalvalor.s14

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
import callback.VoidCallback
import reporting.AdLoader2
import reporting.ErrorTagBuilder
import reporting.AdValueReporter
import reporting.ResponseLogger

/**
 * The class has no fields of its own. Every load keeps its state (pending counter, load flag,
 * click key) in local objects captured by lambdas and passed to listener classes, so two loads
 * running at once on the same instance never share a counter or a flag.
 */
@Keep
class ZZS14 : SSP {
    /**
     * The companion only exposes the shared adapter object; the Keep annotations on the class, the
     * companion and the getter keep these names reachable by reflection after shrinking.
     */
    @Keep
    companion object {
        /**
         * A single instance created when the companion is first touched. Because the class holds
         * no mutable fields, every caller of instance drives the same stateless adapter.
         */
        @get:Keep
        val instance = ZZS14()
    }

    /**
     * Always returns the constant 1; no branch here yields another mode.
     */
    override
    /**
     * Key-value reporting mode of this SSP.
     */
    fun canPassKeyValueInReporting(): Int {
        return 1
    }

    /**
     * This answer matches getAdManagerAdRequest, which writes the price argument, rounded up to
     * whole hundredths, as the ct custom-targeting key on every request this adapter builds.
     */
    override
    /**
     * The floor price can be set programmatically through custom targeting
     */
    fun canSetFloorPriceProgrammatically(): Boolean {
        return true
    }

    /**
     * Only a CrackleNativeAd, which is what the full-screen native add-on loads register, is
     * released here through destroyNativeAd. An AppOpenAd or any other object is left untouched,
     * and any throw is reported with the SDK version in the tag rather than propagated.
     */
    override
    /**
     * Destroy an app open ad
     */
    fun destroyAppOpenAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            // The tag starts from ErrorTagBuilder.build and is then extended with getSdkVersion()
            // and the adapter version text; the stack trace string is the reported message.
            AdMediationManager.reportSspException(
                e.stackTraceToString(),
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv=").append(getSdkVersion())
                    .append("&av=1.2.4.0").toString()
            )
        }
    }

    /**
     * Banner results are cached either as a RelativeLayout wrapping a NativeAdView or as the
     * AdManagerAdView itself, so both the container's first child and the object itself are
     * checked. The whole check is posted to the main thread because destroying views touches the
     * view hierarchy.
     */
    override
    /**
     * Destroy a banner ad
     */
    fun destroyBannerAd(any: Any) {
        TaskExecutor.runOnMainThread {
            try {
                if (any is ViewGroup) {
                    // getChildAt(0) returns null for an empty group; both child checks then fail
                    // and only the object itself is tested below.
                    val shownAd = any.getChildAt(0)
                    if (shownAd is AdManagerAdView) {
                        shownAd.destroy()
                    }
                    if (shownAd is NativeAdView) {
                        shownAd.destroy()
                    }
                    // Covers the AdManagerAdView registered directly by loadBannerAd or
                    // loadUnifiedAd, which is itself a ViewGroup and so passes the outer check.
                    if (any is AdManagerAdView) {
                        any.destroy()
                    }
                    if (any is NativeAdView) {
                        any.destroy()
                    }
                }
            } catch (e: Throwable) {
                // Errors here go through AdLoader2.logError, which receives the tag builder and
                // the adapter version text as separate arguments instead of a finished tag string.
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
            }
        }
    }

    /**
     * Same rule as the app-open case: only a CrackleNativeAd from the full-screen native add-on is
     * destroyed; an AdManagerInterstitialAd passes through unchanged.
     */
    override
    /**
     * Destroy an interstitial ad
     */
    fun destroyInterstitialAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            AdMediationManager.reportSspException(
                e.stackTraceToString(),
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv=").append(getSdkVersion())
                    .append("&av=1.2.4.0").toString()
            )
        }
    }

    /**
     * The wrapped object is destroyed only when ad.ad is a Google NativeAd; the safe cast turns
     * any other payload, or null, into a no-op.
     */
    override
    /**
     * Destroy a native ad
     */
    fun destroyNativeAd(ad: CrackleNativeAd) {
        try {
            (ad.ad as? NativeAd)?.destroy()
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }
    }

    /**
     * Only the native add-on result is destroyed; a RewardedAd, an interstitial fallback or a
     * rewarded-interstitial add-on passes through unchanged.
     */
    override
    /**
     * Destroy a rewarded ad
     */
    fun destroyRewardedAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            AdMediationManager.reportSspException(
                e.stackTraceToString(),
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv=").append(getSdkVersion())
                    .append("&av=1.2.4.0").toString()
            )
        }
    }

    /**
     * Mirrors the other full-screen destroy methods: a CrackleNativeAd is destroyed, every other
     * type is ignored.
     */
    override
    /**
     * Destroy a rewarded interstitial ad
     */
    fun destroyRewardedInterstitialAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            AdMediationManager.reportSspException(
                e.stackTraceToString(),
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv=").append(getSdkVersion())
                    .append("&av=1.2.4.0").toString()
            )
        }
    }

    override
    /**
     * Get the current adapter version
     */
    fun getAdapterVersion(): String {
        return "1.2.4.0"
    }

    /**
     * The body is empty, so crackleInAppListener is never called and no request is made; this
     * pairs with isBidSupported returning false.
     */
    override
    /**
     * Use to retrieve the bid for the passed ad format; in app bidding is not supported by this SSP.
     * @param context
     * @param bidFloor
     * @param adFormat AdFormat contains all the different formats in which the Crackle supports ads
     */
    fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        bidFloor: Double,
        addOnAdUnitIds: Map<AdFormat, String>,
        isTest: Boolean,
        mediations: String,
        crackleInAppListener: InAppBidListener
    ) {
    }

    /**
     * The returned value is embedded in every hand-built error tag and passed as the network name
     * to AdMediationManager.addAd and showFullScreenAd, so changing it changes the name those
     * calls receive.
     */
    override
    /**
     * Name of the ssp
     */
    fun getName(): String {
        return "14"
    }

    /**
     * Used when building error tags through ErrorTagBuilder; other tags read
     * MobileAds.getVersion() directly, which yields the same version object.
     */
    override
    /**
     * Get the current Google Mobile Ads SDK version
     */
    fun getSdkVersion(): String {
        return MobileAds.getVersion().toString()
    }

    /**
     * Runs on a background task. onComplete is invoked first, so the caller is told init is
     * complete before the child-directed configuration and MobileAds.initialize run; code reacting
     * to onComplete cannot assume initialization has finished. appKey, classPath, timeOut and
     * crackleId are not read here.
     */
    override
    /**
     * Initialise this SSP in the background
     * @param context
     * @param crackleId
     */
    fun init(
        context: Context,
        appKey: String,
        classPath: String,
        timeOut: Int,
        crackleId: String,
        onComplete: VoidCallback
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                onComplete.invoke()
                // Tag requests for child-directed treatment when the user is a child
                val isUserChild = CrackleSettings.instance.isChildUser
                // isChildUser is nullable; null and false both leave the current request
                // configuration untouched.
                if (isUserChild != null && isUserChild) {
                    // The current configuration is copied through toBuilder so any settings
                    // already made on it survive and only the child-directed tag changes.
                    val configuration = MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build()

                    // Applied before MobileAds.initialize below, so the tag is already in place
                    // when the SDK starts.
                    MobileAds.setRequestConfiguration(configuration)
                }
                // Initialization is started without a completion listener; any throw from it or
                // from the steps above is logged through the catch.
                MobileAds.initialize(context)
            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
            }
        }
    }

    override
    /**
     * Use to retrieve whether the SSP support IN APP bidding
     * @return true when the SSP support in app bidding, false otherwise
     */
    fun isBidSupported(): Boolean {
        return false
    }

    override
    /**
     * Use to retrieve whether the SSP support appAttribution
     * @return true when the SSP supports appAttribution, false otherwise
     */
    fun isAdAttributionEnabled(): Boolean {
        return false
    }

    /**
     * True for the banner sizes and the four full-screen kinds. NativeFormat,
     * FullScreenNativeFormat and every unified format fall to else and return false, and
     * loadUnifiedAd never reads its add-on map.
     */
    override
    /**
     * Method to check whether addOn ad unit id is supported for the current SSP.
     * @param adFormat AdFormat contains all the different formats in which the Crackle supports ads
     * */
    fun isAddOnAdUnitIdSupported(
        adFormat: AdFormat
    ): Boolean {
        return when (adFormat) {
            is AdFormat.BannerFormat, is AdFormat.LargeBannerFormat, is AdFormat.RectangleBannerFormat, is AdFormat.LeaderboardBannerFormat,
            is AdFormat.CustomBannerFormat, is AdFormat.AdaptiveBannerFormat, is AdFormat.InterstitialFormat, is AdFormat.RewardedFormat,
            is AdFormat.RewardedInterstitialFormat, is AdFormat.AppOpenFormat -> true

            else -> false
        }
    }

    override
    /**
     * Whether this SSP supports app open ads
     */
    fun isAppOpenSupported(): Boolean {
        return true
    }

    /**
     * Answers true for every format, including ones that toAdManagerAdSize maps to the plain
     * BANNER fallback.
     */
    override
    /**
     * Use To know whether a particular crackle ad format is supported by this ssp.
     * @param adFormat AdFormat describes all the properties related to ads by the Crackle
     */
    fun isBannerAdSupported(
        adFormat: AdFormat
    ): Boolean {
        return true
    }

    override
    /**
     * Use to specify that ssp support caching
     * @return true when the SSP support caching of ads, false otherwise
     */
    fun isCachingSupported(): Boolean {
        return true
    }

    /**
     * Accepts SDK versions up to and including 23.3.0 by comparing major, then minor, then micro
     * numbers in turn.
     */
    override
    /**
     * Use to check that the linked SSP sdk version is compatible with this adapter
     * @return true when the SSP sdk version is at most 23.3.0, false otherwise
     */
    fun isCompatibleWithPublisher(): Boolean {
        val version = MobileAds.getVersion() // SSP SDK version

        var compatible = false
        // Any major version below 23 passes, for example 22.6.0.
        if (version.majorVersion < 23) {
            compatible = true
        } else if (version.majorVersion == 23 && version.minorVersion < 3) {
            compatible = true
        } else if (version.majorVersion == 23 && version.minorVersion == 3 && version.microVersion <= 0) {
            compatible = true
        }
        return compatible
    }

    /**
     * Returning false tells the caller no keys are needed; init above indeed reads none of its key
     * arguments.
     */
    override
    /**
     * When sdk does not require any keys for initialization, no need to make init api call
     * @return true when the SSP required keys for initialization, false otherwise
     */
    fun isInitRequired(): Boolean {
        return false
    }

    override
    /**
     * Whether this SSP supports interstitial ads
     */
    fun isInterstitialSupported(): Boolean {
        return true
    }

    override
    /**
     * Whether this SSP supports native ads
     */
    fun isNativeAdSupported(): Boolean {
        return true
    }

    override
    /**
     * Whether this SSP supports rewarded interstitial ads
     */
    fun isRewardedInterstitialSupported(): Boolean {
        return true
    }

    override
    /**
     * Whether this SSP supports rewarded ads
     */
    fun isRewardedSupported(): Boolean {
        return true
    }

    /**
     * Starts the primary AppOpenAd load on the main thread, then walks the add-on map: a non-empty
     * full-screen native id starts a native load on a background task, while an empty id or any
     * other format is counted as a failed branch. AppOpenLoadCallback and InterstitialAdListener
     * receive the shared counter and flag; the inline branches here fail the listener only when
     * their decrement reaches zero with nothing loaded.
     */
    override
    /**
     * Load an app open ad, together with the full screen native add-on ad unit
     */
    fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        cachingKey: String
    ) {
        TaskExecutor.runOnMainThread {
            try {
                // Shared by the primary callback and every add-on branch; the native branch below
                // calls onAdLoaded only if it is the one that flips this from false to true.
                val isAdLoaded = AtomicBoolean(false)
                // One slot per add-on entry plus one for the primary ad unit. Example: two add-on
                // entries give 3; if both are rejected inline the count falls to 1 and the
                // remaining decision is left to the primary AppOpenAd callback.
                val listenerCount = AtomicInteger(addOnAdUnitIds.size + 1)
                // Built once for the primary load; each add-on below builds its own request from
                // the same timeout and extras.
                val request = getAdManagerAdRequest(
                    timeout,
                    sspExtraInfo
                )

                // The add-on loop below starts right after this call without waiting for its
                // result, so primary and add-on loads run side by side.
                AppOpenAd.load(
                    context,
                    adUnitId,
                    request,
                    AppOpenLoadCallback(
                        context,
                        timeout,
                        this,
                        sspCode,
                        cachingKey,
                        isAdLoaded,
                        crackleAdListener,
                        contextualValue,
                        listenerCount
                    )
                )

                // Map order decides only which add-on starts first; since all loads are
                // asynchronous, it does not decide which result reaches the listener first.
                addOnAdUnitIds.forEach {
                    val adFormat = it.key
                    val id = it.value

                    when (adFormat) {
                        is AdFormat.FullScreenNativeFormat -> {
                            // An empty id is not skipped silently: the else branch still charges
                            // it to listenerCount so the count can reach zero.
                            if (id.isNotEmpty()) {
                                // The native AdLoader is built and started on a background task;
                                // the forNativeAd lambda runs later when a native ad arrives.
                                TaskExecutor.runBackgroundTask {
                                    AdLoader.Builder(context, id)
                                        .forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let { responseInfo ->
                                                ResponseLogger.log(
                                                    responseInfo,
                                                    "toString(...)",
                                                    AdMediationManager,
                                                    context
                                                )
                                            }

                                            // Full-screen native results are registered with width
                                            // and height 0; their layout comes from the
                                            // full-screen binder at show time.
                                            val crackleAd = CrackleAd(timeout, 0, 0)
                                            // The native result is cached under AppOpenFormat, not
                                            // a native format, so showAppOpenAd later receives it
                                            // as a CrackleNativeAd and renders it full screen.
                                            // sspCode values of 0 or below are replaced with 55,
                                            // and the click key is empty.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                this.getName(),
                                                AdFormat.AppOpenFormat,
                                                convertToCrackleNativeAd(
                                                    nativeAd,
                                                    context
                                                ),
                                                sspCode.takeIf { it > 0 } ?: 55,
                                                cachingKey,
                                                crackleAd,
                                                ""
                                            )

                                            // Each paid event passes the micro-unit value, the
                                            // constant 1000000 and the caller's contextualValue
                                            // callback to AdValueReporter.report.
                                            nativeAd.setOnPaidEventListener { adValue ->
                                                AdValueReporter.report(
                                                    adValue.valueMicros,
                                                    1000000,
                                                    contextualValue
                                                )
                                            }
                                            // compareAndSet lets only the first branch to succeed
                                            // report a load; a native ad that arrives after the
                                            // primary ad has set the flag is still cached but
                                            // raises no second onAdLoaded.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                crackleAdListener.onAdLoaded(timeout)
                                            }
                                        }
                                        .withAdListener(InterstitialAdListener(listenerCount,isAdLoaded,crackleAdListener,context,onFailureCallBack))
                                        .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                                        .loadAd(getAdManagerAdRequest(timeout, sspExtraInfo))
                                }
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded interstitial",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                // Example: with one add-on entry the counter starts at 2; an empty
                                // id drops it to 1, so no failure is sent yet and the primary
                                // callback still decides the outcome.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }
                        else -> {
                            AdMediationManager.reportSspException( // Report if any unsupported ad format to call is called from the sdk
                                "unsupported ad format to call in app open,  ad unit Id = " +
                                        id +
                                        " ad format = " +
                                        adFormat,
                                "ssp=s" +
                                        this.getName() +
                                        "&core=1.2.4&sv=" +
                                        MobileAds.getVersion() +
                                        "&av=1.2.4.0",
                            )
                            // An unsupported format is charged exactly like an empty id, so the
                            // total can still reach zero and trigger the single failure report.
                            if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // An exception in this setup is only logged; no onAdFailedToLoad call is made from
                // this block.
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
            }
        }
    }

    /**
     * Sends one request that accepts either a native ad or an AdManagerAdView in any size from the
     * requested formats, plus an optional full-screen native add-on load. A native result is
     * rendered into a fixed-size RelativeLayout chosen by adFormat[0]; a banner view is registered
     * as is. Both kinds register with AdMediationManager.addAd and share clickCacheKey, isAdLoaded
     * and listenerCount with the listener objects. Only adFormat[0] decides request options,
     * layout and cache format.
     */
    override
    /**
     * Load a banner ad, together with the full screen native add-on ad unit
     */
    fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        isShowFeature: Boolean,
        cachingKey: String,
        adShowAdapterVersion: String,
    ) {
        // Runs on a background task; the whole setup, including view creation for native results,
        // happens inside the loader callbacks that follow.
        TaskExecutor.runBackgroundTask {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Two slots when the value under FSN is non-empty, otherwise one. Example: a map
                // without that key gives 1, so the AdViewListener of the primary load decides
                // failure alone.
                val listenerCount = AtomicInteger(if (addOnAdUnitIds[AdFormat.FSN].isNullOrEmpty()) 1 else 2)
                // Only the three formats that carry a collapsible value pass it on; any other
                // first format builds the request with the empty default, so no collapsible extra
                // is set. An empty adFormat list throws here and lands in the catch, which reports
                // a load failure.
                val request = when (adFormat[0]) {
                    is AdFormat.BannerFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.BannerFormat).collapsible
                    )

                    is AdFormat.LargeBannerFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.LargeBannerFormat).collapsible
                    )

                    is AdFormat.AdaptiveBannerFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.AdaptiveBannerFormat).collapsible
                    )

                    else -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo
                    )
                }
                // A mutable holder shared by the native lambda, the banner-view lambda, the add-on
                // lambda and the listener objects, so a key extended in one is seen by all. It
                // starts as adShowAdapterVersion.
                val clickCacheKey = Ref.ObjectRef<String>()
                clickCacheKey.element = adShowAdapterVersion

                // Every delivered ad appends an underscore and the current milliseconds before
                // registering, so with a starting key v the first ad registers v_<millis> and a
                // later one v_<millis>_<millis>.
                val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        clickCacheKey.element =
                            clickCacheKey.element + "_" + System.currentTimeMillis()
                        // The wrapper gives the native view a fixed slot; 320 by 50 dp applies to
                        // BannerFormat and every first format other than large and rectangle,
                        // adaptive and custom banners included.
                        val parentCacheLayout = RelativeLayout(context)
                        //set the layout params for the parent layout of native view
                        var parentLayoutParams = FrameLayout.LayoutParams(
                            dpToPx(context, 320f),
                            dpToPx(context, 50f)
                        )
                        // The gravity set on FrameLayout.LayoutParams takes effect only once the
                        // wrapper sits inside a FrameLayout parent.
                        parentLayoutParams.gravity = Gravity.CENTER
                        parentCacheLayout.layoutParams = parentLayoutParams

                        // CrackleAd width and height are in dp, matching the numbers passed to
                        // dpToPx, not pixels.
                        val crackleAd = CrackleAd(timeout, 320, 50)

                        // The default binder sets only headline, advertiser, icon, options and
                        // call-to-action ids, so showNativeAd skips body, media and rating for
                        // plain banners.
                        var nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                            LayoutIds.bannerNative
                        )
                            .setHeadlineTextViewId(ViewIds.headline)
                            .setAdvertiserTextViewId(ViewIds.advertiser)
                            .setIconImageViewId(ViewIds.icon)
                            .setOptionsContentViewGroupId(ViewIds.optionsContent)
                            .setCallToActionButtonId(ViewIds.callToAction)
                            .build()

                        // LargeBannerFormat is matched by type and RectangleBannerFormat by
                        // equality; each replaces the slot size, the CrackleAd size and the
                        // binder, and any other format keeps the defaults set above.
                        when (adFormat[0]) {
                            is AdFormat.LargeBannerFormat -> {
                                parentLayoutParams = FrameLayout.LayoutParams(
                                    dpToPx(context, 320f),
                                    dpToPx(context, 100f)
                                )
                                parentLayoutParams.gravity = Gravity.CENTER
                                parentCacheLayout.layoutParams = parentLayoutParams
                                // Width stays at 320 from the constructor; only the height changes
                                // to match the 100 dp slot.
                                crackleAd.height = 100
                                nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                    LayoutIds.largeBannerNative
                                )
                                    .setHeadlineTextViewId(ViewIds.headline)
                                    .setBodyTextViewId(ViewIds.body)
                                    .setAdvertiserTextViewId(ViewIds.advertiser)
                                    .setIconImageViewId(ViewIds.icon)
                                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                                    .setOptionsContentViewGroupId(ViewIds.optionsContent)
                                    .setCallToActionButtonId(ViewIds.callToAction)
                                    .build()
                            }
                            // The rectangle binder is the only banner binder here with a media
                            // content id, so only 300 by 250 slots show the ad's media.
                            AdFormat.RectangleBannerFormat -> {
                                parentLayoutParams = FrameLayout.LayoutParams(
                                    dpToPx(context, 300f),
                                    dpToPx(context, 250f)
                                )
                                parentLayoutParams.gravity = Gravity.CENTER
                                parentCacheLayout.layoutParams = parentLayoutParams
                                crackleAd.width = 300
                                crackleAd.height = 250
                                nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                    LayoutIds.mediumRectangleNative
                                )
                                    .setHeadlineTextViewId(ViewIds.headline)
                                    .setBodyTextViewId(ViewIds.body)
                                    .setAdvertiserTextViewId(ViewIds.advertiser)
                                    .setIconImageViewId(ViewIds.icon)
                                    .setMediaContentViewGroupId(ViewIds.mediaContent)
                                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                                    .setOptionsContentViewGroupId(ViewIds.optionsContent)
                                    .setCallToActionButtonId(ViewIds.callToAction)
                                    .build()
                            }
                            else -> {}
                        }
                        parentCacheLayout.removeAllViews()
                        // showNativeAd returns an empty FrameLayout when rendering fails; that
                        // placeholder is still wrapped, cached and reported as loaded below.
                        parentCacheLayout.addView(
                            showNativeAd(
                                context,
                                convertToCrackleNativeAd(nativeAd, context),
                                nativeAdViewBinder
                            )
                        )
                        nativeAd.responseInfo?.let { responseInfo ->
                            ResponseLogger.log(
                                responseInfo,
                                "toString(...)",
                                AdMediationManager,
                                context
                            )
                        }
                        // The wrapper, not the NativeAdView, is cached, which is why
                        // destroyBannerAd looks at the container's first child. The click key
                        // registered here already includes the suffix appended above.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            this.getName(),
                            adFormat[0],
                            listOf(parentCacheLayout),
                            sspCode.takeIf { it > 0 } ?: 55,
                            cachingKey,
                            crackleAd,
                            clickCacheKey.element,
                        )

                        // The paid listener is attached after caching, so only events from this
                        // point on are reported.
                        nativeAd.setOnPaidEventListener { adValue ->
                            AdValueReporter.report(
                                adValue.valueMicros,
                                1000000,
                                contextualValue
                            )
                        }

                        // Shared with the banner-view branch and the add-on branch: whichever
                        // result arrives first calls onAdLoaded, and later results are only
                        // cached.
                        if (isAdLoaded.compareAndSet(false, true)) {
                            crackleAdViewAdListener.onAdLoaded(timeout)
                        }
                    }

                // Runs when the loader returns an AdManagerAdView instead of a native ad for the
                // same request.
                val adManagerAdViewOptions = OnAdManagerAdViewLoadedListener { adManagerAdView ->
                    clickCacheKey.element =
                        clickCacheKey.element + "_" + System.currentTimeMillis()

                    // If the view is already attached, every child of its parent is removed, not
                    // just this view, so it can be cached and attached elsewhere.
                    if (adManagerAdView.parent != null) {
                        (adManagerAdView.parent as? ViewGroup)?.removeAllViews()
                    }

                    // Size comes from the served AdSize; a null adSize falls back to 320 by 250.
                    val crackleAd = CrackleAd(
                        timeout,
                        adManagerAdView.adSize?.width ?: 320,
                        adManagerAdView.adSize?.height ?: 250
                    )

                    adManagerAdView.responseInfo?.let { responseInfo ->
                        ResponseLogger.log(
                            responseInfo,
                            "toString(...)",
                            AdMediationManager,
                            context
                        )
                    }
                    // The view itself is cached; destroyBannerAd reaches it through its check on
                    // the object rather than on a child.
                    AdMediationManager.addAd(
                        context.applicationContext,
                        this.getName(),
                        adFormat[0],
                        listOf(adManagerAdView),
                        sspCode.takeIf { it > 0 } ?: 55,
                        cachingKey,
                        crackleAd,
                        clickCacheKey.element
                    )

                    adManagerAdView.setOnPaidEventListener { adValue ->
                        AdValueReporter.report(
                            adValue.valueMicros,
                            1000000,
                            contextualValue
                        )
                    }
                    if (isAdLoaded.compareAndSet(false, true)) {
                        crackleAdViewAdListener.onAdLoaded(timeout)
                    }
                }

                // Sizes from every requested format are concatenated without removing duplicates.
                // Example: Banner then LargeBanner gives BANNER, 300x50, LARGE_BANNER, BANNER,
                // 300x50, 300x100.
                val adViewSize = adFormat.map { it.toAdManagerAdSize(context) }.flatten().toTypedArray()

                // Registering both forNativeAd and forAdManagerAdView lets one request return
                // either kind; AdViewListener receives the counter, flag and click key for the
                // failure path.
                adLoaderBuilder.forAdManagerAdView(adManagerAdViewOptions, *adViewSize)
                    .withAdListener(
                        AdViewListener(
                            listenerCount,
                            isAdLoaded,
                            crackleAdViewAdListener,
                            context,
                            clickCacheKey,
                            onFailureCallBack
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(
                        request,
                    )

                // Runs only for a non-empty FullScreenNativeFormat entry, while listenerCount
                // above was sized from the FSN entry; the two lookups use different keys.
                addOnAdUnitIds.get(AdFormat.FullScreenNativeFormat)?.takeIf { it.isNotEmpty() }?.let { id ->
                    AdLoader.Builder(context, id)
                        .forNativeAd { nativeAd ->
                            clickCacheKey.element =
                                clickCacheKey.element + "_" + System.currentTimeMillis()
                            // The add-on native result is rendered and cached exactly like the
                            // primary native result, in the slot sized by adFormat[0], so a
                            // full-screen native ad unit can fill this banner placement.
                            val parentCacheLayout = RelativeLayout(context)
                            //set the layout params for the parent layout of native view
                            var parentLayoutParams = FrameLayout.LayoutParams(
                                dpToPx(context, 320f),
                                dpToPx(context, 50f)
                            )
                            parentLayoutParams.gravity = Gravity.CENTER
                            parentCacheLayout.layoutParams = parentLayoutParams

                            val crackleAd = CrackleAd(timeout, 320, 50)

                            var nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                LayoutIds.bannerNative
                            )
                                .setHeadlineTextViewId(ViewIds.headline)
                                .setAdvertiserTextViewId(ViewIds.advertiser)
                                .setIconImageViewId(ViewIds.icon)
                                .setOptionsContentViewGroupId(ViewIds.optionsContent)
                                .setCallToActionButtonId(ViewIds.callToAction)
                                .build()

                            // Same size and binder choice as the primary native branch, driven by
                            // the first requested format.
                            when (adFormat[0]) {
                                is AdFormat.LargeBannerFormat -> {
                                    parentLayoutParams = FrameLayout.LayoutParams(
                                        dpToPx(context, 320f),
                                        dpToPx(context, 100f)
                                    )
                                    parentLayoutParams.gravity = Gravity.CENTER
                                    parentCacheLayout.layoutParams = parentLayoutParams
                                    crackleAd.height = 100
                                    nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                        LayoutIds.largeBannerNative
                                    )
                                        .setHeadlineTextViewId(ViewIds.headline)
                                        .setBodyTextViewId(ViewIds.body)
                                        .setAdvertiserTextViewId(ViewIds.advertiser)
                                        .setIconImageViewId(ViewIds.icon)
                                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                                        .setOptionsContentViewGroupId(ViewIds.optionsContent)
                                        .setCallToActionButtonId(ViewIds.callToAction)
                                        .build()
                                }
                                AdFormat.RectangleBannerFormat -> {
                                    parentLayoutParams = FrameLayout.LayoutParams(
                                        dpToPx(context, 300f),
                                        dpToPx(context, 250f)
                                    )
                                    parentLayoutParams.gravity = Gravity.CENTER
                                    parentCacheLayout.layoutParams = parentLayoutParams
                                    crackleAd.width = 300
                                    crackleAd.height = 250
                                    nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                        LayoutIds.mediumRectangleNative
                                    )
                                        .setHeadlineTextViewId(ViewIds.headline)
                                        .setBodyTextViewId(ViewIds.body)
                                        .setAdvertiserTextViewId(ViewIds.advertiser)
                                        .setIconImageViewId(ViewIds.icon)
                                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                                        .setOptionsContentViewGroupId(ViewIds.optionsContent)
                                        .setCallToActionButtonId(ViewIds.callToAction)
                                        .build()
                                }
                                else -> {}
                            }
                            parentCacheLayout.removeAllViews()
                            parentCacheLayout.addView(
                                showNativeAd(
                                    context,
                                    convertToCrackleNativeAd(nativeAd, context),
                                    nativeAdViewBinder
                                )
                            )
                            nativeAd.responseInfo?.let { responseInfo ->
                                ResponseLogger.log(
                                    responseInfo,
                                    "toString(...)",
                                    AdMediationManager,
                                    context
                                )
                            }
                            // Registered under adFormat[0] with the same cachingKey and shared
                            // click key as the primary result.
                            AdMediationManager.addAd(
                                context.applicationContext,
                                this.getName(),
                                adFormat[0],
                                listOf(parentCacheLayout),
                                sspCode.takeIf { it > 0 } ?: 55,
                                cachingKey,
                                crackleAd,
                                clickCacheKey.element,
                            )

                            nativeAd.setOnPaidEventListener { adValue ->
                                AdValueReporter.report(
                                    adValue.valueMicros,
                                    1000000,
                                    contextualValue
                                )
                            }

                            // The same flag as the primary branches, so an add-on that arrives
                            // second does not call onAdLoaded again.
                            if (isAdLoaded.compareAndSet(false, true)) {
                                crackleAdViewAdListener.onAdLoaded(timeout)
                            }
                        }
                        .withAdListener(AdViewListenerAlt(listenerCount,isAdLoaded,crackleAdViewAdListener,context,clickCacheKey,onFailureCallBack))
                        .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                        .loadAd(getAdManagerAdRequest(timeout, sspExtraInfo))
                }
            } catch (e: Throwable) {
                // Any throw during setup, an empty adFormat included, is logged and then reported
                // as a failure directly, without consulting listenerCount.
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                crackleAdViewAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    /**
     * Same fan-out as loadAppOpenAd with AdManagerInterstitialAd as the primary load. Only
     * full-screen native add-ons are loaded; they are cached under InterstitialFormat, so
     * showInterstitialAd later receives them as CrackleNativeAd.
     */
    override
    /**
     * Load an interstitial ad, together with the full screen native add-on ad unit
     */
    fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        cachingKey: String
    ) {
        TaskExecutor.runOnMainThread {
            try {

                val isAdLoaded = AtomicBoolean(false)
                // Example: one full-screen native add-on gives 2; if its id is empty the inline
                // branch drops the count to 1 and waits on the primary callback.
                val listenerCount = AtomicInteger(addOnAdUnitIds.size + 1)
                val request = getAdManagerAdRequest(timeout, sspExtraInfo)
                // The callback gets the same counter and flag as the add-on branch, so primary and
                // add-on outcomes are counted together.
                val callback = AdManagerInterstitialLoadCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                AdManagerInterstitialAd.load(context, adUnitId, request, callback)

                addOnAdUnitIds.forEach {
                    val adFormat = it.key
                    val id = it.value

                    when (adFormat) {
                        is AdFormat.FullScreenNativeFormat -> {
                            if (id.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask {
                                    AdLoader.Builder(context, id).
                                        forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let { responseInfo ->
                                                ResponseLogger.log(
                                                    responseInfo,
                                                    "toString(...)",
                                                    AdMediationManager,
                                                    context
                                                )
                                            }

                                            val crackleAd = CrackleAd(timeout, 0, 0)
                                            // Cached under InterstitialFormat with width and
                                            // height 0 and an empty click key.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                this.getName(),
                                                AdFormat.InterstitialFormat,
                                                convertToCrackleNativeAd(
                                                    nativeAd,
                                                    context,
                                                ),
                                                sspCode.takeIf { it > 0 } ?: 55,
                                                cachingKey,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                AdValueReporter.report(
                                                    adValue.valueMicros,
                                                    1000000,
                                                    contextualValue
                                                )
                                            }

                                            // Only the first branch to flip the flag calls
                                            // onAdLoaded; later successes are cached silently.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                crackleAdListener.onAdLoaded(timeout)
                                            }
                                        }
                                        .withAdListener(
                                            InterstitialListener(
                                                listenerCount,
                                                isAdLoaded,
                                                crackleAdListener,
                                                context,
                                                onFailureCallBack
                                            )
                                        )
                                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                                        .build()
                                        .loadAd(getAdManagerAdRequest(timeout, sspExtraInfo))
                                }
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in interstitial",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                // Reports failure only when this decrement reaches zero and no
                                // branch has loaded yet; otherwise the remaining branches decide.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }
                        else -> {
                            AdMediationManager.reportSspException( // Report if any unsupported ad format to call is called from the sdk
                                "unsupported ad format to call in interstitial,  ad unit Id = " +
                                        id +
                                        " ad format = " +
                                        adFormat,
                                "ssp=s" +
                                        this.getName() +
                                        "&core=1.2.4&sv=" +
                                        MobileAds.getVersion() +
                                        "&av=1.2.4.0",
                            )
                            // Unsupported formats consume a slot so the counter can still reach
                            // zero.
                            if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                // Here a thrown setup error also reports a failure to the listener, regardless of
                // listenerCount.
                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    /**
     * A single native load with no add-ons and no shared flag: every native ad this loader
     * delivers is cached under NativeFormat and calls onAdLoaded. The click key is extended per ad
     * and shared with BannerAdListener.
     */
    override
    /**
     * Load a native ad
     */
    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        nativeOptions: Any,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        cachingKey: String,
        adShowAdapterVersion: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                val clickCacheKey = Ref.ObjectRef<String>()
                // Starts as adShowAdapterVersion; each delivered ad appends an underscore and the
                // current milliseconds before caching.
                clickCacheKey.element = adShowAdapterVersion
                val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        clickCacheKey.element =
                            clickCacheKey.element + "_" + System.currentTimeMillis()
                        nativeAd.responseInfo?.let { responseInfo ->
                            ResponseLogger.log(
                                responseInfo,
                                "toString(...)",
                                AdMediationManager,
                                context
                            )
                        }
                        // Size is left at 0 by 0; the layout comes from whichever binder or views
                        // the ad is later rendered with.
                        val crackleAd = CrackleAd(timeout, 0, 0)
                        AdMediationManager.addAd(
                            context.applicationContext,
                            this.getName(),
                            AdFormat.NativeFormat,
                            convertToCrackleNativeAd(nativeAd, context),
                            sspCode.takeIf { it > 0 } ?: 55,
                            cachingKey,
                            crackleAd,
                            clickCacheKey.element
                        )

                        nativeAd.setOnPaidEventListener { adValue ->
                            AdValueReporter.report(
                                adValue.valueMicros,
                                1000000,
                                contextualValue
                            )
                        }

                        // No compareAndSet here, so onAdLoaded is called once for each delivered
                        // ad.
                        crackleAdViewAdListener.onAdLoaded(timeout)
                    }
                adLoaderBuilder
                    .withAdListener(
                        BannerAdListener(
                            crackleAdViewAdListener,
                            context,
                            clickCacheKey,
                            onFailureCallBack
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(
                        getAdManagerAdRequest(
                            timeout,
                            sspExtraInfo
                        )
                    )
            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                // Setup failures are logged and then reported to the listener directly.
                crackleAdViewAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    /**
     * Load a rewarded ad, together with the interstitial, full screen native and rewarded interstitial add-on ad units
     */
    override
    /**
     * Primary RewardedAd plus three accepted add-on kinds, each with its own callback class taking
     * the shared counter and flag. Interstitial and rewarded-interstitial add-ons load directly on
     * the main thread; the native add-on loads from a background task. Every add-on result is
     * later shown through showRewardedAd.
     */
    fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        cachingKey: String
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Example: interstitial and native add-ons give 3; two empty ids bring it to 1,
                // leaving the primary RewardedLoadCallback to decide.
                val listenerCount = AtomicInteger(addOnAdUnitIds.size + 1)

                val request = getAdManagerAdRequest(timeout, sspExtraInfo)
                val callback = RewardedLoadCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                // Started before the add-on loop; its outcome arrives asynchronously through
                // RewardedLoadCallback.
                RewardedAd.load( context, adUnitId, request, callback )

                addOnAdUnitIds.forEach {
                    val adFormat = it.key
                    val id = it.value

                    when (adFormat) {
                        is AdFormat.InterstitialFormat -> {
                            if (id.isNotEmpty()) {
                                // An interstitial fills in for the rewarded ad; showRewardedAd
                                // recognizes an AdManagerInterstitialAd and passes the reward
                                // listener to its content callback.
                                AdManagerInterstitialAd.load(
                                    context,
                                    id,
                                    getAdManagerAdRequest(timeout, sspExtraInfo),
                                    AdManagerInterstitialFallbackCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                                )
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                // A failure is sent only if this empty id was the last pending
                                // branch and nothing has loaded.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }

                        is AdFormat.FullScreenNativeFormat -> {
                            if (id.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask {
                                    AdLoader.Builder(context, id).
                                        forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let { responseInfo ->
                                                ResponseLogger.log(
                                                    responseInfo,
                                                    "toString(...)",
                                                    AdMediationManager,
                                                    context
                                                )
                                            }

                                            val crackleAd = CrackleAd(timeout, 0, 0)
                                            // Cached under RewardedFormat, so showRewardedAd
                                            // receives it as a CrackleNativeAd and passes the
                                            // reward listener on to showFullScreenAd.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                this.getName(),
                                                AdFormat.RewardedFormat,
                                                convertToCrackleNativeAd(
                                                    nativeAd,
                                                    context
                                                ),
                                                sspCode.takeIf { it > 0 } ?: 55,
                                                cachingKey,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                AdValueReporter.report(
                                                    adValue.valueMicros,
                                                    1000000,
                                                    contextualValue
                                                )
                                            }

                                            // Only the first successful branch calls onAdLoaded.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                crackleAdListener.onAdLoaded(timeout)
                                            }
                                        }
                                        .withAdListener(
                                            RewardedNativeAdListener(
                                                listenerCount,
                                                isAdLoaded,
                                                crackleAdListener,
                                                context,
                                                onFailureCallBack
                                            )
                                        )
                                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                                        .build()
                                        .loadAd(getAdManagerAdRequest(timeout,sspExtraInfo))
                                }
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }

                        is AdFormat.RewardedInterstitialFormat -> {
                            if (id.isNotEmpty()) {
                                // A rewarded-interstitial ad fills in here; showRewardedAd has a
                                // matching RewardedInterstitialAd branch that forwards the reward.
                                RewardedInterstitialAd.load(
                                    context,
                                    id,
                                    getAdManagerAdRequest(timeout, sspExtraInfo),
                                    RewardedInterstitialLoadCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                                )
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                // Empty ids for this add-on are charged to the counter like any
                                // other failed branch.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }
                        else -> {
                            AdMediationManager.reportSspException( // Report if any unsupported ad format to call is called from the sdk
                                "unsupported ad format to call in rewarded,  ad unit Id = " +
                                        id +
                                        " ad format = " +
                                        adFormat,
                                "ssp=s" +
                                        this.getName() +
                                        "&core=1.2.4&sv=" +
                                        MobileAds.getVersion() +
                                        "&av=1.2.4.0",
                            )
                            // Formats outside the three accepted ones are reported and counted as
                            // failed branches.
                            if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                // A thrown setup error reports failure directly, without consulting the counter.
                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    /**
     * Primary RewardedInterstitialAd plus interstitial and full-screen native add-ons, following
     * the same counter and flag rules as the other full-screen loaders. Results are later shown
     * through showRewardedInterstitialAd.
     */
    override
    /**
     * Load a rewarded interstitial ad, together with the interstitial and full screen native add-on ad units
     */
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        cachingKey: String
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // One slot per add-on entry plus the primary; e.g. a single interstitial add-on
                // gives 2.
                val listenerCount = AtomicInteger(addOnAdUnitIds.size + 1)

                val request = getAdManagerAdRequest(timeout, sspExtraInfo)
                // RewardedInterstitialNativeLoadCallback receives the shared counter and flag
                // along with caching details.
                val callback = RewardedInterstitialNativeLoadCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                RewardedInterstitialAd.load(context, adUnitId, request, callback)

                addOnAdUnitIds.forEach {
                    val adFormat = it.key
                    val id = it.value

                    when (adFormat) {
                        is AdFormat.InterstitialFormat -> {
                            if (id.isNotEmpty()) {
                                // The interstitial add-on uses
                                // RewardedInterstitialFallbackCallback; showRewardedInterstitialAd
                                // later pairs an AdManagerInterstitialAd with the reward listener.
                                AdManagerInterstitialAd.load(
                                    context,
                                    id,
                                    getAdManagerAdRequest(timeout, sspExtraInfo),
                                    RewardedInterstitialFallbackCallback(listenerCount, isAdLoaded, crackleAdListener, context, timeout, this, sspCode, cachingKey, contextualValue)
                                )
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded interstitial",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )

                                // Fails the listener only when this was the last pending branch
                                // and none has loaded.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }

                        is AdFormat.FullScreenNativeFormat -> {
                            if (id.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask {
                                    AdLoader.Builder(context, id).
                                    forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let { responseInfo ->
                                                ResponseLogger.log(
                                                    responseInfo,
                                                    "toString(...)",
                                                    AdMediationManager,
                                                    context
                                                )
                                            }

                                            val crackleAd = CrackleAd(timeout, 0, 0)
                                            // Cached under RewardedInterstitialFormat, so
                                            // showRewardedInterstitialAd receives it as a
                                            // CrackleNativeAd.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                this.getName(),
                                                AdFormat.RewardedInterstitialFormat,
                                                convertToCrackleNativeAd(
                                                    nativeAd,
                                                    context
                                                ),
                                                sspCode.takeIf { it > 0 } ?: 55,
                                                cachingKey,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                AdValueReporter.report(
                                                    adValue.valueMicros,
                                                    1000000,
                                                    contextualValue
                                                )
                                            }
                                            // First success wins the flag; later ones are only
                                            // cached.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                crackleAdListener.onAdLoaded(timeout)
                                            }
                                        }
                                        .withAdListener(
                                            RewardedInterstitialNativeListener(
                                                listenerCount,
                                                isAdLoaded,
                                                crackleAdListener,
                                                context,
                                                onFailureCallBack
                                            )
                                        )
                                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                                        .build()
                                        .loadAd(getAdManagerAdRequest(timeout,sspExtraInfo))
                                }
                            } else {
                                AdMediationManager.reportSspException(
                                    "ad unit Id empty = " +
                                            id +
                                            " for format = " +
                                            adFormat +
                                            " in rewarded interstitial",
                                    "ssp=s" +
                                            this.getName() +
                                            "&core=1.2.4&sv=" +
                                            MobileAds.getVersion() +
                                            "&av=1.2.4.0",
                                )
                                // An empty native id still consumes its slot.
                                if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                                }
                            }
                        }
                        else -> {
                            AdMediationManager.reportSspException( // Report if any unsupported ad format to call is called from the sdk
                                "unsupported ad format to call in rewarded interstitial,  ad unit Id = " +
                                        id +
                                        " ad format = " +
                                        adFormat,
                                "ssp=s" +
                                        this.getName() +
                                        "&core=1.2.4&sv=" +
                                        MobileAds.getVersion() +
                                        "&av=1.2.4.0",
                            )
                            // Unsupported add-on formats are reported and consume a slot.
                            if (listenerCount.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                // Setup errors are logged and reported as a load failure directly.
                crackleAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    /**
     * Like the primary load in loadBannerAd, but for unified formats, with no add-on load, no
     * wrapper layout and no shared flag. A native result is cached as a CrackleNativeAd and a
     * banner view as itself, and each result calls onAdLoaded.
     */
    override
    /**
     * Load a unified ad, served either as a native ad or as an ad manager banner view
     */
    fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        timeout: Double,
        shouldOpenBids: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        cachingTimeInMilli: Long,
        sspExtraInfo: Bundle,
        sspCode: Int,
        isShowAd: Boolean,
        cachingKey: String,
        extraInfo: String,
        adShowAdapterVersion: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                // Only UnifiedFormat, LargeUnifiedFormat and AdaptiveUnifiedFormat pass their
                // collapsible value; any other first format uses the empty default. An empty
                // adFormat list throws here and ends in the catch.
                val request = when (adFormat[0]) {
                    is AdFormat.UnifiedFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.UnifiedFormat).collapsible
                    )

                    is AdFormat.LargeUnifiedFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.LargeUnifiedFormat).collapsible
                    )

                    is AdFormat.AdaptiveUnifiedFormat -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo,
                        (adFormat[0] as AdFormat.AdaptiveUnifiedFormat).collapsible
                    )

                    else -> getAdManagerAdRequest(
                        timeout,
                        sspExtraInfo
                    )
                }
                val clickCacheKey = Ref.ObjectRef<String>()
                // Shared with UnifiedNativeListener; each delivered ad appends an underscore and
                // the current milliseconds.
                clickCacheKey.element = adShowAdapterVersion
                val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        clickCacheKey.element =
                            clickCacheKey.element + "_" + System.currentTimeMillis()
                        nativeAd.responseInfo?.let { responseInfo ->
                            ResponseLogger.log(
                                responseInfo,
                                "toString(...)",
                                AdMediationManager,
                                context
                            )
                        }

                        // No layout is inflated here; unlike loadBannerAd, the CrackleNativeAd
                        // itself is cached with size 0 by 0.
                        val crackleAd = CrackleAd(timeout, 0, 0)
                        AdMediationManager.addAd(
                            context.applicationContext,
                            this.getName(),
                            adFormat[0],
                            convertToCrackleNativeAd(nativeAd, context),
                            sspCode.takeIf { it > 0 } ?: 55,
                            cachingKey,
                            crackleAd,
                            clickCacheKey.element
                        )

                        nativeAd.setOnPaidEventListener { adValue ->
                            AdValueReporter.report(
                                adValue.valueMicros,
                                1000000,
                                contextualValue
                            )
                        }

                        // Called for every native ad delivered, without a load flag.
                        crackleAdViewAdListener.onAdLoaded(timeout)
                    }

                val adManagerAdViewOptions = OnAdManagerAdViewLoadedListener { adManagerAdView ->
                    clickCacheKey.element =
                        clickCacheKey.element + "_" + System.currentTimeMillis()
                    adManagerAdView.responseInfo?.let { responseInfo ->
                        ResponseLogger.log(
                            responseInfo,
                            "toString(...)",
                            AdMediationManager,
                            context
                        )
                    }
                    // The parent's children are all removed before the view is cached, so the view
                    // can be attached elsewhere later.
                    if (adManagerAdView.parent != null) {
                        (adManagerAdView.parent as? ViewGroup)?.removeAllViews()
                    }

                    // Served size, or 320 by 250 when adSize is null.
                    val crackleAd = CrackleAd(
                        timeout,
                        adManagerAdView.adSize?.width ?: 320,
                        adManagerAdView.adSize?.height ?: 250
                    )

                    AdMediationManager.addAd(
                        context.applicationContext,
                        this.getName(),
                        adFormat[0],
                        listOf(adManagerAdView),
                        sspCode.takeIf { it > 0 } ?: 55,
                        cachingKey,
                        crackleAd,
                        clickCacheKey.element
                    )

                    adManagerAdView.setOnPaidEventListener { adValue ->
                        AdValueReporter.report(
                            adValue.valueMicros,
                            1000000,
                            contextualValue
                        )
                    }

                    // Called for every banner view delivered; there is no shared flag in this
                    // method.
                    crackleAdViewAdListener.onAdLoaded(timeout)
                }

                // Unified formats map to the same size lists as their banner twins in
                // toAdManagerAdSize; duplicates across formats are kept.
                val adViewSize = adFormat.map { it.toAdManagerAdSize(context) }.flatten().toTypedArray()

                adLoaderBuilder.forAdManagerAdView(adManagerAdViewOptions, *adViewSize)
                    .withAdListener(
                        UnifiedNativeListener(
                            crackleAdViewAdListener,
                            context,
                            clickCacheKey,
                            onFailureCallBack
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(
                        request
                    )


            } catch (e: Throwable) {
                AdLoader2.logError(
                    ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    e.stackTraceToString()
                )
                // Setup errors are logged and reported as a failure.
                crackleAdViewAdListener.onAdFailedToLoad(this.getInternalErrorMsg())
            }
        }
    }

    override
    /**
     * Register the web view with the Google Mobile Ads SDK
     * @param webView
     */
    fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * The Double is narrowed to Float before being passed on; any exception from
     * MobileAds.setAppVolume is swallowed without a report.
     */
    override
    /**
     * When setting app master volume via the Crackle SDK, this can also be communicated to adNetworks which support it.
     * @param context
     * @param volumeLevel
     */
    fun setAppVolume(context: Context, volumeLevel: Double) {
        val value = volumeLevel.toFloat()

        try {
            MobileAds.setAppVolume(value)
        } catch (e: Throwable) {
        }
    }

    /**
     * Dispatches on the runtime type of the cached object: a Google AppOpenAd is shown by the SDK,
     * a CrackleNativeAd from the native add-on is rendered and passed to
     * AdMediationManager.showFullScreenAd, and anything else is reported and answered with
     * onAdFailedToShow.
     */
    override
    /**
     * show app open ad which is already requested by the sdk
     */
    fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        sspCode: Int
    ) {
        // Calls with one argument inside this method resolve to this local function, not the
        // six-parameter member of the same name. It renders with the full-screen layout, whose
        // binder has no options content id.
        fun showMaxNativeAd(nativeAd: CrackleNativeAd): ViewGroup {
            val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                LayoutIds.fullScreenNative
            )
                .setHeadlineTextViewId(ViewIds.headline)
                .setBodyTextViewId(ViewIds.body)
                .setAdvertiserTextViewId(ViewIds.advertiser)
                .setIconImageViewId(ViewIds.icon)
                .setMediaContentViewGroupId(ViewIds.mediaContent)
                .setStarRatingContentViewGroupId(ViewIds.starRating)
                .setCallToActionButtonId(ViewIds.callToAction)
                .build()
            // Rendered with the application context rather than the activity.
            return showNativeAd(activity.applicationContext, nativeAd, nativeAdViewBinder)
        }

        try {
            when (ad) {
                is AppOpenAd -> {
                    // The content callback is set before show so no full-screen event can be
                    // missed; both calls run on the UI thread.
                    activity.runOnUiThread {
                        ad.fullScreenContentCallback = AppOpenFullScreenCallback(crackleAdListener, this, onFailureCallBack)
                        ad.show(activity)
                    }
                }

                is CrackleNativeAd -> {
                    val maxView = showMaxNativeAd(ad)
                    // App open has no reward, so the reward listener argument is null.
                    AdMediationManager.showFullScreenAd(
                        activity,
                        this.getName(),
                        maxView,
                        null,
                        crackleAdListener,
                        sspCode,
                        ad,
                        null
                    )
                }

                else -> {
                    AdMediationManager.reportSspException(
                        "adAppOpen=" + ad,
                        "ssp=s" +
                                this.getName() +
                                "&core=1.2.4&sv=" +
                                MobileAds.getVersion() +
                                "&av=1.2.4.0",
                    )
                    // Unknown payloads fail the show request right away after being reported.
                    crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
                }
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
            // A throw while rendering or dispatching is logged and turned into onAdFailedToShow.
            crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
        }
    }

    /**
     * Handles the two objects loadInterstitialAd can cache: the AdManagerInterstitialAd from the
     * primary load and the CrackleNativeAd from the full-screen native add-on; anything else fails
     * the show.
     */
    override
    /**
     * show interstitial ad which is already requested by the sdk
     */
    fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        sspCode: Int
    ) {
        try {
            // The same full-screen binder as the app-open path, written as a lambda that renders
            // with the application context.
            val showMaxNativeAd: (CrackleNativeAd) -> ViewGroup = { nativeAd ->
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    LayoutIds.fullScreenNative
                )
                    .setHeadlineTextViewId(ViewIds.headline)
                    .setBodyTextViewId(ViewIds.body)
                    .setAdvertiserTextViewId(ViewIds.advertiser)
                    .setIconImageViewId(ViewIds.icon)
                    .setMediaContentViewGroupId(ViewIds.mediaContent)
                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                    .setCallToActionButtonId(ViewIds.callToAction)
                    .build()
                showNativeAd( activity.applicationContext, nativeAd, nativeAdViewBinder )
            }

            when (ad) {
                is AdManagerInterstitialAd -> {
                    // InterstitialFullScreenCallback is installed before show, both on the UI
                    // thread.
                    activity.runOnUiThread {
                        ad.fullScreenContentCallback = InterstitialFullScreenCallback(crackleAdListener, this, onFailureCallBack)
                        ad.show(activity)
                    }
                }

                is CrackleNativeAd -> {
                    val maxView = showMaxNativeAd(ad)
                    // The native view is handed to showFullScreenAd with a null reward listener.
                    AdMediationManager.showFullScreenAd(
                        activity,
                        this.getName(),
                        maxView,
                        null,
                        crackleAdListener,
                        sspCode,
                        ad,
                        null
                    )
                }

                else -> {
                    AdMediationManager.reportSspException(
                        "adInterstitial=" + ad,
                        "ssp=s" +
                                this.getName() +
                                "&core=1.2.4&sv=" +
                                MobileAds.getVersion() +
                                "&av=1.2.4.0",
                    )
                    // Reported and failed immediately for unknown payloads.
                    crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
                }
            }


        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
            // Throws from rendering or dispatch become onAdFailedToShow.
            crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
        }
    }

    /**
     * Map the mediation ad element to the views given by the caller
     *
     * @param ad
     * @param container
     * @param clickableViews
     * @return ad view
     */
    override
    /**
     * Renders into views the caller already owns instead of inflating a layout. With binderView,
     * clickableViews must hold at least five views in the order icon, headline, advertiser, body,
     * call to action; fewer throws, which is caught and yields an empty FrameLayout. Without
     * binderView, each view's Int tag picks its role, and the media view is moved into the
     * NativeAdView, which then takes the media view's place in its old parent.
     */
    fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, binderView: View?, container: ViewGroup, mediaView: View?, clickableViews: List<View>): ViewGroup {
        try {
            val adObject = ad.ad
            if (adObject is NativeAd) {

                // Created with the container's context; the container itself is not modified in
                // either branch.
                val nativeAdView = NativeAdView(container.context)
                // In this branch binderView becomes the only child of the NativeAdView, and the
                // returned NativeAdView is not attached to any parent here.
                if (binderView != null) {
                    // requirement of this SDK
                    nativeAdView.addView(binderView)
                    // mapping of views
                    nativeAdView.iconView = clickableViews[0]
                    // Index order is fixed: 0 icon, 1 headline, 2 advertiser, 3 body, 4 call to
                    // action.
                    nativeAdView.headlineView = clickableViews[1]
                    nativeAdView.advertiserView = clickableViews[2]
                    nativeAdView.bodyView = clickableViews[3]
                    nativeAdView.callToActionView = clickableViews[4]

                    // A MediaView is registered as media and an ImageView as the image view; null
                    // or any other type registers neither.
                    if (mediaView is MediaView) {
                        nativeAdView.mediaView = mediaView
                    } else if (mediaView is ImageView) {
                        nativeAdView.imageView = mediaView
                    }

                    // Called after every view is assigned, so the SDK sees the complete mapping.
                    nativeAdView.setNativeAd(adObject)

                    return nativeAdView
                } else {
                    // Replacement: each view tag tells which ad element it shows
                    for (view in clickableViews) {
                        // A null tag skips the view; a tag that is not an Int throws
                        // ClassCastException, which aborts the render into the empty FrameLayout
                        // fallback.
                        val key = view.tag
                        if (key != null) {
                            // Tags 1, 8, 3, 4 and 5 map to headline, advertiser, icon, body and
                            // call to action; any other Int tag is ignored.
                            when (key as Int) {
                                1 -> {
                                    nativeAdView.headlineView = view
                                }

                                8 -> {
                                    nativeAdView.advertiserView = view
                                }

                                3 -> {
                                    nativeAdView.iconView = view
                                }

                                4 -> {
                                    nativeAdView.bodyView = view
                                }

                                5 -> {
                                    nativeAdView.callToActionView = view
                                }
                            }
                        }
                    }

                    // Without a media view inside a ViewGroup parent, the NativeAdView is returned
                    // with only the tagged views mapped, before setNativeAd and without being
                    // attached anywhere.
                    if (mediaView == null || mediaView.parent == null || mediaView.parent !is ViewGroup) return nativeAdView

                    var adMediaView: View = mediaView
                    val parentView =  mediaView.parent as ViewGroup
                    // Detached first because a view can have only one parent, and it is re-added
                    // under the NativeAdView below.
                    parentView.removeView(mediaView)
                    // a relative or frame layout parent takes the native ad view directly
                    val isMediaFullScreen =  (parentView is RelativeLayout || parentView is FrameLayout)

                    // Only under a parent other than RelativeLayout or FrameLayout, and only for a
                    // MediaView whose content has video, is the view swapped for a
                    // FullSizeMediaView bound to the ad's media content; image content keeps the
                    // original view.
                    if (!isMediaFullScreen && mediaView is MediaView) {
                        if (mediaView.mediaContent?.hasVideoContent() == true) {
                            // video content is shown in a full size view instead
                            val mView = FullSizeMediaView(container.context)
                            mView.mediaContent = adObject.mediaContent
                            adMediaView = mView
                        }
                    }

                    // The chosen media view fills the NativeAdView in both directions.
                    nativeAdView.addView( adMediaView,  ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) )

                    // Registered by runtime type; a view of neither type is displayed but not
                    // registered as media or image.
                    when (adMediaView) {
                        is MediaView -> {
                            nativeAdView.mediaView = adMediaView
                        }

                        is ImageView -> {
                            nativeAdView.imageView = adMediaView
                        }
                    }

                    // Important SSP's statement
                    nativeAdView.setNativeAd(adObject)

                    // New Layout Params
                    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    // Relative and Frame parents take the NativeAdView with MATCH_PARENT in place
                    // of the removed media view; e.g. a 1080 by 600 px FrameLayout gives a
                    // NativeAdView of that size at its next layout.
                    if (isMediaFullScreen) {
                        parentView.addView(nativeAdView, layoutParams)
                    } else {
                        // size the native ad view to the parent before adding it
                        nativeAdView.measure(
                            View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(parentView.height, View.MeasureSpec.EXACTLY)
                        )
                        // Other parents get an explicit measure and layout to their current size,
                        // so a parent not yet laid out (width and height 0) yields a 0 by 0
                        // NativeAdView until the next layout pass.
                        nativeAdView.layout(0, 0, parentView.width, parentView.height)
                        // Added without layout params, so the parent supplies its default params.
                        parentView.addView(nativeAdView)
                    }
                    return nativeAdView
                }
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }
        // Reached when ad.ad is not a NativeAd or when anything above threw.
        return FrameLayout(context)
    }

    /**
     * Inflates the binder's layout, fills each bound element from the NativeAd, registers each
     * filled view on a new NativeAdView, then makes the inflated layout its only child. Each
     * element sits in its own try, so a missing id or wrong view type leaves the others intact. An
     * id of -1 skips the element; an element the ad lacks is made INVISIBLE, which keeps its space
     * in the layout.
     */
    override
    /**
     * Map the mediation ad element to the view defined by the CrackleNativeAdViewBinder
     *
     * @param ad
     * @param crackleNativeAdViewBinder
     * @return ad view
     */
    fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        try {
            val adObject = ad.ad
            if (adObject is NativeAd) {
                val nativeAdView = NativeAdView(context)

                // One MediaView is created up front and used only when the binder has a media id
                // and the ad has media content.
                val mediaView = MediaView(context)

                // Inflated with a null root, so the layout's root params are not applied until it
                // is added to the NativeAdView at the end.
                val container = LayoutInflater.from(context).inflate(crackleNativeAdViewBinder.layoutResourceId, null)

                try {
                    // Headline
                    if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                        // findViewById returns null when the id is missing from the layout; the
                        // text assignment then throws, is reported, and the headline stays
                        // unregistered.
                        val headlineAdView = container.findViewById<TextView>(crackleNativeAdViewBinder.headlineTextViewId)
                        if (adObject.headline != null) {
                            headlineAdView.text = adObject.headline
                            nativeAdView.headlineView = headlineAdView
                        } else {
                            headlineAdView.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Call to action
                    if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                        val callToActionAdView = container.findViewById<View>(crackleNativeAdViewBinder.callToActionButtonId)
                        // A non-text call to action, such as a custom button view, is registered
                        // without text; a TextView also gets the ad's call-to-action text; a null
                        // call to action hides the view either way.
                        if (callToActionAdView !is TextView && adObject.callToAction != null) {
                            nativeAdView.callToActionView = callToActionAdView
                        } else if (callToActionAdView is TextView && adObject.callToAction != null) {
                            callToActionAdView.text = adObject.callToAction
                            nativeAdView.callToActionView = callToActionAdView
                        } else {
                            callToActionAdView.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Media Content
                    if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                        val mediaViewContainer = container.findViewById<ViewGroup>(crackleNativeAdViewBinder.mediaContentViewGroupId)
                        if (adObject.mediaContent != null) {
                            // Content is bound before the MediaView is added to its container and
                            // registered.
                            mediaView.mediaContent = adObject.mediaContent

                            mediaViewContainer?.addView(mediaView)
                            nativeAdView.mediaView = mediaView
                        } else {
                            mediaViewContainer.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Body content
                    if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                        // As with the headline, a missing view makes the assignment throw and the
                        // body is reported and left unregistered.
                        val bodyAdView = container.findViewById<TextView>(crackleNativeAdViewBinder.bodyTextViewId)
                        if (adObject.body != null) {
                            bodyAdView.text = adObject.body
                            nativeAdView.bodyView = bodyAdView
                        } else {
                            bodyAdView.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Icon Content

                    if (crackleNativeAdViewBinder.iconImageViewId != -1) {

                        val iconView = container.findViewById<ImageView>(crackleNativeAdViewBinder.iconImageViewId)
                        if (adObject.icon != null) {
                            // The drawable may be null even when icon is set, leaving a registered
                            // but empty icon view.
                            iconView.setImageDrawable(adObject.icon?.drawable)
                            nativeAdView.iconView = iconView
                        } else {
                            iconView.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Rating
                    if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1 && adObject.starRating != null) {
                        // This inner try swallows its own errors without a report, so the outer
                        // catch only sees failures from the condition above.
                        try {
                            val starRatingView = container.findViewById<ViewGroup>(crackleNativeAdViewBinder.starRatingContentViewGroupId)
                            val rating = adObject.starRating
                            if (rating != null) {
                                val ratingValue = rating.toFloat()
                                // Ratings of 4.0 or below are hidden: 4.0 hides the container,
                                // while 4.5 shows a five-star RatingBar filled to 4.5.
                                if (ratingValue <= 4.0f) {
                                    starRatingView.visibility = View.INVISIBLE
                                } else {
                                    starRatingView.visibility = View.VISIBLE
                                    val ratingBar = RatingBar(context)
                                    ratingBar.numStars = 5
                                    ratingBar.rating = ratingValue
                                    // A new RatingBar is appended to the rating container each
                                    // time this runs.
                                    starRatingView.addView(ratingBar)
                                    nativeAdView.starRatingView = starRatingView
                                }
                            } else {
                                starRatingView.visibility = View.INVISIBLE
                            }
                        } catch (e: Throwable) {
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }
                try {
                    // Advertiser
                    if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                        val advertiserView = container.findViewById<TextView>(crackleNativeAdViewBinder.advertiserTextViewId)
                        // Store takes priority: a non-empty store fills the advertiser TextView
                        // and registers it as storeView; only a null or empty store lets the
                        // advertiser name fill it and register as advertiserView.
                        if (!adObject.store.isNullOrEmpty()) {
                            advertiserView.text = adObject.store
                            nativeAdView.storeView = advertiserView
                        } else {
                            //try with advertiser
                            if (!adObject.advertiser.isNullOrEmpty()) {
                                advertiserView.text = adObject.advertiser
                                nativeAdView.advertiserView = advertiserView
                            } else {
                                advertiserView.visibility = View.INVISIBLE
                            }
                        }
                    }
                } catch (e: Throwable) {
                    AdMediationManager.reportSspException(e.stackTraceToString(),   "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0")
                }

                // setNativeAd runs while the inflated views are not yet children of nativeAdView;
                // removeAllViews then clears whatever nativeAdView holds so the inflated layout
                // becomes its only child.
                nativeAdView.setNativeAd(adObject)
                nativeAdView.removeAllViews()
                nativeAdView.addView(container)

                return nativeAdView
            } else {
                //reporting
                AdMediationManager.reportSspException(
                    "adNative=" + ad,
                    "ssp=s" +
                            this.getName() +
                            "&core=1.2.4&sv=" +
                            MobileAds.getVersion() +
                            "&av=1.2.4.0",
                )
            }
        } catch (e: Throwable) {
            // Both non-native payloads and caught failures fall through to the empty FrameLayout
            // below, so callers always receive a ViewGroup.
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }
        return FrameLayout(context)
    }

    /**
     * Accepts every type the rewarded loader can cache: RewardedAd, the interstitial fallback, the
     * full-screen native add-on and the rewarded-interstitial add-on. SDK-rewarded types forward
     * each RewardItem as CrackleReward(amount, type); the interstitial fallback gets the reward
     * listener through its content callback class instead.
     */
    override
    /**
     * show rewarded ad which is already requested by the sdk
     */
    fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        sspCode: Int
    ) {
        try {
            // Same full-screen binder as the other show paths, rendered with the application
            // context.
            val showMaxNativeAd: (CrackleNativeAd) -> ViewGroup = { nativeAd ->
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    LayoutIds.fullScreenNative
                )
                    .setHeadlineTextViewId(ViewIds.headline)
                    .setBodyTextViewId(ViewIds.body)
                    .setAdvertiserTextViewId(ViewIds.advertiser)
                    .setIconImageViewId(ViewIds.icon)
                    .setMediaContentViewGroupId(ViewIds.mediaContent)
                    .setStarRatingContentViewGroupId(ViewIds.starRating)
                    .setCallToActionButtonId(ViewIds.callToAction)
                    .build()
                showNativeAd(
                    activity.applicationContext,
                    nativeAd,
                    nativeAdViewBinder
                )
            }

            when (ad) {
                is RewardedAd -> {
                    activity.runOnUiThread {
                        ad.fullScreenContentCallback = RewardedFullScreenCallback(crackleAdListener, this, onFailureCallBack)
                        // Each reward item is converted as it arrives and passed straight to the
                        // reward listener.
                        ad.show(activity) { rewardItem ->
                            crackleUserRewardListener.onUserRewarded(CrackleReward(rewardItem.amount, rewardItem.type))
                        }
                    }
                }

                is AdManagerInterstitialAd -> {
                    activity.runOnUiThread {
                        // AdManagerInterstitialAd.show takes no reward callback, so the reward
                        // listener goes to RewardedFromInterstitialFullScreenCallback.
                        ad.fullScreenContentCallback = RewardedFromInterstitialFullScreenCallback(crackleAdListener, crackleUserRewardListener, this, onFailureCallBack)
                        ad.show(activity)
                    }
                }

                is CrackleNativeAd -> {
                    val maxView = showMaxNativeAd(ad)
                    // Unlike the interstitial path, the native path passes
                    // crackleUserRewardListener on to showFullScreenAd.
                    AdMediationManager.showFullScreenAd(
                        activity,
                        this.getName(),
                        maxView,
                        null,
                        crackleAdListener,
                        sspCode,
                        ad,
                        crackleUserRewardListener
                    )
                }

                is RewardedInterstitialAd -> {
                    // The rewarded-interstitial add-on gets its own content callback class and
                    // forwards rewards the same way as RewardedAd.
                    activity.runOnUiThread {
                        ad.fullScreenContentCallback = RewardedInterstitialFullScreenCallback(crackleAdListener, this, onFailureCallBack)
                        ad.show(activity) { rewardItem ->
                            crackleUserRewardListener.onUserRewarded(CrackleReward(rewardItem.amount, rewardItem.type))
                        }
                    }
                }

                else -> {
                    AdMediationManager.reportSspException(
                        "adRewarded=" + ad,
                        "ssp=s" +
                                this.getName() +
                                "&core=1.2.4&sv=" +
                                MobileAds.getVersion() +
                                "&av=1.2.4.0",
                    )
                    // Any other payload is reported and fails the show.
                    crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
                }
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
            // Throws from rendering or dispatch become onAdFailedToShow.
            crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
        }
    }

    /**
     * Same dispatch as showRewardedAd without the RewardedAd case; the interstitial fallback hands
     * the reward listener to its content callback, and the native binder is built inline.
     */
    override
    /**
     * show rewarded interstitial ad which is already requested by the sdk
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onFailureCallBack: VoidCallback,
        contextualValue: (X: Any?) -> Unit,
        sspCode: Int
    ) {
        try {
            when (ad) {
                is RewardedInterstitialAd -> {
                    activity.runOnUiThread {
                        // The content callback is installed before show, both on the UI thread.
                        ad.fullScreenContentCallback = RewardedInterstitialSecondFullScreenCallback(crackleAdListener, this, onFailureCallBack)
                        ad.show(activity) { rewardItem ->
                            crackleUserRewardListener.onUserRewarded(CrackleReward(rewardItem.amount, rewardItem.type))
                        }
                    }
                }

                is AdManagerInterstitialAd -> {
                    activity.runOnUiThread {
                        // The interstitial shows without a reward callback; the reward listener
                        // goes to RewardedInterstitialFromInterstitialFullScreenCallback.
                        ad.fullScreenContentCallback = RewardedInterstitialFromInterstitialFullScreenCallback(crackleAdListener, crackleUserRewardListener, this, onFailureCallBack)
                        ad.show(activity)
                    }
                }

                is CrackleNativeAd -> {
                    val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                        LayoutIds.fullScreenNative
                    )
                        .setHeadlineTextViewId(ViewIds.headline)
                        .setBodyTextViewId(ViewIds.body)
                        .setAdvertiserTextViewId(ViewIds.advertiser)
                        .setIconImageViewId(ViewIds.icon)
                        .setMediaContentViewGroupId(ViewIds.mediaContent)
                        .setStarRatingContentViewGroupId(ViewIds.starRating)
                        .setCallToActionButtonId(ViewIds.callToAction)
                        .build()

                    // Rendered with the application context through the same full-screen binder
                    // fields as the other paths.
                    val maxView = showNativeAd(activity.applicationContext, ad, nativeAdViewBinder)

                    AdMediationManager.showFullScreenAd(
                        activity,
                        this.getName(),
                        maxView,
                        null,
                        crackleAdListener,
                        sspCode,
                        ad,
                        crackleUserRewardListener
                    )
                }

                else -> {
                    AdMediationManager.reportSspException(
                        "adRewardedInterstitial=" + ad,
                        "ssp=s" +
                                this.getName() +
                                "&core=1.2.4&sv=" +
                                MobileAds.getVersion() +
                                "&av=1.2.4.0",
                    )
                    // Unknown payloads are reported and fail the show.
                    crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
                }
            }


        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
            // Throws are logged and turned into onAdFailedToShow.
            crackleAdListener.onAdFailedToShow(this.getInternalErrorMsg())
        }
    }

    /**
     * Copies the fields the mediation layer reads into a CrackleNativeAd while keeping the
     * original NativeAd in ad, so the show and destroy methods can cast it back. Only the first
     * image is exposed, and an empty images list gives null media URI and drawable through
     * getOrNull(0). A MediaView bound to the ad's media content is created on every call.
     */
    private fun convertToCrackleNativeAd(nativeAd: NativeAd, context: Context): CrackleNativeAd {
        val mediaView = MediaView(context)
        mediaView.mediaContent = nativeAd.mediaContent
        return CrackleNativeAd(
            ad = nativeAd,
            name = getName(),
            title = nativeAd.headline,
            body = nativeAd.body,
            callToAction = nativeAd.callToAction,
            starRating = nativeAd.starRating,
            store = nativeAd.store,
            advertiser = nativeAd.advertiser,
            iconUri = nativeAd.icon?.uri,
            iconDrawable = nativeAd.icon?.drawable,
            mediaContentUri = nativeAd.images.getOrNull(0)?.uri,
            mediaContentDrawable = nativeAd.images.getOrNull(0)?.drawable,
            mediaContView = mediaView,
            hasVideoContent = nativeAd.mediaContent?.hasVideoContent()
        )
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        // Adds 0.5 before truncating to round positive values to the nearest pixel. Example at
        // density 2.75: 50 dp gives 137.5 + 0.5 = 138 px, and 320 dp gives 880.5, truncated to
        // 880.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Lists the sizes the loader may accept for a format, preferred size first. Banner and unified
     * twins share each list, custom formats give exactly their width by height, and anything
     * unlisted, such as a native format, falls back to BANNER alone.
     */
    private fun AdFormat.toAdManagerAdSize(context: Context): List<AdSize> {

        // Starts with the adaptive size for the width, anchored unless type is exactly inline.
        // Widths of 320 and up add four fixed fallbacks and, for inline, MEDIUM_RECTANGLE.
        // Example: width 360 inline gives six sizes; width 300 anchored gives only the anchored
        // adaptive size.
        fun adaptiveSizes(context: Context, width: Int, type: String): List<AdSize> {
            val sizeList = mutableListOf<AdSize>()

            if (type == "inline") {
                sizeList.add(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, width))
            } else {
                sizeList.add(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width))
            }

            if (width >= 320) {
                val addissionalList = listOf(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize(300, 50), AdSize(300, 100))
                sizeList.addAll(addissionalList)
                if (type == "inline") {
                    sizeList.add(AdSize.MEDIUM_RECTANGLE)
                }
            }
            return sizeList
        }

        return when (this) {
            is AdFormat.BannerFormat, is AdFormat.UnifiedFormat -> {
                listOf(AdSize.BANNER, AdSize(300, 50))
            }

            is AdFormat.LargeBannerFormat, is AdFormat.LargeUnifiedFormat -> {
                listOf(AdSize.LARGE_BANNER, AdSize.BANNER, AdSize(300, 50), AdSize(300, 100))
            }

            // These two formats are matched by equality rather than by type.
            AdFormat.RectangleBannerFormat, AdFormat.RectangleUnifiedFormat -> {
                listOf(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, AdSize.LARGE_BANNER, AdSize(300, 50), AdSize(300, 100))
            }

            AdFormat.LeaderboardBannerFormat, AdFormat.LeaderboardUnifiedFormat -> {
                // LEADERBOARD alone, with no smaller fallback size.
                listOf(AdSize.LEADERBOARD)
            }

            is AdFormat.CustomBannerFormat -> {
                listOf(AdSize(this.width, this.height))
            }

            is AdFormat.CustomUnifiedFormat -> {
                listOf(AdSize(this.width, this.height))
            }

            is AdFormat.AdaptiveBannerFormat -> {
                adaptiveSizes(context, this.width, this.type)
            }

            is AdFormat.AdaptiveUnifiedFormat -> {
                adaptiveSizes(context, this.width, this.type)
            }

            else -> {
                listOf(AdSize.BANNER)
            }
        }
    }
    /**
     * Builds the request in separate try blocks so a failure in one part (targeting, content URL,
     * request agent, publisher-provided id, network extras) is logged while the rest still
     * applies. Every loader passes its timeout value as price, so that value is what becomes the
     * ct targeting.
     */
    private fun getAdManagerAdRequest(price: Double, extras: Bundle, collapsible: String = ""): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        try {
            // Converts to whole hundredths rounded up. The 1e-9 offset absorbs floating error: 1.1
            // * 100 is 110.00000000000001, which plain ceil would make 111 but gives 110 here;
            // 1.251 gives 126, and 0 gives 0.
            var ceilValue = ceil(price * 100 - 1e-9).toInt()
            // Zero sends no ct key; a negative price is sent as is, e.g. -0.5 gives -50.
            if (ceilValue != 0) {
                builder.addCustomTargeting("ct", ceilValue.toString()) //string for custom targeting
            }

            // Every other key whose value is a String becomes custom targeting under its own name;
            // getString returns null for non-String values, which are skipped. The x key is not
            // excluded, so its value is also sent as targeting in addition to the
            // publisher-provided id below.
            extras.keySet().forEach { key ->
                if (key != "request_agent" && key != "content_url") {
                    val keyValue = extras.getString(key)
                    if (keyValue != null) {
                        builder.addCustomTargeting(key, keyValue)
                    }
                }
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }

        try {
            // An empty content URL is treated like a missing one.
            val contentUrl = extras.getString("content_url")
            if (!contentUrl.isNullOrEmpty()) {
                builder.setContentUrl(contentUrl)
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }

        try {
            // An empty request agent is treated like a missing one.
            val requestAgent = extras.getString("request_agent")
            if (!requestAgent.isNullOrEmpty()) {
                builder.setRequestAgent(requestAgent)
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }

        try {
            // An empty value under x is treated like a missing one.
            val publisherProvidedId = extras.getString("x")
            if (!publisherProvidedId.isNullOrEmpty()) {
                builder.setPublisherProvidedId(publisherProvidedId)
            }
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }

        try {

            // A fresh bundle per request, attached for AdMobAdapter; npa set to 1 requests
            // non-personalized ads and rdp set to 1 requests restricted data processing.
            val extrasForNetwork = Bundle()

            val userConsent = CrackleSettings.instance.gdprConsent
            // Only an explicit false consent sets npa; null leaves it out.
            if (userConsent != null && !userConsent) {
                extrasForNetwork.putString("npa", "1")
            }

            val isUserDoNotTrack = CrackleSettings.instance.doNotTrackStatus

            // Only an explicit true do-not-track status sets rdp; null leaves it out.
            if (isUserDoNotTrack != null && isUserDoNotTrack) {
                extrasForNetwork.putInt("rdp", 1)
            }

            // Set only when a banner or unified first format supplied a non-empty value; the
            // default argument is empty.
            if (collapsible.length > 0) {
                extrasForNetwork.putString("collapsible", collapsible)
            }

            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extrasForNetwork)
        } catch (e: Throwable) {
            AdLoader2.logError(
                ErrorTagBuilder.build(this, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                e.stackTraceToString()
            )
        }

        return builder.build()
    }

    /**
     * Every internal failure in this class is reported with code -1 and this fixed message.
     */
    private fun getInternalErrorMsg(): AdsError {
        return AdsError(
            -1,
            "Internal Error"
        )
    }
}
