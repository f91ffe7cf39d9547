/*
 * A FrameLayout that fetches a bid off the main thread and shows the winning creative, either as
 * HTML in a web view or as a video player, reporting results to a listener. Callers set the ad
 * unit, sizes and optionally the floor price and listener, then call loadAd or loadAndShowAd.
 * requestAd checks its preconditions and runs BannerBidLoader on the IO dispatcher, which calls
 * back into this view. The useWebView flag decides which renderer showAd draws with and which one
 * destroy releases, and both render paths are posted to the main looper.
 */
package tech.jalvalor.cracklertbsdk.ads

import banner.BannerWebView

import app.bidrequest.BidRequestManager

import app.rtb.RtbErrorCodes

import kotlinx.coroutines.Dispatchers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import tech.jalvalor.cracklertbsdk.AdSize
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener
import tech.jalvalor.cracklertbsdk.network.DataState

import app.ads.events.BannerBidHandler
import app.ads.events.BannerBidLoader
import banner.BidResponseListener
import app.ads.events.IgnoreBidResponse
import banner.MrecRenderListener

import app.bid.BidRequestSender

class CrackleRtbBannerView : FrameLayout {

    companion object {
        const val defaultValue = 0
    }

    internal var listener: CrackleRtbBannerViewListener? = null
    internal var mrecVideo: CrackleRtbMrecVideo? = null
    internal var bridge: BannerWebView? = null
    internal var floorPrice: Double = 0.0
    internal var response: DataState<String> = DataState()
    internal var publisherId = ""
    internal var adUnitId = ""
    internal var sessionId = ""
    internal var videoMarkup = ""
    internal val isShowing = AtomicBoolean(false)
    /**
     * Chooses the web view renderer when true and the video renderer when false, in both showAd
     * and destroy.
     */
    internal val useWebView = AtomicBoolean(false)
    internal val isLoading = AtomicBoolean(false)
    /**
     * requestAd fails with ERROR_EMPTY_AD_SIZE while this list is empty.
     */
    internal val adSizes = ArrayList<AdSize>()

    @Keep
    constructor(context: Context) : super(context) {
        initBannerView()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBannerView()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initBannerView()
    }

    private fun initBannerView() {
        // The web view is created once per instance, and destroy sets it to null.
        bridge = BannerWebView(context)
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    @Keep
    fun setAdSizes(sizes: List<AdSize>) {
        // addAll appends, so repeated calls pile up sizes, duplicates included, instead of
        // replacing the earlier ones.
        this.adSizes.addAll(sizes)
    }

    @Keep
    fun loadAd() {
        // loadAd and loadAndShowAd differ only in the callback the loader gets for the parsed
        // BidResponse.
        requestAd(IgnoreBidResponse)
    }

    @Keep
    fun loadAndShowAd(timeToLiveRtb: Long) {
        requestAd(BannerBidHandler(this))
    }

    @Keep
    fun destroy() {
        // Any Throwable from teardown is swallowed, so destroy never throws to the caller.
        try {
            if (useWebView.get()) {
                bridge?.release()
            } else {
                mrecVideo?.destroy()
            }
            bridge = null
            mrecVideo = null
            removeAllViews()
        } catch (e: Throwable) {
            //ignore
        }
    }

    @Keep
    fun setListener(crackleRtbBannerViewListener: CrackleRtbBannerViewListener) {
        this.listener = crackleRtbBannerViewListener
    }

    @Keep
    fun showAd(ad: String) {
        try {
            // Parse or render setup failures are only logged here, and the listener hears nothing.
            val data = BidRequestSender.json.decodeFromString(BidResponse.serializer(), ad)
            if (useWebView.get()) {
                this.renderBannerOnMainThread(data)
            } else {
                this.renderMrecOnMainThread(data)
            }
        } catch (ex: Throwable) {
            BidRequestManager.logError(ex.message.toString(), ex.toString(), "RENDERING_CACHE_BANNER_EXCEPTION")
        }
    }

    internal fun renderBannerOnMainThread(bidResponse: BidResponse) {
        // Posting to the main looper lets callers on any thread trigger rendering, since view
        // changes must happen on the UI thread.
        Handler(Looper.getMainLooper()).post {
            renderBanner(bidResponse)
        }
    }

    internal fun renderMrecOnMainThread(bidResponse: BidResponse) {
        Handler(Looper.getMainLooper()).post {
            renderMrec(bidResponse)
        }
    }

    private fun requestAd(function: (BidResponse) -> Unit) {
        // Checks run in order and only the first failure is reported. With no listener set, the
        // failure is silent and no request starts.
        val isInitialized = CrackleRtbSdk.initialized.get()
        if (!isInitialized) {
            listener?.onAdLoadFailed(RtbErrorCodes.ERROR_SDK_NOT_INITIALIZED)
        } else if (adUnitId.isEmpty()) {
            listener?.onAdLoadFailed(RtbErrorCodes.ERROR_EMPTY_AD_UNIT)
        } else if (adSizes.isEmpty()) {
            listener?.onAdLoadFailed(RtbErrorCodes.ERROR_EMPTY_AD_SIZE)
        } else {
            // The coroutine is tied to the process lifecycle rather than to this view, so it keeps
            // running after the view is detached.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                BannerBidLoader(this@CrackleRtbBannerView, function).load()
            }
        }
    }

