/*
 * Adapts the Google Mobile Ads SDK, through Ad Manager requests, to the SSP interface: it declares
 * capabilities, initializes MobileAds, loads every supported format, shows loaded ads and destroys
 * them. Each load builds its request with getAdManagerAdRequest, which turns the floor price, the
 * extras Bundle and privacy settings into targeting and network extras. Each delivered ad is
 * passed to AdMediationManager.addAd, and the caller's listener gets onAdLoaded. Full-screen loads
 * can fan out into extra requests taken from idsMap or bids, which share an AtomicInteger of open
 * slots and an AtomicBoolean loaded flag with the callback objects they build. Native ads are
 * wrapped by convertToCrackleNativeAd and rendered later by showNativeAd or showMaxNativeAd, and
 * most methods catch Throwable and send it to reportSspException instead of letting it escape.
 */
package tech.jalvalor.s3

import callbacks.VoidCallback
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
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import resources.ViewIds
import resources.LayoutIds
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
 * The class holds no properties of its own apart from the companion instance. All per-load state
 * (counters, loaded flags, id references) lives in locals that lambdas and listener objects
 * capture, so two loads running at once never share a counter or flag through this object.
 */
@Keep
class ZZS17 : SSP {
    @Keep
    companion object {
        /**
         * Created eagerly when the companion is first touched. Every getInstance call returns this
         * same object, which works because the adapter keeps no mutable fields of its own.
         */
        private val instance = ZZS17()

        @Keep
        fun getInstance(): ZZS17 = instance
    }

    /**
     * This value is the adapter's identity throughout the class. It is passed to
     * AdMediationManager.addAd and showFullScreenAd, stored in every CrackleNativeAd by
     * convertToCrackleNativeAd, and prefixed with "s" in each report tag, giving ssp=s17.
     */
    override fun getName(): String {
        return "17"
    }

    /**
     * The same value appears as the av part of every hard-coded report tag, so changing it here
     * alone makes this value and the reports disagree.
     */
    override fun getAdapterVersion(): String {
        return "1.2.4.0"
    }

    /**
     * Read from the linked library each time it is called, so it reflects the Mobile Ads SDK
     * actually packaged rather than a constant. The destroy methods build their report tag through
     * this call, while the other methods call MobileAds.getVersion directly; both give the same
     * value.
     */
    override fun getSdkVersion(): String {
        return MobileAds.getVersion().toString()
    }

    /**
     * The floor price travels with each request instead, as the fp custom-targeting key built in
     * getAdManagerAdRequest.
     */
    override fun isBidSupported(): Boolean {
        return false
    }

