package tech.jalvalor.s13

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import ad.webview.AdListenerBase
import ad.webview.LoadedAd

class ZZS13(
    val name: String,
    val sdkVersion: String
) {

    /**
     * One error instance with code -1 is shared by every load failure that has no detail of its
     * own.
     */
    val internalErrorMsg = AdsError(-1, "Ad load failed")

    fun firePings(url: String) {
        // Each call starts a fresh IO scope that nothing cancels, so the ping can outlive its
        // caller.
        CoroutineScope(Dispatchers.IO).launch {
            PingRequest(url).launch(this)
        }
    }

    fun getBannerSize(adFormat: AdFormat): Pair<Int, Int> {
        // RB maps to 300x250 and every other format to 320x50.
        return if (adFormat == AdFormat.RB) {
            Pair(300, 250)
        } else {
            Pair(320, 50)
        }
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // The result is truncated toward zero, so 50 dp at density 2.625 gives 131 px (from
        // 131.25).
        return (dp * density).toInt()
    }

    class ClickWebViewClient(
        private val view: CrackleAdViewAdListener?,
        private val ping1: List<*>,
        private val context: Context,
        private val other: CrackleAdListener?,
        private val adapter: ZZS13
    ) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            if (this.view != null) {
                this.view.onAdClicked()
                // entry 1 holds the click tracking urls separated by "~~~", entry 2 the click-through url
                val pings = ping1.getOrNull(1)?.toString()?.split("~~~")?.filterNot { it.isBlank() } ?: emptyList()
                for (p in pings) {
                    adapter.firePings(p)
                }
                val clickUrl = ping1.getOrNull(2)?.toString() ?: ""
                // If entry 2 is missing or empty, the URL the WebView tried to open is used
                // instead.
                val u = if (clickUrl.isEmpty()) url else clickUrl
                if (u.isNotBlank()) {
                    val webPage = Uri.parse(u)
                    // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
                    // Activity.
                    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = webPage
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }
            // The second listener is told of the click whether or not the first branch ran.
            other?.onAdClicked()
            // Returning true stops the WebView from loading the URL itself. With an empty URL it
            // returns false and the WebView handles the navigation.
            if (url.isNotEmpty()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                return true
            }
            return false
        }
    }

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
                val response = ApiClient.request(url, "GET", null, null, null)
                val data = response.data
                // short responses carry no usable creative
                if (data == null || data.length <= 500) {
                    listener.onAdFailedToLoad(adapter.internalErrorMsg)
                    return
                }
                val mrecVideo = CrackleRtbMrecVideo(context)
                mrecVideo.setListener(MrecListener(listener, adapter, onImpression, price, context, mrecVideo, width, adm, onLoad))
                mrecVideo.load(data, true)
            } catch (e: Throwable) {
                AdMediationManager.reportSspException(e.stackTraceToString(), "ssp=s13&core=1.2.4&sv=" + adapter.sdkVersion + "&av=1.2.4.0")
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }
        }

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
                // Display failures are only reported. The listener is not called.
                AdMediationManager.reportSspException("type=2&errorMessage=$errMsg", "ssp=s13&core=1.2.4&sv=" + adapter.sdkVersion + "&av=1.2.4.0")
            }

            override fun onAdFirstQuartileGenerated() {}

            override fun onAdFourthQuartileGenerated() {}

            override fun onAdImpression() {
                onImpression()
            }

            /**
             * The player's failure carries no detail, so the shared error is used.
             */
            override fun onAdLoadFailed() {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            override fun onAdLoadSucceeded() {
                val crackleAd = tech.jalvalor.core_sdk.CrackleAd(price, 300, 250)
                // The size is fixed at 300x250 whatever the format, and a width of zero or less
                // falls back to 230.
                AdMediationManager.addAd(context.applicationContext, adapter.name, AdFormat.RB, listOf(ad), if (width <= 0) 230 else width, adm, crackleAd, "")
                // onLoad gets the price divided by 1000 (2500.0 becomes 2.5), while the listener
                // gets the undivided price.
                onLoad(price / 1000.0)
                listener.onAdLoaded(price)
            }

            override fun onAdSecondQuartileGenerated() {}

            override fun onAdThirdQuartileGenerated() {}

            override fun onAdViewabilityGenerated() {}
        }
    }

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
            // The width fallback here is 55, not the 230 the other listeners use. The stored list
            // holds the view, which may be null, followed by the ad object.
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(view, videoMrecAd), if (width <= 0) 55 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }
    }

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
                // The frame is sized in pixels derived from the dp banner size and centres the
                // creative inside it.
                layoutParams = FrameLayout.LayoutParams(adapter.dpToPx(context, size.first), adapter.dpToPx(context, size.second), Gravity.CENTER)
                removeAllViews()
                addView(ad.view)
            }
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(frame), if (width <= 0) 230 else width, adm, crackleAd, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }

        override fun onRedirect(url: String) {
            // A redirect only counts as a click. This listener opens nothing itself.
            listener.onAdClicked()
        }

        override fun onError(reason: String) {
            // Banner errors become code -1 with the reason text as the message.
            listener.onAdFailedToLoad(AdsError(-1, reason))
        }
    }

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

        /**
         * The RTB error code and message are passed through unchanged.
         */
        override fun onAdLoadFailed(error: AdError) {
            listener.onAdFailedToLoad(AdsError(error.code, error.message))
        }

        override fun onAdLoadSucceeded(data: AdDataFullScreen) {
            val ad = tech.jalvalor.core_sdk.CrackleAd(price, 0, 0)
            // params must be a List with at least four entries. Entry 3 is stored next to the
            // interstitial, and anything else throws here, inside the load-success callback.
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(interstitial, (params as List<*>)[3]), if (width <= 0) 230 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }
    }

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
            // As with the interstitial, params must be a List of at least four entries, or this
            // throws before onLoad and onAdLoaded run.
            AdMediationManager.addAd(context.applicationContext, adapter.name, adSize, listOf(rewarded, (params as List<*>)[3]), if (width <= 0) 230 else width, adm, ad, "")
            onLoad(price / 1000.0)
            listener.onAdLoaded(price)
        }

        override fun onUserRewarded(reward: CrackleReward) {}
    }

    class PingRequest(private val url: String) {
        suspend fun launch(scope: CoroutineScope) {
            try {
                ApiClient.request(url, "GET", null, null, null)
            } catch (e: Throwable) {
                // ping failures are ignored
            }
        }
    }
}
