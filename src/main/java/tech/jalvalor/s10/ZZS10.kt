/*
 * Adapts the CrackleRtbSdk banner, interstitial and rewarded ad objects to the SSP contract that
 * AdMediationManager drives, so the mediation core can initialise the SDK, load ads and later show
 * or destroy them. Each load method builds an SDK ad on a TaskExecutor thread and rewrites default
 * unit ids to carry the app package name. It then attaches a load listener, which gets this
 * adapter and the ad object, and starts the load. The show methods get the loaded ad back as Any,
 * check its type and readiness, swap in a display listener adapter and call show; otherwise they
 * report the ad and signal a show failure. Caught exceptions go to
 * AdMediationManager.reportSspException, tagged with the ssp, core, sv and av query string on ad
 * paths and with ADD_AD_ATTR_EXCEPTION in the attribution helpers.
 */
package tech.jalvalor.s10

import callbacks.VoidCallback
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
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
import tech.jalvalor.cracklertbsdk.AdSize
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.rtb.InterstitialInRewardedIntListenerAdapter
import tech.jalvalor.rtb.InterstitialInRewardedListenerAdapter
import tech.jalvalor.rtb.InterstitialListenerAdapter
import tech.jalvalor.rtb.RewardedInterstitialListenerAdapter
import tech.jalvalor.rtb.RewardedListenerAdapter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

@Keep
class ZZS10 : SSP {

    companion object {
        /**
         * Created eagerly when the companion is initialised; getInstance hands out this one object
         * every time.
         */
        private val instance = ZZS10()

        @Keep
        fun getInstance() = instance

        /**
         * Unit id prefixes: an id that merely starts with one of these is replaced by the prefix,
         * an underscore and the package name, so in package my.app both "DefaultBanner" and
         * "DefaultBanner2" become "DefaultBanner_my.app". The rewarded prefix serves rewarded and
         * rewarded interstitial loads, and the interstitial prefix serves interstitial and app
         * open loads.
         */
        private const val DEFAULT_REWARDED = "DefaultRewardedVideo"
        private const val DEFAULT_INTERSTITIAL = "DefaultInterstitial"
        private const val DEFAULT_BANNER = "DefaultBanner"
    }

    /**
     * This name also forms the ssp=s10 tag built into every ad-path report string.
     */
    override fun getName(): String {
        return "10"
    }

    override fun getSdkVersion(): String {
        return "2.2.18"
    }

    override fun getAdapterVersion(): String {
        return "1.2.4.0"
    }

    override fun canPassKeyValueInReporting(): Int {
        return 0
    }

    override fun isInitRequired(): Boolean {
        return true
    }

    /**
     * Work runs on a background task: the publisher id comes from crackleId, COPPA is flagged for
     * child users, and callback fires from the SDK init completion block rather than when this
     * method returns. If any step throws, the exception is reported and callback is not invoked.
     */
    override fun init(
        context: Context,
        appKey: String,
        classPath: String,
        consent: Int,
        crackleId: String,
        callback: VoidCallback
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                CrackleRtbSdk.setPubId(crackleId)

                // The comparison with true means both null and false leave COPPA untouched; this
                // code never calls setCoppa with any value other than 1.
                val isChildUser = CrackleSettings.isChildUser
                if (isChildUser == true) {
                    CrackleRtbSdk.setCoppa(1)
                }
                CrackleRtbSdk.init(context) {
                    callback.invoke()
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        floorPrice: Double,
        adUnitMap: Map<AdFormat, String>,
        hasConsent: Boolean,
        priceFloorData: String,
        crackleInAppListener: InAppBidListener
    ) {

    }

    /**
     * Public banner entry point. When showBid is true the requested formats are replaced by a
     * single AdFormat.B(), so for example a request for [LB] asks only for BANNER and 300x50
     * instead of LB's four sizes; the rest goes straight to the private loadBannerAd.
     */
    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        showBid: Boolean,
        bidHeader: String,
        priceBucket: String
    ) {
        loadBannerAd(
            context,
            adUnitId,
            if (showBid) listOf(AdFormat.B()) else adFormat,
            crackleAdViewAdListener,
            callback,
            customTargets,
            bidFloor,
            timeout,
            index,
            bidHeader,
            priceBucket
        )
    }

