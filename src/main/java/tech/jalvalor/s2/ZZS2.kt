/*
 * Implements the SSP contract for Unity LevelPlay. It initializes the SDK with retries, loads each
 * ad type with an optional bid floor, and shows or destroys ads that AdMediationManager has
 * cached. Every load first pushes consent, do-not-sell and mediation type into LevelPlay, then
 * builds the ad on a background task and attaches a load listener (InterstitialLoadListener,
 * RewardedLoadListener or an external class). That listener caches the ad and registers the
 * caller's onAdLoaded callback in the companion's impressionListeners under the LevelPlay auction
 * id. Show methods swap in a display listener that forwards display, click, close and reward
 * events. Most failures are reported through AdMediationManager.reportSspException with
 * makeMediationInfo().
 */
package tech.jalvalor.s2

import callbacks.VoidCallback
import S7.EventReporter
import S7.QueryBuilder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref
import kotlin.random.Random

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
import tech.jalvalor.levelplay.BannerAdListener
import tech.jalvalor.levelplay.InterstitialAdListener3
import tech.jalvalor.levelplay.NativeAdListener
import tech.jalvalor.levelplay.RewardedAdListener2

import utils.ThrowableUtils

@Keep
class ZZS2 : SSP {
    override fun isBidSupported(): Boolean = false
    override fun canSetFloorPriceProgrammatically(): Boolean = true
    override fun isAdAttributionEnabled(): Boolean = true
    
    override fun getAdapterVersion(): String =
        "1.2.4.0"

    override fun isRewardedSupported(): Boolean = true
    override fun isAppOpenSupported(): Boolean = true
    override fun isBannerAdSupported(adFormat: AdFormat): Boolean = true
    override fun isInterstitialSupported(): Boolean = true
    override fun isNativeAdSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = true
    override fun isCompatibleWithPublisher(): Boolean = true
    override fun isInitRequired(): Boolean = true
    override fun isCachingSupported(): Boolean = true

    /**
     * Used as the SSP name when caching ads and in makeMediationInfo, which then starts with
     * "ssp=s2".
     */
    override fun getName(): String = "2"

    /**
     * Any Throwable from LevelPlay.getSdkVersion(), including a missing SDK class, is turned into
     * "0.0.0".
     */
    override fun getSdkVersion(): String =
        try {
            LevelPlay.getSdkVersion()
        } catch (_: Throwable) {
            "0.0.0"
        }

