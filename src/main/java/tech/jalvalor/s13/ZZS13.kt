/*
 * Adapts one ad source to the mediation core's SSP interface. Each load call carries a payload
 * list d, and its entry 3 picks how the creative is rendered. Every successful load is registered
 * with AdMediationManager.addAd before selected and the listener's onAdLoaded run. Banner-type
 * loads go through the private loadBannerAd, which can render an image, a WebView page, a fetched
 * MREC video, a video MREC from the optional s8 adapter, or a script tag, while full-screen loads
 * use only the WebView and RTB routes. Full-screen ads are stored as [ad object, route code,
 * adUnitId], and showFullScreenAd switches on that same route code at show time.
 */
package tech.jalvalor.s13

import ad.webview.AdListenerBase
import ad.webview.AdViewFactory
import ad.webview.LoadedAd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.InAppBidListener
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState
import tech.jalvalor.core_sdk.ssp.SSP
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.ssp.RtbInterstitialListenerAdapter
import tech.jalvalor.ssp.RtbRewardedListenerAdapter
import tech.jalvalor.ssp.ViewPreDrawListener
import tech.jalvalor.ssp.loadAd

/**
 * The capability flags below declare interstitial, rewarded, rewarded interstitial, app open and
 * every banner format as supported. Bidding, native ads, caching, add-on ad unit ids and a
 * programmatic floor are declared unsupported. A shared instance is exposed through the companion
 * object.
 */
@Keep
class ZZS13 : SSP {

    override fun getAdapterVersion(): String = "1.2.4.0"
    /**
     * Every exception report in this file reads this value through the sdkVersion property.
     */
    override fun getSdkVersion(): String = "0.0.0"
    override fun isCompatibleWithPublisher(): Boolean = true
    override fun canSetFloorPriceProgrammatically(): Boolean = false
    override fun canPassKeyValueInReporting(): Int = 0
    override fun isAdAttributionEnabled(): Boolean = true
    override fun isInitRequired(): Boolean = true
    override fun isCachingSupported(): Boolean = false
    override fun isBidSupported(): Boolean = false
    override fun isNativeAdSupported(): Boolean = false
    /**
     * Every addAd call here registers ads under this value, and the nested listeners reach it
     * through adapter.name.
     */
    override fun getName(): String = "13"
    override fun isInterstitialSupported(): Boolean = true
    override fun isRewardedSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = true
    override fun isAppOpenSupported(): Boolean = true
    override fun isBannerAdSupported(adFormat: AdFormat): Boolean = true
    override fun isAddOnAdUnitIdSupported(adFormat: AdFormat): Boolean = false

    /**
     * Looks up the s8 adapter by reflection. It tries a static getInstance() first and falls back
     * to a no-argument constructor, and any failure in the lookup is swallowed, including a
     * missing class. Only an instance that implements VideoMrecSSPInterface is stored and
     * initialised. The loadCallback.invoke() after the try is reached whether or not the lookup
     * succeeded.
     */
    override fun init(
        context: Context,
        appKey: String,
        classPath: String,
        sdkIndex: Int,
        crackleId: String,
        loadCallback: () -> Unit,
    ) {
        // Video MREC support comes from the s8 adapter when it is on the classpath.
        try {
            val clazz = Class.forName("tech.jalvalor.s8.ZZS8")
            val instance = try {
                // Passing null as the receiver works only for a static method. An instance method
                // throws, and then the constructor fallback is tried.
                clazz.getMethod("getInstance").invoke(null)
            } catch (_: Throwable) {
                clazz.getDeclaredConstructor().newInstance()
            }
            if (instance is VideoMrecSSPInterface) {
                // The interface is stored in the companion object, so every ZZS13 instance sees
                // it, the shared one included. Route "3" in loadBannerAd depends on it.
                mrecSSPInterface = instance
                instance.init(context, loadCallback)
            }
        } catch (_: Throwable) {}
        loadCallback.invoke()
    }

    override fun setAppVolume(context: Context, volume: Double) {}