    private fun renderBanner(bidResponse: BidResponse) {
        try {
            // Success is reported with the bid's price, size, expiry and demand partner before the
            // creative view is added.
            this@CrackleRtbBannerView.listener?.onAdLoadSucceeded(
                AdData(
                    bidResponse.price,
                    bidResponse.creativeWidth,
                    bidResponse.creativeHeight,
                    bidResponse.expiryTime,
                    bidResponse.demandPartner
                )
            )
            bridge?.listener = BidResponseListener(this@CrackleRtbBannerView, bidResponse)
            val adm = bidResponse.adm
            // One UUID is made per render, so every matched call in the markup gets the same
            // value.
            val replacement = UUID.randomUUID().toString()
            // Replace calls to crypto.randomUUID() in the markup with one fixed quoted UUID
            val fixedAdm = Regex("crypto\\.randomUUID\\s*\\(\\s*\\)").replace(adm, "\"$replacement\"")
            bridge?.adData = fixedAdm
            // The view is sized to the creative in pixels and, in a FrameLayout or with no parent
            // yet, centered. Another parent keeps its own params type, which its layout casts to.
            this.layoutParams = (layoutParams ?: FrameLayout.LayoutParams(0, 0)).apply {
                // Example: 300 at density 2.0 gives 300 * 2.0 + 0.5 = 600.5, which truncates to
                // 600 pixels.
                width = bidResponse.creativeWidth.px
                height = bidResponse.creativeHeight.px
                (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
            }
            addView(bridge)
        } catch (ex: Throwable) {
            BidRequestManager.logError(
                publisherId,
                "Sdk Ver: 2.2.18 RENDERING_BANNER_EXCEPTION Error is ${ex.message}",
                sessionId
            )
            // Any exception during setup is logged with the session and reported as a display
            // failure, not a load failure.
            this@CrackleRtbBannerView.listener?.onAdFailedToDisplay()
        }
    }

    private fun renderMrec(bidResponse: BidResponse) {
        try {
            this@CrackleRtbBannerView.mrecVideo = CrackleRtbMrecVideo(context)
            // The player loads the videoMarkup field, not markup taken from the bidResponse passed
            // in.
            this@CrackleRtbBannerView.mrecVideo?.load(videoMarkup, false)
            this@CrackleRtbBannerView.mrecVideo?.setListener(MrecRenderListener(this@CrackleRtbBannerView, bidResponse))
            addView(mrecVideo)
        } catch (ex: Throwable) {
            BidRequestManager.logError(
                publisherId,
                "RENDERING_MREC_EXCEPTION Error is ${ex.message}",
                sessionId
            )
            this@CrackleRtbBannerView.listener?.onAdFailedToDisplay()
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 50 at density 1.5 gives 75.5, which becomes 75.
     */
    private val Int.px: Int
        get() = (this * context.resources.displayMetrics.density + 0.5f).toInt()
}