    /**
     * Returns true for any format without looking at it. A format that toAdManagerAdSize does not
     * match still gets a request, with the single BANNER size.
     */
    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        return true
    }

    override fun isInterstitialSupported(): Boolean {
        return true
    }

    override fun isNativeAdSupported(): Boolean {
        return true
    }

    override fun isRewardedSupported(): Boolean {
        return true
    }

    override fun isRewardedInterstitialSupported(): Boolean {
        return true
    }

    /**
     * Reports caching support unconditionally. The loaders here hand every ad they get to
     * AdMediationManager.addAd and keep nothing themselves.
     */
    override fun isCachingSupported(): Boolean {
        return true
    }

    override fun isAppOpenSupported(): Boolean {
        return true
    }

    /**
     * Returns a fixed false whatever the ad or the settings.
     */
    override fun isAdAttributionEnabled(): Boolean {
        return false
    }

    /**
     * The floor is passed on every request as the rounded fp targeting value computed in
     * getAdManagerAdRequest, which is what backs this true.
     */
    override fun canSetFloorPriceProgrammatically(): Boolean {
        return true
    }

    /**
     * Even with false here, init still starts MobileAds.initialize when it is called.
     */
    override fun isInitRequired(): Boolean {
        return false
    }

    /**
     * Returns the fixed code 2. This class does not use the code anywhere else.
     */
    override fun canPassKeyValueInReporting(): Int {
        return 2
    }

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        timeoutMs: Double,
        extras: MutableMap<AdFormat, String>,
        bannerAutoRefresh: Boolean,
        cachingAdUnitId: String,
        crackleInAppListener: InAppBidListener,
    ) {
    }

    /**
     * True for exactly ten formats: B, LB, RB, LeB, CB, AB, I, R, RI and AO. Any other format,
     * such as FSN, N or U, gets false.
     */
    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean {
        return adFormat is AdFormat.B || adFormat is AdFormat.LB ||
                adFormat is AdFormat.RB || adFormat is AdFormat.LeB || adFormat is AdFormat.CB || adFormat is AdFormat.AB || adFormat is AdFormat.I || adFormat is AdFormat.R || adFormat is AdFormat.RI || adFormat is AdFormat.AO
    }

    override fun isCompatibleWithPublisher(): Boolean {
        // Requires a Mobile Ads SDK version newer than 23.3.0
        val currentVersionInfo = MobileAds.getVersion()
        // Traced: 22.6.0 fails the first test. 23.2.5 fails the second. 23.3.0 fails the third.
        // 23.3.1 and 23.4.0 pass all three and reach the true return.
        if ((currentVersionInfo.majorVersion < 23) ||
            (currentVersionInfo.majorVersion == 23 && currentVersionInfo.minorVersion < 3) ||
            (currentVersionInfo.majorVersion == 23 && currentVersionInfo.minorVersion == 3 && currentVersionInfo.microVersion <= 0)
        ) return false
        return true
    }

    override fun init(
        context: Context,
        appKey: String,
        classPath: String,
        value: Int,
        crackleId: String,
        onSdkInitSuccess: VoidCallback,
    ) {
        // All initialization runs on a background task, so init returns to its caller before
        // MobileAds.initialize has been called.
        TaskExecutor.runBackgroundTask {
            try {
                // The success callback runs before the request configuration is changed and before
                // initialize starts. A throw from those later steps is only reported, so the
                // caller has already been told of success.
                onSdkInitSuccess.invoke()
                // Only an explicit true changes anything. A null or false leaves the configuration
                // that MobileAds already holds as it is.
                val isChildUser = CrackleSettings.isChildUser
                if (isChildUser == true) {
                    // Starts from the current global configuration through toBuilder, so every
                    // other setting in it is kept and only the child-directed tag is overwritten.
                    var requestConfiguration = MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build()
                    // Applied before initialize below, so the tag is already in place for any
                    // request sent once the SDK is up.
                    MobileAds.setRequestConfiguration(requestConfiguration)
                }
                MobileAds.initialize(context)
            } catch (th: Throwable) {
                // Errors are reported with the SSP name and versions and then dropped.
                // onSdkInitSuccess has already run and is not undone.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    /**
     * Starts one AdManagerInterstitialAd request for adUnitId, then one native request for each
     * FSN entry in idsMap whose id is not empty. The native ads are registered under AdFormat.I.
     * Everything is started from a main-thread task, and all requests share one loaded flag and
     * one slot counter. auctionPrice and cpmValue are not read.
     */
    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        idsMap: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        preAuctionId: String,
    ) {
        // The main request and the loop both start from the main thread. Only the native loads
        // inside the loop are moved to a background task.
        TaskExecutor.runOnMainThread {
            try {
                // Shared by the main callback object and every native lambda below. The first
                // native ad to flip it from false to true is the only native path that sends
                // onAdLoaded.
                val isLoaded = AtomicBoolean(false)
                // One slot for each idsMap entry plus one for the main request. Example: idsMap
                // with one FSN entry and one R entry starts at 3. The R entry is rejected below
                // and drops it to 2, which is not zero, so no failure is sent from that branch.
                val requestsCount = AtomicInteger(idsMap.size + 1)
                // The callback object gets the same counter and flag as the native requests, so
                // the main interstitial can take part in the same slot and loaded bookkeeping.
                AdManagerInterstitialAd.load(
                    context,
                    adUnitId,
                    getAdManagerAdRequest(
                        floorPrice,
                        extras
                    ),
                    InterstitialAdListener(
                        requestsCount,
                        isLoaded,
                        crackleAdListener,
                        context,
                        floorPrice,
                        this,
                        placementAction,
                        preAuctionId,
                        paidCallback
                    )
                )
                // Walks the entries in the map's own order. Each entry either starts a request or
                // gives up its slot in requestsCount at once.
                idsMap.forEach { entry ->
                    val format = entry.key
                    val id = entry.value
                    if (format is AdFormat.FSN) {
                        if (id.isNotEmpty()) {
                            // The loader is built and started on a background task, so the native
                            // request may go out after this loop has finished.
                            TaskExecutor.runBackgroundTask {
                                AdLoader.Builder(context, id)
                                    .forNativeAd { ad ->
                                        ad.responseInfo?.also {
                                            // The SDK's response info is logged in its string form
                                            // for every native ad that arrives, before the ad is
                                            // registered.
                                            AdMediationManager.logResponseInfo(it.toString(), context)
                                        }
                                        // Width and height are 0 because the full-screen native ad
                                        // has no slot size. The banner path records 320x50 and
                                        // similar sizes instead.
                                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                                        // Registered before the loaded flag is checked, so every
                                        // native ad that arrives reaches the mediation manager
                                        // even when another request has already won the flag. A
                                        // placementAction of 0 or below falls back to 55.
                                        AdMediationManager.addAd(
                                            context.applicationContext,
                                            getName(),
                                            AdFormat.I,
                                            convertToCrackleNativeAd(ad, context),
                                            if (placementAction > 0) placementAction else 55,
                                            preAuctionId,
                                            crackleAd,
                                            ""
                                        )
                                        // Revenue is converted from micros to whole units before
                                        // it is passed on: a valueMicros of 1_250_000 becomes
                                        // 1.25.
                                        ad.setOnPaidEventListener { p0 ->
                                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                                        }
                                        // If an earlier success has already set isLoaded, this ad
                                        // stays registered but no second onAdLoaded is sent.
                                        if (isLoaded.compareAndSet(false, true)) {
                                            crackleAdListener.onAdLoaded(floorPrice)
                                        }
                                    }
                                    .withAdListener(
                                        InterstitialNativeAdListener(
                                            requestsCount,
                                            isLoaded,
                                            crackleAdListener,
                                            context,
                                            onUiLock
                                        )
                                    )
                                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                                    .build()
                                    .loadAd(
                                        getAdManagerAdRequest(
                                            floorPrice,
                                            extras
                                        )
                                    )
                            }
                        } else {
                            // An FSN entry with an empty id starts no request. It is reported and
                            // its slot is released at once.
                            val log =
                                "ad unit Id empty = $id for format = $format in interstitial"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails here only when this release empties the counter and
                            // nothing has loaded. Example: idsMap {FSN: ""} starts at 2 and drops
                            // to 1, so no failure is sent while the main slot is still counted.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else {
                        // Any format other than FSN lands here. It starts nothing, and its id and
                        // format appear in the report.
                        val log =
                            "unsupported ad format to call in interstitial,  ad unit Id = $id ad format = $format"
                        AdMediationManager.reportSspException(
                            log,
                            "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                        // Same release rule as for an empty id. The main request's slot keeps the
                        // counter above zero unless some other path has already freed that slot.
                        if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                            crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                        }
                    }
                }
            } catch (th: Throwable) {
                // Any throw while starting the requests, including from
                // AdManagerInterstitialAd.load itself, is reported.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // Sent once from here, whether or not some requests had already been started
                // before the throw.
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * The main request is a RewardedAd for adUnitId. idsMap entries can add an
     * AdManagerInterstitialAd load (I), a native load (FSN) or a RewardedInterstitialAd load (RI),
     * each with its own callback class but the same counter and flag. Native results are
     * registered under AdFormat.R.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        idsMap: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        preAuctionId: String,
    ) {
        // Like the interstitial loader, all requests are started from a main-thread task. Only the
        // FSN native loads move to a background task.
        TaskExecutor.runOnMainThread {
            try {
                val isLoaded = AtomicBoolean(false)
                val requestsCount = AtomicInteger(idsMap.size + 1)
                // The main RewardedAd request goes out before any idsMap entry is looked at.
                RewardedAd.load(
                    context,
                    adUnitId,
                    getAdManagerAdRequest(
                        floorPrice,
                        extras
                    ),
                    RewardedLoadCallback(
                        requestsCount,
                        isLoaded,
                        crackleAdListener,
                        context,
                        floorPrice,
                        this,
                        placementAction,
                        preAuctionId,
                        paidCallback
                    )
                )
                // Entries run in map order. Each entry either starts a load or gives back its slot
                // at once.
                idsMap.forEach { entry ->
                    val format = entry.key
                    val id = entry.value
                    if (format is AdFormat.I) {
                        if (id.isNotEmpty()) {
                            // AdManagerInterstitialLoadCallbackAlt gets the same nine arguments as
                            // the main callback, so its result is tied to the same flag and
                            // counter.
                            AdManagerInterstitialAd.load(
                                context,
                                id,
                                getAdManagerAdRequest(
                                    floorPrice,
                                    extras
                                ),
                                AdManagerInterstitialLoadCallbackAlt(
                                    requestsCount,
                                    isLoaded,
                                    crackleAdListener,
                                    context,
                                    floorPrice,
                                    this,
                                    placementAction,
                                    preAuctionId,
                                    paidCallback
                                )
                            )
                        } else {
                            // The log text names the rewarded flow so reports can tell which
                            // loader skipped the entry.
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails only when this release empties the counter with
                            // nothing loaded.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else if (format is AdFormat.FSN) {
                        // An FSN id must be non-empty. An empty one is reported and frees its slot
                        // below.
                        if (id.isNotEmpty()) {
                            // The native loader starts on a background task, so it may begin after
                            // the remaining entries have been handled.
                            TaskExecutor.runBackgroundTask {
                                AdLoader.Builder(context, id)
                                    .forNativeAd { ad ->
                                        ad.responseInfo?.also {
                                            AdMediationManager.logResponseInfo(it.toString(), context)
                                        }
                                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                                        // Registered as AdFormat.R whatever format the caller
                                        // asked for, so the mediation manager files this native ad
                                        // with the rewarded ones.
                                        AdMediationManager.addAd(
                                            context.applicationContext,
                                            getName(),
                                            AdFormat.R,
                                            convertToCrackleNativeAd(ad, context),
                                            if (placementAction > 0) placementAction else 55,
                                            preAuctionId,
                                            crackleAd,
                                            ""
                                        )
                                        ad.setOnPaidEventListener { p0 ->
                                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                                        }
                                        // Only the first native success that flips the shared flag
                                        // sends onAdLoaded. Later native ads are still registered
                                        // above.
                                        if (isLoaded.compareAndSet(false, true)) {
                                            crackleAdListener.onAdLoaded(floorPrice)
                                        }
                                    }
                                    .withAdListener(
                                        RewardedNativeAdListener(
                                            requestsCount,
                                            isLoaded,
                                            crackleAdListener,
                                            context,
                                            onUiLock
                                        )
                                    )
                                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                                    .build()
                                    .loadAd(
                                        getAdManagerAdRequest(
                                            floorPrice,
                                            extras
                                        )
                                    )
                            }
                        } else {
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // A failure goes out only if this is the last open slot and isLoaded
                            // is still false.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else if (format is AdFormat.RI) {
                        // An RI entry loads a RewardedInterstitialAd right away, without going
                        // through a background task.
                        if (id.isNotEmpty()) {
                            // RewardedInterstitialAdLoadCallback gets the shared counter and flag
                            // like every other callback in this method.
                            RewardedInterstitialAd.load(
                                context,
                                id,
                                getAdManagerAdRequest(
                                    floorPrice,
                                    extras
                                ),
                                RewardedInterstitialAdLoadCallback(
                                    requestsCount,
                                    isLoaded,
                                    crackleAdListener,
                                    context,
                                    floorPrice,
                                    this,
                                    placementAction,
                                    preAuctionId,
                                    paidCallback
                                )
                            )
                        } else {
                            // An RI entry with an empty id gives up its slot here.
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails only when the counter reaches zero here with nothing
                            // loaded.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else {
                        // Formats other than I, FSN and RI start nothing in the rewarded flow.
                        val log =
                            "unsupported ad format to call in rewarded,  ad unit Id = $id ad format = $format"
                        AdMediationManager.reportSspException(
                            log,
                            "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                        // Releasing the unsupported entry's slot can fail the load only if it was
                        // the last slot open.
                        if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                            crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                        }
                    }
                }
            } catch (th: Throwable) {
                // Any throw is reported together with the SSP name and versions.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // A throw while starting requests fails the load once from here.
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        idsMap: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        preAuctionId: String,
    ) {
        // Started from a main-thread task, like the other full-screen loaders.
        TaskExecutor.runOnMainThread {
            try {
                val isLoaded = AtomicBoolean(false)
                // Example: idsMap {I: "a", FSN: "b"} starts at 3, one slot for each of the three
                // requests started.
                val requestsCount = AtomicInteger(idsMap.size + 1)
                // The main rewarded-interstitial request is sent before any idsMap entry.
                RewardedInterstitialAd.load(
                    context,
                    adUnitId,
                    getAdManagerAdRequest(floorPrice, extras),
                    RewardedInterstitialLoadCallback(
                        requestsCount,
                        isLoaded,
                        crackleAdListener,
                        context,
                        floorPrice,
                        this,
                        placementAction,
                        preAuctionId,
                        paidCallback
                    )
                )
                // Entries are taken in the map's order.
                idsMap.forEach { entry ->
                    val format = entry.key
                    val id = entry.value
                    if (format is AdFormat.I) {
                        if (id.isNotEmpty()) {
                            // InterstitialLoadCallbackForRewardedInterstitial gets the shared
                            // counter and flag, so this extra interstitial counts in the same slot
                            // bookkeeping.
                            AdManagerInterstitialAd.load(
                                context,
                                id,
                                getAdManagerAdRequest(
                                    floorPrice,
                                    extras
                                ),
                                InterstitialLoadCallbackForRewardedInterstitial(
                                    requestsCount,
                                    isLoaded,
                                    crackleAdListener,
                                    context,
                                    floorPrice,
                                    this,
                                    placementAction,
                                    preAuctionId,
                                    paidCallback
                                )
                            )
                        } else {
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded interstitial"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails only when no slot is left open and nothing has
                            // loaded.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else if (format is AdFormat.FSN) {
                        // FSN entries need a non-empty id before a native request is built.
                        if (id.isNotEmpty()) {
                            // The native loader runs on a background task and may start after the
                            // loop has ended.
                            TaskExecutor.runBackgroundTask {
                                AdLoader.Builder(context, id)
                                    .forNativeAd { ad ->
                                        ad.responseInfo?.also {
                                            AdMediationManager.logResponseInfo(it.toString(), context)
                                        }
                                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                                        // Native ads from this flow are registered under
                                        // AdFormat.RI.
                                        AdMediationManager.addAd(
                                            context.applicationContext,
                                            getName(),
                                            AdFormat.RI,
                                            convertToCrackleNativeAd(ad, context),
                                            if (placementAction > 0) placementAction else 55,
                                            preAuctionId,
                                            crackleAd,
                                            ""
                                        )
                                        ad.setOnPaidEventListener { p0 ->
                                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                                        }
                                        // The first native success to set the flag is the only
                                        // native path that sends onAdLoaded.
                                        if (isLoaded.compareAndSet(false, true)) {
                                            crackleAdListener.onAdLoaded(floorPrice)
                                        }
                                    }
                                    .withAdListener(
                                        RewardedInterstitialNativeAdListener(
                                            requestsCount,
                                            isLoaded,
                                            crackleAdListener,
                                            context,
                                            onUiLock
                                        )
                                    )
                                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                                    .build()
                                    .loadAd(
                                        getAdManagerAdRequest(
                                            floorPrice,
                                            extras
                                        )
                                    )
                            }
                        } else {
                            // An FSN entry with an empty id gives up its slot without a request.
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded interstitial"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails only when this release empties the counter with
                            // nothing loaded.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else {
                        val log =
                            "unsupported ad format to call in rewarded interstitial,  ad unit Id = $id ad format = $format"
                        AdMediationManager.reportSspException(
                            log,
                            "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                        // The unsupported entry's slot is released under the same
                        // zero-and-not-loaded rule.
                        if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                            crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                        }
                    }
                }
            } catch (th: Throwable) {
                // Any throw while starting requests is reported.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // The load is failed once for that throw.
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Loads an AppOpenAd for adUnitId. The bids map plays the part idsMap has in the other
     * full-screen loaders, and only its FSN entries start extra native requests, registered under
     * AdFormat.AO.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        bids: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        preAuctionId: String,
    ) {
        // Like the other full-screen loaders, the main request is started from a main-thread task.
        TaskExecutor.runOnMainThread {
            try {
                val isLoaded = AtomicBoolean(false)
                // One slot for each bids entry plus one for the main app-open request.
                val requestsCount = AtomicInteger(bids.size + 1)
                // AppOpenLoadCallback takes its arguments in a different order from the other load
                // callbacks: context comes first, and requestsCount comes last.
                AppOpenAd.load(
                    context,
                    adUnitId,
                    getAdManagerAdRequest(
                        floorPrice,
                        extras
                    ),
                    AppOpenLoadCallback(
                        context,
                        floorPrice,
                        this,
                        placementAction,
                        preAuctionId,
                        isLoaded,
                        crackleAdListener,
                        paidCallback,
                        requestsCount
                    )
                )
                // Each bids entry either starts a native request or frees its slot.
                bids.forEach { entry ->
                    val format = entry.key
                    val id = entry.value
                    // Only FSN entries are loadable in the app-open flow.
                    if (format is AdFormat.FSN) {
                        if (id.isNotEmpty()) {
                            // The native loader is started on a background task.
                            TaskExecutor.runBackgroundTask {
                                AdLoader.Builder(context, id)
                                    .forNativeAd { ad ->
                                        ad.responseInfo?.also {
                                            AdMediationManager.logResponseInfo(it.toString(), context)
                                        }
                                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                                        // Native ads from this flow are registered under
                                        // AdFormat.AO with a zero size.
                                        AdMediationManager.addAd(
                                            context.applicationContext,
                                            getName(),
                                            AdFormat.AO,
                                            convertToCrackleNativeAd(ad, context),
                                            if (placementAction > 0) placementAction else 55,
                                            preAuctionId,
                                            crackleAd,
                                            ""
                                        )
                                        ad.setOnPaidEventListener { p0 ->
                                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                                        }
                                        // The first native success that sets the shared flag sends
                                        // onAdLoaded. Later ones are only registered.
                                        if (isLoaded.compareAndSet(false, true)) {
                                            crackleAdListener.onAdLoaded(floorPrice)
                                        }
                                    }
                                    .withAdListener(
                                        BannerAdListener(
                                            requestsCount,
                                            isLoaded,
                                            crackleAdListener,
                                            context,
                                            onUiLock
                                        )
                                    )
                                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                                    .build()
                                    .loadAd(
                                        getAdManagerAdRequest(
                                            floorPrice,
                                            extras
                                        )
                                    )
                            }
                        } else {
                            // An FSN entry with an empty id is reported and starts nothing.
                            val log =
                                "ad unit Id empty = $id for format = $format in rewarded interstitial"
                            AdMediationManager.reportSspException(
                                log,
                                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            // The load fails only when this release empties the counter and
                            // nothing has loaded.
                            if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    } else {
                        // Every format other than FSN is reported as unsupported in the app-open
                        // flow.
                        val log =
                            "unsupported ad format to call in app open,  ad unit Id = $id ad format = $format"
                        AdMediationManager.reportSspException(
                            log,
                            "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                        // The unsupported entry's slot is released under the same rule.
                        if (requestsCount.decrementAndGet() == 0 && !isLoaded.get()) {
                            crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                        }
                    }
                }
            } catch (th: Throwable) {
                // The throw is reported with the SSP name and versions.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    /**
     * Runs on a background task. It sends one AdLoader request that can return either a native ad,
     * which is rendered into a fixed-size layout, or an AdManagerAdView in any size derived from
     * adFormat. A non-empty FSN bid adds a second, native-only request. Both requests share
     * isLoaded, requestsCount and preAuctionIdObj.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        bids: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        bannerAutoRefresh: Boolean,
        preAuctionId: String,
        uniqueId: String,
    ) {
        // Unlike the full-screen loaders, this loader is started from a background task. The views
        // for native ads are built inside the SDK's callbacks.
        TaskExecutor.runBackgroundTask {
            try {
                val isLoaded = AtomicBoolean(false)
                // Counts only the requests actually started: 1 when the FSN bid is missing, null
                // or empty, and 2 otherwise. Skipped bids never need a slot released, and other
                // bid entries are ignored.
                val requestsCount = AtomicInteger(if (bids[AdFormat.FSN].isNullOrEmpty()) 1 else 2)
                // Only the first format drives targeting and the native layout. An empty list
                // throws here, and the catch below turns that into a load failure.
                val format = adFormat[0]

                // For B, LB and AB, format.p is passed as the collapsible argument, which
                // getAdManagerAdRequest adds to the network extras only when it is not empty.
                // Every other format is built without it.
                val adManagerAdRequest = when (format) {
                    is AdFormat.B -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    is AdFormat.LB -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    is AdFormat.AB -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    else -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras
                        )
                    }
                }

                // A mutable reference shared by both lambdas, the second request and the
                // AdViewAdListener objects, so every ad loaded extends the same id string.
                val preAuctionIdObj = Ref.ObjectRef<String>()
                // Example: uniqueId "u1" becomes "u1_<millis>" after one load and
                // "u1_<millis>_<millis>" after a second load that shares the reference.
                preAuctionIdObj.element = uniqueId
                // One AdLoader for adUnitId accepts both native ads and Ad Manager banner views.
                // Which kind the SDK returns decides which of the two lambdas runs.
                val nativeAdBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        preAuctionIdObj.element =
                            preAuctionIdObj.element + "_" + System.currentTimeMillis()
                        // A fresh container is made for each native ad. Its default 320x50 dp size
                        // and the small binder stay in place for every format except LB and RB.
                        val viewGroup = RelativeLayout(context)
                        // Sizes are converted from dp to pixels: 320 dp at density 2.75 gives 880
                        // px, and 50 dp gives 138 px after dpToPx rounds.
                        val viewGroupParams = FrameLayout.LayoutParams(
                            context.dpToPx(320f),
                            context.dpToPx(50f)
                        )
                        // Centering only applies when the container's parent is a FrameLayout,
                        // since these are FrameLayout params.
                        viewGroupParams.gravity = Gravity.CENTER
                        viewGroup.layoutParams = viewGroupParams
                        // The recorded size starts at 320x50 and is changed below to match the
                        // container the format picks.
                        val crackleAd = CrackleAd(floorPrice, 320, 50)
                        // The default binder has no body, media or star-rating slot, so
                        // showNativeAd leaves those assets out for this layout.
                        var binder = CrackleNativeAdViewBinder
                            .Builder(LayoutIds.smallAmazon)
                            .setHeadlineTextViewId(ViewIds.headlineAmazon)
                            .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                            .setIconImageViewId(ViewIds.iconAmazon)
                            .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                            .setCallToActionButtonId(ViewIds.callToActionAmazon)
                            .build()

                        // The layout is chosen from adFormat[0]. LB becomes 320x100 with a binder
                        // that adds body and star rating. RB becomes 300x250 and also adds the
                        // media slot.
                        when (adFormat[0]) {
                            is AdFormat.LB -> {
                                // Replaces the params set above, so the container's final size is
                                // 320x100 dp for LB.
                                val viewGroupParams = FrameLayout.LayoutParams(
                                    context.dpToPx(320f),
                                    context.dpToPx(100f)
                                )
                                viewGroupParams.gravity = Gravity.CENTER
                                viewGroup.layoutParams = viewGroupParams
                                crackleAd.height = 100
                                binder = CrackleNativeAdViewBinder
                                    .Builder(LayoutIds.largeAmazon)
                                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                                    .setBodyTextViewId(ViewIds.bodyAmazon)
                                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                                    .setIconImageViewId(ViewIds.iconAmazon)
                                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                                    .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                                    .build()
                            }

                            // Matched by equality rather than by type like the LB branch, so it
                            // applies only when adFormat[0] equals the RB value.
                            AdFormat.RB -> {
                                // The RB container is 300x250 dp, and the CrackleAd record is set
                                // to the same size below.
                                val viewGroupParams = FrameLayout.LayoutParams(
                                    context.dpToPx(300f),
                                    context.dpToPx(250f)
                                )
                                viewGroupParams.gravity = Gravity.CENTER
                                viewGroup.layoutParams = viewGroupParams
                                crackleAd.width = 300
                                crackleAd.height = 250
                                binder = CrackleNativeAdViewBinder
                                    .Builder(LayoutIds.rectangleAmazon)
                                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                                    .setBodyTextViewId(ViewIds.bodyAmazon)
                                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                                    .setIconImageViewId(ViewIds.iconAmazon)
                                    .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                                    .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                                    .build()
                            }

                            else -> {}
                        }

                        // The container is new, so this leaves exactly one child: the NativeAdView
                        // that showNativeAd returns, or its empty FrameLayout if rendering fails.
                        viewGroup.removeAllViews()
                        // Rendering happens here on the load callback, so the view is fully built
                        // before it is registered.
                        viewGroup.addView(
                            showNativeAd(
                                context,
                                convertToCrackleNativeAd(nativeAd, context),
                                binder
                            )
                        )
                        // Response info is logged before the ad is registered.
                        nativeAd.responseInfo?.also {
                            AdMediationManager.logResponseInfo(it.toString(), context)
                        }

                        // The container, not the NativeAd, is what the mediation manager stores
                        // here. When destroyBannerAd is given such a container, it destroys the
                        // NativeAdView it finds as the first child. The last argument carries the
                        // id as just extended.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            getName(),
                            adFormat[0],
                            listOf(viewGroup),
                            if (placementAction > 0) placementAction else 55,
                            preAuctionId,
                            crackleAd,
                            preAuctionIdObj.element
                        )
                        // Revenue is passed on in whole units: 500_000 micros becomes 0.5.
                        nativeAd.setOnPaidEventListener { p0 ->
                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                        }
                        // Shares the flag with the banner-view lambda and the second request, so
                        // whichever of them stores an ad first is the one that sends onAdLoaded.
                        if (isLoaded.compareAndSet(false, true)) {
                            crackleAdViewAdListener.onAdLoaded(floorPrice)
                        }
                    }


                // Runs when the SDK returns an AdManagerAdView instead of a native ad for the same
                // request.
                val onAdManagerAdViewLoadedListener =
                    OnAdManagerAdViewLoadedListener { adManagerAdView ->
                        preAuctionIdObj.element =
                            preAuctionIdObj.element + "_" + System.currentTimeMillis()
                        // An Android view can have only one parent, so the ad view is detached
                        // here by clearing its current parent. That also removes any sibling views
                        // in that parent.
                        if (adManagerAdView.parent != null) {
                            // A parent that is not a ViewGroup is left untouched by the safe cast.
                            val parent = adManagerAdView.parent
                            (parent as? ViewGroup)?.removeAllViews()
                        }
                        // The size comes from the ad that was served. When adSize is null the
                        // record falls back to 320x250.
                        val crackleAd = CrackleAd(
                            floorPrice,
                            adManagerAdView.adSize?.width ?: 320,
                            adManagerAdView.adSize?.height ?: 250
                        )
                        // Response info is logged before the view is registered.
                        adManagerAdView.responseInfo?.also {
                            AdMediationManager.logResponseInfo(it.toString(), context)
                        }
                        // The AdManagerAdView itself is registered, without any wrapping
                        // container.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            getName(),
                            adFormat[0],
                            listOf(adManagerAdView),
                            if (placementAction > 0) placementAction else 55,
                            preAuctionId,
                            crackleAd,
                            preAuctionIdObj.element
                        )
                        // Revenue from the banner view is reported in whole units.
                        adManagerAdView.setOnPaidEventListener { p0 ->
                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                        }
                        // The first banner view or native ad to set the shared flag sends
                        // onAdLoaded. Any later one is only registered.
                        if (isLoaded.compareAndSet(false, true)) {
                            crackleAdViewAdListener.onAdLoaded(floorPrice)
                        }
                    }

                // Sizes for every format in adFormat are merged. Example: [LB] gives LARGE_BANNER,
                // BANNER, 300x50 and 300x100, and sizes repeated across formats stay in the list
                // as flatMap produces them.
                nativeAdBuilder.forAdManagerAdView(
                    onAdManagerAdViewLoadedListener,
                    *adFormat.flatMap { format ->
                        toAdManagerAdSize(format, context)
                    }.toTypedArray()
                )
                    .withAdListener(
                        AdViewAdListener(
                            requestsCount,
                            isLoaded,
                            crackleAdViewAdListener,
                            context,
                            preAuctionIdObj,
                            onUiLock
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(adManagerAdRequest)

                // Only the AdFormat.FSN entry of bids starts a second request. A null or empty id
                // starts nothing. Only started requests count in requestsCount.
                val fData = bids[AdFormat.FSN]
                // The second request goes out only for a non-empty id, which matches the count of
                // 2 set in requestsCount.
                if (fData != null && fData.isNotEmpty()) {
                    // The second loader asks for native ads only. Its request is built without
                    // format.p, so it never carries the collapsible extra.
                    val nativeAdBuilder = AdLoader.Builder(context, fData)
                    nativeAdBuilder
                        .forNativeAd { nativeAd ->
                            preAuctionIdObj.element =
                                preAuctionIdObj.element + "_" + System.currentTimeMillis()
                            // Repeats the container and binder choice of the first request, so
                            // both paths render the same shape for the same adFormat[0].
                            val viewGroup = RelativeLayout(context)
                            val viewGroupParams = FrameLayout.LayoutParams(
                                context.dpToPx(320f),
                                context.dpToPx(50f)
                            )
                            viewGroupParams.gravity = Gravity.CENTER
                            viewGroup.layoutParams = viewGroupParams
                            // The default size is 320x50, changed below for LB and RB just as in
                            // the first request.
                            val crackleAd = CrackleAd(floorPrice, 320, 50)
                            var binder = CrackleNativeAdViewBinder
                                .Builder(LayoutIds.smallAmazon)
                                .setHeadlineTextViewId(ViewIds.headlineAmazon)
                                .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                                .setIconImageViewId(ViewIds.iconAmazon)
                                .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                                .setCallToActionButtonId(ViewIds.callToActionAmazon)
                                .build()
                            // The same LB and RB choice as in the first native lambda.
                            when (adFormat[0]) {
                                is AdFormat.LB -> {
                                    val viewGroupParams = FrameLayout.LayoutParams(
                                        context.dpToPx(320f),
                                        context.dpToPx(100f)
                                    )
                                    viewGroupParams.gravity = Gravity.CENTER
                                    viewGroup.layoutParams = viewGroupParams
                                    crackleAd.height = 100
                                    binder = CrackleNativeAdViewBinder
                                        .Builder(LayoutIds.largeAmazon)
                                        .setHeadlineTextViewId(ViewIds.headlineAmazon)
                                        .setBodyTextViewId(ViewIds.bodyAmazon)
                                        .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                                        .setIconImageViewId(ViewIds.iconAmazon)
                                        .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                                        .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                                        .setCallToActionButtonId(ViewIds.callToActionAmazon)
                                        .build()
                                }

                                // Matched by equality, as in the first request.
                                AdFormat.RB -> {
                                    val viewGroupParams = FrameLayout.LayoutParams(
                                        context.dpToPx(300f),
                                        context.dpToPx(250f)
                                    )
                                    viewGroupParams.gravity = Gravity.CENTER
                                    viewGroup.layoutParams = viewGroupParams
                                    crackleAd.width = 300
                                    crackleAd.height = 250
                                    binder = CrackleNativeAdViewBinder
                                        .Builder(LayoutIds.rectangleAmazon)
                                        .setHeadlineTextViewId(ViewIds.headlineAmazon)
                                        .setBodyTextViewId(ViewIds.bodyAmazon)
                                        .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                                        .setIconImageViewId(ViewIds.iconAmazon)
                                        .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                                        .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                                        .setOptionsContentViewGroupId(ViewIds.optionsAmazon)
                                        .setCallToActionButtonId(ViewIds.callToActionAmazon)
                                        .build()
                                }

                                else -> {}
                            }

                            // The container holds only the rendered NativeAdView.
                            viewGroup.removeAllViews()
                            viewGroup.addView(
                                showNativeAd(
                                    context,
                                    convertToCrackleNativeAd(nativeAd, context),
                                    binder
                                )
                            )
                            nativeAd.responseInfo?.also {
                                AdMediationManager.logResponseInfo(it.toString(), context)
                            }

                            // Registered under adFormat[0] with the shared id, which this lambda
                            // has also extended.
                            AdMediationManager.addAd(
                                context.applicationContext,
                                getName(),
                                adFormat[0],
                                listOf(viewGroup),
                                if (placementAction > 0) placementAction else 55,
                                preAuctionId,
                                crackleAd,
                                preAuctionIdObj.element
                            )
                            // Revenue from the second request goes to the same paidCallback.
                            nativeAd.setOnPaidEventListener { p0 ->
                                paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                            }
                            // Shares isLoaded with the primary request: whichever of the two
                            // stores an ad first sends onAdLoaded, and the other only registers
                            // its ad.
                            if (isLoaded.compareAndSet(false, true)) {
                                crackleAdViewAdListener.onAdLoaded(floorPrice)
                            }
                        }
                        .withAdListener(
                            AdViewAdListenerCopy(
                                requestsCount,
                                isLoaded,
                                crackleAdViewAdListener,
                                context,
                                preAuctionIdObj,
                                onUiLock
                            )
                        )
                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                        .build()
                        .loadAd(
                            getAdManagerAdRequest(
                                floorPrice,
                                extras
                            )
                        )
                }
            } catch (th: Throwable) {
                // Any throw while building or starting either request is reported.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // That throw fails the banner load once, even if the first request was already
                // started.
                crackleAdViewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Sends a single native request with no slot counter and no loaded flag, so every native ad
     * delivered calls onAdLoaded. Failures go through SingleAdViewListener. Ads are registered as
     * AdFormat.N with a zero size.
     */
    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        preAuctionId: String,
        uniqueId: String,
    ) {
        // Started from a background task like the banner loader.
        TaskExecutor.runBackgroundTask {
            try {
                // A shared id reference that the lambda extends and SingleAdViewListener also
                // receives.
                val preAuctionIdObj = Ref.ObjectRef<String>()
                preAuctionIdObj.element = uniqueId
                // The loader accepts native ads only, so no banner size list is passed for this
                // format.
                val nativeAdBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        preAuctionIdObj.element =
                            preAuctionIdObj.element + "_" + System.currentTimeMillis()
                        nativeAd.responseInfo?.also {
                            AdMediationManager.logResponseInfo(it.toString(), context)
                        }
                        // A native ad in this flow has no slot size, so width and height are 0.
                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                        // The wrapper built by convertToCrackleNativeAd is stored, not a rendered
                        // view, so rendering is left to showNativeAd or showMaxNativeAd later.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            getName(),
                            AdFormat.N,
                            convertToCrackleNativeAd(nativeAd, context),
                            if (placementAction > 0) placementAction else 55,
                            preAuctionId,
                            crackleAd,
                            preAuctionIdObj.element
                        )
                        nativeAd.setOnPaidEventListener { p0 ->
                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                        }
                        // Sent for each ad delivered, because nothing here guards against a second
                        // call.
                        crackleAdViewAdListener.onAdLoaded(floorPrice)
                    }
                // Failure and other ad events go to SingleAdViewListener along with the shared id
                // reference.
                nativeAdBuilder
                    .withAdListener(
                        SingleAdViewListener(
                            crackleAdViewAdListener,
                            context,
                            preAuctionIdObj,
                            onUiLock
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(getAdManagerAdRequest(floorPrice, extras))
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdViewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Like loadBannerAd, one AdLoader for adUnitId accepts either a native ad or an
     * AdManagerAdView in the sizes derived from adFormat. There is no second request, counter or
     * loaded flag, so each delivery calls onAdLoaded. Native ads are stored as wrappers rather
     * than rendered views.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        floorPrice: Double,
        auctionPrice: Any,
        bids: MutableMap<AdFormat, String>,
        cpmValue: Long,
        extras: Bundle,
        placementAction: Int,
        bannerAutoRefresh: Boolean,
        preAuctionId: String,
        extraInfo: String,
        uniqueId: String,
    ) {
        // Started from a background task.
        TaskExecutor.runBackgroundTask {
            try {
                // An empty adFormat list throws here, and the catch turns that into a load
                // failure.
                val format = adFormat[0]
                // For U, LU and AU, format.p becomes the collapsible extra. Any other format gets
                // a request without it.
                val adRequest = when (format) {
                    is AdFormat.U -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    is AdFormat.LU -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    is AdFormat.AU -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras,
                            format.p
                        )
                    }

                    else -> {
                        getAdManagerAdRequest(
                            floorPrice,
                            extras
                        )
                    }
                }

                // The shared id reference, extended by each loaded ad and passed to
                // UnifiedAdViewListener.
                val preAuctionIdObj = Ref.ObjectRef<String>()
                preAuctionIdObj.element = uniqueId
                // Native ads are accepted on the same loader that also takes banner views below.
                val nativeAdBuilder = AdLoader.Builder(context, adUnitId)
                    .forNativeAd { nativeAd ->
                        preAuctionIdObj.element =
                            preAuctionIdObj.element + "_" + System.currentTimeMillis()
                        nativeAd.responseInfo?.also {
                            AdMediationManager.logResponseInfo(it.toString(), context)
                        }
                        // A native result has no fixed size here, so 0x0 is recorded.
                        val crackleAd = CrackleAd(floorPrice, 0, 0)
                        // The wrapper, not a rendered view, is registered under adFormat[0].
                        AdMediationManager.addAd(
                            context.applicationContext,
                            getName(),
                            adFormat[0],
                            convertToCrackleNativeAd(nativeAd, context),
                            if (placementAction > 0) placementAction else 55,
                            preAuctionId,
                            crackleAd,
                            preAuctionIdObj.element
                        )
                        nativeAd.setOnPaidEventListener { p0 ->
                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                        }
                        // Called on every native delivery, since this flow keeps no loaded flag.
                        crackleAdViewAdListener.onAdLoaded(floorPrice)
                    }

                // Runs when the SDK returns a banner view instead of a native ad.
                val onAdManagerAdViewLoadedListener =
                    OnAdManagerAdViewLoadedListener { adManagerAdView ->
                        preAuctionIdObj.element =
                            preAuctionIdObj.element + "_" + System.currentTimeMillis()
                        adManagerAdView.responseInfo?.also {
                            AdMediationManager.logResponseInfo(it.toString(), context)
                        }
                        // Detaches the view from any earlier parent so it can be added elsewhere.
                        // Clearing that parent also drops the view's siblings.
                        if (adManagerAdView.parent != null) {
                            val parent = adManagerAdView.parent
                            (parent as? ViewGroup)?.removeAllViews()
                        }
                        // The served size is used, falling back to 320x250 when adSize is null.
                        val crackleAd = CrackleAd(
                            floorPrice,
                            adManagerAdView.adSize?.width ?: 320,
                            adManagerAdView.adSize?.height ?: 250
                        )
                        // The AdManagerAdView itself is registered for adFormat[0].
                        AdMediationManager.addAd(
                            context.applicationContext,
                            getName(),
                            adFormat[0],
                            listOf(adManagerAdView),
                            if (placementAction > 0) placementAction else 55,
                            preAuctionId,
                            crackleAd,
                            preAuctionIdObj.element
                        )
                        adManagerAdView.setOnPaidEventListener { p0 ->
                            paidCallback.invoke(p0.valueMicros.toDouble() / 1_000_000)
                        }
                        // Called for each banner view delivered, with no guard against repeats.
                        crackleAdViewAdListener.onAdLoaded(floorPrice)
                    }

                // Example: adFormat [U] gives the sizes BANNER and 300x50, and [AU] gives the
                // adaptive list from toAdManagerAdSizeAdaptiveSizes.
                nativeAdBuilder
                    .forAdManagerAdView(
                        onAdManagerAdViewLoadedListener,
                        *adFormat.flatMap { format ->
                            toAdManagerAdSize(format, context)
                        }.toTypedArray()
                    )
                    .withAdListener(
                        UnifiedAdViewListener(
                            crackleAdViewAdListener,
                            context,
                            preAuctionIdObj,
                            onUiLock
                        )
                    )
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(adRequest)
            } catch (th: Throwable) {
                // Any throw while building or starting the request is reported.
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // That throw fails the unified load once.
                crackleAdViewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Chooses the display path from the runtime type of the stored ad: the SDK's
     * AdManagerInterstitialAd, a wrapped native ad rendered full screen, or anything else, which
     * fails. Nothing here reads paidCallback or onUiLock except to pass onUiLock to the
     * full-screen callback.
     */
    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        cpmValue: Int,
    ) {
        // Throws on the calling thread are caught and reported as a show failure. Throws inside
        // the runOnUiThread block happen later and are not caught here.
        try {
            if (ad is AdManagerInterstitialAd) {
                // The callback and show are both set inside runOnUiThread, so show is called on
                // the UI thread whatever thread called this method.
                activity.runOnUiThread {
                    // The callback is set before show, so no full-screen event that show raises is
                    // missed.
                    ad.setFullScreenContentCallback(
                        InterstitialFullScreenCallback(
                            crackleAdListener,
                            this,
                            onUiLock
                        )
                    )
                    // Shown in the given activity.
                    ad.show(activity)
                }
            } else if (ad is CrackleNativeAd) {
                // The full-screen binder adds body and media slots but has no options slot, unlike
                // the banner binders.
                val binder = CrackleNativeAdViewBinder
                    .Builder(LayoutIds.nativeAdAmazon)
                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                    .setBodyTextViewId(ViewIds.bodyAmazon)
                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                    .setIconImageViewId(ViewIds.iconAmazon)
                    .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                    .build()
                // Rendered against the application context, then handed with the wrapper to
                // showFullScreenAd. For an interstitial the reward listener argument is null.
                val group = showNativeAd(activity.applicationContext, ad, binder)
                // The mediation manager shows the rendered group and gets cpmValue and the wrapper
                // with it.
                AdMediationManager.showFullScreenAd(
                    activity,
                    getName(),
                    group,
                    null,
                    crackleAdListener,
                    cpmValue,
                    ad,
                    null
                )
            } else {
                // Any other object is described by its toString in the report, and the show fails.
                val log = "adInterstitial=$ad"
                AdMediationManager.reportSspException(
                    log,
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // A stored object of an unexpected type is reported as a show failure with the
                // internal error.
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        } catch (th: Throwable) {
            // Errors thrown on the calling thread are reported and end as a show failure.
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Handles four stored types: RewardedAd, AdManagerInterstitialAd, a wrapped native ad and
     * RewardedInterstitialAd. Each one that can reward sends its reward through rewardEarned or
     * through a callback that is given the reward listener. Anything else fails the show.
     */
    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        cpmValue: Int,
    ) {
        try {
            // A RewardedAd is shown with a reward lambda that forwards the SDK reward.
            if (ad is RewardedAd) {
                activity.runOnUiThread {
                    ad.setFullScreenContentCallback(
                        RewardedFullScreenCallback(
                            crackleAdListener,
                            this,
                            onUiLock
                        )
                    )
                    // The lambda runs when the SDK reports the user earned the reward. It converts
                    // the reward through rewardEarned.
                    ad.show(activity) { item ->
                        rewardEarned(crackleUserRewardListener, item)
                    }
                }
            } else if (ad is AdManagerInterstitialAd) {
                // show(activity) on an interstitial takes no reward callback, so the reward
                // listener goes to RewardedFromInterstitialCallback instead.
                activity.runOnUiThread {
                    // The callback is set before show on the UI thread, as in the other show
                    // paths.
                    ad.setFullScreenContentCallback(
                        RewardedFromInterstitialCallback(
                            crackleAdListener,
                            crackleUserRewardListener,
                            this,
                            onUiLock
                        )
                    )
                    ad.show(activity)
                }
            } else if (ad is CrackleNativeAd) {
                // Uses the same full-screen binder as the other full-screen native paths.
                val binder = CrackleNativeAdViewBinder
                    .Builder(LayoutIds.nativeAdAmazon)
                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                    .setBodyTextViewId(ViewIds.bodyAmazon)
                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                    .setIconImageViewId(ViewIds.iconAmazon)
                    .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                    .build()
                val group = showNativeAd(activity.applicationContext, ad, binder)
                // The reward listener is passed on, so the full-screen native display can reward
                // the user.
                AdMediationManager.showFullScreenAd(
                    activity,
                    getName(),
                    group,
                    null,
                    crackleAdListener,
                    cpmValue,
                    ad,
                    crackleUserRewardListener
                )
            } else if (ad is RewardedInterstitialAd) {
                // A RewardedInterstitialAd stored in this flow came from an RI entry in
                // loadRewardedAd.
                activity.runOnUiThread {
                    ad.setFullScreenContentCallback(
                        RewardedInterstitialFullScreenCallback(
                            crackleAdListener,
                            this,
                            onUiLock
                        )
                    )
                    // Forwards the SDK reward in the same way as for a RewardedAd.
                    ad.show(activity) { item ->
                        rewardEarned(crackleUserRewardListener, item)
                    }
                }
            } else {
                // Unknown types are reported by their toString before the show fails.
                val log = "adRewarded=$ad"
                AdMediationManager.reportSspException(
                    log,
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        } catch (th: Throwable) {
            // Throws on the calling thread are reported and fail the show.
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Copies the amount and type from the SDK's RewardItem into a CrackleReward. Example: an item
     * with amount 10 and type "coins" reaches the listener as (10, "coins").
     */
    private fun rewardEarned(rewardListener: CrackleUserRewardListener, item: RewardItem) {
        val amount = item.amount
        val type = item.type
        // Called from the SDK's reward callback, on whatever thread the SDK uses for it.
        rewardListener.onUserRewarded(CrackleReward(amount, type))
    }

    /**
     * Handles RewardedInterstitialAd, AdManagerInterstitialAd and wrapped native ads. Only the
     * first of these has an SDK reward callback, so the interstitial path passes the reward
     * listener into its full-screen callback.
     */
    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        cpmValue: Int,
    ) {
        try {
            // The main type from loadRewardedInterstitialAd.
            if (ad is RewardedInterstitialAd) {
                activity.runOnUiThread {
                    ad.setFullScreenContentCallback(
                        RewardedInterstitialShowCallback(
                            crackleAdListener,
                            this,
                            onUiLock
                        )
                    )
                    ad.show(activity) { item ->
                        rewardEarned(crackleUserRewardListener, item)
                    }
                }
            } else if (ad is AdManagerInterstitialAd) {
                activity.runOnUiThread {
                    // The reward listener is given to the callback, since the interstitial itself
                    // has no reward event.
                    ad.setFullScreenContentCallback(
                        RewardedInterstitialShowCallbackAlt(
                            crackleAdListener,
                            crackleUserRewardListener,
                            this,
                            onUiLock
                        )
                    )
                    ad.show(activity)
                }
            } else if (ad is CrackleNativeAd) {
                // The same full-screen native binder as in the other show methods.
                val binder = CrackleNativeAdViewBinder
                    .Builder(LayoutIds.nativeAdAmazon)
                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                    .setBodyTextViewId(ViewIds.bodyAmazon)
                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                    .setIconImageViewId(ViewIds.iconAmazon)
                    .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                    .build()
                val group = showNativeAd(activity.applicationContext, ad, binder)
                // The reward listener goes with the native display.
                AdMediationManager.showFullScreenAd(
                    activity,
                    getName(),
                    group,
                    null,
                    crackleAdListener,
                    cpmValue,
                    ad,
                    crackleUserRewardListener
                )
            } else {
                // Unknown types are logged and fail the show.
                val log = "adRewardedInterstitial=$ad"
                AdMediationManager.reportSspException(
                    log,
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Shows an AppOpenAd with its own full-screen callback, or renders a wrapped native ad full
     * screen. Any other type fails.
     */
    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onUiLock: VoidCallback,
        paidCallback: Function1<Any, Unit>,
        cpmValue: Int,
    ) {
        try {
            // An AppOpenAd here came from the main request in loadAppOpenAd.
            if (ad is AppOpenAd) {
                activity.runOnUiThread {
                    ad.setFullScreenContentCallback(
                        AppOpenFullScreenCallback(
                            crackleAdListener,
                            this,
                            onUiLock
                        )
                    )
                    // Called on the UI thread after the callback is set.
                    ad.show(activity)
                }
            } else if (ad is CrackleNativeAd) {
                // FSN native ads from loadAppOpenAd are rendered with the full-screen binder.
                val binder = CrackleNativeAdViewBinder
                    .Builder(LayoutIds.nativeAdAmazon)
                    .setHeadlineTextViewId(ViewIds.headlineAmazon)
                    .setBodyTextViewId(ViewIds.bodyAmazon)
                    .setAdvertiserTextViewId(ViewIds.advertiserAmazon)
                    .setIconImageViewId(ViewIds.iconAmazon)
                    .setMediaContentViewGroupId(ViewIds.mediaAmazon)
                    .setStarRatingContentViewGroupId(ViewIds.starRatingAmazon)
                    .setCallToActionButtonId(ViewIds.callToActionAmazon)
                    .build()
                val group = showNativeAd(activity.applicationContext, ad, binder)
                // No reward listener is passed for app-open ads.
                AdMediationManager.showFullScreenAd(
                    activity,
                    getName(),
                    group,
                    null,
                    crackleAdListener,
                    cpmValue,
                    ad,
                    null
                )
            } else {
                // Unknown types are logged and fail the show.
                val log = "adAppOpen=$ad"
                AdMediationManager.reportSspException(
                    log,
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Builds a NativeAdView around a layout inflated from the binder. Each asset slot whose id is
     * not -1 is looked up, filled from the NativeAd and registered with the NativeAdView, or
     * hidden when the ad lacks that asset. Every slot has its own try, so a missing or mistyped
     * view only loses that slot. An empty FrameLayout comes back when the wrapper holds no
     * NativeAd or a step outside the slot blocks throws.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder,
    ): ViewGroup {
        try {
            // The wrapper's ad field holds the SDK object that convertToCrackleNativeAd stored.
            val nativeAd = ad.ad
            // Only SDK NativeAd instances can be rendered. Anything else is reported and the empty
            // FrameLayout is returned.
            if (nativeAd is NativeAd) {
                val nativeAdView = NativeAdView(context)
                // The MediaView is created up front but only placed when the binder has a media
                // slot and the ad has media content.
                val view = MediaView(context)
                val inflater = LayoutInflater.from(context)
                // Inflated with no parent, so the root's layout attributes from the file are not
                // applied. The view is later added to nativeAdView with default params.
                val adView =
                    inflater.inflate(crackleNativeAdViewBinder.layoutResourceId, null)

                try {
                    // -1 marks a slot the binder does not use. Such slots are skipped entirely.
                    if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                        val headlineView = adView.findViewById<TextView>(
                            crackleNativeAdViewBinder.headlineTextViewId
                        )
                        // Assigning headlineView registers the view with the NativeAdView, so
                        // clicks on it count as clicks on the ad.
                        if (nativeAd.headline != null) {
                            headlineView.text = nativeAd.headline
                            nativeAdView.headlineView = headlineView
                        } else {
                            // INVISIBLE keeps the view's space in the layout, so the layout does
                            // not shift when an asset is missing.
                            headlineView.visibility = View.INVISIBLE
                        }
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // The call-to-action slot may be any view, not only a TextView.
                    if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                        val callToAction =
                            adView.findViewById<View>(crackleNativeAdViewBinder.callToActionButtonId)
                        // A view that is not a TextView is registered without text, a TextView
                        // also gets the label, and a missing label hides the view.
                        if (callToAction !is TextView && nativeAd.callToAction != null) {
                            nativeAdView.callToActionView = callToAction
                        } else if (callToAction is TextView && nativeAd.callToAction != null) {
                            callToAction.text = nativeAd.callToAction
                            nativeAdView.callToActionView = callToAction
                        } else
                            callToAction.visibility = View.INVISIBLE
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // The media slot is a container that gets the MediaView as a child.
                    if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                        val mediaView =
                            adView
                                .findViewById<ViewGroup>(crackleNativeAdViewBinder.mediaContentViewGroupId)
                        // With media content present, the MediaView is bound to it, added to the
                        // container and registered. Otherwise the container is hidden.
                        if (nativeAd.mediaContent != null) {
                            view.mediaContent = nativeAd.mediaContent
                            mediaView?.addView(view)
                            nativeAdView.mediaView = view
                        } else
                            mediaView.visibility = View.INVISIBLE
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // The body text is filled and registered, or the view is hidden when the ad
                    // has no body.
                    if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                        val bodyView = adView.findViewById<TextView>(crackleNativeAdViewBinder.bodyTextViewId)
                        if (nativeAd.body != null) {
                            bodyView.text = nativeAd.body
                            nativeAdView.bodyView = bodyView
                        } else
                            bodyView.visibility = View.INVISIBLE
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // The icon is shown from its drawable and registered, or hidden when the ad
                    // has no icon.
                    if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                        val iconView =
                            adView.findViewById<ImageView>(crackleNativeAdViewBinder.iconImageViewId)
                        if (nativeAd.icon != null) {
                            iconView.setImageDrawable(nativeAd.icon?.getDrawable())
                            nativeAdView.iconView = iconView
                        } else
                            iconView.visibility = View.INVISIBLE
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // The slot is skipped when the ad has no rating at all, so the view stays as
                    // the layout defines it.
                    if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1 && nativeAd.starRating != null) {
                        // Errors inside the rating block are dropped without a report.
                        try {
                            val ratingView =
                                adView
                                    .findViewById<ViewGroup>(crackleNativeAdViewBinder.starRatingContentViewGroupId)
                            val starRating = nativeAd.starRating
                            if (starRating != null) {
                                val rating = starRating.toFloat()
                                // Only ratings above 4.0 get a RatingBar: 4.5 shows 4.5 of 5
                                // stars, while exactly 4.0 or lower hides the slot.
                                if (rating > 4.0f) {
                                    ratingView.visibility = View.VISIBLE
                                    val ratingBar = RatingBar(context)
                                    ratingBar.numStars = 5
                                    ratingBar.rating = rating
                                    ratingView.addView(ratingBar)
                                    nativeAdView.starRatingView = ratingView
                                } else {
                                    ratingView.visibility = View.INVISIBLE
                                }
                            } else {
                                ratingView.visibility = View.INVISIBLE
                            }
                        } catch (_: Throwable) {
                        }
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                try {
                    // One text view serves two assets. The store name is preferred, the advertiser
                    // is used only when the store is null or empty, and the view is hidden when
                    // both are missing.
                    if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                        val advertiserView =
                            adView.findViewById<TextView>(crackleNativeAdViewBinder.advertiserTextViewId)
                        // When the store is used, the view is registered as storeView, not
                        // advertiserView.
                        if (nativeAd.store.isNullOrEmpty().not()) {
                            advertiserView.text = nativeAd.store
                            nativeAdView.storeView = advertiserView
                        } else if (nativeAd.advertiser.isNullOrEmpty().not()) {
                            advertiserView.text = nativeAd.advertiser
                            nativeAdView.advertiserView = advertiserView
                        } else {
                            advertiserView.visibility = View.INVISIBLE
                        }
                    }
                } catch (th: Throwable) {
                    val log = "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    AdMediationManager.reportSspException(th.stackTraceToString(), log)
                }

                // setNativeAd comes after every asset view has been assigned, so the SDK binds the
                // views registered above.
                nativeAdView.setNativeAd(nativeAd)
                // The inflated layout then becomes nativeAdView's only child.
                nativeAdView.removeAllViews()
                nativeAdView.addView(adView)
                return nativeAdView
            } else {
                // A wrapper without an SDK NativeAd is reported, and control falls through to the
                // empty FrameLayout.
                val log = "adNative=$ad"
                AdMediationManager.reportSspException(
                    log,
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // Returned on every failure path, so callers always get a ViewGroup that may simply be
        // empty.
        return FrameLayout(context)
    }

    /**
     * Wraps caller-built views in a NativeAdView in one of two modes. Without adView, the views
     * are matched by their Int tags and mediaView is moved into the NativeAdView inside its old
     * parent. With adView, the five clickable views are taken in a fixed order. Any throw, or a
     * wrapper without an SDK NativeAd, returns an empty FrameLayout.
     */
    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        adView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>,
    ): ViewGroup {
        try {
            val nativeAd = ad.ad
            // Anything other than an SDK NativeAd falls through to the empty FrameLayout.
            if (nativeAd is NativeAd) {
                // Created in the container's context rather than the context argument.
                val nativeAdView = NativeAdView(container.context)
                // The tag mode is used only when no ready-made adView is given.
                if (adView === null) {
                    // Untagged views are skipped with return@forEach, which moves on to the next
                    // view and does not leave the method.
                    clickableViews.forEach { view ->
                        val tag = view.tag ?: return@forEach
                        // Tags 1, 3, 4, 5 and 8 map to headline, icon, body, call to action and
                        // advertiser. Other numbers are ignored, and a tag that is not an Int
                        // throws a ClassCastException, which ends in the empty FrameLayout.
                        when (tag as Int) {
                            1 -> nativeAdView.headlineView = view
                            3 -> nativeAdView.iconView = view
                            4 -> nativeAdView.bodyView = view
                            5 -> nativeAdView.callToActionView = view
                            8 -> nativeAdView.advertiserView = view
                        }
                    }
                    // Without a mediaView, or with one that has no ViewGroup parent, the
                    // NativeAdView is returned holding only the tagged views assigned above.
                    if (mediaView != null) {
                        val parent = mediaView.parent
                        if (parent != null) {
                            if (parent is ViewGroup) {
                                // The media view is taken out of its parent so that it can be
                                // placed inside nativeAdView, which then goes into that same
                                // parent.
                                parent.removeView(mediaView)
                                // Only RelativeLayout and FrameLayout parents can take the
                                // NativeAdView with MATCH_PARENT. Other parents get explicit
                                // measuring below.
                                var canBeResize = false
                                if (parent is RelativeLayout) {
                                    canBeResize = true
                                } else if (parent is FrameLayout) {
                                    canBeResize = true
                                }
                                var resizeView = mediaView
                                // For other parents whose MediaView holds video, a
                                // MeasuredMediaView is added in place of the original view. In
                                // every other case the media view itself is added, filling
                                // nativeAdView (-1 is MATCH_PARENT).
                                if (!canBeResize && (mediaView is MediaView) && mediaView.mediaContent != null &&
                                    mediaView.mediaContent!!.hasVideoContent()
                                ) {
                                    resizeView = MeasuredMediaView(container.context)
                                    mediaView.mediaContent = nativeAd.mediaContent
                                    nativeAdView.addView(resizeView, ViewGroup.LayoutParams(-1, -1))
                                } else {
                                    nativeAdView.addView(resizeView, ViewGroup.LayoutParams(-1, -1))
                                }
                                // Registered as the media view or the image view depending on its
                                // runtime type. Any other view type is added but not registered.
                                if (resizeView is MediaView)
                                    nativeAdView.mediaView = resizeView
                                else if (resizeView is ImageView)
                                    nativeAdView.imageView = (resizeView)
                                nativeAdView.setNativeAd(nativeAd)
                                val layoutParams =
                                    ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                // Resizable parents take nativeAdView with MATCH_PARENT. Other
                                // parents get it measured and laid out by hand at the parent's
                                // current size: a 400x300 px parent gives exactly 400x300, and a
                                // parent not yet laid out gives 0x0.
                                if (canBeResize)
                                    parent.addView(nativeAdView, layoutParams)
                                else {
                                    nativeAdView.measure(
                                        View.MeasureSpec.makeMeasureSpec(
                                            parent.width,
                                            View.MeasureSpec.EXACTLY
                                        ),
                                        View.MeasureSpec.makeMeasureSpec(
                                            parent.height,
                                            View.MeasureSpec.EXACTLY
                                        )
                                    )
                                    // Laid out at the origin, with no params from the parent.
                                    nativeAdView.layout(0, 0, parent.width, parent.height)
                                    parent.addView(nativeAdView)
                                }
                                return nativeAdView
                            }
                        }
                    }
                    // Returned with only the tagged views assigned.
                    return nativeAdView
                } else {
                    // The given adView becomes the NativeAdView's child, and the clickable views
                    // are registered by position.
                    nativeAdView.addView(adView)
                    // Positions 0 to 4 are icon, headline, advertiser, body and call to action. A
                    // list shorter than five throws IndexOutOfBoundsException, which ends in the
                    // empty FrameLayout.
                    nativeAdView.iconView = clickableViews[0]
                    nativeAdView.headlineView = clickableViews[1]
                    nativeAdView.advertiserView = clickableViews[2]
                    nativeAdView.bodyView = clickableViews[3]
                    nativeAdView.callToActionView = clickableViews[4]
                    // The media view is registered as a MediaView or an ImageView by its type.
                    // Other types are left unregistered.
                    if (mediaView is MediaView)
                        nativeAdView.mediaView = mediaView
                    else if (mediaView is ImageView)
                        nativeAdView.imageView = mediaView
                    nativeAdView.setNativeAd(nativeAd)
                    return nativeAdView
                }
            }
        } catch (th: Throwable) {
            // Any throw in either mode is reported, and the empty FrameLayout is returned.
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // The fallback when the ad is not an SDK NativeAd or when a step throws.
        return FrameLayout(context)
    }

    /**
     * Only wrapped native ads are destroyed. An AdManagerInterstitialAd or any other SDK object
     * passed here is left untouched.
     */
    override fun destroyInterstitialAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * As for interstitials, only a CrackleNativeAd is passed on to destroyNativeAd. RewardedAd and
     * other objects are ignored.
     */
    override fun destroyRewardedAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Only native wrappers are destroyed. RewardedInterstitialAd objects are left alone.
     */
    override fun destroyRewardedInterstitialAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Only native wrappers are destroyed. An AppOpenAd is left alone.
     */
    override fun destroyAppOpenAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Releases the SDK NativeAd held by the wrapper. A wrapper holding anything else is left as it
     * is.
     */
    override fun destroyNativeAd(ad: CrackleNativeAd) {
        try {
            val nativeAd = ad.ad
            // Each of the four full-screen destroy methods above ends here for native wrappers.
            if (nativeAd is NativeAd) {
                nativeAd.destroy()
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Destroys banner content on the main thread. It accepts the container that loadBannerAd
     * registers, whose first child is the NativeAdView, or a bare AdManagerAdView or NativeAdView,
     * both of which are ViewGroups themselves.
     */
    override fun destroyBannerAd(any: Any) {
        // Posted to the main thread, so the destroy happens after this method returns.
        TaskExecutor.runOnMainThread {
            try {
                // Objects that are not ViewGroups are ignored without a report.
                if (any is ViewGroup) {
                    // getChildAt returns null for an empty group, so both type checks below are
                    // false and nothing is destroyed through the child.
                    val view = any.getChildAt(0)
                    if (view is AdManagerAdView) {
                        view.destroy()
                    }
                    if (view is NativeAdView) {
                        view.destroy()
                    }
                    // Covers the AdManagerAdView that loadBannerAd and loadUnifiedAd register
                    // directly, without a container.
                    if (any is AdManagerAdView) {
                        any.destroy()
                    }
                    if (any is NativeAdView) {
                        any.destroy()
                    }
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    /**
     * Builds the request for every load. The floor is sent as the fp key in cents, rounded up.
     * Extras become targeting, content URL, request agent and publisher-provided id. GDPR,
     * do-not-track and collapsible values become network extras. Each step has its own try, so a
     * failure in one still leaves a request with the rest.
     */
    private fun getAdManagerAdRequest(
        floorPrice: Double,
        extras: Bundle,
        collapsible: String = "",
    ): AdManagerAdRequest {
        // The builder is created outside the tries, so build always has something to return.
        val requestBuilder = AdManagerAdRequest.Builder()
        try {
            // The floor is scaled to cents: 1.234 becomes 123.4.
            val fp = floorPrice * 100
            // The tiny subtraction keeps floating-point noise from rounding up a whole cent. 0.07
            // times 100 is 7.000000000000001, which gives 7 and not 8, while 123.4 rounds up to
            // 124.
            val actualFp = ceil(fp - 0.000000001).toInt()
            // A floor of 0 gives 0 and sends no fp key. Any positive floor gives at least 1 cent,
            // for example 0.004 becomes 1.
            if (actualFp != 0) {
                requestBuilder.addCustomTargeting("fp", actualFp.toString())
            }
            // Every key except the two handled below is sent as custom targeting, including the
            // key "x", which is also used for the publisher-provided id.
            extras.keySet().forEach { key ->
                if (key != "request_agent" && key != "content_url") {
                    // Bundle.getString returns null for values that are not Strings, so numeric or
                    // other typed extras are skipped here.
                    val value = extras.getString(key)
                    if (value != null) {
                        requestBuilder.addCustomTargeting(key, value)
                    }
                }
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        // The content URL is set only when the value is non-null and non-empty.
        try {
            // Read from the same Bundle, under the key the loop above excludes from targeting.
            val value = extras.getString("content_url")
            if (!value.isNullOrEmpty()) {
                requestBuilder.setContentUrl(value)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            // The request agent is set only when present and not empty.
            val value = extras.getString("request_agent")
            if (!value.isNullOrEmpty()) {
                requestBuilder.setRequestAgent(value)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            // The value under "x" becomes the publisher-provided id when it is not empty.
            val value = extras.getString("x")
            if (!value.isNullOrEmpty()) {
                requestBuilder.setPublisherProvidedId(value)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            // A fresh extras Bundle is built for each request, so no values carry over between
            // loads.
            val npa = Bundle()
            val gdprConsent = CrackleSettings.gdprConsent
            // Only an explicit false sets npa. A null consent leaves it out.
            if (gdprConsent == false) {
                npa.putString("npa", "1")
            }

            val isDoNotTrack = CrackleSettings.doNotTrackStatus
            // rdp is added as an Int 1 only when the do-not-track status is exactly true.
            if (isDoNotTrack == true) {
                npa.putInt("rdp", 1)
            }

            // Empty by default, so only the banner and unified formats that pass format.p can add
            // this key.
            if (collapsible.isNotEmpty()) {
                npa.putString("collapsible", collapsible)
            }

            // Always attached, even when the Bundle is empty.
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, npa)
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        // Built even if every try above failed, in which case the request is a plain one.
        return requestBuilder.build()
    }

    /**
     * Maps a format to the list of sizes offered to the AdLoader. Fixed formats give fixed lists,
     * CB and CU give one custom size, AB and AU give adaptive sizes, and anything else gives
     * BANNER alone.
     */
    private fun toAdManagerAdSize(adFormat: AdFormat, context: Context): List<AdSize> {
        return when (adFormat) {
            is AdFormat.B, is AdFormat.U -> {
                // For B and U: BANNER plus 300x50.
                listOf(AdSize.BANNER, AdSize(300, 50))
            }

            is AdFormat.LB, is AdFormat.LU -> {
                // For LB and LU: LARGE_BANNER first, then BANNER, 300x50 and 300x100, so smaller
                // sizes can also fill the slot.
                listOf(
                    AdSize.LARGE_BANNER, AdSize.BANNER, AdSize(300, 50), AdSize(300, 100)
                )
            }

            // Matched by equality, not by type. Offers MEDIUM_RECTANGLE along with all the smaller
            // banner sizes.
            AdFormat.RB, AdFormat.RU -> {
                listOf(
                    AdSize.MEDIUM_RECTANGLE,
                    AdSize.BANNER,
                    AdSize.LARGE_BANNER,
                    AdSize(300, 50),
                    AdSize(300, 100)
                )
            }

            // LeB and LeU offer LEADERBOARD only, with no fallback size.
            AdFormat.LeB, AdFormat.LeU -> {
                listOf(AdSize.LEADERBOARD)
            }

            is AdFormat.CB -> {
                // The format's w and h are passed as the width and height of a single custom size.
                listOf(AdSize(adFormat.w, adFormat.h))
            }

            is AdFormat.CU -> {
                listOf(AdSize(adFormat.w, adFormat.h))
            }

            is AdFormat.AB -> {
                // The format's w and t choose the adaptive sizes, as traced in
                // toAdManagerAdSizeAdaptiveSizes.
                toAdManagerAdSizeAdaptiveSizes(context, adFormat.w, adFormat.t)
            }

            is AdFormat.AU -> {
                toAdManagerAdSizeAdaptiveSizes(context, adFormat.w, adFormat.t)
            }

            else -> {
                listOf(AdSize.BANNER)
            }
        }
    }

    /**
     * Builds one adaptive size and, for w of 320 or more, adds fixed banner sizes. Example: w 360
     * with t "inline" gives six sizes: inline adaptive 360, BANNER, LARGE_BANNER, 300x50, 300x100
     * and MEDIUM_RECTANGLE. w 300 with any other t gives only the anchored adaptive size.
     */
    private fun toAdManagerAdSizeAdaptiveSizes(
        context: Context,
        w: Int,
        t: String
    ): List<AdSize> {
        val list = mutableListOf<AdSize>()
        // Only the exact string "inline" picks the inline size. Every other value takes the
        // anchored branch.
        if (t == "inline") {
            list.add(
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, w)
            )
        } else {
            list.add(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    w
                )
            )
        }
        // Below 320 no fixed sizes are added, so the adaptive size is the only choice.
        if (w >= 320) {
            list.addAll(
                listOf(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize(300, 50), AdSize(300, 100))
            )
            // MEDIUM_RECTANGLE is added only for inline, and only once the width is at least 320.
            if (t == "inline") {
                list.add(AdSize.MEDIUM_RECTANGLE)
            }
        }
        return list
    }

    /**
     * Sets the volume for the whole app through MobileAds. Any error is swallowed without a
     * report.
     */
    override fun setAppVolume(context: Context, appVolume: Double) {
        try {
            // The Double is narrowed to Float for the SDK.
            MobileAds.setAppVolume(appVolume.toFloat())
        } catch (_: Throwable) {
        }
    }

    /**
     * Registers the WebView with MobileAds. Unlike most methods here it has no try, so any throw
     * goes back to the caller.
     */
    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * Wraps an SDK NativeAd with its assets copied out, keeping the original ad so that
     * showNativeAd, showMaxNativeAd and destroyNativeAd can reach it.
     */
    private fun convertToCrackleNativeAd(
        ad: NativeAd,
        context: Context,
    ): CrackleNativeAd {
        // A new MediaView is made for every conversion and bound to the ad's media content, which
        // may be null.
        val mediaView = MediaView(context)
        mediaView.mediaContent = ad.mediaContent
        // Only the first image is copied. An ad with no images gives null for both the image uri
        // and the drawable, and the video flag is null when there is no media content.
        return CrackleNativeAd(
            ad,
            getName(),
            null,
            ad.headline,
            ad.body,
            ad.callToAction,
            ad.starRating,
            ad.store,
            ad.advertiser,
            ad.icon?.uri,
            ad.icon?.drawable,
            ad.images.firstOrNull()?.uri,
            ad.images.firstOrNull()?.drawable,
            mediaView, null, ad.mediaContent?.hasVideoContent()
        )
    }

    /**
     * Converts dp to whole pixels with the screen density, rounding to nearest by adding 0.5
     * before truncating: 50 dp at density 2.75 is 137.5, giving 138.
     */
    private fun Context.dpToPx(dp: Float): Int {
        val density = this.resources.displayMetrics.density
        // Truncation after adding 0.5 rounds halves up for positive values.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Every failure in this class reports the same code -1 and message, so listeners cannot tell
     * the causes apart from the error alone.
     */
    private fun getInternalErrorMsg(): AdsError {
        return AdsError(-1, "Internal Error")
    }
}
