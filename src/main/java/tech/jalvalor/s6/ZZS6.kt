package tech.jalvalor.s6

import report.ErrorReporter
import report.ReportFormatter
import callback.VoidCallback
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveMediationName
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.InneractiveUserConfig
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

import java.lang.reflect.Field
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.InAppBidListener
import tech.jalvalor.core_sdk.core.MediationNetwork
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP
import tech.jalvalor.inneractive.AppOpenFullscreenListener
import tech.jalvalor.inneractive.InterstitialFullscreenListener
import tech.jalvalor.inneractive.RewardedFullscreenListener
import tech.jalvalor.inneractive.RewardedInterstitialFullscreenListener
import tech.jalvalor.inneractive.SpotRequestListenerR
import tech.jalvalor.inneractive.SpotRequestListenerRi
import tech.jalvalor.inneractive.SpotRequestListenerRiNoFlag
import util.CollectionUtils

@Keep
class ZZS6 : SSP {

    override fun isInitRequired(): Boolean = true

    override fun canSetFloorPriceProgrammatically(): Boolean = false

    override fun isCompatibleWithPublisher(): Boolean = true

    override fun isNativeAdSupported(): Boolean = false

    override fun canPassKeyValueInReporting(): Int = 0

    override fun isBidSupported(): Boolean = false

    override fun isCachingSupported(): Boolean = true

