package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep

import java.util.concurrent.ConcurrentLinkedQueue

import bidding.ErrorLogger

import tech.jalvalor.core_sdk.ads.CrackleAdLoader

import util.ThrowableUtils
import util.TrackingEvent

@Keep
@SuppressLint("ViewConstructor")
object CrackleGamNativeAdView {
    /**
     * Each entry pairs a response id (key) with the cached TrackingEvent bound to it (value), so
     * repeated shows for one id reuse the same ad.
     */
    private val nativeAdView = ConcurrentLinkedQueue<TrackingEvent>()
    /**
     * Entries hold a CrackleAdLoader as key and a CrackleNativeAd as value; each is taken out by
     * at most one response id.
     */
    internal val cacheNativeAd = ConcurrentLinkedQueue<TrackingEvent>()

    @Keep
    fun destroyNativeAd(responseId: String) {
        runCatching {
            // Only the first entry for the id is removed; an unknown id does nothing.
            nativeAdView.find { it.key == responseId }?.run {
                // Unbinding first means a later show with this id takes a fresh ad from the cache.
                nativeAdView.remove(this)
                (value as TrackingEvent?)?.key?.let {
                    (it as CrackleAdLoader).destroy()
                }
            }
        }.onFailure {
            ErrorLogger.logError(ThrowableUtils.stackTraceString(it), "GAM_NATIVE_DESTROY_EXCEPTION")
        }
    }

    @Keep
    fun showNativeAd(
        context: Context,
        responseId: String,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): FrameLayout {
        // A FrameLayout is always returned; it stays empty when nothing is cached or rendering
        // throws.
        val nativeAdView = FrameLayout(context)
        runCatching {
            // Reuse the ad already bound to this response id, otherwise bind the next cached one
            val item = this.nativeAdView.find { it.key == responseId }
            val trackingEvent =
                if (item != null && item.value != null) {
                    item.value as TrackingEvent
                } else {
                    // poll removes the ad, so a cached ad is never bound to two response ids; an
                    // empty cache gives null.
                    cacheNativeAd.poll()?.also {
                        this.nativeAdView.add(TrackingEvent(responseId, it))
                    }
                }
            trackingEvent?.let {
                val nativeViewAd = CrackleNativeAdView(context, it.value as CrackleNativeAd, crackleNativeAdViewBinder)
                nativeAdView.removeAllViews()
                nativeAdView.addView(nativeViewAd)
            } ?: run {
                ErrorLogger.logError(responseId, "GAM_NATIVE_AD_NOT_EXIST_EXCEPTION")
            }
        }.onFailure {
            ErrorLogger.logError(ThrowableUtils.stackTraceString(it), "GAM_NATIVE_RENDERING_EXCEPTION")
        }
        return nativeAdView
    }
}
