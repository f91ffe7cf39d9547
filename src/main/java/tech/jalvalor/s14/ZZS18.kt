/*
 * Adapts the Google Mobile Ads SDK to the SSP interface. It loads app open, interstitial,
 * rewarded, rewarded interstitial, native, banner and unified ads through Ad Manager requests, and
 * later shows or destroys the objects it handed out. Each load builds its request with
 * getAdManagerAdRequest, which turns the floor price and the demandKeyValue bundle into targeting
 * and network extras, then passes every filled ad to AdMediationManager.addAd with a CrackleAd
 * holding the price and size. Full-screen loads may also start add-on loads that share an
 * AtomicInteger of outstanding loads and an AtomicBoolean load flag. Show methods dispatch on the
 * runtime type of the stored ad, and native assets are bound into a NativeAdView by showNativeAd
 * or showMaxNativeAd.
 */
package tech.jalvalor.s14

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
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.ceil

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdMediationManager.logAdapterResponse
import tech.jalvalor.core_sdk.core.AdMediationManager.reportAdException
import tech.jalvalor.core_sdk.core.InAppBidListener
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

import v5.ThrowableUtils

/**
 * The class holds no mutable fields. Every load keeps its per-request state (counters, flags,
 * unified ids) in locals captured by callbacks, so a single instance can serve overlapping
 * requests.
 */
@Keep
class ZZS18 : SSP {

    /**
     * This is a getter, not a stored value. Each read builds a fresh AdsError with code -1, so no
     * two listeners ever receive the same error instance.
     */
    private val internalErrorMsg get() = AdsError(-1, "Internal Error")

    @Keep
    companion object {
        // The one shared instance is exposed through a kept getter. Because the class has no
        // per-request fields, callers can share it.
        @get:Keep
        val instance = ZZS18()
    }

    /**
     * This is a fixed answer of 2 for the SSP contract and does not depend on SDK state or on any
     * request.
     */
    override fun canPassKeyValueInReporting(): Int {
        return 2
    }

    /**
     * The adapter version is hard-coded. The same string appears as av= in every exception report
     * tag in this class, so the two must be changed together.
     */
    override val adapterVersion: String
        get() = "1.2.4.0"

    override val name: String
        get() = "18"

    /**
     * The version is read live from the SDK on each access, so it reports whichever library
     * version is linked at run time. Most report tags below embed the same call.
     */
    override val sdkVersion: String
        get() = MobileAds.getVersion().toString()

    override val isInitRequired: Boolean
        get() = false
    /**
     * This is true only for linked SDK versions up to and including 23.3.0. For example, 22.6.0,
     * 23.2.9 and 23.3.0 pass, while 23.3.1 and 24.0.0 fail. The three clauses compare major, then
     * minor, then micro version.
     */
    override val isCompatibleWithPublisher: Boolean
        get() = MobileAds.getVersion().run {
            majorVersion < 23 || (majorVersion == 23 && minorVersion < 3)
                    || (majorVersion == 23 && minorVersion == 3 && microVersion <= 0)
        }
    override val isBidSupported: Boolean
        get() = false
    override val isCachingSupported: Boolean
        get() = true
    override val isAdAttributionEnabled: Boolean
        get() = false

