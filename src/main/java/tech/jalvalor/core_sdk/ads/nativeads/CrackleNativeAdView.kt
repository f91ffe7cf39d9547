/*
 * Renders a native ad through the SSP registered under its name in AdCache, using the caller's
 * view binder, and can add an attribution overlay.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep

import app.bidding.addAdAttribution
import app.bidding.AdCache
import app.bidding.AdFailureReporter

import tech.jalvalor.core_sdk.ssp.SSP


@Keep
@SuppressLint("ViewConstructor")
class CrackleNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    crackleNativeAdViewBinder: CrackleNativeAdViewBinder
) : FrameLayout(context) {
    init {
        runCatching {
            // Nothing is added and nothing is logged if the name has no SSP or the SSP returns
            // null.
            AdCache.sspsByName[ad.name]?.showNativeAd(
                context,
                ad,
                crackleNativeAdViewBinder
            )?.also {
                // Attribution needs both the global setting and the SSP's own flag. With either
                // one off, the view is added unchanged.
                if (AdCache.settings.attributionEnabled) {
                    AdCache.sspsByName[ad.name]?.let { isEnabled ->
                        if (isEnabled.isAdAttributionEnabled())
                            it.addAdAttribution(
                                context,
                                ad.name
                            )
                    }
                }
                removeAllViews()
                addView(it)
            }
        }.onFailure {
            // Exceptions, including those from adding attribution, are logged here so they do not
            // escape the constructor.
            AdFailureReporter.logAdFailure(it.stackTraceToString(), "CRACKLE_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