    /**
     * Shares the banner path, with AdFormat.U() as the single format substituted when showBid is
     * true.
     */
    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        showBid: Boolean,
        bidHeader: String,
        priceBucket: String,
        apsHeader: String
    ) {
        loadBannerAd(
            context,
            adUnitId,
            if (showBid) listOf(AdFormat.U()) else adFormat,
            crackleAdViewAdListener,
            callback,
            customTargets,
            bidFloor,
            timeout,
            index,
            bidHeader,
            apsHeader
        )
    }

    /**
     * Builds, configures and starts one CrackleRtbBannerView per call. All of this is posted to
     * the main thread because the banner is a View and is created and configured there.
     */
    private fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        timeout: Long,
        index: Int,
        bidHeader: String,
        priceBucket: String
    ) {
        TaskExecutor.runOnMainThread {
            try {
                // A mutable holder seeded with priceBucket and passed to BannerLoadListener by
                // reference, so the listener and this block see one shared value.
                val rtbHeader = Ref.ObjectRef<String>()
                rtbHeader.element = priceBucket
                CrackleRtbBannerView(context).apply {
                    // Same prefix rule as the other loads: an id beginning with DEFAULT_BANNER is
                    // swapped for the package-qualified default, any other id is used unchanged.
                    val badUnitId = if (adUnitId.startsWith(DEFAULT_BANNER)) {
                        "${DEFAULT_BANNER}_${context.packageName}"
                    } else {
                        adUnitId
                    }
                    setAdUnit(badUnitId)
                    // Each format maps to its own size list, and flatten joins them in order
                    // without removing duplicates. For [LB, RB] the view gets LARGE, BANNER,
                    // 300x100, 300x50, RECTANGLE, 300x100, 300x50.
                    val listOfList = adFormat.map { format ->
                        format.toCrackleRtbAdSize()
                    }
                    setAdSizes(listOfList.flatten())
                    setFloorPrice(bidFloor)
                    // The listener is given the view itself, this adapter, the format list after
                    // any showBid substitution, index, bidHeader and customTargets. It is set
                    // before loadAndShowAd so that load results reach it.
                    setListener(
                        BannerLoadListener(
                            crackleAdViewAdListener,
                            rtbHeader,
                            callback,
                            this,
                            this@ZZS10,
                            context,
                            adFormat,
                            index,
                            bidHeader,
                            customTargets
                        )
                    )
                    // Starts the load with the caller's timeout; this method adds the view to no
                    // parent.
                    loadAndShowAd(timeout)
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                // A throw anywhere during setup still ends the request, with the shared internal
                // error (code -1) sent to the banner listener.
                crackleAdViewAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        timeout: Long,
        extras: Bundle,
        index: Int,
        bidHeader: String,
        priceBucket: String
    ) {
        //not implemented
    }

    /**
     * Loads the rewarded unit plus one interstitial for each AdFormat.I entry in adMap, all at
     * once and with the same floor and timeout. Every load listener shares one adCount counter and
     * one isLoading flag, which together decide when the whole group has failed.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        bidHeader: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                // Starts false and is shared by the rewarded listener and every add-on
                // interstitial listener; this method only reads it.
                val isLoading = AtomicBoolean(false)
                val adCount = AtomicInteger(adMap.size + 1)
                val rewardedAd = CrackleRtbRewardedAd(
                    if (adUnitId.startsWith(DEFAULT_REWARDED)) {
                        "${DEFAULT_REWARDED}_${context.packageName}"
                    } else {
                        adUnitId
                    }
                ).apply {
                    setListener(
                        RewardedLoadListener(
                            adCount,
                            isLoading,
                            crackleAdListener,
                            context,
                            this@ZZS10,
                            this,
                            index,
                            bidHeader,
                            customTargets
                        )
                    )
                    // The listener is attached first so that no load result is missed; the unit
                    // then loads with bidFloor and timeout.
                    load(context, bidFloor, timeout)
                }

                // Add-on interstitial units load alongside the rewarded unit
                adMap.forEach {
                    // Only keys that are AdFormat.I instances get an interstitial. Its unit id is
                    // the map value used as given, without the default-prefix rewrite applied to
                    // the main unit.
                    if (it.key is AdFormat.I) {
                        val interstitialInRewardedAd = CrackleRtbInterstitialAd(it.value).apply {
                            setListener(
                                InterstitialInRewardedLoadListener(
                                    adCount,
                                    isLoading,
                                    crackleAdListener,
                                    context,
                                    this@ZZS10,
                                    this,
                                    index,
                                    bidHeader,
                                    customTargets
                                )
                            )
                            load(context, bidFloor, timeout)
                        }
                    } else {
                        // Any other key is reported by its value and gives up its slot, since no
                        // listener will ever account for it.
                        AdMediationManager.reportSspException(
                            "UnknownAdFormatToShowInRewarded?key=${it.key}",
                            "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                        )
                        // Failure is raised here only if this decrement empties the counter, which
                        // means every other holder of adCount has already released its slot, and
                        // isLoading is still false at that moment.
                        if (adCount.decrementAndGet() == 0) {
                            if (!isLoading.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // A throw fails the whole request, even if the rewarded load was already started
                // above.
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Loads a single interstitial unit; adMap is not read, so unlike the rewarded path there is no
     * add-on counting.
     */
    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        bidHeader: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                CrackleRtbInterstitialAd(
                    if (adUnitId.startsWith(DEFAULT_INTERSTITIAL)) {
                        "${DEFAULT_INTERSTITIAL}_${context.packageName}"
                    } else {
                        adUnitId
                    }
                ).apply {
                    setListener(
                        InterstitialLoadListener(
                            crackleAdListener,
                            context,
                            this@ZZS10,
                            this,
                            index,
                            bidHeader,
                            customTargets
                        )
                    )
                    load(context, bidFloor, timeout)
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Follows loadRewardedAd step for step, with the same counter-and-flag scheme, but uses the
     * rewarded-interstitial listener classes and bannerFloor as the floor for every unit.
     */
    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bannerFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        bidHeader: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                val isLoading = AtomicBoolean(false)
                // Same slot count as the rewarded path: one for the main unit plus one per adMap
                // entry, with non-I entries released in the loop below.
                val adCount = AtomicInteger(adMap.size + 1)
                val rewardedAd = CrackleRtbRewardedAd(
                    if (adUnitId.startsWith(DEFAULT_REWARDED)) {
                        "${DEFAULT_REWARDED}_${context.packageName}"
                    } else {
                        adUnitId
                    }
                ).apply {
                    setListener(
                        RewardedInterstitialLoadListener(
                            adCount,
                            isLoading,
                            crackleAdListener,
                            context,
                            this@ZZS10,
                            this,
                            index,
                            bidHeader,
                            customTargets
                        )
                    )
                    load(context, bannerFloor, timeout)
                }

                // Add-on interstitial units load alongside the rewarded unit
                adMap.forEach {
                    if (it.key is AdFormat.I) {
                        val interstitialInRewardedAd = CrackleRtbInterstitialAd(it.value).apply {
                            setListener(
                                InterstitialInRewardedInterstitialLoadListener(
                                    adCount,
                                    isLoading,
                                    crackleAdListener,
                                    context,
                                    this@ZZS10,
                                    this,
                                    index,
                                    bidHeader,
                                    customTargets
                                )
                            )
                            load(context, bannerFloor, timeout)
                        }
                    } else {
                        AdMediationManager.reportSspException(
                            "UnknownAdFormatToShowInRewardedInterstitial?key=${it.key}",
                            "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                        )
                        // The failure fires only when this release empties the counter and no
                        // listener has set isLoading.
                        if (adCount.decrementAndGet() == 0) {
                            if (!isLoading.get()) {
                                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * App open is served by a CrackleRtbInterstitialAd under the interstitial default prefix, with
     * AppOpenLoadListener receiving the results.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargets: (Double) -> Unit,
        bidFloor: Double,
        priceFloorData: Any,
        adMap: Map<AdFormat, String>,
        timeout: Long,
        extras: Bundle,
        index: Int,
        bidHeader: String
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                CrackleRtbInterstitialAd(
                    if (adUnitId.startsWith(DEFAULT_INTERSTITIAL)) {
                        "${DEFAULT_INTERSTITIAL}_${context.packageName}"
                    } else {
                        adUnitId
                    }
                ).apply {
                    setListener(
                        AppOpenLoadListener(
                            crackleAdListener,
                            context,
                            this@ZZS10,
                            this,
                            index,
                            bidHeader,
                            customTargets
                        )
                    )
                    load(context, bidFloor, timeout)
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(getInternalErrorMsg())
            }
        }
    }

    /**
     * Accepts either ad type the rewarded load path can produce: the rewarded unit or an add-on
     * interstitial. Whichever is passed must report isReady before it is shown.
     */
    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: VoidCallback,
        customTargeting: (Double) -> Unit,
        index: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                // The when has no else branch, so an ad of another type, or a matching ad that is
                // not ready, falls through to the report of "ad=$ad".
                when (ad) {
                    is CrackleRtbRewardedAd -> {
                        if (ad.isReady()) {
                            // Replaces the load listener with a display adapter that also carries
                            // the reward listener and callback. This happens before show so that
                            // display events go to the adapter.
                            ad.setListener(
                                RewardedListenerAdapter(
                                    crackleAdListener,
                                    this@ZZS10,
                                    callback,
                                    crackleUserRewardListener
                                )
                            )
                            ad.show(activity)
                            // Leaving the task here skips both the report and the onAdFailedToShow
                            // call at the end.
                            return@runBackgroundTask
                        }
                    }

                    is CrackleRtbInterstitialAd -> {
                        // An add-on interstitial shown in a rewarded slot still gets
                        // crackleUserRewardListener through its adapter.
                        if (ad.isReady()) {
                            ad.setListener(
                                InterstitialInRewardedListenerAdapter(
                                    crackleAdListener,
                                    crackleUserRewardListener,
                                    this@ZZS10,
                                    callback
                                )
                            )
                            ad.show(activity)
                            return@runBackgroundTask
                        }
                    }
                }
                AdMediationManager.reportSspException(
                    "ad=$ad",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
            // Sits outside the try, so it runs after the fall-through report and after a caught
            // exception alike; only a successful show call avoids it.
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Same dispatch as showRewardedAd, but with the rewarded-interstitial adapters for each ad
     * type.
     */
    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: VoidCallback,
        customTargeting: (Double) -> Unit,
        index: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                when (ad) {
                    is CrackleRtbRewardedAd -> {
                        if (ad.isReady()) {
                            ad.setListener(
                                RewardedInterstitialListenerAdapter(
                                    crackleAdListener,
                                    this@ZZS10,
                                    callback,
                                    crackleUserRewardListener
                                )
                            )
                            ad.show(activity)
                            return@runBackgroundTask
                        }
                    }

                    is CrackleRtbInterstitialAd -> {
                        if (ad.isReady()) {
                            ad.setListener(
                                InterstitialInRewardedIntListenerAdapter(
                                    crackleAdListener,
                                    crackleUserRewardListener,
                                    this@ZZS10,
                                    callback
                                )
                            )
                            ad.show(activity)
                            return@runBackgroundTask
                        }
                    }
                }
                AdMediationManager.reportSspException(
                    "ad=$ad",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Only CrackleRtbInterstitialAd is accepted; any other object, or an ad that is not ready, is
     * reported and then fails with the internal error.
     */
    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargeting: (Double) -> Unit,
        index: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                when (ad) {
                    is CrackleRtbInterstitialAd -> {
                        if (ad.isReady()) {
                            ad.setListener(
                                InterstitialListenerAdapter(
                                    crackleAdListener,
                                    this@ZZS10,
                                    callback
                                )
                            )
                            ad.show(activity)
                            return@runBackgroundTask
                        }
                    }
                }
                AdMediationManager.reportSspException(
                    "ad=$ad",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * App open ads are shown through the same InterstitialListenerAdapter that interstitials use,
     * matching how they were loaded as interstitials.
     */
    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        callback: VoidCallback,
        customTargeting: (Double) -> Unit,
        index: Int
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                when (ad) {
                    is CrackleRtbInterstitialAd -> {
                        if (ad.isReady()) {
                            ad.setListener(InterstitialListenerAdapter(crackleAdListener, this@ZZS10, callback))
                            ad.show(activity)
                            return@runBackgroundTask
                        }
                    }
                }
                AdMediationManager.reportSspException(
                    "ad=$ad",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
            crackleAdListener.onAdFailedToShow(getInternalErrorMsg())
        }
    }

    /**
     * Accepts either the container that holds the banner or the banner view itself. It first
     * removes the attribution badge, then destroys whichever CrackleRtbBannerView it finds.
     */
    override fun destroyBannerAd(any: Any) {
        TaskExecutor.runOnMainThread {
            try {
                // Anything that is not a ViewGroup is ignored without a report.
                if (any is ViewGroup) {
                    removeAdAttribution(any)

                    // An empty container gives null here, which fails the type check, so nothing
                    // is destroyed through this branch.
                    val firstView = any.getChildAt(0)
                    if (firstView is CrackleRtbBannerView) {
                        firstView.destroy()
                    }
                    // Covers the case where the banner view itself was passed in. Both checks are
                    // independent, so a banner whose first child is also a banner destroys both.
                    if (any is CrackleRtbBannerView) {
                        any.destroy()
                    }
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    override fun destroyNativeAd(ad: CrackleNativeAd) {
        //not implemented
    }

    override fun destroyRewardedAd(ad: Any) {
        //not implemented
    }

    override fun destroyRewardedInterstitialAd(ad: Any) {
        //not implemented
    }

    override fun destroyInterstitialAd(ad: Any) {
        //not implemented
    }

    override fun destroyAppOpenAd(ad: Any) {
        //not implemented
    }

    override fun setAppVolume(context: Context, volume: Double) {
        //not implemented
    }

    /**
     * Returns a new, empty FrameLayout; isNativeAdSupported reports false for this adapter.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        return FrameLayout(context)
    }

    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        titleView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup {
        return FrameLayout(context)
    }

    override fun registerWebView(webView: WebView) {
        //not implemented
    }

    override fun isAdAttributionEnabled(): Boolean {
        return false
    }

    override fun isCachingSupported(): Boolean {
        return false
    }

    /**
     * Matches the load paths, which pass the caller's floor to setFloorPrice or to load.
     */
    override fun canSetFloorPriceProgrammatically(): Boolean {
        return true
    }

    override fun isBidSupported(): Boolean {
        return false
    }

    override fun isAppOpenSupported(): Boolean {
        return true
    }

    override fun isInterstitialSupported(): Boolean {
        return true
    }

    override fun isRewardedInterstitialSupported(): Boolean {
        return true
    }

    /**
     * contains compares by equality, so only the R and RI values themselves qualify. These are the
     * two formats whose load methods read adMap for add-on interstitials.
     */
    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean {
        return listOf(
            AdFormat.R,
            AdFormat.RI
        ).contains(adFormat)
    }

    /**
     * The formats checked with is match any instance of those types, while those checked with ==
     * match one value each. The same groups appear as branches in toCrackleRtbAdSize.
     */
    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        return adFormat is AdFormat.B || adFormat is AdFormat.U
                || adFormat is AdFormat.LB || adFormat is AdFormat.LU
                || adFormat == AdFormat.RB || adFormat == AdFormat.RU
                || adFormat is AdFormat.AB || adFormat is AdFormat.AU
                || adFormat == AdFormat.LeB || adFormat == AdFormat.LeU
    }

    override fun isNativeAdSupported(): Boolean {
        return false
    }

    override fun isRewardedSupported(): Boolean {
        return true
    }

    override fun isCompatibleWithPublisher(): Boolean {
        return true
    }

    /**
     * Removes the attribution badge that addAdAttribution puts in a banner container, identified
     * only as a TextView child.
     */
    private fun removeAdAttribution(container: ViewGroup) {
        TaskExecutor.runOnMainThread {
            try {
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    if (child is TextView) {
                        container.removeView(child)
                        // Leaving the block right after the first removal means only the first
                        // TextView goes. It also keeps the loop from running on over indexes that
                        // shifted when the view was removed.
                        return@runOnMainThread
                    }
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ADD_AD_ATTR_EXCEPTION"
                )
            }
        }
    }

    /**
     * The single error object used by every load and show failure in this adapter: code -1 with a
     * fixed message, created fresh on each call.
     */
    internal fun getInternalErrorMsg(): AdsError {
        return AdsError(-1, "Internal Error")
    }

    /**
     * Posts to the main thread a small round badge showing dspName, centred at the bottom of
     * bannerView. It is internal so that other classes in this module can call it; a throw is
     * reported with ADD_AD_ATTR_EXCEPTION.
     */
    internal fun addAdAttribution(
        bannerView: ViewGroup, context: Context, dspName: String
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val badge = TextView(context).apply {
                    text = dspName
                    // TextView.textSize is set in scaled pixels, so this text grows with the
                    // user's font scale, unlike the badge box, which is sized in dp below.
                    textSize = 5f
                    setTextColor(android.graphics.Color.WHITE)
                    // Elevation is given in pixels and raises the badge above siblings with lower
                    // elevation, so it draws over the banner content.
                    elevation = 1.5f
                    gravity = android.view.Gravity.CENTER
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        // Translucent black with alpha 51 out of 255, painted inside the oval
                        // shape.
                        setColor(android.graphics.Color.argb(51, 0, 0, 0))
                    }
                }

                // Converts 7dp to pixels as 7 times the display density, truncated by toInt:
                // density 3.0 gives 21px, and density 2.625 gives 18.375, which becomes 18px.
                val sizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    7f,
                    context.resources.displayMetrics
                ).toInt()

                // A square of sizePx on each side, placed bottom-centre. The gravity takes effect
                // when bannerView lays out children as a FrameLayout.
                val lp = FrameLayout.LayoutParams(sizePx, sizePx, Gravity.CENTER or Gravity.BOTTOM)

                bannerView.addView(badge, lp)
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ADD_AD_ATTR_EXCEPTION"

                )
            }
        }
    }

    /**
     * Maps one AdFormat to the sizes requested for it; loadBannerAd concatenates these lists
     * across all requested formats.
     */
    private fun AdFormat.toCrackleRtbAdSize(): List<AdSize> {
        val adSizes: List<AdSize> = when (this) {

            is AdFormat.B,
            is AdFormat.U,
            is AdFormat.AB,
            is AdFormat.AU -> {
                // Formats B, U, AB and AU ask for the standard banner and a 300x50 custom size.
                listOf(AdSize.BANNER, AdSize.CUSTOM(300, 50))
            }

            is AdFormat.LB,
            is AdFormat.LU -> {
                listOf(
                    AdSize.LARGE, AdSize.BANNER, AdSize.CUSTOM(300, 100), AdSize.CUSTOM(300, 50)
                )
            }

            AdFormat.RB, AdFormat.RU -> {
                listOf(
                    AdSize.RECTANGLE, AdSize.CUSTOM(300, 100), AdSize.CUSTOM(300, 50)
                )
            }

            AdFormat.LeB, AdFormat.LeU -> {
                listOf(AdSize.LEADERBOARD, AdSize.BANNER, AdSize.CUSTOM(300, 50))
            }

            else -> {
                // Any format not listed above falls back to the same two sizes as B.
                listOf(AdSize.BANNER, AdSize.CUSTOM(300, 50))
            }
        }
        return adSizes
    }
}