    /**
     * Initialization work runs on a background task, and an empty appKey makes it a no-op, so
     * onInitializeSuccess is never called. Each call with a non-empty key registers one more
     * ImpressionDataListener before retryInit starts the repeating init.
     */
    override fun init(
        context: Context,
        appKey: String,
        classPath: String,
        retryAttempt: Int,
        crackleId: String,
        onInitializeSuccess: VoidCallback
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                if (appKey.isNotEmpty()) {
                    LevelPlay.addImpressionDataListener(ImpressionDataListener())
                    retryInit(
                        context,
                        appKey,
                        onInitializeSuccess,
                        retryAttempt
                    )
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    ThrowableUtils.stackTraceOf(th),
                    makeMediationInfo()
                )
            }
        }
    }

    override fun canPassKeyValueInReporting(): Int {
        return 0
    }

    /**
     * Builds a LevelPlay interstitial with the bid floor (values ≤ 0 become 0.0) and caches it
     * under AdFormat.I via InterstitialLoadListener. The callback passed in as onAdLoaded becomes
     * the impression callback, and the one passed as onAdLoadFailed becomes onRevenue, which
     * receives raw revenue on a successful load.
     */
    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        tag: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val interstitialAdConfig = LevelPlayInterstitialAd.Config.Builder()
                    .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                    .build()
                val interstitialAd = LevelPlayInterstitialAd(
                    adUnitId,
                    interstitialAdConfig
                )
                // Priority is derived from retryAttempt (order), and tag is used as the cache key
                // in place of adUnitId. remaining starts at 1, so the single failure reaches the
                // listener.
                val interstitialAdListener = InterstitialLoadListener(
                    context = context,
                    outer = this,
                    interstitialAd = interstitialAd,
                    order = retryAttempt,
                    placement = tag,
                    impressionListener = onAdLoaded,
                    onRevenue = onAdLoadFailed,
                    loaded = AtomicBoolean(false),
                    listener = crackleAdListener,
                    remaining = AtomicInteger(1),
                    format = AdFormat.I
                )
                interstitialAd.setListener(interstitialAdListener)
                interstitialAd.loadAd()
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                // A throw during setup is reported with its stack trace and surfaces to the caller
                // as the generic internal error.
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Shows only a LevelPlay interstitial that reports isAdReady. The load listener is replaced by
     * InterstitialAdListener2 before showAd, so display, click and close events reach
     * crackleAdListener.
     */
    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onAdClosed: VoidCallback,
        onAdOpened: (Double) -> Unit,
        retryAttempt: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                if (ad is LevelPlayInterstitialAd && ad.isAdReady) {
                    ad.setListener(
                        InterstitialAdListener2(
                            listener = crackleAdListener,
                            outer = this
                        )
                    )
                    ad.showAd(activity)
                } else {
                    // The key records the type check and readiness, e.g.
                    // "adInterstitial?adType=true&adReady=false" for a cached but expired
                    // interstitial, or "adType=false&adReady=false" for a different object.
                    AdMediationManager.reportSspException(
                        exceptionKey = "adInterstitial?adType=${
                            ad is LevelPlayInterstitialAd
                        }&adReady=${
                            if (ad is LevelPlayInterstitialAd)
                                ad.isAdReady else false
                        }",
                        exception = makeMediationInfo()
                    )
                    crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        }
    }

    /**
     * Nothing is released for interstitials; the LevelPlay object is simply dropped with its cache
     * entry.
     */
    override fun destroyInterstitialAd(ad: Any) = Unit

    /**
     * Same load path as loadInterstitialAd; only the cache format differs (AdFormat.AO), which
     * ties this ad to showAppOpenAd.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        tag: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val interstitialAdConfig = LevelPlayInterstitialAd.Config.Builder()
                    .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                    .build()
                val interstitialAd = LevelPlayInterstitialAd(
                    adUnitId,
                    interstitialAdConfig
                )
                // App open ads are loaded as LevelPlay interstitials, cached as app open.
                val interstitialAdListener = InterstitialLoadListener(
                    context = context,
                    outer = this,
                    interstitialAd = interstitialAd,
                    order = retryAttempt,
                    placement = tag,
                    impressionListener = onAdLoaded,
                    onRevenue = onAdLoadFailed,
                    loaded = AtomicBoolean(false),
                    listener = crackleAdListener,
                    remaining = AtomicInteger(1),
                    format = AdFormat.AO
                )
                interstitialAd.setListener(interstitialAdListener)
                interstitialAd.loadAd()
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Mirrors showInterstitialAd with AppOpenAdListener; the failure key just embeds the object's
     * toString().
     */
    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        onAdClosed: VoidCallback,
        onAdOpened: (Double) -> Unit,
        retryAttempt: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                if (ad is LevelPlayInterstitialAd && ad.isAdReady) {
                    ad.setListener(
                        AppOpenAdListener(
                            listener = crackleAdListener,
                            outer = this
                        )
                    )
                    ad.showAd(activity)
                } else {
                    AdMediationManager.reportSspException(
                        exceptionKey = "adAppOpen=$ad",
                        exception = makeMediationInfo()
                    )
                    crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        }
    }

    override fun destroyAppOpenAd(ad: Any) = Unit

    /**
     * With useAdaptive the format is replaced by AdFormat.B(); otherwise adFormat[0] is used. That
     * index is read on the caller's thread, before any try, so an empty list throws to the caller.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        useAdaptive: Boolean,
        tag: String,
        overriddenMediationAlias: String
    ) {
        loadBannerAd(
            context = context,
            bannerAdUnitId = adUnitId,
            adSize =
                if (useAdaptive) AdFormat.B() else adFormat[0],
            viewAdListener = crackleAdViewAdListener,
            onAdLoaded = onAdLoaded,
            onAdLoadFailed = onAdLoadFailed,
            bidFloor = bidFloor,
            retryAttempt = retryAttempt,
            tag = tag
        )
    }

    /**
     * Only LevelPlayBannerAdView instances are destroyed; anything else is reported with its
     * toString() and left alone.
     */
    override fun destroyBannerAd(any: Any) {
        TaskExecutor.runBackgroundTask {
            try {
                if (any is LevelPlayBannerAdView)
                    any.destroy()
                else
                    AdMediationManager.reportSspException(
                        exceptionKey = "anyDestroyBanner=$any",
                        exception = makeMediationInfo()
                    )
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
            }
        }
    }

    /**
     * Starts a rewarded load and, when adUnitIds holds a non-empty AdFormat.I id, a parallel
     * interstitial load. Both listeners share isAdLoaded and counter and cache under AdFormat.R,
     * so the caller gets one onAdLoaded or one onAdFailedToLoad.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        tag: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Number of loads still pending: the rewarded ad, plus an interstitial when extra unit ids are given
                val counter = AtomicInteger(
                    if (!adUnitIds[AdFormat.I].isNullOrEmpty()) 2 else 1
                )

                val rewardedAdConfig = LevelPlayRewardedAd.Config.Builder()
                    .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                    .build()
                val rewardedAd = LevelPlayRewardedAd(
                    adUnitId,
                    rewardedAdConfig
                )
                rewardedAd.setListener(
                    RewardedLoadListener(
                        remaining = counter,
                        loaded = isAdLoaded,
                        listener = crackleAdListener,
                        placement = tag,
                        outer = this,
                        context = context,
                        rewardedAd = rewardedAd,
                        order = retryAttempt,
                        impressionListener = onAdLoaded,
                        onRevenue = onAdLoadFailed,
                        format = AdFormat.R
                    )
                )
                // Started before the interstitial is created, so its callbacks may already be
                // decrementing counter while the second ad is still being set up; counter was
                // sized for both beforehand, so an early failure cannot reach zero too soon.
                rewardedAd.loadAd()

                // The extra interstitial is requested only when the map holds a non-empty
                // AdFormat.I unit id. Without one the counter starts at 1 and a single load is
                // issued.
                adUnitIds[AdFormat.I]?.let { ia ->
                    if (ia.isNotEmpty()) {
                        val interstitialAdConfig = LevelPlayInterstitialAd.Config.Builder()
                            .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                            .build()
                        val interstitialAd = LevelPlayInterstitialAd(
                            ia,
                            interstitialAdConfig
                        )
                        interstitialAd.setListener(
                            InterstitialLoadListener(
                                remaining = counter,
                                loaded = isAdLoaded,
                                listener = crackleAdListener,
                                placement = tag,
                                outer = this,
                                context = context,
                                interstitialAd = interstitialAd,
                                order = retryAttempt,
                                impressionListener = onAdLoaded,
                                onRevenue = onAdLoadFailed,
                                format = AdFormat.R
                            )
                        )
                        interstitialAd.loadAd()
                    }
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * A slot filled by loadRewardedAd can hold either a rewarded ad or the paired interstitial, so
     * both types are accepted. Each gets a listener that forwards its own kind of reward.
     */
    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onAdClosed: VoidCallback,
        onAdOpened: (Double) -> Unit,
        retryAttempt: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                if (ad is LevelPlayRewardedAd && ad.isAdReady) {
                    ad.setListener(
                        RewardedAdListener(
                            listener = crackleAdListener,
                            outer = this,
                            userRewardListener = crackleUserRewardListener
                        )
                    )
                    ad.showAd(activity)
                } else if (ad is LevelPlayInterstitialAd && ad.isAdReady) {
                    ad.setListener(
                        InterstitialRewardListener(
                            listener = crackleAdListener,
                            outer = this,
                            userRewardListener = crackleUserRewardListener
                        )
                    )
                    ad.showAd(activity)
                } else {
                    // The key only inspects LevelPlayRewardedAd, so a cached interstitial that is
                    // not ready is logged as adType=false&adReady=false.
                    AdMediationManager.reportSspException(
                        exceptionKey = "adRewarded?adType=${
                            ad is LevelPlayRewardedAd
                        }&adReady=${
                            if (ad is LevelPlayRewardedAd)
                                ad.isAdReady else false
                        }",
                        exception = makeMediationInfo()
                    )
                    crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        }
    }

    override fun destroyRewardedAd(ad: Any) = Unit

    /**
     * Identical to loadRewardedAd except that both ads are cached under AdFormat.RI.
     */
    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        tag: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Number of loads still pending: the rewarded ad, plus an interstitial when extra unit ids are given
                val counter = AtomicInteger(
                    if (!adUnitIds[AdFormat.I].isNullOrEmpty()) 2 else 1
                )

                val rewardedAdConfig = LevelPlayRewardedAd.Config.Builder()
                    .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                    .build()
                val rewardedAd = LevelPlayRewardedAd(
                    adUnitId,
                    rewardedAdConfig
                )
                rewardedAd.setListener(
                    RewardedLoadListener(
                        remaining = counter,
                        loaded = isAdLoaded,
                        listener = crackleAdListener,
                        placement = tag,
                        outer = this,
                        context = context,
                        rewardedAd = rewardedAd,
                        order = retryAttempt,
                        impressionListener = onAdLoaded,
                        onRevenue = onAdLoadFailed,
                        format = AdFormat.RI
                    )
                )
                rewardedAd.loadAd()

                // Same paired load as in loadRewardedAd, but the ads are cached as rewarded
                // interstitial.
                adUnitIds[AdFormat.I]?.let { ia ->
                    if (ia.isNotEmpty()) {
                        val interstitialAdConfig = LevelPlayInterstitialAd.Config.Builder()
                            .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                            .build()
                        val interstitialAd = LevelPlayInterstitialAd(
                            ia,
                            interstitialAdConfig
                        )
                        interstitialAd.setListener(
                            InterstitialLoadListener(
                                remaining = counter,
                                loaded = isAdLoaded,
                                listener = crackleAdListener,
                                placement = tag,
                                outer = this,
                                context = context,
                                interstitialAd = interstitialAd,
                                order = retryAttempt,
                                impressionListener = onAdLoaded,
                                onRevenue = onAdLoadFailed,
                                format = AdFormat.RI
                            )
                        )
                        interstitialAd.loadAd()
                    }
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Same dispatch as showRewardedAd but with the external RewardedAdListener2 and
     * InterstitialAdListener3 classes.
     */
    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onAdClosed: VoidCallback,
        onAdOpened: (Double) -> Unit,
        retryAttempt: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                if (ad is LevelPlayRewardedAd && ad.isAdReady) {
                    ad.setListener(
                        RewardedAdListener2(
                            adListener = crackleAdListener,
                            ssp = this,
                            rewardListener = crackleUserRewardListener
                        )
                    )
                    ad.showAd(activity)
                } else if (ad is LevelPlayInterstitialAd &&
                    ad.isAdReady
                ) {
                    ad.setListener(
                        InterstitialAdListener3(
                            adListener = crackleAdListener,
                            ssp = this,
                            rewardListener = crackleUserRewardListener
                        )
                    )
                    ad.showAd(activity)
                } else {
                    AdMediationManager.reportSspException(
                        exceptionKey = "adRewardedInterstitial=$ad",
                        exception = makeMediationInfo()
                    )
                    crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
            }
        }
    }

    override fun destroyRewardedInterstitialAd(ad: Any) = Unit

    /**
     * Always loads with AdFormat.N through the private loadNativeAd, which starts with
     * updateUserInfo.
     */
    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        tag: String,
        overriddenMediationAlias: String
    ) {
        loadNativeAd(
            context = context,
            adUnitId = adUnitId,
            adSize = AdFormat.N,
            viewAdListener = crackleAdViewAdListener,
            onAdLoaded = onAdLoaded,
            onAdLoadFailed = onAdLoadFailed,
            retryAttempt = retryAttempt,
            tag = tag,
            overriddenMediationAlias = overriddenMediationAlias
        )
    }

    /**
     * The LevelPlay object sits in CrackleNativeAd.ad; only a LevelPlayNativeAd there is
     * destroyed, and any other value is reported.
     */
    override fun destroyNativeAd(ad: CrackleNativeAd) {
        TaskExecutor.runBackgroundTask {
            try {
                val levelPlayAd = ad.ad
                if (levelPlayAd is LevelPlayNativeAd)
                    levelPlayAd.destroyAd()
                else
                    AdMediationManager.reportSspException(
                        exceptionKey = "adDestroyNative=$ad",
                        exception = makeMediationInfo()
                    )
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
            }
        }
    }

    /**
     * A non-empty nativeAdUnitId selects a native load with adFormat[0]. Otherwise a banner loads
     * with AdFormat.U() when adaptive or adFormat[0] when not, so an empty adFormat list throws
     * unless the adaptive banner branch is taken.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        placementName: Any,
        adUnitIds: Map<AdFormat, String>,
        size: Long,
        adSize: Bundle,
        retryAttempt: Int,
        useAdaptive: Boolean,
        tag: String,
        nativeAdUnitId: String,
        overriddenMediationAlias: String
    ) {
        if (nativeAdUnitId.isNotEmpty()) {
            loadNativeAd(
                context = context,
                adUnitId = nativeAdUnitId,
                adSize = adFormat[0],
                viewAdListener = crackleAdViewAdListener,
                onAdLoaded = onAdLoaded,
                onAdLoadFailed = onAdLoadFailed,
                retryAttempt = retryAttempt,
                tag = tag,
                overriddenMediationAlias = overriddenMediationAlias
            )
        } else {
            loadBannerAd(
                context = context,
                bannerAdUnitId = adUnitId,
                adSize =
                    if (useAdaptive) AdFormat.U() else adFormat[0],
                viewAdListener = crackleAdViewAdListener,
                onAdLoaded = onAdLoaded,
                onAdLoadFailed = onAdLoadFailed,
                bidFloor = bidFloor,
                retryAttempt = retryAttempt,
                tag = tag
            )
        }
    }

    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean = false
    override fun registerWebView(webView: WebView) = Unit
    /**
     * Returns a new NativeAdLayout registered with the LevelPlay ad. On a type mismatch or a throw
     * it returns an empty FrameLayout, so callers always get a ViewGroup.
     */
    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        adView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup {
        return try {
            val levelPlayAd = ad.ad
            if (levelPlayAd is LevelPlayNativeAd) {
                NativeAdLayout(context).apply {
                    registerNativeAdViews(levelPlayAd)
                }
            } else {
                AdMediationManager.reportSspException(
                    exceptionKey = "adMaxNative=$ad",
                    exception = makeMediationInfo()
                )
                FrameLayout(context)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                exceptionKey = ThrowableUtils.stackTraceOf(th),
                exception = makeMediationInfo()
            )
            FrameLayout(context)
        }
    }

    override fun setAppVolume(context: Context, appVolume: Double) = Unit
    /**
     * Inflates the binder's layout, fills each asset slot that has an id, and wraps the result in
     * a NativeAdLayout registered with the ad. A non-LevelPlay ad or any outer throw yields an
     * empty FrameLayout.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        return try {
            val levelPlayAd = ad.ad
            if (levelPlayAd is LevelPlayNativeAd) {
                NativeAdLayout(context).apply {
                    val layoutInflater = LayoutInflater.from(context)
                    // Inflated with a null root, so the layout's root view is returned as-is and
                    // gets attached only by addView near the end.
                    val frameLayout = layoutInflater.inflate(
                        crackleNativeAdViewBinder.layoutResourceId,
                        null
                    )
                    // Each asset has its own try, so a missing or mistyped view for one slot is
                    // reported and the remaining slots are still filled.
                    try {
                        // An id of -1 means the binder has no such slot, and it is skipped. A null
                        // title hides the view with INVISIBLE, which keeps its space in the
                        // layout.
                        if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                            val headlineTextView =
                                frameLayout.findViewById<TextView>(
                                    crackleNativeAdViewBinder.headlineTextViewId
                                )
                            if (levelPlayAd.title != null) {
                                headlineTextView.text = levelPlayAd.title
                                setTitleView(headlineTextView)
                            } else {
                                headlineTextView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    try {
                        if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                            val callToActionButton =
                                frameLayout.findViewById<View>(
                                    crackleNativeAdViewBinder.callToActionButtonId
                                )
                            // A call-to-action view that is not a TextView is registered without
                            // text; a TextView also receives the text. With no call to action the
                            // view is hidden.
                            if (callToActionButton !is TextView &&
                                levelPlayAd.callToAction != null
                            ) {
                                setCallToActionView(callToActionButton)
                            } else if (callToActionButton is TextView &&
                                levelPlayAd.callToAction != null
                            ) {
                                callToActionButton.text = levelPlayAd.callToAction
                                setCallToActionView(callToActionButton)
                            } else {
                                callToActionButton.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    try {
                        if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                            val mediaContentViewGroup =
                                frameLayout.findViewById<FrameLayout>(
                                    crackleNativeAdViewBinder.mediaContentViewGroupId
                                )
                            // The media view is the one convertToCrackleNativeAd placed on the
                            // ad's binder. When it exists it is both registered and added to the
                            // slot; otherwise the slot is hidden and the media view cleared.
                            val mediaView = levelPlayAd.nativeAdViewBinder
                                ?.nativeAdViewHolder
                                ?.mediaView
                            if (mediaView != null) {
                                setMediaView(
                                    levelPlayAd.nativeAdViewBinder?.nativeAdViewHolder?.mediaView
                                )
                                mediaContentViewGroup.addView(
                                    levelPlayAd.nativeAdViewBinder?.nativeAdViewHolder?.mediaView
                                )
                            } else {
                                setMediaView(null)
                                mediaContentViewGroup.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    try {
                        if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                            val bodyTextView =
                                frameLayout.findViewById<TextView>(
                                    crackleNativeAdViewBinder.bodyTextViewId
                                )
                            if (levelPlayAd.body != null) {
                                bodyTextView.text = levelPlayAd.body
                                setBodyView(bodyTextView)
                            } else {
                                bodyTextView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    try {
                        if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                            val iconImageView =
                                frameLayout.findViewById<ImageView>(
                                    crackleNativeAdViewBinder.iconImageViewId
                                )
                            if (levelPlayAd.icon != null) {
                                iconImageView.setImageDrawable(levelPlayAd.icon?.drawable);
                                setIconView(iconImageView)
                            } else {
                                iconImageView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    try {
                        if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                            val advertiserTextView =
                                frameLayout.findViewById<TextView>(
                                    crackleNativeAdViewBinder.advertiserTextViewId
                                )
                            // Unlike the other text slots, which check only for null, an empty
                            // advertiser string also hides the view.
                            if (!levelPlayAd.advertiser.isNullOrEmpty()) {
                                advertiserTextView.text = levelPlayAd.advertiser
                                setAdvertiserView(advertiserTextView)
                            } else {
                                advertiserTextView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            exceptionKey = ThrowableUtils.stackTraceOf(th),
                            exception = makeMediationInfo()
                        )
                    }

                    // The filled layout replaces any previous children. registerNativeAdViews runs
                    // last, after every set*View call above, so the views passed to LevelPlay are
                    // the ones assigned here.
                    removeAllViews()
                    addView(frameLayout)
                    registerNativeAdViews(levelPlayAd)
                }
            } else {
                FrameLayout(context)
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                exceptionKey = ThrowableUtils.stackTraceOf(th),
                exception = makeMediationInfo()
            )
            FrameLayout(context)
        }
    }

    /**
     * Does nothing; isBidSupported returns false.
     */
    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        bidFloor: Double,
        adUnitIds: Map<AdFormat, String>,
        useAdaptive: Boolean,
        placementName: String,
        crackleInAppListener: InAppBidListener
    ) = Unit

    /**
     * Creates a LevelPlayMediaView and attaches it to the ad's view binder, if the ad has one, so
     * that showNativeAd can find it later. The same view is exposed as media in the
     * CrackleNativeAd.
     */
    internal fun convertToCrackleNativeAd(
        nativeAd: LevelPlayNativeAd,
        context: Context
    ): CrackleNativeAd {
        val mediaView = LevelPlayMediaView(context)
        nativeAd.nativeAdViewBinder?.mediaView = mediaView
        return CrackleNativeAd(
            ad = nativeAd,
            name = name,
            headline = nativeAd.title,
            body = nativeAd.body,
            callToAction = nativeAd.callToAction,
            advertiser = nativeAd.advertiser,
            iconDrawable = nativeAd.icon?.drawable,
            media = mediaView
        )
    }

    /**
     * Maps the Crackle format to a LevelPlay size. AdFormat.CB and AdFormat.CU build a custom size
     * from adSize.w and adSize.h, e.g. 300 and 100 give a 300 by 100 size, and any unlisted format
     * falls back to BANNER.
     */
    private fun getBannerSize(adSize: AdFormat): LevelPlayAdSize {
        return when (adSize) {
            is AdFormat.B,
            is AdFormat.U,
            is AdFormat.AB,
            is AdFormat.AU -> LevelPlayAdSize.BANNER

            is AdFormat.LB,
            is AdFormat.LU -> LevelPlayAdSize.LARGE

            AdFormat.RB,
            AdFormat.RU -> LevelPlayAdSize.MEDIUM_RECTANGLE

            AdFormat.LeB,
            AdFormat.LeU -> LevelPlayAdSize.LEADERBOARD

            is AdFormat.CB -> LevelPlayAdSize.createCustomSize(adSize.w, adSize.h)
            is AdFormat.CU -> LevelPlayAdSize.createCustomSize(adSize.w, adSize.h)
            else -> LevelPlayAdSize.BANNER
        }
    }

    /**
     * With no error the result is AdsError(-1, "Internal Error"); otherwise LevelPlay's code and
     * message are copied.
     */
    internal fun getInternalErrorMsg(ironSourceError: LevelPlayAdError? = null): AdsError {
        return AdsError(
            ironSourceError?.errorCode ?: -1,
            ironSourceError?.errorMessage ?: "Internal Error"
        )
    }

    private fun makeMediationInfo(): String =
        "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"

    /**
     * Builds and loads a LevelPlay native ad whose events go to the external NativeAdListener. The
     * alias is passed inside a Ref.ObjectRef holder, and adUnitId is passed to withPlacementName.
     */
    private fun loadNativeAd(
        context: Context,
        adUnitId: String,
        adSize: AdFormat,
        viewAdListener: CrackleAdViewAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        retryAttempt: Int,
        tag: String,
        overriddenMediationAlias: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val loadListener = NativeAdListener(
                    adListener = viewAdListener,
                    mediationAlias = Ref.ObjectRef<String>().apply {
                        element = overriddenMediationAlias
                    },
                    onAdLoaded = onAdLoaded,
                    ssp = this,
                    context = context,
                    adSize = adSize,
                    retryAttempt = retryAttempt,
                    tag = tag,
                    onAdLoadFailed = onAdLoadFailed
                )
                val nativeAd = LevelPlayNativeAd.Builder()
                    .withListener(loadListener)
                    .withPlacementName(adUnitId)
                    .build()
                nativeAd.loadAd()
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                viewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * The AtomicBoolean is shared by InitializedCheck, which TaskExecutor polls as the stop
     * condition, and by InitListener, which sets it on success. One successful init therefore ends
     * the repeating task. retryAttempt, 30 seconds and 6 are passed through to
     * runRepeatingTaskUntil unchanged.
     */
    private fun retryInit(
        context: Context,
        appId: String,
        onInitializeSuccess: VoidCallback,
        retryAttempt: Int
    ) {
        val isSdkInit = AtomicBoolean(false)
        val isSdkInitGetter = InitializedCheck(isSdkInit)

        TaskExecutor.runRepeatingTaskUntil(
            retryAttempt.toLong(),
            30,
            TimeUnit.SECONDS,
            6,
            isSdkInitGetter,
            InitAction(
                appKey = appId,
                context = context,
                outer = this,
                initialized = isSdkInit,
                onReady = onInitializeSuccess
            ),
            null
        )
    }

    /**
     * The banner is created with the mapped size, tag as placement name, and the clamped bid
     * floor.
     */
    private fun loadBannerAd(
        context: Context,
        bannerAdUnitId: String,
        adSize: AdFormat,
        viewAdListener: CrackleAdViewAdListener,
        onAdLoaded: VoidCallback,
        onAdLoadFailed: (Double) -> Unit,
        bidFloor: Double,
        retryAttempt: Int,
        tag: String
    ) {
        updateUserInfo()
        TaskExecutor.runBackgroundTask {
            try {
                val bannerAdViewConfig =
                    LevelPlayBannerAdView.Config.Builder()
                        .setAdSize(getBannerSize(adSize))
                        .setPlacementName(tag)
                        .setBidFloor(if (bidFloor > 0) bidFloor else 0.0)
                        .build()
                LevelPlayBannerAdView(
                    context,
                    bannerAdUnitId,
                    bannerAdViewConfig
                ).apply {
                    // this@ZZS2 is needed because inside apply, plain this is the banner view,
                    // which is passed separately as ironSourceBannerAdView.
                    setBannerListener(
                        BannerAdListener(
                            ironSourceBannerAdView = this,
                            originalListener = viewAdListener,
                            ssp = this@ZZS2,
                            context = context,
                            adSize = adSize,
                            retryAttempt = retryAttempt,
                            tag = tag,
                            onAdLoaded = onAdLoaded,
                            onAdLoadFailed = onAdLoadFailed
                        )
                    )
                    // Auto refresh is paused before the first load, so the cached view keeps the
                    // ad it loaded.
                    pauseAutoRefresh()
                    loadAd()
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    exceptionKey = ThrowableUtils.stackTraceOf(th),
                    exception = makeMediationInfo()
                )
                viewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Only a non-null consent value is forwarded; any throw, such as from settings not being
     * ready, is swallowed.
     */
    private fun updateGdprConsent() {
        try {
            CrackleSettings.instance.gdprConsent?.let { gdprConsent ->
                LevelPlay.setConsent(gdprConsent)
            }
        } catch (_: Throwable) { }
    }

    /**
     * The do-not-track flag is sent as the "do_not_sell" metadata string, e.g. true becomes
     * "true".
     */
    private fun updateDoNotTrackStatus() {
        try {
            CrackleSettings.instance.doNotTrackStatus?.let { dnt ->
                LevelPlay.setMetaData("do_not_sell", dnt.toString())
            }
        } catch (_: Throwable) { }
    }

    private fun updateMediationInfo() {
        try {
            AdMediationManager.getMediationData(name)?.label?.let { label ->
                IronSource.setMediationType(label);
            }
        } catch (_: Throwable) { }
    }

    /**
     * Runs on the caller's thread at the start of every load, so the latest privacy settings are
     * in LevelPlay before any ad request is built.
     */
    private fun updateUserInfo() {
        updateMediationInfo()
        updateGdprConsent()
        updateDoNotTrackStatus()
    }

    /**
     * Same consume-once handling as the other adapter: for a known auction id, the stored callback
     * runs and is then removed. Data without an auction id is ignored.
     */
    private class ImpressionDataListener : LevelPlayImpressionDataListener {
        override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
            impressionData.auctionId?.let { impressionId ->
                impressionListeners[impressionId]?.invoke()
                impressionListeners.remove(impressionId)
            }
        }
    }

    // ===== INTERSTITIAL LOAD LISTENER ===================>

    class InterstitialLoadListener(
        private val context: Context,
        private val outer: ZZS2,
        private val interstitialAd: LevelPlayInterstitialAd,
        private val order: Int,
        private val placement: String,
        private val impressionListener: VoidCallback,
        private val onRevenue: (Double) -> Unit,
        private val loaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val remaining: AtomicInteger,
        private val format: AdFormat
    ) : LevelPlayInterstitialAdListener {
        /**
         * Every successful load is cached and its impression callback registered. Only the first
         * success among listeners sharing loaded notifies the caller. A retryAttempt of 0 or less
         * gives priority 230; otherwise retryAttempt itself is the priority.
         */
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            // revenue per impression -> eCPM
            val ecpm = adInfo.revenue * 1000
            val ad = CrackleAd(ecpm, 0, 0)
            AdMediationManager.addAd(
                context.applicationContext,
                outer.name,
                format,
                interstitialAd,
                if (order <= 0) 230 else order,
                placement,
                ad,
                ""
            )
            impressionListeners[adInfo.auctionId] = impressionListener
            onRevenue(adInfo.revenue)
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(ecpm)
            }
        }

        /**
         * remaining is shared with a paired rewarded load when one exists. Failure is reported
         * only when this decrement reaches 0 and no paired load succeeded.
         */
        override fun onAdLoadFailed(error: LevelPlayAdError) {
            val remainingAdCount = remaining.decrementAndGet()
            if (remainingAdCount == 0 && !loaded.get()) {
                listener.onAdFailedToLoad(outer.getInternalErrorMsg(error))
            }
        }

        /**
         * Display-time events are ignored here because the show methods replace this listener
         * before showAd.
         */
        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
        override fun onAdClosed(adInfo: LevelPlayAdInfo) {}
    }

    // ===== REWARDED LOAD LISTENER ===================>

    class RewardedLoadListener(
        private val remaining: AtomicInteger,
        private val loaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val context: Context,
        private val rewardedAd: LevelPlayRewardedAd,
        private val order: Int,
        private val placement: String,
        private val impressionListener: VoidCallback,
        private val onRevenue: (Double) -> Unit,
        private val format: AdFormat
    ) : LevelPlayRewardedAdListener {
        /**
         * Same caching and first-success rule as InterstitialLoadListener, applied to the
         * LevelPlay rewarded ad.
         */
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            // revenue per impression -> eCPM
            val ecpm = adInfo.revenue * 1000
            val ad = CrackleAd(ecpm, 0, 0)
            AdMediationManager.addAd(
                context.applicationContext,
                outer.name,
                format,
                rewardedAd,
                if (order <= 0) 230 else order,
                placement,
                ad,
                ""
            )
            impressionListeners[adInfo.auctionId] = impressionListener
            onRevenue(adInfo.revenue)
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(ecpm)
            }
        }

        /**
         * Shares remaining with the optional paired interstitial. Example: with counter 2, this
         * failure takes it to 1 and stays silent, and the caller hears of failure only when the
         * interstitial fails too.
         */
        override fun onAdLoadFailed(error: LevelPlayAdError) {
            val remainingAdCount = remaining.decrementAndGet()
            if (remainingAdCount == 0 && !loaded.get()) {
                listener.onAdFailedToLoad(outer.getInternalErrorMsg(error))
            }
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
        override fun onAdClosed(adInfo: LevelPlayAdInfo) {}
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {}
    }

    // ===== INITIALIZED CHECK ===================>

    class InitializedCheck(
        private val initialized: AtomicBoolean
    ) : () -> Boolean {
        /**
         * Returns the flag, the condition that ends the repeating init task.
         */
        override fun invoke(): Boolean = initialized.get()
    }

    // ===== INIT ACTION ===================>

    class InitAction(
        private val appKey: String,
        private val context: Context,
        private val outer: ZZS2,
        private val initialized: AtomicBoolean,
        private val onReady: VoidCallback
    ) : (Int) -> Unit {
        /**
         * Runs once per attempt of the repeating task. The child-directed flag is set as metadata
         * before each init request, so it is in place before LevelPlay.init.
         */
        override fun invoke(retryCount: Int) {
            try {
                if (CrackleSettings.instance.isChildUser == true) {
                    LevelPlay.setMetaData("is_child_directed", "true")
                }

                val builder = LevelPlayInitRequest.Builder(appKey)
                val initRequest = builder.build()

                // The InitListener carries this attempt's retryCount, so failure reporting can
                // tell early attempts from late ones.
                LevelPlay.init(context, initRequest, InitListener(retryCount, appKey, outer, initialized, onReady))
            } catch (throwable: Throwable) {
                // A throw while starting init is reported with its stack trace and does not set
                // the flag, so the repeating task will try again.
                EventReporter.report(
                    outer,
                    QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    throwable.stackTraceToString()
                )
            }
        }

        class InitListener(
            private val retryCount: Int,
            private val appKey: String,
            private val outer: ZZS2,
            private val initialized: AtomicBoolean,
            private val onReady: VoidCallback
        ) : LevelPlayInitListener {
            /**
             * Setting the shared flag stops further attempts; onReady is called after it.
             */
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                initialized.set(true)
                onReady()
            }

            override fun onInitFailed(error: LevelPlayInitError) {
                // Failures from attempts with retryCount below 5 are dropped without a report.
                if (retryCount < 5) return
                // Report only about one in ten failures
                if (Random.nextInt(10) < 1) {
                    EventReporter.report(
                        outer,
                        QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                        "&av=1.2.4.0",
                        AdMediationManager,
                        "init:" +
                                "code=" + error.errorCode + "&" +
                                "message=" + error.errorMessage + "&" +
                                "appKey=" + appKey + "&" +
                                "retryCount=" + retryCount
                    )
                }
            }
        }
    }

    // ===== FULLSCREEN COMMON LISTENERS ====================>

    class AppOpenAdListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2
    ) : LevelPlayInterstitialAdListener {
        /**
         * Forwards app open display events to the Crackle listener; load callbacks are empty
         * because the ad is already loaded when this listener is set.
         */
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        /**
         * The caller is told of the failure first, then a report prefixed
         * "onAdDisplayFailedAppOpen=" is sent with LevelPlay's message.
         */
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedAppOpen=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    /**
     * Display listener for plain interstitials; a failure is reported with the prefix
     * "onAdDisplayFailedInterstitial=".
     */
    class InterstitialAdListener2(
        private val listener: CrackleAdListener,
        private val outer: ZZS2
    ) : LevelPlayInterstitialAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedInterstitial=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    /**
     * Rewarded display listener; onAdRewarded passes LevelPlay's reward amount and name into a
     * CrackleReward.
     */
    class RewardedAdListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val userRewardListener: CrackleUserRewardListener
    ) : LevelPlayRewardedAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedRewarded=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
            userRewardListener.onUserRewarded(CrackleReward(reward.amount, reward.name))
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    /**
     * Used when a rewarded slot is filled by an interstitial, which has no reward callback. Each
     * close calls onAdDismissed and then grants a default CrackleReward().
     */
    class InterstitialRewardListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val userRewardListener: CrackleUserRewardListener
    ) : LevelPlayInterstitialAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedInterstitialInRewarded=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
            // grant reward
            userRewardListener.onUserRewarded(CrackleReward())
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    /**
     * Shared by every instance and by the listener classes above, which write into
     * impressionListeners directly.
     */
    companion object {
        /**
         * A ConcurrentHashMap, because load callbacks put entries while impression data listeners
         * read and remove them, possibly from other threads.
         */
        val impressionListeners: MutableMap<String, VoidCallback> = ConcurrentHashMap()
        
        /**
         * The single ZZS2 instance, with its getter kept under shrinking.
         */
        @get:Keep
        val instance = ZZS2()
    }
}
