package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep

import java.util.concurrent.ConcurrentLinkedQueue

import app.bidding.AdFailureReporter

import tech.jalvalor.core_sdk.ads.CrackleAdLoader


@Keep
@SuppressLint("ViewConstructor")
object CrackleGamNativeAdView {
    /**
     * Each entry pairs a response id (first) with the cached loader and ad bound to it (second),
     * so repeated shows for one id reuse the same ad.
     */
    private val nativeAdView = ConcurrentLinkedQueue<Pair<String, Pair<CrackleAdLoader, CrackleNativeAd>>>()
    /**
     * Entries hold a CrackleAdLoader as first and a CrackleNativeAd as second; each is taken out
     * by at most one response id.
     */
    internal val cacheNativeAd = ConcurrentLinkedQueue<Pair<CrackleAdLoader, CrackleNativeAd>>()

    @Keep
    fun destroyNativeAd(responseId: String) {
        runCatching {
            // Only the first entry for the id is removed; an unknown id does nothing.
            nativeAdView.find { it.first == responseId }?.run {
                // Unbinding first means a later show with this id takes a fresh ad from the cache.
                nativeAdView.remove(this)
                second.first.destroy()
            }
        }.onFailure {
            AdFailureReporter.logAdFailure(it.stackTraceToString(), "GAM_NATIVE_DESTROY_EXCEPTION")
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
            val item = this.nativeAdView.find { it.first == responseId }
            val trackingEvent =
                if (item != null) {
                    item.second
                } else {
                    // poll removes the ad, so a cached ad is never bound to two response ids; an
                    // empty cache gives null.
                    cacheNativeAd.poll()?.also {
                        this.nativeAdView.add(responseId to it)
                    }
                }
            trackingEvent?.let {
                val nativeViewAd = CrackleNativeAdView(context, it.second, crackleNativeAdViewBinder)
                nativeAdView.removeAllViews()
                nativeAdView.addView(nativeViewAd)
            } ?: run {
                AdFailureReporter.logAdFailure(responseId, "GAM_NATIVE_AD_NOT_EXIST_EXCEPTION")
            }
        }.onFailure {
            AdFailureReporter.logAdFailure(it.stackTraceToString(), "GAM_NATIVE_RENDERING_EXCEPTION")
        }
        return nativeAdView
    }
}