    /**
     * Every format is accepted for banners. The actual size choice is made by toAdManagerAdSize
     * when the loader is built.
     */
    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        return true
    }

    /**
     * This is a membership test over ten formats. Any other format, such as FSN, N or U, returns
     * false.
     */
    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean {
        return adFormat is AdFormat.B ||
                adFormat is AdFormat.LB ||
                adFormat is AdFormat.RB ||
                adFormat is AdFormat.LeB ||
                adFormat is AdFormat.CB ||
                adFormat is AdFormat.AB ||
                adFormat is AdFormat.I ||
                adFormat is AdFormat.R ||
                adFormat is AdFormat.RI ||
                adFormat is AdFormat.AO
    }

    override val isInterstitialSupported: Boolean
        get() = true
    override val isRewardedSupported: Boolean
        get() = true
    override val isNativeAdSupported: Boolean
        get() = true
    override val isRewardedInterstitialSupported: Boolean
        get() = true

    override val isAppOpenSupported: Boolean
        get() = true

    /**
     * The floor is applied per request as the custom targeting value built at the top of
     * getAdManagerAdRequest.
     */
    override fun canSetFloorPriceProgrammatically(): Boolean {
        return true
    }


    /**
     * Loads the primary app open ad. For each FSN entry in addOnAdUnitIds, it also loads a native
     * ad under that unit id and stores it as an AO ad. Any other add-on key is reported and
     * counted as finished without loading anything. timeout and keyValuePairs are not read in this
     * method.
     */
    override fun loadAppOpenAd(
        context: Context,
        id: String,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        placement: String,
    ) {
        // The whole load, including the add-on loads, runs inside TaskExecutor.runOnMainThread.
        // The try inside it covers only the synchronous setup, not the SDK callbacks that arrive
        // later.
        TaskExecutor.runOnMainThread {
            try {
                // This flag is shared by the primary callback and all add-on loaders. The inline
                // native paths fire onAdLoaded only when their compareAndSet(false, true)
                // succeeds. The skip branches read the flag to decide whether a failure still has
                // to be reported.
                val isAdLoaded = AtomicBoolean(false)
                val leftAds = AtomicInteger(addOnAdUnitIds.size + 1)

                // The primary request uses the same floor and key-values as every add-on request.
                // The callback receives leftAds and isAdLoaded, so it shares the bookkeeping with
                // the add-ons started below.
                AppOpenAd.load(
                    context,
                    id,
                    getAdManagerAdRequest(price, demandKeyValue),
                    AppOpenLoadCallback(
                        context,
                        price,
                        this,
                        index,
                        placement,
                        isAdLoaded,
                        listener,
                        onRevenuePaid,
                        leftAds
                    )
                )

                // Only FSN keys start a load. Every other key is reported and immediately counted
                // down, so that the counter can still reach zero.
                addOnAdUnitIds.forEach { (adFormat, addOnId) ->
                    when (adFormat) {
                        is AdFormat.FSN -> {
                            // An empty id cannot be loaded, so the else branch treats it as a load
                            // that already finished without a fill.
                            if (addOnId.isNotEmpty()) {
                                // The AdLoader is built and started on a background task. This
                                // add-on therefore runs alongside the primary load, and the order
                                // of their callbacks is not fixed.
                                TaskExecutor.runBackgroundTask {
                                    val loader = AdLoader.Builder(context, addOnId)
                                        .forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let {
                                                // The raw response info is logged for each filled
                                                // native add-on before the ad is stored.
                                                it.toString().logAdapterResponse(context)
                                            }

                                            // The CrackleAd carries the primary floor price with
                                            // width and height 0.
                                            val crackleAd = CrackleAd(price, 0, 0)
                                            // The ad is stored under AO, not FSN, so it is grouped
                                            // with app open ads, and showAppOpenAd has a
                                            // CrackleNativeAd branch for it. An index of 0 or
                                            // below is replaced by 55: for example, index 3 stays
                                            // 3 and index 0 becomes 55.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                name,
                                                AdFormat.AO,
                                                convertToCrackleNativeAd(nativeAd, context),
                                                if (index > 0) index else 55,
                                                placement,
                                                crackleAd,
                                                ""
                                            )

                                            // Paid events arrive in micros and are converted to
                                            // currency units by dividing by one million. For
                                            // example, 1,500,000 micros becomes 1.5.
                                            nativeAd.setOnPaidEventListener { adValue ->
                                                onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                                            }

                                            // Only the first inline fill that flips the flag
                                            // announces a load. A later native add-on is still
                                            // stored above but does not call onAdLoaded again.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                listener.onAdLoaded(price)
                                            }
                                        }
                                        .withAdListener(
                                            ImpressionAdListener(
                                                leftAds,
                                                isAdLoaded,
                                                listener,
                                                context,
                                                impressionRecorded
                                            )
                                        )
                                        .withNativeAdOptions(
                                            NativeAdOptions.Builder()
                                                .build()
                                        )
                                        .build()

                                    // A fresh request is built from the same price and bundle, so
                                    // this add-on targets exactly like the primary load.
                                    loader.loadAd(getAdManagerAdRequest(price, demandKeyValue))
                                }

                            } else {
                                val errorReport =
                                    "ad unit Id empty = $addOnId for format = $adFormat in rewarded interstitial"
                                errorReport.reportAdException(
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )

                                // A skipped add-on counts as a finished load. Example: if the
                                // counter stands at 1, it drops to 0 here, and if isAdLoaded is
                                // still false the listener gets the internal error. If it stands
                                // at 2, it drops to 1 and nothing is reported yet.
                                if (leftAds.decrementAndGet() == 0) {

                                    if (!isAdLoaded.get()) {
                                        listener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }

                            }

                        }

                        else -> {
                            // Any format other than FSN has no loader in the app open path. It is
                            // reported and counted down the same way as an empty id.
                            val errorReport =
                                "unsupported ad format to call in app open, " + " ad unit Id = $addOnId ad format = $adFormat"
                            errorReport.reportAdException(
                                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )
                            if (leftAds.decrementAndGet() == 0) {
                                if (!isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }
                    }
                }

            } catch (e: Throwable) {
                // The report tag embeds the adapter name, the core and adapter versions and the
                // live SDK version. Nearly every catch in the class builds this same query-style
                // string.
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }

    }


    /**
     * Shows a stored app open object chosen by its runtime type. A real AppOpenAd is shown
     * directly. A CrackleNativeAd from an FSN add-on is rendered with showNativeAd and handed to
     * AdMediationManager as a full-screen view. Each successful branch returns early, so the
     * failure call at the end runs only for an unknown type or an exception in the synchronous
     * part.
     */
    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        keyValuePairs: Int,
    ) {
        try {
            if (ad is AppOpenAd) {
                // The content callback is set before show, and both steps run together on the
                // activity's UI thread, so the callback is in place when the ad starts showing.
                activity.runOnUiThread {
                    ad.fullScreenContentCallback =
                        AppOpenFullScreenCallback(
                            listener,
                            this,
                            impressionRecorded
                        )
                    ad.show(activity)
                }
                // Returning here keeps onAdFailedToShow at the bottom from firing after the show
                // was dispatched.
                return
            }
            if (ad is CrackleNativeAd) {
                // This binder uses the full-screen layout with the media on top. Each id set here
                // is looked up later by showNativeAd, which skips any id that equals -1.
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    R.layout.crackle_native_ad_media_top_view
                )
                    .setHeadlineTextViewId(R.id.crackleHeadline)
                    .setBodyTextViewId(R.id.crackleBody)
                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                    .setIconImageViewId(R.id.crackleLogo)
                    .setMediaContentViewGroupId(R.id.crackleMedia)
                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                    .setCallToActionButtonId(R.id.crackleCallToAction)
                    .build()

                // The view is built with the application context, not the activity. The result is
                // a NativeAdView, or an empty FrameLayout if binding failed.
                val nativeAdView = showNativeAd(
                    activity.applicationContext,
                    ad,
                    nativeAdViewBinder
                )

                // keyValuePairs is forwarded as the index argument. App open passes no reward
                // listener.
                AdMediationManager.showFullScreenAd(
                    activity,
                    name,
                    nativeAdView,
                    null,
                    listener,
                    index = keyValuePairs,
                    crackleNativeAd = ad,
                    rewardListener = null
                )
                return
            }
            "adAppOpen=$ad".reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // This line is reached only when no branch returned, either because the object type was
        // unknown or because something threw before a return.
        listener.onAdFailedToShow(internalErrorMsg)
    }


    /**
     * Only CrackleNativeAd values are destroyed, through destroyNativeAd. Any other type passed in
     * is ignored.
     */
    override fun destroyAppOpenAd(ad: Any) {
        try {
            if (ad is CrackleNativeAd) {
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }


    /**
     * Follows the same pattern as loadAppOpenAd: a primary AdManagerInterstitialAd load plus
     * optional FSN native add-ons stored under I. In this method, an exception during setup also
     * calls onAdFailedToLoad after being reported.
     */
    override fun loadInterstitialAd(
        context: Context,
        id: String,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        placement: String,
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Example: with no add-ons the count starts at 1, so only the primary load's
                // outcome is left to account for.
                val leftAds = AtomicInteger(addOnAdUnitIds.size + 1)
                AdManagerInterstitialAd.load(
                    context, id, getAdManagerAdRequest(price, demandKeyValue),
                    AdManagerInterstitialLoader(
                        leftAds,
                        isAdLoaded,
                        listener,
                        context,
                        price,
                        this,
                        index,
                        placement,
                        onRevenuePaid
                    )
                )

                addOnAdUnitIds.forEach { (adFormat, addOnId) ->

                    when (adFormat) {
                        is AdFormat.FSN -> {

                            if (addOnId.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask {
                                    val loader = AdLoader.Builder(context, addOnId)
                                        .forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let {
                                                it.toString().logAdapterResponse(context)
                                            }

                                            val crackleAd = CrackleAd(price, 0, 0)
                                            // The add-on is stored under I, so it sits with the
                                            // interstitials. showInterstitialAd has a
                                            // CrackleNativeAd branch that can show it.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                name,
                                                AdFormat.I,
                                                convertToCrackleNativeAd(nativeAd, context),
                                                if (index > 0) index else 55,
                                                placement,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                                            }

                                            // This is the same first-fill guard as in the app open
                                            // path. A native add-on that fills after another ad
                                            // has already loaded is stored but stays silent.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                listener.onAdLoaded(price)
                                            }

                                        }
                                        .withAdListener(
                                            InterstitialImpressionListener(
                                                leftAds,
                                                isAdLoaded,
                                                listener,
                                                context,
                                                impressionRecorded
                                            )
                                        )
                                        .withNativeAdOptions(
                                            NativeAdOptions.Builder()
                                                .build()
                                        )
                                        .build()

                                    loader.loadAd(getAdManagerAdRequest(price, demandKeyValue))
                                }

                            } else {

                                val errorReport =
                                    "ad unit Id empty = " + addOnId + " for format = " + adFormat + " in interstitial"

                                errorReport.reportAdException(
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )

                                // The empty-id skip only counts down. It reports failure only if
                                // it was the last outstanding load and nothing has filled.
                                if (leftAds.decrementAndGet() == 0) {
                                    if (!isAdLoaded.get()) {
                                        listener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }
                            }
                        }

                        else -> {

                            val errorReport =
                                "unsupported ad format to call in interstitial, " + " ad unit Id = $addOnId ad format = $adFormat"
                            errorReport.reportAdException(
                                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                            )

                            if (leftAds.decrementAndGet() == 0) {
                                if (!isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // The failure is reported at once, even though loads started before the throw may
                // still fill later.
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    /**
     * Shows either a real AdManagerInterstitialAd or a CrackleNativeAd produced by an FSN add-on.
     * Every other type is reported and ends in onAdFailedToShow.
     */
    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        keyValuePairs: Int,
    ) {
        try {
            if (ad is AdManagerInterstitialAd) {
                activity.runOnUiThread {
                    // The interstitial callback is attached on the UI thread right before show,
                    // like in the app open path.
                    ad.fullScreenContentCallback =
                        InterstitialFullScreenCallback(
                            listener,
                            this,
                            impressionRecorded
                        )
                    ad.show(activity)
                }
                return
            }
            if (ad is CrackleNativeAd) {
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    R.layout.crackle_native_ad_media_top_view
                )
                    .setHeadlineTextViewId(R.id.crackleHeadline)
                    .setBodyTextViewId(R.id.crackleBody)
                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                    .setIconImageViewId(R.id.crackleLogo)
                    .setMediaContentViewGroupId(R.id.crackleMedia)
                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                    .setCallToActionButtonId(R.id.crackleCallToAction)
                    .build()

                val nativeAdView = showNativeAd(
                    activity.applicationContext,
                    ad,
                    nativeAdViewBinder
                )

                // The native fallback is shown full-screen by AdMediationManager with no reward
                // listener.
                AdMediationManager.showFullScreenAd(
                    activity,
                    name,
                    nativeAdView,
                    null,
                    listener,
                    index = keyValuePairs,
                    crackleNativeAd = ad,
                    rewardListener = null
                )
                return
            }
            "adInterstitial=$ad".reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        listener.onAdFailedToShow(internalErrorMsg)
    }

    /**
     * Only native add-on results are destroyed here. Other object types are left untouched.
     */
    override fun destroyInterstitialAd(ad: Any) {
        try {
           if(ad is CrackleNativeAd){
               destroyNativeAd(ad)
           }

        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    /**
     * Loads a primary RewardedAd and accepts three add-on kinds: an interstitial (I), a native ad
     * (FSN) and a rewarded interstitial (RI). Each has its own callback type, but all share
     * leftAds and isAdLoaded. The stored objects can therefore be any of four types, and
     * showRewardedAd dispatches on all four.
     */
    override fun loadRewardedAd(
        context: Context,
        id: String,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        placement: String,
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val isAdLoaded = AtomicBoolean(false)
                // Example: I, FSN and RI add-ons together start the count at 4, one per add-on
                // plus the primary rewarded load.
                val leftAds = AtomicInteger(addOnAdUnitIds.size + 1)

                RewardedAd.load(
                    context, id, getAdManagerAdRequest(price, demandKeyValue),
                    RewardedLoadCallback(
                        leftAds,
                        isAdLoaded,
                        listener,
                        context,
                        price,
                        this,
                        index,
                        placement,
                        onRevenuePaid
                    )
                )

                addOnAdUnitIds.forEach { (adFormat, addOnId) ->
                    when (adFormat) {

                        is AdFormat.I -> {
                            if (addOnId.isNotEmpty()) {
                                // The interstitial add-on is loaded directly on this thread,
                                // unlike the native add-on, which goes through a background task.
                                AdManagerInterstitialAd.load(
                                    context, addOnId, getAdManagerAdRequest(price, demandKeyValue),
                                    AdManagerInterstitialLoaderAlt(
                                        leftAds,
                                        isAdLoaded,
                                        listener,
                                        context,
                                        price,
                                        this,
                                        index,
                                        placement,
                                        onRevenuePaid
                                    )
                                )
                            } else {

                                "ad unit Id empty = $addOnId for format = $adFormat in rewarded"
                                    .reportAdException(
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                // This is written as one condition, but && evaluates
                                // decrementAndGet first, so the count still drops when an ad has
                                // already loaded. Only the failure call depends on the flag.
                                if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }

                        is AdFormat.FSN -> {

                            if (addOnId.isNotEmpty()) {
                                // The native add-on is built on a background task, so it may fill
                                // before or after the primary rewarded load.
                                TaskExecutor.runBackgroundTask {
                                    val loader = AdLoader.Builder(context, addOnId)
                                        .forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let {
                                                it.toString().logAdapterResponse(context)
                                            }

                                            val crackleAd = CrackleAd(price, 0, 0)
                                            // The ad is stored under R, so a native result can
                                            // reach showRewardedAd, whose CrackleNativeAd branch
                                            // passes the reward listener on.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                name,
                                                AdFormat.R,
                                                convertToCrackleNativeAd(nativeAd, context),
                                                if (index > 0) index else 55,
                                                placement,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                                            }

                                            // This native path announces a load only if no earlier
                                            // fill has set the flag.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                listener.onAdLoaded(price)
                                            }

                                        }
                                        .withAdListener(
                                            RewardedNativeAdListener(
                                                leftAds,
                                                isAdLoaded,
                                                listener,
                                                context,
                                                impressionRecorded
                                            )
                                        )
                                        .withNativeAdOptions(
                                            NativeAdOptions.Builder()
                                                .build()
                                        )
                                        .build()

                                    loader.loadAd(getAdManagerAdRequest(price, demandKeyValue))
                                }
                            } else {
                                val errorReport =
                                    "ad unit Id empty = $addOnId for format = $adFormat in rewarded"

                                errorReport.reportAdException(
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                                if (leftAds.decrementAndGet() == 0) {

                                    if (!isAdLoaded.get()) {
                                        listener.onAdFailedToLoad(internalErrorMsg)
                                    }
                                }
                            }
                        }

                        is AdFormat.RI -> {
                            if (addOnId.isNotEmpty()) {
                                // The RI add-on uses a rewarded interstitial load. Its callback
                                // shares the same counter and flag as every other load in this
                                // call.
                                RewardedInterstitialAd.load(
                                    context, addOnId, getAdManagerAdRequest(price, demandKeyValue),
                                    RewardedInterstitialLoadCallback(
                                        leftAds,
                                        isAdLoaded,
                                        listener,
                                        context,
                                        price,
                                        this,
                                        index,
                                        placement,
                                        onRevenuePaid
                                    )
                                )
                            } else {
                                "ad unit Id empty = $addOnId for format = $adFormat in rewarded"
                                    .reportAdException(
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }

                        else -> {
                            ("unsupported ad format to call in rewarded, " + " ad unit Id = $addOnId ad format = $adFormat")
                                .reportAdException(
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                            // Any other add-on key is reported and counted as finished. With no ad
                            // loaded and no loads left, failure is reported.
                            if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                listener.onAdFailedToLoad(internalErrorMsg)
                            }
                        }
                    }
                }

            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // Setup errors end the request immediately with the internal error.
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        id: String,
        listener: CrackleAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        placement: String,
    ) {
        TaskExecutor.runOnMainThread {
            try {
                val isAdLoaded = AtomicBoolean(false)
                val leftAds = AtomicInteger(addOnAdUnitIds.size + 1)

                RewardedInterstitialAd.load(
                    context, id, getAdManagerAdRequest(price, demandKeyValue),
                    RewardedInterstitialLoadCallbackAlt(
                        leftAds,
                        isAdLoaded,
                        listener,
                        context,
                        price,
                        this,
                        index,
                        placement,
                        onRevenuePaid
                    )
                )

                addOnAdUnitIds.forEach { (adFormat, addOnId) ->
                    when (adFormat) {

                        is AdFormat.I -> {
                            if (addOnId.isNotEmpty()) {
                                // The interstitial add-on gets its own loader class, so its
                                // results can be told apart from the primary rewarded
                                // interstitial.
                                AdManagerInterstitialAd.load(
                                    context, addOnId, getAdManagerAdRequest(price, demandKeyValue),
                                    InterstitialLoaderForRewardedInterstitial(
                                        leftAds,
                                        isAdLoaded,
                                        listener,
                                        context,
                                        price,
                                        this,
                                        index,
                                        placement,
                                        onRevenuePaid
                                    )
                                )
                            } else {
                                "ad unit Id empty = $addOnId for format = $adFormat in rewarded interstitial"
                                    .reportAdException(
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }

                        is AdFormat.FSN -> {
                            if (addOnId.isNotEmpty()) {
                                TaskExecutor.runBackgroundTask {

                                    val loader = AdLoader.Builder(context, addOnId)
                                        .forNativeAd { nativeAd ->
                                            nativeAd.responseInfo?.let {
                                                it.toString().logAdapterResponse(context)
                                            }

                                            val crackleAd = CrackleAd(price, 0, 0)
                                            // The ad is stored under RI, which
                                            // showRewardedInterstitialAd handles through its
                                            // CrackleNativeAd branch.
                                            AdMediationManager.addAd(
                                                context.applicationContext,
                                                name,
                                                AdFormat.RI,
                                                convertToCrackleNativeAd(nativeAd, context),
                                                if (index > 0) index else 55,
                                                placement,
                                                crackleAd,
                                                ""
                                            )

                                            nativeAd.setOnPaidEventListener { adValue ->
                                                onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                                            }

                                            // This is the same first-fill guard as in the other
                                            // full-screen paths.
                                            if (isAdLoaded.compareAndSet(false, true)) {
                                                listener.onAdLoaded(price)
                                            }

                                        }
                                        .withAdListener(
                                            RewardedInterstitialNativeAdListener(
                                                leftAds,
                                                isAdLoaded,
                                                listener,
                                                context,
                                                impressionRecorded
                                            )
                                        )
                                        .withNativeAdOptions(
                                            NativeAdOptions.Builder()
                                                .build()
                                        )
                                        .build()

                                    loader.loadAd(getAdManagerAdRequest(price, demandKeyValue))
                                }
                            } else {
                                "ad unit Id empty = $addOnId for format = $adFormat in rewarded interstitial"
                                    .reportAdException(
                                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                    )
                                if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                    listener.onAdFailedToLoad(internalErrorMsg)
                                }
                            }
                        }

                        else -> {
                            ("unsupported ad format to call in rewarded interstitial, " + " ad unit Id = $addOnId ad format = $adFormat")
                                .reportAdException(
                                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                                )
                            // The unsupported key is counted down using the same short-circuit
                            // order: the decrement always happens, and the failure call depends on
                            // the flag.
                            if (leftAds.decrementAndGet() == 0 && !isAdLoaded.get()) {
                                listener.onAdFailedToLoad(internalErrorMsg)
                            }
                        }
                    }
                }

            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    /**
     * Dispatches over the four object types that loadRewardedAd can store. The interstitial and
     * native types get rewardListener handed to their callback or to AdMediationManager.
     * RewardedAd and RewardedInterstitialAd report the reward from the callback passed to the
     * SDK's show.
     */
    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        rewardListener: CrackleUserRewardListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        keyValuePairs: Int,
    ) {
        try {
            if (ad is AdManagerInterstitialAd) {

                activity.runOnUiThread {
                    // The interstitial callback receives rewardListener, since
                    // AdManagerInterstitialAd.show takes no reward callback of its own.
                    ad.fullScreenContentCallback =
                        InterstitialRewardedFullScreenCallback(
                            listener,
                            rewardListener,
                            this,
                            impressionRecorded
                        )
                    ad.show(activity)
                }
                return
            }

            if (ad is RewardedAd) {
                activity.runOnUiThread {
                    ad.fullScreenContentCallback =
                        RewardedFullScreenCallback(
                            listener,
                            this,
                            impressionRecorded
                        )

                    // The SDK reward item is copied field by field into a CrackleReward. For
                    // example, amount 10 and type "coins" reach rewardListener unchanged.
                    ad.show(
                        activity
                    ) { reward ->
                        val rewardAmount = reward.amount
                        val rewardType = reward.type
                        rewardListener.onUserRewarded(
                            CrackleReward(
                                rewardAmount,
                                rewardType
                            )
                        )
                    }
                }
                return
            }
            if (ad is CrackleNativeAd) {
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    R.layout.crackle_native_ad_media_top_view
                )
                    .setHeadlineTextViewId(R.id.crackleHeadline)
                    .setBodyTextViewId(R.id.crackleBody)
                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                    .setIconImageViewId(R.id.crackleLogo)
                    .setMediaContentViewGroupId(R.id.crackleMedia)
                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                    .setCallToActionButtonId(R.id.crackleCallToAction)
                    .build()

                val nativeAdView = showNativeAd(
                    activity.applicationContext,
                    ad,
                    nativeAdViewBinder
                )

                // For the native fallback, the reward listener goes to AdMediationManager, which
                // receives the rendered view and the wrapper together.
                AdMediationManager.showFullScreenAd(
                    activity,
                    name,
                    nativeAdView,
                    null,
                    listener,
                    index = keyValuePairs,
                    crackleNativeAd = ad,
                    rewardListener = rewardListener
                )
                return
            }
            // A rewarded interstitial object here comes from the RI add-on of loadRewardedAd. It
            // uses RewardedInterstitialFullScreenCallback, not the Alt class.
            if (ad is RewardedInterstitialAd) {
                activity.runOnUiThread {
                    ad.fullScreenContentCallback =
                        RewardedInterstitialFullScreenCallback(
                            listener,
                            this,
                            impressionRecorded
                        )

                    ad.show(
                        activity
                    ) { reward ->
                        val rewardAmount = reward.amount
                        val rewardType = reward.type
                        rewardListener.onUserRewarded(
                            CrackleReward(
                                rewardAmount,
                                rewardType
                            )
                        )
                    }
                }
                return
            }
            "adRewarded=$ad".reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // This line is reached only for an unknown object type, or when something threw before a
        // branch returned.
        listener.onAdFailedToShow(internalErrorMsg)
    }

    override fun destroyRewardedAd(ad: Any) {
        try {
            if(ad is CrackleNativeAd){
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        rewardListener: CrackleUserRewardListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        keyValuePairs: Int,
    ) {
        try {
            if (ad is RewardedInterstitialAd) {
                activity.runOnUiThread {
                    ad.fullScreenContentCallback =
                        RewardedInterstitialFullScreenCallbackAlt(
                            listener,
                            this,
                            impressionRecorded
                        )

                    // The reward is converted the same way as in showRewardedAd. The amount and
                    // type pass through unchanged.
                    ad.show(
                        activity
                    ) { reward ->
                        val rewardAmount = reward.amount
                        val rewardType = reward.type
                        rewardListener.onUserRewarded(
                            CrackleReward(
                                rewardAmount,
                                rewardType
                            )
                        )
                    }
                }
                return
            }

            if (ad is AdManagerInterstitialAd) {
                activity.runOnUiThread {
                    // The Alt interstitial callback also receives rewardListener, because this ad
                    // type's show has no reward parameter.
                    ad.fullScreenContentCallback =
                        InterstitialRewardedFullScreenCallbackAlt(
                            listener,
                            rewardListener,
                            this,
                            impressionRecorded
                        )
                    ad.show(activity)
                }
                return
            }

            if (ad is CrackleNativeAd) {
                val nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                    R.layout.crackle_native_ad_media_top_view
                )
                    .setHeadlineTextViewId(R.id.crackleHeadline)
                    .setBodyTextViewId(R.id.crackleBody)
                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                    .setIconImageViewId(R.id.crackleLogo)
                    .setMediaContentViewGroupId(R.id.crackleMedia)
                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                    .setCallToActionButtonId(R.id.crackleCallToAction)
                    .build()

                val nativeAdView = showNativeAd(
                    activity.applicationContext,
                    ad,
                    nativeAdViewBinder
                )

                AdMediationManager.showFullScreenAd(
                    activity,
                    name,
                    nativeAdView,
                    null,
                    listener,
                    index = keyValuePairs,
                    crackleNativeAd = ad,
                    rewardListener = rewardListener
                )
                return
            }

            "adRewardedInterstitial=$ad".reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // Reached for unknown types and for exceptions thrown before a return.
        listener.onAdFailedToShow(internalErrorMsg)
    }

    /**
     * Destroys native add-on results. SDK full-screen objects passed here are ignored.
     */
    override fun destroyRewardedInterstitialAd(ad: Any) {
        try {
            if(ad is CrackleNativeAd){
                destroyNativeAd(ad)
            }
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
            )
        }
    }

    /**
     * Loads one native ad on a background task and stores it under N with an id derived from s.
     * There are no add-ons, no shared counter and no flag, so each fill calls onAdLoaded. Setup
     * errors are reported and end in onAdFailedToLoad.
     */
    override fun loadNativeAd(
        context: Context,
        id: String,
        listener: CrackleAdViewAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        placement: String,
        s: String,
    ) {
        TaskExecutor.runBackgroundTask {

            try {
                // This holder for the unified id is shared with AdViewListener. Each fill appends
                // an underscore and the current time in milliseconds. For example, s = "abc"
                // becomes "abc_<millis>", and a second fill on the same loader would give
                // "abc_<millis>_<millis>".
                val unifiedAdId = AtomicReference(s)

                val loader = AdLoader.Builder(context, id)
                    .forNativeAd { nativeAd ->
                        unifiedAdId.set(
                            unifiedAdId.get() + "_" + System.currentTimeMillis()
                        )

                        nativeAd.responseInfo?.let {
                            it.toString().logAdapterResponse(context)
                        }

                        val crackleAd = CrackleAd(price, 0, 0)
                        // The ad is stored under N with the already-updated id, so the stored id
                        // and the listener's reference agree.
                        AdMediationManager.addAd(
                            context.applicationContext,
                            name,
                            AdFormat.N,
                            convertToCrackleNativeAd(nativeAd, context),
                            if (index > 0) index else 55,
                            placement,
                            crackleAd,
                            unifiedAdId.get()
                        )

                        nativeAd.setOnPaidEventListener { adValue ->
                            onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                        }

                        // With no flag here, every fill from this loader reports onAdLoaded.
                        listener.onAdLoaded(price)
                    }
                    .withAdListener(
                        AdViewListener(
                            listener,
                            context,
                            unifiedAdId,
                            impressionRecorded
                        )
                    )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .build()
                    )
                    .build()

                // The native request gets no collapsible extra, because the default empty string
                // is used.
                loader.loadAd(getAdManagerAdRequest(price, demandKeyValue))


            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    /**
     * Destroys the wrapped SDK object only when it is a NativeAd. The CrackleNativeAd wrapper
     * itself is not changed.
     */
    override fun destroyNativeAd(nativeAd: CrackleNativeAd) {
        try {
            when (val ad = nativeAd.ad) {
                is NativeAd -> {
                    ad.destroy()
                }
            }

        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
    }

    /**
     * Builds a NativeAdView from the layout named in adViewBinder. It inflates the layout, fills
     * each bound asset from the NativeAd, registers the filled views with the NativeAdView, and
     * then makes the inflated tree its only child. An id of -1 skips an asset. An asset the ad
     * lacks is hidden with INVISIBLE, which keeps its space in the layout. A wrapper without a
     * NativeAd, or a failure outside the asset blocks, yields an empty FrameLayout.
     */
    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        adViewBinder: CrackleNativeAdViewBinder,
    ): ViewGroup {
        try {
            when (val nativeAd = ad.ad) {
                is NativeAd -> {

                    // The context comes from the caller. The show methods pass the application
                    // context, while the banner path passes the load context.
                    val nativeAdView = NativeAdView(context)

                    val mediaView = MediaView(context)

                    val inflater = LayoutInflater.from(context)
                    // The layout is inflated with no parent, so its root layout params are not
                    // applied until it is added to nativeAdView at the end.
                    val adAssetsView = inflater.inflate(adViewBinder.layoutResourceId, null)
                    // Each asset sits in its own try. If an id is missing from the layout, the
                    // failing lookup or cast throws here, and only that asset is lost.
                    try {
                        if (adViewBinder.headlineTextViewId != -1) {
                            val headlineView =
                                adAssetsView.findViewById<TextView>(adViewBinder.headlineTextViewId)

                            if (nativeAd.headline != null) {
                                headlineView.text = nativeAd.headline
                                // Registering the view ties it to the headline asset of the SDK
                                // view. A view that was filled but not registered would only show
                                // text.
                                nativeAdView.headlineView = headlineView
                            } else {
                                headlineView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        if (adViewBinder.callToActionButtonId != -1) {
                            val callToActionView =
                                adAssetsView.findViewById<View>(adViewBinder.callToActionButtonId)
                            // There are three cases. A TextView, which includes a Button, gets the
                            // call-to-action text and is registered. Any other view type is
                            // registered as it is when the ad has a call to action. With no call
                            // to action, the view is hidden.
                            if (callToActionView is TextView && nativeAd.callToAction != null) {
                                callToActionView.text = nativeAd.callToAction
                                nativeAdView.callToActionView = callToActionView
                            } else if (callToActionView !is TextView && nativeAd.callToAction != null) {
                                nativeAdView.callToActionView = callToActionView
                            } else
                                callToActionView.visibility = View.INVISIBLE
                        }
                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        if (adViewBinder.mediaContentViewGroupId != -1) {
                            val mediaContentView =
                                adAssetsView.findViewById<ViewGroup>(adViewBinder.mediaContentViewGroupId)
                            // The one MediaView created above receives the ad's media content,
                            // goes into the bound container and is registered as the media view.
                            if (nativeAd.mediaContent != null) {
                                mediaView.mediaContent = nativeAd.mediaContent
                                mediaContentView?.addView(mediaView)
                                nativeAdView.mediaView = mediaView
                            } else {
                                mediaContentView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        if (adViewBinder.bodyTextViewId != -1) {
                            val bodyView =
                                adAssetsView.findViewById<TextView>(adViewBinder.bodyTextViewId)

                            if (nativeAd.body != null) {
                                bodyView.text = nativeAd.body
                                nativeAdView.bodyView = bodyView
                            } else {
                                bodyView.visibility = View.INVISIBLE
                            }
                        }
                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        if (adViewBinder.iconImageViewId != -1) {
                            val iconView =
                                adAssetsView.findViewById<ImageView>(adViewBinder.iconImageViewId)
                            // The icon's drawable is shown directly. An ad with no icon leaves the
                            // image view hidden.
                            if (nativeAd.icon != null) {
                                iconView.setImageDrawable(nativeAd.icon?.drawable)
                                nativeAdView.iconView = iconView
                            } else {
                                iconView.visibility = View.INVISIBLE
                            }
                        }

                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        // A rating is drawn only when the binder has a star container and the ad
                        // has a rating.
                        if (adViewBinder.starRatingContentViewGroupId != -1 && nativeAd.starRating != null) {
                            try {
                                val starRatingView =
                                    adAssetsView.findViewById<ViewGroup>(adViewBinder.starRatingContentViewGroupId)
                                val starRating = nativeAd.starRating
                                if (starRating != null) {
                                    val rating = starRating.toFloat()
                                    // Only ratings above 4.0 are shown. For example, 4.5 adds a
                                    // five-star RatingBar set to 4.5, while 4.0 or lower hides the
                                    // container.
                                    if (rating > 4.0f) {
                                        starRatingView.visibility = View.VISIBLE
                                        // A new RatingBar is added on each call. Because the
                                        // layout is freshly inflated per call, each container
                                        // holds at most one bar.
                                        val ratingBar: RatingBar = RatingBar(context)
                                        ratingBar.numStars = 5
                                        ratingBar.rating = rating
                                        starRatingView.addView(ratingBar)
                                        nativeAdView.starRatingView = starRatingView
                                    } else {
                                        starRatingView.visibility = View.INVISIBLE
                                    }
                                } else {
                                    starRatingView.visibility = View.INVISIBLE
                                }
                            } catch (_: Throwable) {
                            }
                        }

                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    try {
                        if (adViewBinder.advertiserTextViewId != -1) {
                            val attributionView =
                                adAssetsView.findViewById<TextView>(adViewBinder.advertiserTextViewId)
                            // Store text wins over advertiser text. When the store is non-empty it
                            // fills the view, which is registered as storeView. Otherwise a
                            // non-empty advertiser fills it as advertiserView. With neither, the
                            // view is hidden.
                            if (!nativeAd.store.isNullOrEmpty()) {
                                attributionView.text = nativeAd.store
                                nativeAdView.storeView = attributionView
                            } else if (!nativeAd.advertiser.isNullOrEmpty()) {
                                attributionView.text = nativeAd.advertiser
                                nativeAdView.advertiserView = attributionView
                            } else {
                                attributionView.visibility = View.INVISIBLE
                            }
                        }

                    } catch (e: Throwable) {
                        ThrowableUtils.stackTraceString(e).reportAdException(
                            "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                        )
                    }

                    // The ad is attached after every asset view has been registered.
                    nativeAdView.nativeAd = nativeAd

                    // All children are cleared first, so the inflated tree becomes the only child.
                    // The registered asset views live inside that tree.
                    nativeAdView.removeAllViews()
                    nativeAdView.addView(adAssetsView)

                    return nativeAdView
                }

                else -> {
                    "adNative=$ad".reportAdException(
                        "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                    )
                }
            }

        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        // This fallback covers every path that did not return, so callers always get a ViewGroup,
        // which may be empty.
        return FrameLayout(context)

    }

    /**
     * Wraps views supplied by the caller into a NativeAdView. With a prebuilt view, clickableViews
     * is read by position. Without one, each clickable view is matched by its Int tag, and the
     * media view is lifted out of its parent, wrapped and put back into the same parent. Errors,
     * including a list that is too short or a tag that is not an Int, end in an empty FrameLayout.
     */
    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        view: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>,
    ): ViewGroup {

        try {
            when (val nativeAd = ad.ad) {
                is NativeAd -> {
                    // The NativeAdView is created with the container's context, not the context
                    // argument.
                    val nativeAdView = NativeAdView(container.context)

                    if (view != null) {
                        nativeAdView.addView(view)

                        // The mapping is fixed by position: icon, headline, advertiser, body, call
                        // to action. A list with only four entries throws
                        // IndexOutOfBoundsException, which the catch below turns into the fallback
                        // FrameLayout.
                        nativeAdView.iconView = clickableViews[0]
                        nativeAdView.headlineView = clickableViews[1]
                        nativeAdView.advertiserView = clickableViews[2]
                        nativeAdView.bodyView = clickableViews[3]
                        nativeAdView.callToActionView = clickableViews[4]

                        // A media view that is neither a MediaView nor an ImageView is not
                        // registered at all.
                        when (mediaView) {
                            is MediaView -> {
                                nativeAdView.mediaView = mediaView
                            }

                            is ImageView -> {
                                nativeAdView.imageView = mediaView
                            }

                        }
                        nativeAdView.nativeAd = nativeAd
                        return nativeAdView
                    }


                    // Views are matched to ad assets by their Int tag
                    for (clickableView in clickableViews) {
                        val tag = clickableView.tag ?: continue
                        // Tags 1, 3, 4, 5 and 8 map to headline, icon, body, call to action and
                        // advertiser. Other Int tags are ignored, and views without a tag are
                        // skipped. A tag of any other type makes the cast throw, which ends the
                        // method in the fallback view.
                        when (tag as Int) {
                            1 -> nativeAdView.headlineView = clickableView
                            3 -> nativeAdView.iconView = clickableView
                            4 -> nativeAdView.bodyView = clickableView
                            5 -> nativeAdView.callToActionView = clickableView
                            8 -> nativeAdView.advertiserView = clickableView
                        }
                    }

                    // The as? cast gives null when the media view has no parent or its parent is
                    // not a ViewGroup. In that case the whole media step is skipped.
                    val mediaContentParentView = (mediaView?.parent as? ViewGroup)

                    if (mediaView != null && mediaContentParentView != null) {
                        // The media view is detached first because a view can have only one
                        // parent. It is added again inside nativeAdView below.
                        mediaContentParentView.removeView(mediaView)

                        var supportVideoView = false

                        // Only RelativeLayout and FrameLayout parents count as able to host the
                        // wrapped media directly. A LinearLayout parent, for example, takes the
                        // other path.
                        if (mediaContentParentView is RelativeLayout) {
                            supportVideoView = true
                        } else if (mediaContentParentView is FrameLayout) {
                            supportVideoView = true
                        }

                        var assetMediaView: View = mediaView

                        // A parent that cannot host video gets a placeholder view instead of the video media view
                        if (!supportVideoView && mediaView is MediaView) {
                            val mediaContent = mediaView.mediaContent

                            // The swap happens only for video content. A MediaView showing a still
                            // image is kept even in a parent that cannot host video.
                            if (mediaContent != null && mediaContent.hasVideoContent()) {
                                val placeholderView = MediaPlaceholderView(container.context)
                                mediaView.mediaContent = nativeAd.mediaContent
                                assetMediaView = placeholderView
                            }
                        }

                        // The chosen view is stretched to fill nativeAdView in both directions.
                        nativeAdView.addView(
                            assetMediaView,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )

                        // Registration follows the type of the view that was actually added, which
                        // may differ from mediaView after the placeholder swap.
                        when (assetMediaView) {
                            is MediaView -> {
                                nativeAdView.mediaView = assetMediaView
                            }

                            is ImageView -> {
                                nativeAdView.imageView = assetMediaView
                            }

                        }
                        nativeAdView.nativeAd = nativeAd

                        // A parent that supports video gets nativeAdView with MATCH_PARENT params
                        // and lays it out normally.
                        if (supportVideoView) {
                            mediaContentParentView.addView(
                                nativeAdView, ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                        } else {
                            // Other parents get nativeAdView measured and laid out by hand to
                            // exactly the parent's current size. For example, a 360×200 parent
                            // yields a 360×200 frame at (0,0). A parent that has not been laid out
                            // yet has width and height 0.
                            nativeAdView.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    mediaContentParentView.width,
                                    View.MeasureSpec.EXACTLY
                                ),
                                View.MeasureSpec.makeMeasureSpec(
                                    mediaContentParentView.height,
                                    View.MeasureSpec.EXACTLY
                                )
                            )
                            nativeAdView.layout(
                                0, 0, mediaContentParentView.width, mediaContentParentView.height
                            )

                            mediaContentParentView.addView(
                                nativeAdView
                            )
                        }
                    }

                    // This is returned both when the media view was rewrapped and when there was
                    // no media parent to work with.
                    return nativeAdView
                }
            }
        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }
        return FrameLayout(context)
    }

    /**
     * Loads one banner slot with an AdLoader that accepts either a native ad or an
     * AdManagerAdView. A native fill is rendered into a fixed-size RelativeLayout before it is
     * stored. An optional FSN add-on loads a second native ad for the same slot. Only the first
     * fill from either source calls onAdLoaded. adFormat must not be empty, because adFormat[0]
     * picks the request extras, the native layout and the stored format.
     */
    override fun loadBannerAd(
        context: Context,
        id: String,
        adFormat: List<AdFormat>,
        listener: CrackleAdViewAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        isUnified: Boolean,
        placement: String,
        s: String,
    ) {

        TaskExecutor.runBackgroundTask {

            try {

                val isAdLoaded = AtomicBoolean(false)
                // The count is 1 when the FSN entry is missing or empty, and 2 otherwise. Other
                // add-on keys are not read in this method.
                val leftAds = AtomicInteger(if (addOnAdUnitIds[AdFormat.FSN].isNullOrEmpty()) 1 else 2)

                // Only the B, LB and AB formats pass their p value as the collapsible argument.
                // Any other first format builds a plain request.
                val request = when (adFormat[0]) {
                    is AdFormat.B -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.B).p
                    )

                    is AdFormat.LB -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.LB).p
                    )

                    is AdFormat.AB -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.AB).p
                    )

                    else -> getAdManagerAdRequest(price, demandKeyValue)
                }

                // This id is shared by both fill paths and the add-on. Every fill appends
                // _<millis>, so the id grows with each fill.
                val unifiedAdId = AtomicReference(s)

                // For the AdManagerAdView path, the accepted sizes are the flattened
                // toAdManagerAdSize lists of every entry in adFormat, duplicates included. For
                // example, [B, LB] yields BANNER, 300×50, LARGE_BANNER, BANNER, 300×50 and
                // 300×100.
                val loader = AdLoader.Builder(context, id).forNativeAd { nativeAd ->
                    unifiedAdId.set(
                        unifiedAdId.get() + "_" + System.currentTimeMillis()
                    )

                    // The default frame is 320×50 dp, centred. At density 2.0 that is 640×100 px.
                    val relativeLayout = RelativeLayout(context)

                    relativeLayout.layoutParams =
                        FrameLayout.LayoutParams(
                            320.dpToPx(context),
                            50.dpToPx(context)
                        ).apply {
                            gravity = (Gravity.CENTER)
                        }

                    // The width and height are recorded in dp, matching the frame's dp size, not
                    // in pixels.
                    val crackleAd = CrackleAd(price, 320, 50)

                    var nativeAdViewBinder: CrackleNativeAdViewBinder =
                        CrackleNativeAdViewBinder.Builder(
                            R.layout.small_native_ad_media_right_view
                        )
                            .setHeadlineTextViewId(R.id.crackleHeadline)
                            .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                            .setIconImageViewId(R.id.crackleLogo)
                            .setOptionsContentViewGroupId(R.id.crackleOptions)
                            .setCallToActionButtonId(R.id.crackleCallToAction)
                            .build()

                    // LB is matched by type and gets a 320×100 frame with body and star rating. RB
                    // is matched by equality and gets 300×250 with the media on top. Every other
                    // format keeps the 320×50 defaults.
                    when (adFormat[0]) {
                        is AdFormat.LB -> {
                            relativeLayout.layoutParams =
                                FrameLayout.LayoutParams(
                                    320.dpToPx(context),
                                    100.dpToPx(context)
                                ).apply {
                                    gravity = (Gravity.CENTER)
                                }

                            crackleAd.height = 100

                            nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                R.layout.small_native_ad_media_right_view100
                            )
                                .setHeadlineTextViewId(R.id.crackleHeadline)
                                .setBodyTextViewId(R.id.crackleBody)
                                .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                                .setIconImageViewId(R.id.crackleLogo)
                                .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                                .setOptionsContentViewGroupId(R.id.crackleOptions)
                                .setCallToActionButtonId(R.id.crackleCallToAction)
                                .build()


                        }

                        AdFormat.RB -> {

                            relativeLayout.layoutParams =
                                FrameLayout.LayoutParams(
                                    300.dpToPx(context),
                                    250.dpToPx(context)
                                ).apply {
                                    gravity = (Gravity.CENTER)
                                }

                            crackleAd.width = 300
                            crackleAd.height = 250

                            nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                R.layout.small_native_ad_media_top_view100
                            )
                                .setHeadlineTextViewId(R.id.crackleHeadline)
                                .setBodyTextViewId(R.id.crackleBody)
                                .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                                .setIconImageViewId(R.id.crackleLogo)
                                .setMediaContentViewGroupId(R.id.crackleMedia)
                                .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                                .setOptionsContentViewGroupId(R.id.crackleOptions)
                                .setCallToActionButtonId(R.id.crackleCallToAction)
                                .build()

                        }

                        else -> {

                        }
                    }

                    // The rendered NativeAdView, or an empty FrameLayout if binding failed,
                    // becomes the frame's only child.
                    relativeLayout.removeAllViews()
                    relativeLayout.addView(
                        showNativeAd(
                            context,
                            convertToCrackleNativeAd(nativeAd, context),
                            nativeAdViewBinder
                        )
                    )

                    nativeAd.responseInfo?.let {
                        it.toString().logAdapterResponse(context)
                    }

                    // The frame is stored as a one-item list rather than a CrackleNativeAd. This
                    // matches destroyBannerAd's check on a container's first child.
                    AdMediationManager.addAd(
                        context.applicationContext,
                        name,
                        adFormat[0],
                        listOf(relativeLayout),
                        if (index > 0) index else 55,
                        placement,
                        crackleAd,
                        unifiedAdId.get()
                    )

                    nativeAd.setOnPaidEventListener { adValue ->
                        onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                    }

                    if (isAdLoaded.compareAndSet(false, true)) {
                        listener.onAdLoaded(price)
                    }
                }.forAdManagerAdView(
                    { adManagerAdView ->
                        unifiedAdId.set(unifiedAdId.get() + "_" + System.currentTimeMillis())
                        // If the view already has a parent, that parent's children are all
                        // removed, so the stored view can be attached to a new parent.
                        if (adManagerAdView.parent != null) {
                            (adManagerAdView.parent as? ViewGroup)?.removeAllViews()
                        }

                        // The size comes from the served AdSize. When none is set, it falls back
                        // to 320×250.
                        val crackleAd = CrackleAd(
                            price,
                            adManagerAdView.adSize?.width ?: 320,
                            adManagerAdView.adSize?.height ?: 250
                        )

                        adManagerAdView.responseInfo?.let {
                            it.toString().logAdapterResponse(context)
                        }

                        AdMediationManager.addAd(
                            context.applicationContext,
                            name,
                            adFormat[0],
                            listOf(adManagerAdView),
                            if (index > 0) index else 55,
                            placement,
                            crackleAd,
                            unifiedAdId.get()
                        )

                        adManagerAdView.setOnPaidEventListener { adValue ->
                            onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                        }

                        // This guard is shared with the native path and the add-on, so only the
                        // first fill among them calls onAdLoaded.
                        if (isAdLoaded.compareAndSet(false, true)) {
                            listener.onAdLoaded(price)
                        }
                    },
                    *adFormat.flatMap { it.toAdManagerAdSize(context) }.toTypedArray()
                )
                    .withAdListener(
                        AdViewImpressionListener(
                            leftAds,
                            isAdLoaded,
                            listener,
                            context,
                            unifiedAdId,
                            impressionRecorded
                        )
                    )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .build()
                    )
                    .build()

                // The primary load starts before the add-on loader is built. Both are started from
                // this background task.
                loader.loadAd(request)

                // The add-on repeats the native rendering above with the primary price and the
                // same unifiedAdId. It uses AdViewEventListener instead of
                // AdViewImpressionListener.
                val idAddOn = addOnAdUnitIds[AdFormat.FSN]
                if (!idAddOn.isNullOrEmpty()) {
                    AdLoader.Builder(context, idAddOn).forNativeAd { nativeAd ->
                        unifiedAdId.set(
                            unifiedAdId.get() + "_" + System.currentTimeMillis()
                        )

                        val relativeLayout = RelativeLayout(context)

                        relativeLayout.layoutParams =
                            FrameLayout.LayoutParams(
                                320.dpToPx(context),
                                50.dpToPx(context)
                            ).apply {
                                gravity = (Gravity.CENTER)
                            }

                        val crackleAd = CrackleAd(price, 320, 50)

                        var nativeAdViewBinder: CrackleNativeAdViewBinder =
                            CrackleNativeAdViewBinder.Builder(
                                R.layout.small_native_ad_media_right_view
                            )
                                .setHeadlineTextViewId(R.id.crackleHeadline)
                                .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                                .setIconImageViewId(R.id.crackleLogo)
                                .setOptionsContentViewGroupId(R.id.crackleOptions)
                                .setCallToActionButtonId(R.id.crackleCallToAction)
                                .build()

                        when (adFormat[0]) {
                            is AdFormat.LB -> {
                                relativeLayout.layoutParams =
                                    FrameLayout.LayoutParams(
                                        320.dpToPx(context),
                                        100.dpToPx(context)
                                    ).apply {
                                        gravity = (Gravity.CENTER)
                                    }

                                crackleAd.height = 100

                                nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                    R.layout.small_native_ad_media_right_view100
                                )
                                    .setHeadlineTextViewId(R.id.crackleHeadline)
                                    .setBodyTextViewId(R.id.crackleBody)
                                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                                    .setIconImageViewId(R.id.crackleLogo)
                                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                                    .setOptionsContentViewGroupId(R.id.crackleOptions)
                                    .setCallToActionButtonId(R.id.crackleCallToAction)
                                    .build()


                            }

                            AdFormat.RB -> {

                                relativeLayout.layoutParams =
                                    FrameLayout.LayoutParams(
                                        300.dpToPx(context),
                                        250.dpToPx(context)
                                    ).apply {
                                        gravity = (Gravity.CENTER)
                                    }

                                crackleAd.width = 300
                                crackleAd.height = 250

                                nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(
                                    R.layout.small_native_ad_media_top_view100
                                )
                                    .setHeadlineTextViewId(R.id.crackleHeadline)
                                    .setBodyTextViewId(R.id.crackleBody)
                                    .setAdvertiserTextViewId(R.id.crackleAdvertiser)
                                    .setIconImageViewId(R.id.crackleLogo)
                                    .setMediaContentViewGroupId(R.id.crackleMedia)
                                    .setStarRatingContentViewGroupId(R.id.crackleStarRating)
                                    .setOptionsContentViewGroupId(R.id.crackleOptions)
                                    .setCallToActionButtonId(R.id.crackleCallToAction)
                                    .build()

                            }

                            else -> {

                            }
                        }

                        relativeLayout.removeAllViews()
                        relativeLayout.addView(
                            showNativeAd(
                                context,
                                convertToCrackleNativeAd(nativeAd, context),
                                nativeAdViewBinder
                            )
                        )

                        nativeAd.responseInfo?.let {
                            it.toString().logAdapterResponse(context)
                        }

                        AdMediationManager.addAd(
                            context.applicationContext,
                            name,
                            adFormat[0],
                            listOf(relativeLayout),
                            if (index > 0) index else 55,
                            placement,
                            crackleAd,
                            unifiedAdId.get()
                        )

                        nativeAd.setOnPaidEventListener { adValue ->
                            onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                        }

                        // If the primary load already filled, this native add-on is stored but
                        // does not call onAdLoaded again.
                        if (isAdLoaded.compareAndSet(false, true)) {
                            listener.onAdLoaded(price)
                        }
                    }.withAdListener(
                        AdViewEventListener(
                            leftAds,
                            isAdLoaded,
                            listener,
                            context,
                            unifiedAdId,
                            impressionRecorded
                        )
                    ).withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .build()
                    ).build().loadAd(getAdManagerAdRequest(price, demandKeyValue))
                }

            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                // A setup failure is reported at once, even if the primary load had already
                // started.
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    /**
     * Works like loadBannerAd but without add-ons or a load flag. A native fill is stored
     * unrendered as a CrackleNativeAd under adFormat[0], and an AdManagerAdView fill is stored as
     * a view. Each fill calls onAdLoaded. The U, LU and AU formats pass their p value as the
     * collapsible argument.
     */
    override fun loadUnifiedAd(
        context: Context,
        id: String,
        adFormat: List<AdFormat>,
        listener: CrackleAdViewAdListener,
        impressionRecorded: VoidCallback,
        onRevenuePaid: (revenue: Double) -> Unit?,
        price: Double,
        timeout: Any,
        addOnAdUnitIds: Map<AdFormat, String>,
        keyValuePairs: Long,
        demandKeyValue: Bundle,
        index: Int,
        isUnified: Boolean,
        placement: String,
        line: String,
        s: String,
    ) {

        TaskExecutor.runBackgroundTask {
            try {
                val request = when (adFormat[0]) {
                    is AdFormat.U -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.U).p
                    )

                    is AdFormat.LU -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.LU).p
                    )

                    is AdFormat.AU -> getAdManagerAdRequest(
                        price,
                        demandKeyValue,
                        (adFormat[0] as AdFormat.AU).p
                    )

                    else -> getAdManagerAdRequest(price, demandKeyValue)
                }

                // This is the same append-on-fill id scheme as loadBannerAd. It is shared with
                // UnifiedAdViewListener through the reference.
                val unifiedAdId = AtomicReference(s)

                val loader = AdLoader.Builder(context, id)
                    .forNativeAd { nativeAd ->
                        unifiedAdId.set(
                            unifiedAdId.get() + "_" + System.currentTimeMillis()
                        )

                        nativeAd.responseInfo?.let {
                            it.toString().logAdapterResponse(context)
                        }

                        val crackleAd = CrackleAd(price, 0, 0)
                        AdMediationManager.addAd(
                            context.applicationContext,
                            name,
                            adFormat[0],
                            convertToCrackleNativeAd(nativeAd, context),
                            if (index > 0) index else 55,
                            placement,
                            crackleAd,
                            unifiedAdId.get()
                        )

                        nativeAd.setOnPaidEventListener { adValue ->
                            onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                        }

                        // Without a flag, each native or view fill from this loader reports
                        // onAdLoaded.
                        listener.onAdLoaded(price)
                    }
                    .forAdManagerAdView(
                        { adManagerAdView ->
                            unifiedAdId.set(
                                unifiedAdId.get() + "_" + System.currentTimeMillis()
                            )

                            adManagerAdView.responseInfo?.let {
                                it.toString().logAdapterResponse(context)
                            }
                            if (adManagerAdView.parent != null) {
                                (adManagerAdView.parent as? ViewGroup)?.removeAllViews()
                            }

                            // The size falls back to 320×250 when the served view has no AdSize.
                            val crackleAd = CrackleAd(
                                price,
                                adManagerAdView.adSize?.width ?: 320,
                                adManagerAdView.adSize?.height ?: 250
                            )

                            AdMediationManager.addAd(
                                context.applicationContext,
                                name,
                                adFormat[0],
                                listOf(adManagerAdView),
                                if (index > 0) index else 55,
                                placement,
                                crackleAd,
                                unifiedAdId.get()
                            )

                            adManagerAdView.setOnPaidEventListener { adValue ->
                                onRevenuePaid(adValue.valueMicros.toDouble() / 1000000)
                            }

                            listener.onAdLoaded(price)
                        },
                        *adFormat.flatMap { it.toAdManagerAdSize(context) }.toTypedArray()
                    )
                    .withAdListener(
                        UnifiedAdViewListener(
                            listener,
                            context,
                            unifiedAdId,
                            impressionRecorded
                        )
                    )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .build()
                    )
                    .build()

                // The request built from adFormat[0] is used for both the native and the view
                // paths of this loader.
                loader.loadAd(request)
            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
                listener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    /**
     * Accepts either a container whose first child is the ad view, as the banner native path
     * stores, or the ad view itself. Both checks run, and anything else is ignored. The work is
     * posted to the main thread and errors are reported.
     */
    override fun destroyBannerAd(ad: Any) {
        TaskExecutor.runOnMainThread {
            try {
                (ad as? ViewGroup)?.getChildAt(0)?.let {
                    when (it) {
                        is AdManagerAdView -> {
                            it.destroy()
                        }

                        is NativeAdView -> {
                            it.destroy()
                        }
                    }
                }
                // This second check covers an AdManagerAdView or NativeAdView that was stored on
                // its own rather than inside a frame.
                when (ad) {
                    is AdManagerAdView -> ad.destroy()
                    is NativeAdView -> {
                        ad.destroy()
                    }

                }

            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }

    }

    override fun getBid(
        context: Context,
        id: String,
        adFormat: AdFormat,
        timeoutDuration: Double,
        mapAdFormatAndId: Map<AdFormat, String>,
        updateListener: Boolean,
        watermark: String,
        inAppBidListener: InAppBidListener,
    ) {
    }

    /**
     * The web view is passed straight to the SDK's registration.
     */
    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * Invokes initListener first, before the child setting and before MobileAds.initialize. A
     * listener therefore cannot rely on the SDK being initialized when it runs. str1, str2,
     * keyValuePairs and skadNetworksString are not used.
     */
    override fun init(
        appContext: Context,
        str1: String,
        str2: String,
        keyValuePairs: Int,
        skadNetworksString: String,
        initListener: VoidCallback,
    ) {
        TaskExecutor.runBackgroundTask {
            try {
                initListener.invoke()

                // Comparing with true treats null the same as false. The child-directed tag is
                // written into the global request configuration before initialize runs.
                if (CrackleSettings.isChildUser == true) {

                    val requestConfiguration =
                        MobileAds.getRequestConfiguration().toBuilder()
                            .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                            )
                            .build()
                    MobileAds.setRequestConfiguration(requestConfiguration)
                }

                MobileAds.initialize(appContext)
            } catch (e: Throwable) {
                ThrowableUtils.stackTraceString(e).reportAdException(
                    "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    /**
     * The Double volume is narrowed to the Float the SDK takes. For example, 0.5 becomes 0.5f.
     */
    override fun setAppVolume(context: Context, float: Double) {
        try {
            MobileAds.setAppVolume(float.toFloat())
        } catch (e: Throwable) {

        }
    }

    /**
     * Builds every ad request from four sources: the floor price as the custom key fp, each string
     * entry of demandKeyValue as custom targeting, the reserved keys content_url, request_agent
     * and x as request fields, and an AdMobAdapter extras bundle built from the privacy settings
     * and the collapsible value. Each step sits in its own try, so a failure in one is reported
     * and the request is still built from the rest.
     */
    private fun getAdManagerAdRequest(
        priceFloor: Double,
        demandKeyValue: Bundle,
        collapsible: String = "",
    ): AdManagerAdRequest {

        val builder = AdManagerAdRequest.Builder()

        //Add price floor
        try {
            // The price is converted to whole hundredths, rounded up. The small epsilon keeps
            // floating-point noise from adding a unit. For example, 1.1 × 100 evaluates to
            // 110.00000000000001, which becomes 110 rather than 111, while 1.251 gives 125.1,
            // which rounds up to 126.
            val price = ceil((priceFloor * 100) - (0.000000001)).toInt()

            // A floor of 0 gives ceil(-0.000000001) = 0, so no fp key is added. A negative floor
            // such as -0.5 gives -50, which is still sent.
            if (price != 0) {
                builder.addCustomTargeting("fp", price.toString())
            }


            //Add key value pairs

            demandKeyValue.keySet().forEach {
                // content_url and request_agent are skipped here and applied as request fields
                // below. x is not excluded, so it is sent both as custom targeting and as the
                // publisher-provided id.
                if (it != "request_agent" && it != "content_url") {
                    // Bundle.getString returns null for values that are not strings, so numeric or
                    // boolean entries never become targeting.
                    demandKeyValue.getString(it)?.let { value ->
                        builder.addCustomTargeting(it, value)
                    }
                }
            }

        }catch (e:Throwable){
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            //Add content url
            demandKeyValue.getString("content_url")?.let {
                // An empty content URL is not set. A missing key gives null and skips the block.
                if (it.isNotEmpty()) {
                    builder.setContentUrl(it)
                }
            }
        }catch (e:Throwable){
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            //Add request agent
            demandKeyValue.getString("request_agent")?.let {
                if (it.isNotEmpty()) {
                    builder.setRequestAgent(it)
                }
            }
        }catch (e:Throwable){
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        try {
            //Add publisher provided id
            demandKeyValue.getString("x")?.let {
                if (it.isNotEmpty()) {
                    // The publisher-provided id is taken from the x entry of the bundle, and only
                    // when it is non-empty.
                    builder.setPublisherProvidedId(it)
                }
            }
        }catch (e:Throwable){
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }


        try {
            //Request non personalise ads
            val extras = Bundle()
            // Only an explicit false consent adds npa=1. A null setting leaves the extra out.
            CrackleSettings.gdprConsent?.let {
                if (!it)
                    extras.putString("npa", "1")
            }
            // Only an explicit true adds rdp as the Int 1, whereas npa is stored as a String.
            CrackleSettings.doNotTrackStatus?.let {
                if (it)
                    extras.putInt("rdp", 1)
            }

            // The collapsible value comes from the p field of some banner and unified formats. An
            // empty string adds nothing.
            if (collapsible.isNotEmpty()) {
                extras.putString("collapsible", collapsible)
            }

            // The extras bundle is attached even when it is empty.
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

        } catch (e: Throwable) {
            ThrowableUtils.stackTraceString(e).reportAdException(
                "ssp=s$name&core=1.2.4&sv=${MobileAds.getVersion()}&av=1.2.4.0"
            )
        }

        return builder.build()
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 50 dp at density
     * 2.625 is 131.25 + 0.5 = 131.75, giving 131, and 320 dp at density 1.5 is 480.5, giving 480.
     */
    private fun Int.dpToPx(context: Context): Int {
        return (this * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Copies the text, rating, store and advertiser fields, the icon and the first image into a
     * CrackleNativeAd. Each image field is null when the ad has no images. The NativeAd itself is
     * kept as the wrapped ad, which destroyNativeAd and showNativeAd read back. A new MediaView
     * bound to the ad's media content is created on each call, and the video flag is null when the
     * ad has no media content.
     */
    private fun convertToCrackleNativeAd(ad: NativeAd, context: Context): CrackleNativeAd {
        return CrackleNativeAd(
            ad,
            name,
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
            MediaView(context).apply {
                mediaContent = ad.mediaContent
            },
            null,
            ad.mediaContent?.hasVideoContent()
        )
    }

    /**
     * Maps a format to the sizes an AdManagerAdView may be served in. B and U allow BANNER and
     * 300×50. LB and LU add LARGE_BANNER and 300×100. RB and RU, matched by equality, add
     * MEDIUM_RECTANGLE. LeB and LeU allow only LEADERBOARD. CB and CU build a single size from
     * their w and h. AB and AU go to adaptiveSizes. Anything else falls back to BANNER.
     */
    private fun AdFormat.toAdManagerAdSize(context: Context): List<AdSize> {
        return when {

            this is AdFormat.B
                    ||
                    this is AdFormat.U
            ->
                listOf(
                    AdSize.BANNER,
                    AdSize(300, 50),
                )

            this is AdFormat.LB
                    ||
                    this is AdFormat.LU
            ->
                listOf(
                    AdSize.LARGE_BANNER,
                    AdSize.BANNER,
                    AdSize(300, 50),
                    AdSize(300, 100)
                )

            this == AdFormat.RB
                    ||
                    this == AdFormat.RU
            ->
                listOf(
                    AdSize.MEDIUM_RECTANGLE,
                    AdSize.BANNER,
                    AdSize.LARGE_BANNER,
                    AdSize(300, 50),
                    AdSize(300, 100)
                )

            this == AdFormat.LeB
                    ||
                    this == AdFormat.LeU
            ->
                listOf(
                    AdSize.LEADERBOARD,
                )

            this is AdFormat.CB -> listOf(
                AdSize(this.w, this.h)
            )

            this is AdFormat.CU -> listOf(
                AdSize(this.w, this.h)
            )

            this is AdFormat.AB ->
                this.run {
                    // The outer instance is named explicitly because this block runs with the
                    // format as receiver.
                    this@ZZS18.adaptiveSizes(context, w, t)
                }

            this is AdFormat.AU ->
                this.run {
                    this@ZZS18.adaptiveSizes(context, w, t)
                }

            else ->
                listOf(
                    AdSize.BANNER
                )

        }
    }

    /**
     * Puts the adaptive size first: inline when type is exactly "inline", anchored for any other
     * string. Fixed fallbacks are added only when the width is at least 320. For example, width
     * 360 inline gives six sizes ending in MEDIUM_RECTANGLE, while width 300 anchored gives only
     * the anchored size.
     */
    private fun adaptiveSizes(
        context: Context,
        width: Int,
        type: String
    ): List<AdSize> {

        val list = mutableListOf<AdSize>()

        if (type == "inline") {
            list.add(
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, width)
            )
        } else {
            list.add(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width)
            )
        }


        if (width >= 320) {
            list.addAll(
                listOf(
                    AdSize.BANNER,
                    AdSize.LARGE_BANNER,
                    AdSize(300, 50),
                    AdSize(300, 100)
                )
            )

            if (type == "inline") {
                // MEDIUM_RECTANGLE is offered only for inline requests that are at least 320 wide.
                list.add(AdSize.MEDIUM_RECTANGLE)
            }

        }
        return list
    }
}
