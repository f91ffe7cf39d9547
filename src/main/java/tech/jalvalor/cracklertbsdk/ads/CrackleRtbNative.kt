package tech.jalvalor.cracklertbsdk.ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.events.NativeAdListenerBridge
import app.ads.events.fetchNativeUrl
import app.bid.BidRequestSender
import app.bidrequest.BidRequestManager
import app.rtb.RtbErrorCodes
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbNativeListener

/**
 * A native ad. A VAST bid plays in a [CrackleRtbMrecVideo] (the media view); any other bid is
 * an OpenRTB native response whose assets the publisher lays out. The listener gets an
 * AdDataNative whose ad reports the impression and clicks back here.
 */
class CrackleRtbNative @Keep constructor(private val context: Context) {
    internal var adUnitId = ""
    internal var floorPrice = 0.0
    internal var listener: CrackleRtbNativeListener? = null
    internal var bidResponse: BidResponse? = null
    internal var clickTracker: String? = null
    internal var impressionTracker: String? = null
    internal var viewabilityUrl: String? = null
    internal var isVideoAd = false
    internal var adContent = NativeAdContent()
    internal var mrecVideo: CrackleRtbMrecVideo? = null
    // The body the ad's link answered with, set when a click resolves it.
    internal var resolvedUrl = ""
    // First click and first impression guards for the trackers and counts.
    internal val clicked = AtomicBoolean(false)
    internal val impressionFired = AtomicBoolean(false)

    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun setListener(listener: CrackleRtbNativeListener) {
        this.listener = listener
    }

    @Keep
    fun loadAd() {
        if (!CrackleRtbSdk.initialized.get()) {
            listener?.onAdLoadFailed(RtbErrorCodes.ERROR_SDK_NOT_INITIALIZED)
        } else if (adUnitId.isEmpty()) {
            listener?.onAdLoadFailed(RtbErrorCodes.ERROR_EMPTY_AD_UNIT)
        } else {
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { requestBid() }
        }
    }

    @Keep
    fun destroy() {
        mrecVideo?.destroy()
        mrecVideo = null
    }

    /** A video ad starts playing; other ads report the impression at once. */
    internal fun recordImpression() {
        val video = mrecVideo
        if (video != null) {
            video.show()
        } else {
            NativeAdListenerBridge(this).run {
                onAdDisplayed()
                onAdImpression()
            }
        }
    }

    /** Reports the click, then resolves the ad's link and opens it. */
    internal fun performClick() {
        NativeAdListenerBridge(this).onAdClicked()
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { fetchNativeUrl(this@CrackleRtbNative) }
    }

    // Native bids are format 4.
    private suspend fun requestBid() {
        val data = BidRequestManager.buildBidRequest(context, adUnitId, floorPrice, 4, null).data
        if (data == null) {
            listener?.onAdLoadFailed(RtbErrorCodes.NO_BID)
            return
        }
        try {
            val bid = BidRequestSender.logJson.decodeFromString(BidResponse.serializer(), data)
            BidRequestManager.enabled.set(bid.logEnabled == 1)
            bidResponse = bid
            clickTracker = bid.clickTracker
            impressionTracker = bid.impressionTracker
            viewabilityUrl = bid.viewabilityUrl
            isVideoAd = bid.adm.contains("<VAST")
            if (!isVideoAd) adContent = NativeAdContent.parse(bid.adm)
            withContext(Dispatchers.Main) {
                if (isVideoAd) {
                    mrecVideo?.destroy()
                    mrecVideo = CrackleRtbMrecVideo(context).apply {
                        setListener(NativeAdListenerBridge(this@CrackleRtbNative))
                        load(bid.adm, true)
                    }
                } else {
                    NativeAdListenerBridge(this@CrackleRtbNative).onAdLoadSucceeded()
                }
            }
        } catch (t: Throwable) {
            BidRequestManager.logError(adUnitId, t.toString(), "NATIVE_PARSE_EXCEPTION")
            listener?.onAdLoadFailed(RtbErrorCodes.PARSE_ERROR)
        }
    }

    companion object {
        /**
         * Opens the link the click resolved to when the answer is a URL, else the ad's own link.
         */
        fun onUrlResolved(native: CrackleRtbNative) {
            val resolved = native.resolvedUrl.trim()
            val target = if (resolved.startsWith("http://") || resolved.startsWith("https://")) {
                Uri.parse(resolved)
            } else {
                native.adContent.uri
            } ?: return
            Handler(Looper.getMainLooper()).post {
                runCatching {
                    native.context.startActivity(
                        Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        }
    }
}
