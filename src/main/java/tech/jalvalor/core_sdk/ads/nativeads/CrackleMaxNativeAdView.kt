/*
 * Wraps a native ad that is rendered by the SSP registered under the ad's name in AdCache. The
 * caller's media, icon, container and clickable views are passed straight through to that SSP.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import app.bidding.AdCache
import app.bidding.AdFailureReporter

import tech.jalvalor.core_sdk.ssp.SSP


@Keep
@SuppressLint("ViewConstructor")
class CrackleMaxNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    mediaView: View?,
    container: ViewGroup,
    iconView: View?,
    clickableViews: List<View>
) : FrameLayout(context) {
    init {
        runCatching {
            // If no SSP is registered for ad.name, or the SSP returns null, the frame stays empty
            // and nothing is logged.
            AdCache.sspsByName[ad.name]?.showMaxNativeAd(
                context,
                ad,
                mediaView,
                container,
                iconView,
                clickableViews
            )?.let {
                // Clearing first leaves the frame with only the newly rendered view as its child.
                removeAllViews()
                addView(it)
            }
        }.onFailure {
            // Failures are reported here rather than thrown, so rendering errors do not escape the
            // constructor.
            AdFailureReporter.logAdFailure(it.stackTraceToString(), "MAX_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