    override fun isAdAttributionEnabled(): Boolean = true

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        requestTimeoutMs: Double,
        adFormatMap : Map<AdFormat, String>,
        useCache: Boolean,
        requestId: String,
        getBidCrackleListener: InAppBidListener
    ) {
        // no implementation
    }

    override fun registerWebView(webView: WebView) {
        // need not implementation
    }

    internal val internalErrorMsg: AdsError
        get() = AdsError(
            -1,
            "Internal Error"
        )


    override fun getName(): String {
        return "6"
    }

    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean {
        //support for only Rewarded and Rewarded Interstitial ad format
        val withAddOnAdUnitIdFormats = listOf(
            AdFormat.RewardedFormat,
            AdFormat.RI
        )
        return withAddOnAdUnitIdFormats.contains(adFormat)
    }


    override fun getSdkVersion(): String {
        return try {
            InneractiveAdManager.getVersion()
        } catch (th: Throwable) {
            "0.0.0"
        }
    }

    override fun getAdapterVersion(): String = "1.2.4.0"

    override fun isInterstitialSupported(): Boolean = true

    override fun isRewardedSupported(): Boolean = true

    override fun isRewardedInterstitialSupported(): Boolean = true

    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        return adFormat is AdFormat.BannerFormat2 ||
                adFormat is AdFormat.UnifiedFormat ||
                adFormat is AdFormat.LB ||
                adFormat is AdFormat.LU ||
                adFormat is AdFormat.RB ||
                adFormat is AdFormat.RU ||
                adFormat is AdFormat.AB ||
                adFormat is AdFormat.AU ||
                adFormat is AdFormat.LeB ||
                adFormat is AdFormat.LeU
    }

    override fun isAppOpenSupported(): Boolean = true

    override fun init(
        context: Context,
        appKey: String,
        networkName: String,
        timeOut: Int,
        combinedInstanceId: String,
        callback: () -> Unit
    ) {
        runCatching {
            if (appKey.isEmpty()) return
            crackleAppKey = appKey
            DT_KEY += "~~~$networkName"

            updateUserInfo()

            TaskExecutor.runBackgroundTask {
                storeDTAdUnitAndId(true)

                TaskExecutor.runRepeatingTaskUntil(
                    initialDelay = 1L,
                    period = 1L,
                    unit = TimeUnit.SECONDS,
                    maxAttempts = timeOut,
                    condition = { spotAdUnitIdMap.isNotEmpty() },
                    task = { storeDTAdUnitAndId(true) },
                    onComplete = { retryInit(context, appKey, callback) }
                )
            }
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    //retryInit
    private fun retryInit(
        context: Context,
        appKey: String,
        callback: () -> Unit
    ) {
        val atomicBoolean = AtomicBoolean(false)
        TaskExecutor.runRepeatingTaskUntil(
            initialDelay = 0,
            period = 10,
            unit = TimeUnit.SECONDS,
            maxAttempts = 6,
            condition = { atomicBoolean.get() == true },
            task = { retryCount ->
                runCatching {
                    InneractiveAdManager.initialize(
                        context,
                        appKey
                    ) { status ->
                        when (status) {
                            OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> {
                                atomicBoolean.set(true)
                                //Did init
                                appendDTAdUnitAndId()
                                callback.invoke()
                                //Set coppa flag
                                if (CrackleSettings.instance.isChildUser == true) {
                                    InneractiveAdManager.currentAudienceAppliesToCoppa()
                                }
                            }

                            else -> {
                                if (retryCount >= 5) {
                                    AdMediationManager.reportSspException(
                                        "init:name=${status.name}&ordinal=${status.ordinal}&appKey=$appKey&retryCount=${retryCount}&publisherKey=$publisherAppKey&publisherAdUnitSize=${spotAdUnitIdMap.count()}",
                                        "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                                    )
                                }
                            }
                        }
                    }
                }.onFailure {
                    AdMediationManager.reportSspException(
                        it.stackTraceToString(),
                        "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                    )
                }
            },
            onComplete = null
        )
    }


    // Reads the SDK's ad unit and spot maps by reflection; stops at the first entry that works
    private fun storeDTAdUnitAndId(isInitCall: Boolean) {
        val list = DT_KEY.split("~~~").map { it.split(",") }
            .filter { it.count() == 8 }

        for (stringList in list) {
            runCatching {
                val javaClass: Class<*> =
                    Class.forName(stringList[0])

                val javaClass2: Class<*> =
                    Class.forName(stringList[5])
                val javaClass3: Class<*> =
                    Class.forName(stringList[6])

                val declaredField: Field =
                    javaClass.getDeclaredField(stringList[1])
                declaredField.isAccessible = true
                oInstance = declaredField.get(null)

                if (isInitCall) {
                    val declaredField2: Field =
                        javaClass.getDeclaredField(stringList[7])
                    declaredField2.isAccessible = true
                    declaredField2[oInstance] = null
                }

                val declaredField3: Field? =
                    oInstance?.javaClass?.getDeclaredField(stringList[2])
                declaredField3?.isAccessible = true
                val declaredField41: Field? =
                    oInstance?.javaClass?.getDeclaredField(stringList[3])
                declaredField41?.isAccessible = true
                cField = oInstance?.javaClass?.getDeclaredField(stringList[4])
                cField?.isAccessible = true
                spotAdUnitIdValue = declaredField3?.get(oInstance)
                spotIdValue = declaredField41?.get(oInstance)
                val appKeyValue = cField?.get(oInstance) as? String ?: ""
                if (appKeyValue != crackleAppKey && appKeyValue.isNotEmpty()) publisherAppKey =
                    appKeyValue

                val filteredAdUnitIdValue =
                    (spotAdUnitIdValue as? Map<String, Any>)?.let { map ->
                        HashMap(map).takeIf { it.values.all { value -> value != null && javaClass2.isInstance(value) } }
                    }
                val filteredSpotIdValue =
                    (spotIdValue as? Map<String, Any>)?.let { map ->
                        HashMap(map).takeIf { it.values.all { value -> value != null && javaClass3.isInstance(value) } }
                    }

                if (filteredAdUnitIdValue != null) spotAdUnitIdMap.putAll(filteredAdUnitIdValue)
                if (filteredSpotIdValue != null) spotIdMap.putAll(filteredSpotIdValue)
                return
            }.onFailure {
                when (it) {
                    is ClassCastException,
                    is ClassNotFoundException,
                    is NullPointerException,
                    is NoSuchFieldException,
                    is ConcurrentModificationException,
                    is IllegalArgumentException
                    -> {}
                    else -> AdMediationManager.reportSspException(
                        it.stackTraceToString(),
                        "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                    )
                }

            }
        }
    }

    private fun appendDTAdUnitAndId() {
        runCatching {
            storeDTAdUnitAndId(false)
            (spotAdUnitIdValue as? HashMap<String, Any>)?.putAll(spotAdUnitIdMap)
            (spotIdValue as? HashMap<String, Any>)?.putAll(spotIdMap)
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    override fun loadInterstitialAd(
        context: Context,
        placementId: String,
        crackleAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap : Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        requestId : String
    ) {
        updateUserInfo()

        TaskExecutor.runBackgroundTask {
            runCatching {
                appendDTAdUnitAndId()
                val adSpot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveFullscreenUnitController()
                controller.addContentController(InneractiveFullscreenVideoContentController())
                adSpot.addUnitController(controller)
                adSpot.requestListener = InterstitialRequestListener(
                    requestTimeoutMs,
                    adSpot,
                    context,
                    this,
                    priority,
                    requestId,
                    crackleAdListener
                )
                adSpot.requestAd(
                    InneractiveAdRequest(
                        placementId
                    )
                )
            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun loadRewardedAd(
        context: Context,
        placementId: String,
        crackleAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap: Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        requestId : String
    ) {
        updateUserInfo()

        TaskExecutor.runBackgroundTask {
            runCatching {
                appendDTAdUnitAndId()
                val atomicBoolean: AtomicBoolean = AtomicBoolean(false)
                val addOnCount = (adFormatMap.size + 1)
                val atomicInteger: AtomicInteger = AtomicInteger(addOnCount)

                val adSpot = InneractiveAdSpotManager.get().createSpot()
                val adSpot1Controller = InneractiveFullscreenUnitController()
                adSpot1Controller.addContentController(InneractiveFullscreenVideoContentController())
                adSpot.addUnitController(adSpot1Controller)
                adSpot.requestListener = MultiSpotRequestListener(
                    requestTimeoutMs,
                    adSpot,
                    context,
                    this,
                    priority,
                    requestId,
                    atomicBoolean,
                    crackleAdListener,
                    atomicInteger
                )
                adSpot.requestAd(
                    InneractiveAdRequest(
                        placementId
                    )
                )

                for ((key, value) in adFormatMap.entries) {
                    when (key) {
                        is AdFormat.InterstitialFormat -> {
                            val adSpot2 = InneractiveAdSpotManager.get().createSpot()
                            val adSpot2Controller = InneractiveFullscreenUnitController()
                            adSpot2Controller.addContentController(InneractiveFullscreenVideoContentController())
                            adSpot2.addUnitController(adSpot2Controller)
                            adSpot2.requestListener = SpotRequestListenerR(
                                requestTimeoutMs,
                                adSpot2,
                                context,
                                this,
                                priority,
                                requestId,
                                atomicBoolean,
                                crackleAdListener,
                                atomicInteger
                            )
                            adSpot2.requestAd(InneractiveAdRequest(value))
                        }

                        else -> {
                            if (atomicInteger.decrementAndGet() == 0 && atomicBoolean.get() == false) {
                                //Failed to load
                                crackleAdListener.onAdFailedToLoad(
                                    internalErrorMsg
                                )
                            }
                            AdMediationManager.reportSspException(
                                "UnknownAdFormatToShowInRewarded=$key&adUnitId=$value",
                                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                            )
                        }
                    }
                }

            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        placementId: String,
        crackleAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap: Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        requestId : String
    ) {
        updateUserInfo()

        TaskExecutor.runBackgroundTask {
            runCatching {
                appendDTAdUnitAndId()
                val atomicBoolean: AtomicBoolean = AtomicBoolean(false)
                val addOnCount = (adFormatMap.size + 1)
                val atomicInteger: AtomicInteger = AtomicInteger(addOnCount)

                val adSpot = InneractiveAdSpotManager.get().createSpot()
                val adSpot1Controller = InneractiveFullscreenUnitController()
                adSpot1Controller.addContentController(InneractiveFullscreenVideoContentController())
                adSpot.addUnitController(adSpot1Controller)
                adSpot.requestListener = SpotRequestListenerRi(
                    requestTimeoutMs,
                    adSpot,
                    context,
                    this,
                    priority,
                    requestId,
                    atomicBoolean,
                    crackleAdListener,
                    atomicInteger
                )
                adSpot.requestAd(
                    InneractiveAdRequest(
                        placementId
                    )
                )

                for ((key, value) in adFormatMap.entries) {
                    when (key) {
                        is AdFormat.InterstitialFormat -> {
                            val adSpot2 = InneractiveAdSpotManager.get().createSpot()
                            val adSpot2Controller = InneractiveFullscreenUnitController()
                            adSpot2Controller.addContentController(InneractiveFullscreenVideoContentController())
                            adSpot2.addUnitController(adSpot2Controller)
                            adSpot2.requestListener = SpotRequestListenerRiNoFlag(
                                requestTimeoutMs,
                                adSpot2,
                                context,
                                this,
                                priority,
                                requestId,
                                atomicBoolean,
                                crackleAdListener,
                                atomicInteger
                            )
                            adSpot2.requestAd(InneractiveAdRequest(value))
                        }

                        else -> {
                            if (atomicInteger.decrementAndGet() == 0 && atomicBoolean.get() == false) {
                                //Failed to load
                                crackleAdListener.onAdFailedToLoad(
                                    internalErrorMsg
                                )
                            }
                            AdMediationManager.reportSspException(
                                "UnknownAdFormatToShowInRewardedInterstitial=$key&adUnitId=$value",
                                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                            )
                        }
                    }
                }

            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun loadBannerAd(
        context: Context,
        placementId: String,
        adFormats: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap: Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        shouldAddCrackleBranding: Boolean,
        requestId : String,
        impressionKey : String
    ) {
        loadBannerAd(
            context,
            placementId,
            if (shouldAddCrackleBranding) AdFormat.BannerFormat2() else adFormats[0],
            crackleAdViewAdListener,
            onShowAttempt,
            onShowAttempted,
            requestTimeoutMs,
            priority,
            requestId,
            impressionKey
        )
    }

    private fun loadBannerAd(
        context: Context,
        placementId: String,
        adFormat: AdFormat,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        priority: Int,
        requestId : String,
        impressionKey : String
    ) {
        updateUserInfo()

        TaskExecutor.runBackgroundTask {
            runCatching {
                appendDTAdUnitAndId()
                val impressionKeyValue = Ref.ObjectRef<String>()
                impressionKeyValue.element = impressionKey
                // Create Ad Spot
                val adSpot = InneractiveAdSpotManager.get().createSpot()
                // Create Banner Unit Controller
                val controller = InneractiveAdViewUnitController()

                adSpot.addUnitController(controller)

                controller.eventsListener = BannerEventsListener(
                    onShowAttempted,
                    impressionKeyValue,
                    onShowAttempt,
                    crackleAdViewAdListener,
                    this
                )
                adSpot.requestListener = BannerRequestListener(
                    impressionKeyValue,
                    context,
                    controller,
                    requestTimeoutMs,
                    this,
                    adFormat,
                    adSpot,
                    priority,
                    requestId,
                    crackleAdViewAdListener
                )
                adSpot.requestAd(
                    InneractiveAdRequest(
                        placementId
                    )
                )
            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun loadUnifiedAd(
        context: Context,
        placementId: String,
        adFormats: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap: Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        shouldAddCrackleBranding: Boolean,
        requestId : String,
        sessionId : String,
        impressionKey : String
    ) {
        loadBannerAd(
            context,
            placementId,
            if (shouldAddCrackleBranding) AdFormat.UnifiedFormat() else adFormats[0],
            crackleAdViewAdListener,
            onShowAttempt,
            onShowAttempted,
            requestTimeoutMs,
            priority,
            requestId,
            impressionKey
        )
    }

    override fun loadNativeAd(
        context: Context,
        placementId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        startTime: Long,
        key: Bundle,
        priority: Int,
        requestId : String,
        impressionKey : String
    ) {
    }

    override fun loadAppOpenAd(
        context: Context,
        placementId: String,
        crackleAppOpenAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        requestTimeoutMs: Double,
        networkInstance: Any,
        adFormatMap: Map<AdFormat, String>,
        startTime: Long,
        key: Bundle,
        priority: Int,
        requestId : String
    ) {

        updateUserInfo()

        TaskExecutor.runBackgroundTask {
            runCatching {
                appendDTAdUnitAndId()
                val adSpot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveFullscreenUnitController()
                controller.addContentController(InneractiveFullscreenVideoContentController())
                adSpot.addUnitController(controller)
                adSpot.requestListener = SpotRequestListener(
                    requestTimeoutMs,
                    adSpot,
                    context,
                    this,
                    priority,
                    requestId,
                    crackleAppOpenAdListener
                )
                adSpot.requestAd(
                    InneractiveAdRequest(
                        placementId
                    )
                )
            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
                crackleAppOpenAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }

    }

    override fun showInterstitialAd(
        activity: Activity,
        networkInstance: Any,
        crackleAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        priority: Int
    ) {
        runCatching {
            //Interstitial ad
            if (networkInstance is InneractiveAdSpot && networkInstance.isReady) {
                (networkInstance.selectedUnitController as InneractiveFullscreenUnitController).apply {
                    eventsListener = InterstitialFullscreenListener(
                        onShowAttempted,
                        onShowAttempt,
                        crackleAdListener,
                        networkInstance,
                        this@ZZS6
                    )
                    show(activity)
                    TaskExecutor.runBackgroundTaskWithDelay(
                        {
                            crackleAdListener.onAdDisplayed()
                        }, DISPLAYED_CALLBACK_TIME_DELAY_IN_MS
                    )
                }
                return
            }

            AdMediationManager.reportSspException(
                "adInterstitial?adType=${networkInstance is InneractiveAdSpot}&adReady=${if (networkInstance is InneractiveAdSpot) networkInstance.isReady else false}",
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )

        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
        //Fail to show interstitial ad
        crackleAdListener.onAdFailedToShow(
            internalErrorMsg
        )
    }

    override fun showRewardedAd(
        activity: Activity,
        networkInstance: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        priority: Int
    ) {
        runCatching {
            //Rewarded ad
            if (networkInstance is List<*> && networkInstance.size == 2 && networkInstance[0] is InneractiveAdSpot
                && networkInstance[1] is Boolean
            ) {
                networkInstance[0].let {
                    if ((it as InneractiveAdSpot).isReady) {
                        val isAddOnRewarded = networkInstance[1] as Boolean
                        (it.selectedUnitController as InneractiveFullscreenUnitController).apply {
                            eventsListener = RewardedFullscreenListener(
                                onShowAttempted,
                                onShowAttempt,
                                crackleAdListener,
                                this@ZZS6,
                                isAddOnRewarded,
                                crackleUserRewardListener
                            )
                            if (isAddOnRewarded) {
                                setRewardedListener { _ ->
                                    crackleUserRewardListener.onUserRewarded(CrackleReward())
                                }
                            }
                            show(activity)
                            TaskExecutor.runBackgroundTaskWithDelay({
                                crackleAdListener.onAdDisplayed()
                            }, DISPLAYED_CALLBACK_TIME_DELAY_IN_MS)
                        }
                        return
                    }
                }

                AdMediationManager.reportSspException(
                    "adRewarded?adNotReady",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )

            } else {
                AdMediationManager.reportSspException(
                    "adRewarded?adType=${networkInstance is InneractiveAdSpot}&adReady=${if (networkInstance is InneractiveAdSpot) networkInstance.isReady else false}",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }

        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
        //Fail to show rewarded
        crackleAdListener.onAdFailedToShow(
            internalErrorMsg
        )
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        networkInstance: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        priority: Int
    ) {
        runCatching {
            //Rewarded Interstitial ad
            if (networkInstance is List<*> && networkInstance.size == 2 && networkInstance[0] is InneractiveAdSpot
                && networkInstance[1] is Boolean
            ) {
                networkInstance[0].let {
                    if ((it as InneractiveAdSpot).isReady) {
                        val isAddOnRewarded = networkInstance[1] as Boolean
                        (it.selectedUnitController as InneractiveFullscreenUnitController).apply {
                            eventsListener = RewardedInterstitialFullscreenListener(
                                onShowAttempted,
                                onShowAttempt,
                                crackleAdListener,
                                this@ZZS6,
                                isAddOnRewarded,
                                crackleUserRewardListener
                            )
                            if (isAddOnRewarded) {
                                setRewardedListener { _ ->
                                    crackleUserRewardListener.onUserRewarded(CrackleReward())
                                }
                            }
                            show(activity)
                            TaskExecutor.runBackgroundTaskWithDelay({
                                crackleAdListener.onAdDisplayed()
                            }, DISPLAYED_CALLBACK_TIME_DELAY_IN_MS)
                        }
                        return
                    }
                }

                AdMediationManager.reportSspException(
                    "adRewardedInterstitial?adNotReady",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )

            } else {
                AdMediationManager.reportSspException(
                    "adRewardedInterstitial?adType=${networkInstance is InneractiveAdSpot}&adReady=${if (networkInstance is InneractiveAdSpot) networkInstance.isReady else false}",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }

        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
        //Fail to show rewarded interstitial
        crackleAdListener.onAdFailedToShow(
            internalErrorMsg
        )
    }

    override fun showAppOpenAd(
        activity: Activity,
        networkInstance: Any,
        crackleAdListener: CrackleAdListener,
        onShowAttempt: () -> Unit,
        onShowAttempted: (Double) -> Unit,
        priority: Int
    ) {
        runCatching {
            //App open ad
            if (networkInstance is InneractiveAdSpot && networkInstance.isReady) {
                (networkInstance.selectedUnitController as InneractiveFullscreenUnitController).apply {
                    eventsListener = AppOpenFullscreenListener(
                        onShowAttempted,
                        onShowAttempt,
                        crackleAdListener,
                        networkInstance,
                        this@ZZS6
                    )
                    show(activity)
                    TaskExecutor.runBackgroundTaskWithDelay({
                        crackleAdListener.onAdDisplayed()
                    }, DISPLAYED_CALLBACK_TIME_DELAY_IN_MS)
                }
                return
            }

            AdMediationManager.reportSspException(
                "adAppOpen?adType=${networkInstance is InneractiveAdSpot}&adReady=${if (networkInstance is InneractiveAdSpot) networkInstance.isReady else false}",
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )

        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
        //Fail to show app open ad
        crackleAdListener.onAdFailedToShow(
            internalErrorMsg
        )
    }

    override fun showNativeAd(
        activity: Context,
        nativeAd: CrackleNativeAd,
        nativeAdView: CrackleNativeAdViewBinder
    ): ViewGroup = FrameLayout(activity)

    override fun destroyNativeAd(nativeAd: CrackleNativeAd) {
    }

    override fun showMaxNativeAd(
        activity: Context,
        nativeAd: CrackleNativeAd,
        maxNativeAdView: View?,
        maxNativeAdViewBinder: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup = FrameLayout(activity)

    override fun destroyBannerAd(networkInstance: Any) {
        TaskExecutor.runBackgroundTask {
            runCatching {
                //Destroy banner ad
                if (networkInstance is InneractiveAdSpot) {
                    networkInstance.destroy()
                    return@runBackgroundTask
                }

                AdMediationManager.reportSspException(
                    "anyDestroyBanner=$networkInstance&type=${networkInstance::class.java.simpleName}",
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )

            }.onFailure {
                AdMediationManager.reportSspException(
                    it.stackTraceToString(),
                    "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
                )
            }
        }
    }

    override fun destroyInterstitialAd(networkInstance: Any) {
        runCatching {
            //Distroy interstitial ad
            if (networkInstance is InneractiveAdSpot) {
                networkInstance.destroy()
            }
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    override fun destroyRewardedAd(networkInstance: Any) {
        //Distroy rewarded ad
        runCatching {
            if (networkInstance is List<*> && networkInstance.size == 2 && networkInstance[0] is InneractiveAdSpot) {
                (networkInstance[0] as InneractiveAdSpot).destroy()
            }
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    override fun destroyRewardedInterstitialAd(networkInstance: Any) {
        //Distroy rewarded interstitial ad
        runCatching {
            if (networkInstance is List<*> && networkInstance.size == 2 && networkInstance[0] is InneractiveAdSpot) {
                (networkInstance[0] as InneractiveAdSpot).destroy()
            }
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    override fun destroyAppOpenAd(networkInstance: Any) {
        //Distroy app open ad
        runCatching {
            if (networkInstance is InneractiveAdSpot) {
                networkInstance.destroy()
            }
        }.onFailure {
            AdMediationManager.reportSspException(
                it.stackTraceToString(),
                "ssp=s${getName()}&core=1.2.4&sv=${getSdkVersion()}&av=1.2.4.0"
            )
        }
    }

    // Converts pixels to density-independent pixels
    internal fun pxToDp(context: Context, dp: Int): Float {
        return (dp / context.resources.displayMetrics.density)
    }

    private fun updateUserInfo() {
        updateMediationInfo()
        updateGdprConsent()
        updateGdprConsentString()
        updateUSPrivacyString()
        updateUserConfig()
        updateMuteState()
    }

    private fun updateMuteState() {
        runCatching {
            val videoMuted = CrackleSettings.instance.isVideoMuted
            if (videoMuted == null) return
            InneractiveAdManager.setMuteVideo(videoMuted)
        }
    }

    private fun updateMediationInfo() {
        runCatching {
            val configEntry = AdMediationManager.getMediationData(getName()) ?: return
            val mediationInfo =
                configEntry.label.split("~~~")

            if (mediationInfo.count() != 2) return

            when(configEntry.config){

                MediationNetwork.AdMob -> {
                    InneractiveAdManager.setMediationName(InneractiveMediationName.ADMOB)
                }

                else -> {
                    InneractiveAdManager.setMediationName(
                        mediationInfo[0]
                    )
                }
            }
            InneractiveAdManager.setMediationVersion(
                mediationInfo[1]
            )
        }
    }

    private fun updateUserConfig() {
        runCatching {
            val gender = CrackleSettings.instance.gender
            val inneractiveUserConfig = InneractiveUserConfig()
            if (gender != null) {
                when (gender) {
                    CrackleSettings.Gender.MALE -> {
                        inneractiveUserConfig.setGender(InneractiveUserConfig.Gender.MALE)
                    }

                    CrackleSettings.Gender.FEMALE -> {
                        inneractiveUserConfig.setGender(InneractiveUserConfig.Gender.FEMALE)
                    }

                    else -> {

                    }

                }
            }

            InneractiveAdManager.setUserParams(inneractiveUserConfig)
        }
    }

    //Compliance Updates
    private fun updateGdprConsent() {
        runCatching {
            val gdprConsent = CrackleSettings.instance.gdprConsent
            if (gdprConsent != null) {
                InneractiveAdManager.setGdprConsent(gdprConsent)
                return
            }
            InneractiveAdManager.clearGdprConsentData()
        }
    }

    //Compliance Updates
    private fun updateGdprConsentString() {
        runCatching {
            val gdprConsentString = CrackleSettings.instance.gdprConsentString

            if (gdprConsentString != null) {
                InneractiveAdManager.setGdprConsentString(gdprConsentString)
            }
        }
    }

    //Compliance Updates
    private fun updateUSPrivacyString() {
        runCatching {
            val doNotTrackStatus = CrackleSettings.instance.doNotTrackStatus
            val statusString = if (doNotTrackStatus != null) {
                if (doNotTrackStatus) {
                    "1YY-"
                } else {
                    "1YN-"
                }
            } else "1---"

            InneractiveAdManager.setUSPrivacyString(statusString)
        }
    }

    override fun setAppVolume(context: Context, muted: Double) {
        runCatching {
            InneractiveAdManager.setMuteVideo(muted == 0.0)
        }
    }

    /**
     * Forwards banner clicks and impressions, reports display errors, and ignores browser,
     * external-app and resize events.
     */
    class BannerEventsListener(
        private val priceCallback: (Double) -> Unit,
        private val adIdHolder: Ref.ObjectRef<String>,
        private val onImpressionRecorded: VoidCallback,
        private val listener: CrackleAdViewAdListener,
        private val adapter: ZZS6
    ) : InneractiveAdViewEventsListenerWithImpressionData {

        override fun onAdImpression(adSpot: InneractiveAdSpot) {
            // This reads the holder when the impression fires, not when the listener was built, so
            // it picks up the suffix added on a successful request.
            AdMediationManager.removeImpressionAds(adIdHolder.element)
            onImpressionRecorded.invoke()
        }

        /**
         * Only the price goes out here. Impression bookkeeping happens in the one-argument
         * overload.
         */
        override fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
            val pricing = impressionData?.pricing
            // When there is no pricing, the reported price is 0.0.
            val price = if (pricing != null) {
                pricing.value
            } else {
                0.0
            }
            priceCallback(price)
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            listener.onAdClicked()
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            // The display error's message is sent as a query parameter.
            val params = "bannerAdDisplayError=" + error.localizedMessage
            val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
            ErrorReporter.reportError(adapter, baseUrl, "&av=1.2.4.0", AdMediationManager, params)
        }

        override fun onAdExpanded(spot: InneractiveAdSpot?) {
        }

        override fun onAdCollapsed(spot: InneractiveAdSpot?) {
        }

        override fun onAdResized(spot: InneractiveAdSpot?) {
        }
    }

    /**
     * Handles the result of a banner request. On success it builds a centred view and registers it
     * under the suffixed id.
     */
    class BannerRequestListener(
        private val adIdHolder: Ref.ObjectRef<String>,
        private val context: Context,
        private val controller: InneractiveAdViewUnitController,
        private val price: Double,
        private val adapter: ZZS6,
        private val format: AdFormat,
        private val spot: InneractiveAdSpot,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdViewAdListener
    ) : InneractiveAdSpot.RequestListener {

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            // The spot this listener was built with is destroyed before the failure is reported.
            spot.destroy()
            // The error code is the enum ordinal, so it depends on InneractiveErrorCode's
            // declaration order.
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            // The id gains a time suffix, e.g. "abc" becomes "abc_<millis>". The Ref is shared
            // with BannerEventsListener, so its impression callback removes the same key passed
            // last to addAd below.
            adIdHolder.element = "${adIdHolder.element}_${System.currentTimeMillis()}"
            val layout = FrameLayout(context)
            // The third argument is the layout gravity.
            layout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                17
            )
            // The view is bound before its content size is read for the CrackleAd.
            controller.bindView(layout)
            // The pixel size is converted to dp and then truncated, so 320.6 becomes 320.
            val width = adapter.pxToDp(context, controller.adContentWidth).toInt()
            val height = adapter.pxToDp(context, controller.adContentHeight).toInt()
            val ad = CrackleAd(price, width, height)
            AdMediationManager.addAd(
                context.applicationContext,
                adapter.getName(),
                format,
                CollectionUtils.asList(layout, spot),
                if (timeout <= 0) 55 else timeout,
                adId,
                ad,
                adIdHolder.element
            )
            listener.onAdLoaded(price)
        }
    }

    /**
     * Handles an interstitial request. On success it registers the spot directly or through the
     * ready check.
     */
    class InterstitialRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdListener
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.InterstitialFormat,
                    spot,
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            private fun notifyAdLoaded(listener: CrackleAdListener, price: Double) {
                listener.onAdLoaded(price)
            }

            private fun notifyAdFailed(
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            // Full-screen formats carry no size, so width and height are 0.
            val ad = CrackleAd(price, 0, 0)
            // The ready check runs only when ads are enabled and the spot is not ready yet.
            // Otherwise the spot is registered and reported loaded at once.
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                // The lambdas are, in order: readiness probe, registration with an index, failure
                // report, load report and spot cleanup.
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyAdFailed(listener, adapter) },
                    { notifyAdLoaded(listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.InterstitialFormat,
                    spot,
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                listener.onAdLoaded(price)
            }
        }
    }

    /**
     * Several of these listeners share one remaining counter and one firstLoaded flag. The caller
     * must set remaining to the number of spots, or the all-failed report never fires or fires
     * early.
     */
    class MultiSpotRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val firstLoaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val remaining: AtomicInteger
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadMultiSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                // The spot is stored with a true flag alongside it, unlike the single-spot
                // formats.
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.RewardedFormat,
                    CollectionUtils.asList(spot, true),
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            /**
             * firstLoaded is shared by every spot of one request. Only the first success reports a
             * load, and later successes stay silent.
             */
            private fun notifyFirstAdLoaded(firstLoaded: AtomicBoolean, listener: CrackleAdListener, price: Double) {
                if (firstLoaded.compareAndSet(false, true)) {
                    listener.onAdLoaded(price)
                }
            }

            // Failure is reported only once every spot has failed and none has loaded.
            private fun notifyIfAllFailed(
                remaining: AtomicInteger,
                firstLoaded: AtomicBoolean,
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                if (remaining.decrementAndGet() == 0 && !firstLoaded.get()) {
                    listener.onAdFailedToLoad(adapter.internalErrorMsg)
                }
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            // This is the same rule as notifyIfAllFailed, but it reports this spot's SDK error
            // instead of internalErrorMsg. Every failure decrements, even after one spot has
            // loaded, so the count still reaches zero without firing.
            if (remaining.decrementAndGet() == 0 && !firstLoaded.get()) {
                listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
            }
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            val ad = CrackleAd(price, 0, 0)
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadMultiSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyIfAllFailed(remaining, firstLoaded, listener, adapter) },
                    { notifyFirstAdLoaded(firstLoaded, listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.RewardedFormat,
                    CollectionUtils.asList(spot, true),
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                // This uses the same compare-and-set as notifyFirstAdLoaded, so direct adds and
                // ready-checked adds across spots together fire onAdLoaded at most once.
                if (firstLoaded.compareAndSet(false, true)) {
                    listener.onAdLoaded(price)
                }
            }
        }
    }

    /**
     * Does the same as InterstitialRequestListener but registers under AdFormat.AO.
     */
    class SpotRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdListener
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.AO,
                    spot,
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            private fun notifyAdLoaded(listener: CrackleAdListener, price: Double) {
                listener.onAdLoaded(price)
            }

            private fun notifyAdFailed(
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            val ad = CrackleAd(price, 0, 0)
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyAdFailed(listener, adapter) },
                    { notifyAdLoaded(listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.AO,
                    spot,
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                listener.onAdLoaded(price)
            }
        }
    }

    companion object {
        private const val DISPLAYED_CALLBACK_TIME_DELAY_IN_MS = 200L
        private var cField: Field? = null
        private var oInstance: Any? = null
        private var spotAdUnitIdValue: Any? = null
        private var spotIdValue: Any? = null

        @get:Keep
        val instance = ZZS6()
        private var DT_KEY: String =
            "com.fyber.inneractive.sdk.config.IAConfigManager,M,a,b,c,com.fyber.inneractive.sdk.config.q0,com.fyber.inneractive.sdk.config.r0,e~~~com.fyber.inneractive.sdk.config.IAConfigManager,N,a,b,c," +
                    "com.fyber.inneractive.sdk.config.q0,com.fyber.inneractive.sdk.config.r0,e~~~com.fyber.inneractive.sdk.config.IAConfigManager,O,a,b,c,com.fyber.inneractive.sdk.config.q0," +
                    "com.fyber.inneractive.sdk.config.r0,e~~~com.fyber.inneractive.sdk.config.IAConfigManager,O,a,b,c,com.fyber.inneractive.sdk.config.Q,com.fyber.inneractive.sdk.config.S,e~~~" +
                    "com.fyber.inneractive.sdk.config.IAConfigManager,N,a,b,c,com.fyber.inneractive.sdk.config.Q,com.fyber.inneractive.sdk.config.S,e~~~" +
                    "com.fyber.inneractive.sdk.config.IAConfigManager,O,a,b,c,com.fyber.inneractive.sdk.config.S,com.fyber.inneractive.sdk.config.T,e~~~" +
                    "com.fyber.inneractive.sdk.config.IAConfigManager,L,a,b,c,com.fyber.inneractive.sdk.config.d0,com.fyber.inneractive.sdk.config.e0,e~~~" +
                    "com.fyber.inneractive.sdk.config.IAConfigManager,M,a,b,c,com.fyber.inneractive.sdk.config.d0,com.fyber.inneractive.sdk.config.e0,e"
        private val spotAdUnitIdMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
        private val spotIdMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
        private var publisherAppKey = ""
        private var crackleAppKey = ""
    }

}