    /**
     * isBidSupported is false, so this does nothing and crackleInAppListener never receives a bid.
     */
    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        bidPrice: Double,
        placementMap: Map<AdFormat, String>,
        isTest: Boolean,
        deviceId: String,
        crackleInAppListener: InAppBidListener,
    ) {}

    override fun loadBannerAd(
        context: Context, adUnitId: String, adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener, loadCallback: () -> Unit,
        selected: (priceEcpm: Double) -> Unit, priceEcpm: Double, d: Any,
        placementMap: Map<AdFormat, String>, timeoutMS: Long, extra: Bundle,
        adCount: Int, isAdaptiveBanner: Boolean, deviceId: String, subType: String,
    ) {
        // An adaptive request replaces the requested formats with BannerFormat2. Otherwise only
        // the first format is used, and an empty list throws IndexOutOfBoundsException here.
        val adFormat = if (isAdaptiveBanner) AdFormat.BannerFormat2() else adFormat[0]
        loadBannerAd(
            context, adUnitId, adFormat, crackleAdViewAdListener, loadCallback,
            selected, priceEcpm, d, adCount, deviceId,
        )
    }

    override fun loadInterstitialAd(
        context: Context, adUnitId: String, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any, placementMap: Map<AdFormat, String>,
        timeoutMS: Long, extra: Bundle, adCount: Int, deviceId: String,
    ) {
        // The four full-screen entry points differ only in the AdFormat they pass on. That format
        // later picks the onAdSucceeded branch and is handed to addAd.
        loadFullScreenAd(
            context, adUnitId, crackleAdListener, loadCallback, selected, priceEcpm,
            d, adCount, deviceId, AdFormat.InterstitialFormat,
        )
    }

    override fun loadRewardedAd(
        context: Context, adUnitId: String, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any, placementMap: Map<AdFormat, String>,
        timeoutMS: Long, extra: Bundle, adCount: Int, deviceId: String,
    ) {
        loadFullScreenAd(
            context, adUnitId, crackleAdListener, loadCallback, selected, priceEcpm,
            d, adCount, deviceId, AdFormat.RewardedFormat,
        )
    }

    override fun loadRewardedInterstitialAd(
        context: Context, adUnitId: String, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any, placementMap: Map<AdFormat, String>,
        timeoutMS: Long, extra: Bundle, adCount: Int, deviceId: String,
    ) {
        loadFullScreenAd(
            context, adUnitId, crackleAdListener, loadCallback, selected, priceEcpm,
            d, adCount, deviceId, AdFormat.RI,
        )
    }

    override fun loadAppOpenAd(
        context: Context, adUnitId: String, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any, placementMap: Map<AdFormat, String>,
        timeoutMS: Long, extra: Bundle, adCount: Int, deviceId: String,
    ) {
        loadFullScreenAd(
            context, adUnitId, crackleAdListener, loadCallback, selected, priceEcpm,
            d, adCount, deviceId, AdFormat.AO,
        )
    }

    /**
     * Native ads are unsupported, so this method never calls the listener or loadCallback.
     */
    override fun loadNativeAd(
        context: Context, adUnitId: String, crackleAdViewAdListener: CrackleAdViewAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any, timeoutMS: Long, extra: Bundle, adCount: Int,
        deviceId: String, subType: String,
    ) {}

    override fun loadUnifiedAd(
        context: Context, adUnitId: String, adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener, loadCallback: () -> Unit,
        selected: (priceEcpm: Double) -> Unit, priceEcpm: Double, d: Any,
        placementMap: Map<AdFormat, String>, timeoutMS: Long, extra: Bundle,
        adCount: Int, isAdaptiveBanner: Boolean, deviceId: String,
        subType: String, typeName: String,
    ) {
        // Same choice as the banner overload, but an adaptive request becomes UnifiedFormat.
        val type = if (isAdaptiveBanner) AdFormat.UnifiedFormat() else adFormat[0]
        loadBannerAd(
            context, adUnitId, type, crackleAdViewAdListener, loadCallback,
            selected, priceEcpm, d, adCount, deviceId,
        )
    }

    /**
     * d must be a list with at least six entries, and entry 3 is a string route code. Route "0"
     * downloads an image with adUnitId as the URL, "1" renders adUnitId as HTML in a WebView, and
     * "2" fetches adUnitId over HTTP as an MREC video payload. Route "3" hands adUnitId to the s8
     * video MREC interface, and "4" builds a view from adUnitId as a script tag. Any other code
     * fails at once with internalErrorMsg.
     */
    private fun loadBannerAd(
        context: Context, adUnitId: String, adFormat: AdFormat,
        crackleAdViewAdListener: CrackleAdViewAdListener, loadCallback: () -> Unit,
        selected: (priceEcpm: Double) -> Unit, priceEcpm: Double,
        d: Any?, timeoutMS: Int, deviceId: String,
    ) {
        // This check runs before any index is read, so d[3], d[4] and d[5] below cannot go out of
        // range. A d that is not a List, null included, fails the same way.
        if (d !is List<*> || d.size < 6) {
            crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
            return
        }
        // when compares with equals against String values, so an Int 0 in d[3] matches no route
        // and falls to else.
        when (d[3]) {
            "0" -> {
                // The download runs off the main thread. decodeStream returns null for data it
                // cannot decode, and that case falls through to the failure after the try.
                TaskExecutor.runBackgroundTask {
                    try {
                        val imageView = ImageView(context)
                        // use closes the stream even when decoding throws.
                        val bitmap = URL(adUnitId).openStream().use {
                            BitmapFactory.decodeStream(it)
                        }
                        if (bitmap != null) {
                            // Only the bitmap assignment is posted to the main thread.
                            // onAdSucceeded continues on this background thread.
                            TaskExecutor.runOnMainThread {
                                imageView.setImageBitmap(bitmap)
                            }
                            onAdSucceeded(
                                context, imageView, adFormat, crackleAdViewAdListener,
                                null, loadCallback, selected, priceEcpm, d,
                                timeoutMS, deviceId,
                            )
                            // This return skips the onAdFailedToLoad that follows the try. That
                            // call is reached both after an exception and after a null bitmap.
                            return@runBackgroundTask
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                        )
                    }
                    crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
                }
            }
            "1" -> {
                // A WebView must be created and driven on the main thread. The process-wide
                // lifecycle scope does not depend on any Activity.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        val webView = initializeWebView(context, d, crackleAdViewAdListener, null)
                        // d[4] is an optional base URL. An empty or missing value becomes a null
                        // base, which WebView treats as about:blank.
                        val baseUrl = d.getOrNull(4)?.toString() ?: ""
                        webView.loadDataWithBaseURL(
                            baseUrl.ifEmpty { null },
                            scriptToHtml(adUnitId),
                            "text/html", "UTF-8", null,
                        )
                        // The page gets 500 ms to render before the first marker check, and
                        // checkWebViewContent schedules any later checks itself.
                        delay(500)
                        checkWebViewContent(
                            context, webView, adFormat, adUnitId, crackleAdViewAdListener,
                            null, loadCallback, selected, priceEcpm, d, timeoutMS, deviceId,
                        )
                    } catch (e: Throwable) {
                        AdMediationManager.reportSspException(
                            e.stackTraceToString(),
                            "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                        )
                        crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
                    }
                }
            }
            "2" -> {
                // MrecLoader makes a network request, so it runs on the IO dispatcher. Its load
                // catches its own failures and reports them to the listener.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    MrecLoader(
                        adUnitId, this@ZZS13, crackleAdViewAdListener, context,
                        loadCallback, priceEcpm, timeoutMS, deviceId, selected,
                    ).load(this)
                }
            }
            "3" -> {
                TaskExecutor.runBackgroundTask {
                    try {
                        // The video route applies only to the RB and RU formats, and only after
                        // init has found the s8 interface. Every other case falls to the failure
                        // after the try.
                        if (listOf(AdFormat.RB, AdFormat.RU)
                                .contains(adFormat) && mrecSSPInterface != null
                        ) {
                            // The arguments are positional: timeoutMS and deviceId land in the
                            // listener's width and adm fields, and loadCallback becomes its
                            // onImpression.
                            val videoListener = VideoMrecListener(
                                priceEcpm, context, this@ZZS13, adFormat,
                                timeoutMS, deviceId, selected, crackleAdViewAdListener, loadCallback,
                            )
                            mrecSSPInterface?.loadVideo(context, adUnitId, adFormat, videoListener)
                            return@runBackgroundTask
                        }
                    } catch (th: Throwable) {
                        AdMediationManager.reportSspException(
                            th.stackTraceToString(),
                            "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                        )
                    }
                    crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
                }
            }
            "4" -> {
                // Route "4" needs a non-empty script tag in adUnitId and a non-null d[1]. d[0] and
                // d[1] are passed on as strings.
                if (adUnitId.isNotEmpty() && d[1] != null) {
                    TaskExecutor.runOnMainThread {
                        try {
                            // The factory produces a view, so it runs on the main thread.
                            // BannerListener wraps the resulting view and registers it.
                            AdViewFactory(context).createFromScriptTag(
                                adUnitId,
                                BannerListener(
                                    this@ZZS13, adFormat, priceEcpm, context, timeoutMS,
                                    deviceId, selected, crackleAdViewAdListener,
                                ),
                                d[0].toString(), d[1].toString(),
                            )
                        } catch (e: Throwable) {
                            AdMediationManager.reportSspException(
                                e.stackTraceToString(),
                                "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                            )
                            crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
                        }
                    }
                    // This return means the report below covers only missing inputs. Errors thrown
                    // inside the posted block are reported there instead.
                    return
                }
                // The report carries adUnitId and the whole d list as the error text.
                AdMediationManager.reportSspException(
                    "banner ad unit Id = $adUnitId, d = $d",
                    "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                )
                crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
            }
            else -> {
                crackleAdViewAdListener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    /**
     * Full-screen loads accept only route "1", a WebView page, and route "2", an RTB ad loaded
     * through the loadAd extension. The image, video MREC and script-tag routes exist only for
     * banners, so those codes fail here with internalErrorMsg.
     */
    private fun loadFullScreenAd(
        context: Context, adUnitId: String, rewardListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: Any?, timeoutMS: Int, deviceId: String, adFormat: AdFormat,
    ) {
        // The WebView route reads d[4] and d[5], so the same six-entry precondition applies here.
        if (d !is List<*> || d.size < 6) {
            rewardListener.onAdFailedToLoad(internalErrorMsg)
            return
        }
        when (d[3]) {
            "1" -> {
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        // Only the full-screen listener is passed, so ClickWebViewClient takes its
                        // full-screen branch for navigations on this page.
                        val webView = initializeWebView(context, d, null, rewardListener)
                        val baseUrl = d.getOrNull(4)?.toString() ?: ""
                        webView.loadDataWithBaseURL(
                            baseUrl.ifEmpty { null },
                            scriptToHtml(adUnitId),
                            "text/html", "UTF-8", null,
                        )
                        // After the append, a six-entry d has seven entries. onAdSucceeded then
                        // stores d[3] ("1") and d.last() (adUnitId) next to the WebView.
                        delay(500)
                        // The in-house ad's c (adUnitId) goes last in d, for the cached ad list.
                        checkWebViewContent(
                            context, webView, adFormat, adUnitId, null, rewardListener,
                            loadCallback, selected, priceEcpm, d + adUnitId, timeoutMS, deviceId,
                        )
                    } catch (e: Throwable) {
                        AdMediationManager.reportSspException(
                            e.stackTraceToString(),
                            "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                        )
                        rewardListener.onAdFailedToLoad(internalErrorMsg)
                    }
                }
            }
            "2" -> {
                // Route "2" goes to the loadAd extension on the IO dispatcher with the same
                // extended d.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    // The in-house ad's c (adUnitId) goes last in d, for the cached ad list.
                    this@ZZS13.loadAd(
                        adUnitId, rewardListener, adFormat, context,
                        priceEcpm, d + adUnitId, timeoutMS, deviceId, selected,
                    )
                }
            }
            else -> {
                rewardListener.onAdFailedToLoad(internalErrorMsg)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView(
        context: Context, d: List<*>, crackleAdViewAdListener: CrackleAdViewAdListener? = null,
        crackleInterstitialAdListener: CrackleAdListener? = null,
    ): WebView {
        val webView = WebView(context)
        try {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // With LOAD_NO_CACHE, each load fetches creative resources from the network instead of
            // reusing cached copies.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.allowContentAccess = false
            webView.settings.setSupportZoom(false)
            webView.settings.builtInZoomControls = false
            webView.settings.displayZoomControls = false
            webView.isScrollContainer = false
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            // Scrolling and over-scroll are turned off so the creative stays fixed inside its
            // sized container.
            webView.overScrollMode = WebView.OVER_SCROLL_NEVER
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webView.webViewClient = ClickWebViewClient(
                crackleAdViewAdListener, d, context, crackleInterstitialAdListener, this,
            )
            webView.webChromeClient = WebChromeClient()
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
            )
        }
        return webView
    }

    /**
     * Puts the given markup straight inside html, after a head that zeroes the margin and padding
     * of html and body. The string is inserted as is, without escaping, so it must already be
     * markup such as a script tag or a body element.
     */
    private fun scriptToHtml(scriptToEmbed: String): String {
        return """
            <!DOCTYPE html>
            <html>
                <head>
                    <style>
                        html, body {
                            margin: 0;
                            padding: 0;
                        }
                    </style>
                </head>
              $scriptToEmbed
            </html>
        """.trimIndent()
    }

    /**
     * Each read builds a new AdsError with code -1, so callers never share one instance.
     */
    internal val internalErrorMsg: AdsError
        get() = AdsError(-1, "Internal Error")

    private fun checkWebViewContent(
        context: Context, webView: WebView, adFormat: AdFormat, adUnitId: String,
        rewardListener: CrackleAdViewAdListener?,
        crackleInterstitialAdListener: CrackleAdListener?,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: List<*>, timeoutMS: Int, deviceId: String,
        attempt: Int = 1,
    ) {
        try {
            webView.evaluateJavascript(
                "(function() { return document.documentElement.outerHTML; })();",
            ) { html ->
                var content = html ?: ""
                content = content
                    .replace("\\u003C", "<")
                    .replace("\\u003E", ">")
                    .replace("\\/", "/")
                    .replace("\\\"", "\"")
                // Every "~~~"-separated marker from d[5] must be in the rendered page;
                // otherwise the page is checked again every 500 ms, up to 8 more times.
                var allElementsVerified = true
                // The markers get the same unescaping as the page, so both sides are compared in
                // the same form. A d[5] that is not a String fails the load, since this line runs
                // in the callback after the surrounding try has already returned.
                val script = (d[5] as? String ?: run {
                    rewardListener?.onAdFailedToLoad(internalErrorMsg)
                    crackleInterstitialAdListener?.onAdFailedToLoad(internalErrorMsg)
                    webView.destroy()
                    return@evaluateJavascript
                })
                    .replace("\\u003C", "<")
                    .replace("\\u003E", ">")
                    .replace("\\/", "/")
                    .replace("\\\"", "\"")
                // Splitting an empty d[5] gives one empty marker, and every string contains the
                // empty string, so an empty d[5] passes on the first check. For example,
                // id="ad"~~~<img passes only when both id="ad" and <img appear in the page.
                for (color in script.split("~~~")) {
                    if (!content.contains(color)) {
                        allElementsVerified = false
                        break
                    }
                }
                if (allElementsVerified) {
                    onAdSucceeded(
                        context, webView, adFormat, rewardListener,
                        crackleInterstitialAdListener, loadCallback, selected,
                        priceEcpm, d, timeoutMS, deviceId,
                    )
                } else {
                    // Each re-check reuses the same WebView and listeners. The page keeps loading
                    // between checks, so scripts that run late can still add the markers.
                    if (attempt <= 8) {
                        TaskExecutor.runOnMainThreadWithDelayed({
                            checkWebViewContent(
                                context, webView, adFormat, adUnitId, rewardListener,
                                crackleInterstitialAdListener, loadCallback, selected,
                                priceEcpm, d, timeoutMS, deviceId, attempt + 1,
                            )
                        }, 500)
                    } else {
                        // noFill, not internalErrorMsg, marks a page that loaded but never showed
                        // the markers. The WebView is destroyed because nothing else holds it.
                        rewardListener?.onAdFailedToLoad(AdErrors.INSTANCE.noFill)
                        crackleInterstitialAdListener?.onAdFailedToLoad(AdErrors.INSTANCE.noFill)
                        webView.destroy()
                    }
                }
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
            )
        }
    }

    /**
     * Registers a rendered view and then reports success, in this order: addAd, then selected with
     * the price divided by 1000, then onAdLoaded with the raw price. For example, priceEcpm 2.5
     * gives selected(0.0025) and onAdLoaded(2.5). Banner formats store a sized container,
     * full-screen formats store [view, d[3], d.last()], and any other format reports noFill. An
     * exception is only reported, and no listener call follows it.
     */
    private fun onAdSucceeded(
        context: Context, webView: View, adFormat: AdFormat,
        rewardListener: CrackleAdViewAdListener?,
        crackleInterstitialAdListener: CrackleAdListener?,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit,
        priceEcpm: Double, d: List<*>, timeoutMS: Int, deviceId: String,
    ) {
        try {
            when {
                (adFormat is AdFormat.BannerFormat2
                    || adFormat is AdFormat.UnifiedFormat
                    || adFormat is AdFormat.AB
                    || adFormat is AdFormat.AU
                    || adFormat is AdFormat.CB
                    || adFormat is AdFormat.CU
                    || adFormat is AdFormat.LB
                    || adFormat is AdFormat.LU
                    || adFormat is AdFormat.RB
                    || adFormat is AdFormat.RU
                    || adFormat is AdFormat.LeB
                    || adFormat is AdFormat.LeU) -> {
                    // For example, AdFormat.RB gives 300 by 250 dp, which becomes a 600 by 500 px
                    // container at density 2.0.
                    val bannerSize = getBannerSize(adFormat)
                    val container = FrameLayout(context)
                    container.layoutParams = FrameLayout.LayoutParams(
                        dpToPx(context, bannerSize.first.toFloat()),
                        dpToPx(context, bannerSize.second.toFloat()),
                        Gravity.CENTER,
                    )
                    container.removeAllViews()
                    container.addView(webView)
                    // The pre-draw listener gets the view, the container, loadCallback and d. It
                    // is attached before addAd receives the container, so it is already in place
                    // for the first draw.
                    val preDrawListener = ViewPreDrawListener(
                        webView, container, loadCallback, d, this,
                        rewardListener, context,
                    )
                    val viewTreeObserver = container.viewTreeObserver
                    viewTreeObserver?.addOnPreDrawListener(preDrawListener)
                    val crackleAd = CrackleAd(priceEcpm, bannerSize.first, bannerSize.second)
                    // The timeout falls back to 55 when timeoutMS is zero or negative.
                    AdMediationManager.addAd(
                        context.applicationContext, getName(), adFormat, listOf(container),
                        if (timeoutMS > 0) timeoutMS else 55, deviceId, crackleAd, "",
                    )
                    selected(priceEcpm / 1000)
                    rewardListener?.onAdLoaded(priceEcpm)
                }
                adFormat is AdFormat.InterstitialFormat
                    || adFormat is AdFormat.RewardedFormat
                    || adFormat is AdFormat.RI
                    || adFormat is AdFormat.AO -> {
                    // Full-screen entries carry no size. d[3] is the route code and d.last() is
                    // the adUnitId appended in loadFullScreenAd, which matches what
                    // showFullScreenAd reads. The timeout falls back to 230.
                    val crackleAd = CrackleAd(priceEcpm, 0, 0)
                    AdMediationManager.addAd(
                        context.applicationContext, getName(), adFormat, listOf(webView, d[3], d.last()),
                        if (timeoutMS > 0) timeoutMS else 230, deviceId, crackleAd, "",
                    )
                    selected(priceEcpm / 1000)
                    crackleInterstitialAdListener?.onAdLoaded(priceEcpm)
                }
                else -> {
                    rewardListener?.onAdFailedToLoad(AdErrors.INSTANCE.noFill)
                    crackleInterstitialAdListener?.onAdFailedToLoad(AdErrors.INSTANCE.noFill)
                }
            }
        } catch (th: Throwable) {
            AdMediationManager.reportSspException(
                th.stackTraceToString(),
                "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
            )
        }
    }

    /**
     * Returns width to height in dp. Standard, adaptive and unified formats, and any format not
     * matched, get 320 by 50. LB and LU get 320 by 100, RB and RU 300 by 250, and LeB and LeU 728
     * by 90. RB, RU, LeB and LeU are matched by equality, the others by type.
     */
    internal fun getBannerSize(adFormat: AdFormat): Pair<Int, Int> {
        val bannerHeight = 50
        val bannerWidth = 320
        return when {
            adFormat is AdFormat.BannerFormat2
                || adFormat is AdFormat.UnifiedFormat
                || adFormat is AdFormat.AB
                || adFormat is AdFormat.AU -> {
                bannerWidth to bannerHeight
            }
            adFormat is AdFormat.LB
                || adFormat is AdFormat.LU -> {
                bannerWidth to 100
            }
            adFormat == AdFormat.RB
                || adFormat == AdFormat.RU -> {
                300 to 250
            }
            adFormat == AdFormat.LeB
                || adFormat == AdFormat.LeU -> {
                728 to 90
            }
            else -> {
                bannerWidth to bannerHeight
            }
        }
    }

    /**
     * Native ads are unsupported, so this returns an empty FrameLayout and ignores every other
     * argument.
     */
    override fun showMaxNativeAd(
        context: Context, ad: CrackleNativeAd,
        rootView: View?, container: ViewGroup, typeMedia: View?,
        clickableViews: List<View>,
    ): ViewGroup {
        return FrameLayout(context)
    }

    override fun showNativeAd(
        context: Context, ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder,
    ): ViewGroup {
        return FrameLayout(context)
    }

    /**
     * All four show methods lead to showFullScreenAd. The rewarded ones also pass the user reward
     * listener, and selected is not used when showing.
     */
    override fun showAppOpenAd(
        activity: Activity, ad: Any, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit, timeoutMS: Int,
    ) {
        showFullScreenAd(activity, ad, crackleAdListener, null, loadCallback, timeoutMS)
    }

    override fun showInterstitialAd(
        activity: Activity, ad: Any, crackleAdListener: CrackleAdListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit, timeoutMS: Int,
    ) {
        showFullScreenAd(activity, ad, crackleAdListener, null, loadCallback, timeoutMS)
    }

    override fun showRewardedAd(
        activity: Activity, ad: Any, crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit, timeoutMS: Int,
    ) {
        showFullScreenAd(activity, ad, crackleAdListener, crackleUserRewardListener, loadCallback, timeoutMS)
    }

    override fun showRewardedInterstitialAd(
        activity: Activity, ad: Any, crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        loadCallback: () -> Unit, selected: (priceEcpm: Double) -> Unit, timeoutMS: Int,
    ) {
        showFullScreenAd(activity, ad, crackleAdListener, crackleUserRewardListener, loadCallback, timeoutMS)
    }

    override fun destroyNativeAd(ad: CrackleNativeAd) {}
    /**
     * These do nothing, so this adapter never releases full-screen objects.
     */
    override fun destroyInterstitialAd(ad: Any) {}
    override fun destroyRewardedAd(ad: Any) {}
    override fun destroyRewardedInterstitialAd(ad: Any) {}
    override fun destroyAppOpenAd(ad: Any) {}

    /**
     * Runs on the main thread, because WebView.destroy and view removal must happen there. Every
     * banner object, whatever its type, goes to the s8 interface's destroyVideo first. After that,
     * an MREC video is destroyed directly. For a container, the first child is destroyed if it is
     * a WebView, and then all children are removed.
     */
    override fun destroyBannerAd(any: Any) {
        TaskExecutor.runOnMainThread {
            try {
                mrecSSPInterface?.destroyVideo(any)
                if (any is CrackleRtbMrecVideo) {
                    any.destroy()
                } else {
                    if (any is ViewGroup) {
                        val view = any.getChildAt(0)
                        if (view is WebView) {
                            view.destroy()
                        }
                        any.removeAllViews()
                    }
                }
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(
                    e.stackTraceToString(),
                    "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                )
            }
        }
    }

    /**
     * This does nothing, so no WebView is tracked through this method.
     */
    override fun registerWebView(webView: WebView) {}

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 51 dp at density
     * 2.625 is 133.875 + 0.5 = 134.375, which gives 134 px.
     */
    internal fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Each case that cannot show calls onAdFailedToShow with internalErrorMsg. These cases are a
     * list shorter than two, an unknown route code, an object of the wrong type, an RTB ad that is
     * not ready, and any exception. The RTB show calls need the Activity.
     */
    private fun showFullScreenAd(
        context: Activity, ad: Any, crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener?,
        loadCallback: () -> Unit, timeoutMS: Int,
    ) {
        // ad must be [ad object, render type, in-house ad's c]. Index 1 decides whether index 0
        // is shown as a WebView ("1") or as an RTB full-screen ad ("2").
        if (ad is List<*> && ad.size >= 2) {
            try {
                when (ad[1]) {
                    "1" -> {
                        if (ad[0] is WebView) {
                            // A WebView is a ViewGroup, so the cast after the type check holds.
                            // The same object is passed both as the container and as the ad.
                            AdMediationManager.showFullScreenAd(
                                context, getName(), ad[0] as ViewGroup, null,
                                crackleAdListener, timeoutMS, ad[0], crackleUserRewardListener,
                            )
                        } else {
                            crackleAdListener.onAdFailedToShow(internalErrorMsg)
                        }
                    }
                    "2" -> {
                        if (ad[0] is CrackleRtbInterstitialAd) {
                            val ad2 = ad[0] as CrackleRtbInterstitialAd
                            // The listener is set just before show, so callbacks from this showing
                            // reach this crackleAdListener and loadCallback.
                            ad2.setListener(
                                RtbInterstitialListenerAdapter(
                                    crackleAdListener, this, loadCallback,
                                ),
                            )
                            // A false isReady fails the show at once; the call does not wait for
                            // the ad.
                            if (ad2.isReady()) ad2.show(context) else {
                                crackleAdListener.onAdFailedToShow(internalErrorMsg)
                            }
                        } else if (ad[0] is CrackleRtbRewardedAd) {
                            val ad2 = ad[0] as CrackleRtbRewardedAd
                            ad2.setListener(
                                RtbRewardedListenerAdapter(
                                    crackleAdListener, this, loadCallback, crackleUserRewardListener,
                                ),
                            )
                            if (ad2.isReady()) ad2.show(context) else {
                                crackleAdListener.onAdFailedToShow(internalErrorMsg)
                            }
                        } else {
                            crackleAdListener.onAdFailedToShow(internalErrorMsg)
                        }
                    }
                    else -> {
                        crackleAdListener.onAdFailedToShow(internalErrorMsg)
                    }
                }
            } catch (th: Throwable) {
                AdMediationManager.reportSspException(
                    th.stackTraceToString(),
                    "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0",
                )
                crackleAdListener.onAdFailedToShow(internalErrorMsg)
            }
        } else {
            crackleAdListener.onAdFailedToShow(internalErrorMsg)
        }
    }

    /**
     * Each call starts a new coroutine in its own scope on IO, so the ping does not wait for the
     * caller and is not cancelled with it. PingRequest swallows its own errors.
     */
    fun firePings(url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            PingRequest(url).launch(this)
        }
    }

    /**
     * This Int overload truncates instead of rounding: the same 51 dp at 2.625 gives 133 px.
     * Kotlin picks it for Int arguments, as in BannerListener, while onAdSucceeded passes Floats
     * and gets the rounded value.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Treats every navigation that the page starts as a click. view is the banner listener and
     * other the full-screen one, and each call site in this file passes only one of them. ping1 is
     * the payload d.
     */
    class ClickWebViewClient(
        private val view: CrackleAdViewAdListener?,
        private val ping1: List<*>,
        private val context: Context,
        private val other: CrackleAdListener?,
        private val adapter: ZZS13
    ) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            // The banner branch reports the click and fires each non-blank tracking URL. It then
            // opens d[2] when present, or else the URL the page navigated to. For example,
            // a~~~~~~b splits into a, an empty string and b, and the empty entry is dropped.
            if (this.view != null) {
                this.view.onAdClicked()
                // entry 1 holds the click tracking urls separated by "~~~", entry 2 the click-through url
                val pings = ping1.getOrNull(1)?.toString()?.split("~~~")?.filterNot { it.isBlank() } ?: emptyList()
                for (p in pings) {
                    adapter.firePings(p)
                }
                val clickUrl = ping1.getOrNull(2)?.toString() ?: ""
                val u = if (clickUrl.isEmpty()) url else clickUrl
                if (u.isNotBlank()) {
                    val webPage = Uri.parse(u)
                    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = webPage
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }
            // The full-screen listener hears about every navigation, whichever branch ran above.
            other?.onAdClicked()
            // Returning true stops the WebView from loading the URL itself. With an empty URL it
            // returns false and the WebView handles the navigation. A banner click has already
            // opened its URL above, so only the full-screen case opens url here.
            if (url.isNotEmpty()) {
                if (this.view == null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
                return true
            }
            return false
        }
    }

    /**
     * Fetches url over HTTP and loads the body into CrackleRtbMrecVideo. loadBannerAd fills the
     * fields positionally, so onImpression is its loadCallback, width its timeoutMS and adm its
     * deviceId. Every failure reports internalErrorMsg: a missing body, a short body, or an
     * exception.
     */
    class MrecLoader(
        private val url: String,
        private val adapter: ZZS13,
        private val listener: CrackleAdViewAdListener,
        private val context: Context,
        private val onImpression: () -> Unit,
        private val price: Double,
        private val width: Int,
        private val adm: String,
        private val onLoad: (Double) -> Unit
    ) {
        suspend fun load(scope: CoroutineScope) {
            try {
                // The cast expects a DataState. Any other result throws ClassCastException, which
                // the catch below handles.
                val response = ApiClient.instance.request("GET", url, null, null, null) as DataState<*>
                val data = response.data as String?
                // short responses carry no usable creative
                if (data == null || data.length <= 500) {
                    listener.onAdFailedToLoad(adapter.internalErrorMsg)
                    return
                }
                val mrecVideo = CrackleRtbMrecVideo(context)
                mrecVideo.setListener(MrecListener(listener, adapter, onImpression, price, context, mrecVideo, width, adm, onLoad))
                // Registration and onLoad happen later, in MrecListener.onAdLoadSucceeded.
                mrecVideo.load(data, true)
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(e.stackTraceToString(), "ssp=s13&core=1.2.4&sv=" + adapter.sdkVersion + "&av=1.2.4.0")
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }
        }

        /**
         * Forwards the video's callbacks: clicks and impressions pass straight through, and a load
         * failure becomes internalErrorMsg. A display failure is only reported, with no listener
         * call. Quartile and viewability events are ignored.
         */
        class MrecListener(
            private val listener: CrackleAdViewAdListener,
            private val adapter: ZZS13,
            private val onImpression: () -> Unit,
            private val price: Double,
            private val context: Context,
            private val ad: CrackleRtbMrecVideo,
            private val width: Int,
            private val adm: String,
            private val onLoad: (Double) -> Unit
        ) : CrackleRtbMrecListener {
            override fun onAdClicked() {
                listener.onAdClicked()
            }

            override fun onAdDisplayed() {}

            override fun onAdFailedToDisplay(errMsg: String) {
                AdMediationManager.reportSspException("type=2&errorMessage=$errMsg", "ssp=s13&core=1.2.4&sv=" + adapter.sdkVersion + "&av=1.2.4.0")
            }

            override fun onAdFirstQuartileGenerated() {}

            override fun onAdFourthQuartileGenerated() {}

            override fun onAdImpression() {
                onImpression()
            }

            override fun onAdLoadFailed() {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            /**
             * Registers under AdFormat.RB at 300 by 250 whichever banner format was requested. The
             * stored entry is the video object, which destroyBannerAd recognises. The timeout
             * falls back to 230 when width is zero or negative.
             */
            override fun onAdLoadSucceeded() {
                val crackleAd = tech.jalvalor.core_sdk.CrackleAd(price, 300, 250)
                AdMediationManager.addAd(context.applicationContext, adapter.name, AdFormat.RB, listOf(ad), if (width <= 0) 230 else width, adm, crackleAd, "")
                onLoad(price / 1000.0)
                listener.onAdLoaded(price)
            }

            override fun onAdSecondQuartileGenerated() {}

            override fun onAdThirdQuartileGenerated() {}

            override fun onAdViewabilityGenerated() {}
        }
    }

    /**
     * Forwards the s8 interface's callbacks. On load it stores the frame together with that
     * interface's own ad object under the requested format at 300 by 250, with a fallback timeout
     * of 55.
     */
    class VideoMrecListener(
        private val price: Double,
        private val context: Context,
        private val adapter: ZZS13,
        private val adSize: AdFormat,
        private val width: Int,
        private val adm: String,
        private val onLoad: (Double) -> Unit,
        private val listener: CrackleAdViewAdListener,
        private val onImpression: () -> Unit
    ) : VideoMrecSSPListener {
        override fun onAdClicked() {
            listener.onAdClicked()
        }

        override fun onAdImpression() {
            onImpression()
        }

        override fun onAdLoadFailed(adsError: AdsError) {
            listener.onAdFailedToLoad(adsError)
        }

        override fun onAdLoaded(view: FrameLayout?, videoMrecAd: Any) {
            val ad = tech.jalvalor.core_sdk.CrackleAd(price, 300, 250)
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(view, videoMrecAd), if (width <= 0) 55 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }
    }

    /**
     * Takes the view that AdViewFactory built from the script tag and wraps it in a centred
     * FrameLayout. The frame is sized from getBannerSize with the truncating dpToPx and registered
     * with a fallback timeout of 230. onRedirect counts as a click, and onError passes reason on
     * with code -1.
     */
    class BannerListener(
        private val adapter: ZZS13,
        private val adSize: AdFormat,
        private val price: Double,
        private val context: Context,
        private val width: Int,
        private val adm: String,
        private val onLoad: (Double) -> Unit,
        private val listener: CrackleAdViewAdListener
    ) : AdListenerBase() {
        override fun onAdLoaded(ad: LoadedAd) {
            val size = adapter.getBannerSize(adSize)
            val crackleAd = tech.jalvalor.core_sdk.CrackleAd(price, size.first, size.second)
            val frame = FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(adapter.dpToPx(context, size.first), adapter.dpToPx(context, size.second), Gravity.CENTER)
                removeAllViews()
                addView(ad.view)
            }
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(frame), if (width <= 0) 230 else width, adm, crackleAd, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }

        override fun onRedirect(url: String) {
            listener.onAdClicked()
        }

        override fun onError(reason: String) {
            listener.onAdFailedToLoad(AdsError(-1, reason))
        }
    }

    /**
     * Only load results are forwarded; display, click, dismiss and impression callbacks do
     * nothing. showFullScreenAd replaces this listener with an RtbInterstitialListenerAdapter
     * before it shows the ad.
     */
    class InterstitialListener(
        private val listener: CrackleAdListener,
        private val price: Double,
        private val context: Context,
        private val adapter: ZZS13,
        private val adSize: AdFormat,
        private val interstitial: CrackleRtbInterstitialAd,
        private val params: Any,
        private val width: Int,
        private val adm: String,
        private val onLoad: (Double) -> Unit
    ) : CrackleRtbInterstitialAdListener {
        override fun onAdClicked() {}

        override fun onAdDismissed() {}

        override fun onAdDisplayed() {}

        override fun onAdFailedToDisplay(errMsg: String) {}

        override fun onAdImpression() {}

        override fun onAdLoadFailed(error: AdError) {
            // The RTB error's code and message are copied into an AdsError unchanged.
            listener.onAdFailedToLoad(AdsError(error.code, error.message))
        }

        override fun onAdLoadSucceeded(data: AdDataFullScreen) {
            val ad = tech.jalvalor.core_sdk.CrackleAd(price, 0, 0)
            // params must be a List with at least four entries. Entry 3 (the render type) and the
            // last (the in-house ad's c) are stored next to the interstitial, and anything else
            // throws here, inside the load-success callback.
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(interstitial, (params as List<*>)[3], params.last()), if (width <= 0) 230 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }
    }

    /**
     * Works like InterstitialListener for rewarded ads. onUserRewarded is ignored here, and
     * rewards during a showing go through the RtbRewardedListenerAdapter that showFullScreenAd
     * sets.
     */
    class RewardedListener(
        private val listener: CrackleAdListener,
        private val price: Double,
        private val context: Context,
        private val adapter: ZZS13,
        private val adSize: AdFormat,
        private val rewarded: CrackleRtbRewardedAd,
        private val params: Any,
        private val width: Int,
        private val adm: String,
        private val onLoad: (Double) -> Unit
    ) : CrackleRtbRewardedAdListener {
        override fun onAdClicked() {}

        override fun onAdDismissed() {}

        override fun onAdDisplayed() {}

        override fun onAdFailedToDisplay(errMsg: String) {}

        override fun onAdImpression() {}

        override fun onAdLoadFailed(error: AdError) {
            listener.onAdFailedToLoad(AdsError(error.code, error.message))
        }

        override fun onAdLoadSucceeded(data: AdDataFullScreen) {
            val ad = tech.jalvalor.core_sdk.CrackleAd(price, 0, 0)
            // As in InterstitialListener, params must be a list with at least four entries. The
            // stored list [rewarded, params[3], params.last()] has the three-entry layout that
            // showFullScreenAd reads.
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(rewarded, (params as List<*>)[3], params.last()), if (width <= 0) 230 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }

        override fun onUserRewarded(reward: CrackleReward) {}
    }

    /**
     * Sends one GET and discards the response.
     */
    class PingRequest(private val url: String) {
        suspend fun launch(scope: CoroutineScope) {
            try {
                ApiClient.instance.request("GET", url, null, null, null)
            } catch (e: Throwable) {
                // ping failures are ignored
            }
        }
    }

    companion object {
        @get:Keep
        val instance: ZZS13 = ZZS13()
        private var mrecSSPInterface: VideoMrecSSPInterface? = null
    }
}
