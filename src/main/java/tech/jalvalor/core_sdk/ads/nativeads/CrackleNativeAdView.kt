package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep

import app.bidding.AdAttributionHelper
import bidding.AdConfig
import bidding.ErrorLogger

import tech.jalvalor.core_sdk.ssp.SSP

import util.ThrowableUtils

@Keep
@SuppressLint("ViewConstructor")
class CrackleNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    crackleNativeAdViewBinder: CrackleNativeAdViewBinder
) : FrameLayout(context) {
    init {
        runCatching {
            (AdConfig.getSspsByName()[ad.name] as SSP?)?.showNativeAd(
                context,
                ad,
                crackleNativeAdViewBinder
            )?.also {
                // Attribution is added only when both the global setting and this ad's SSP enable
                // it, and before the view is attached.
                if (AdConfig.getSettings().attributionEnabled) {
                    (AdConfig.getSspsByName()[ad.name] as SSP?)?.let { isEnabled ->
                        if (isEnabled.isAdAttributionEnabled())
                            AdAttributionHelper.addAdAttribution(
                                context,
                                it,
                                ad.name
                            )
                    }
                }
                removeAllViews()
                addView(it)
            }
        }.onFailure {
            // Failures are logged and leave the view empty instead of crashing the host layout.
            ErrorLogger.logError(ThrowableUtils.stackTraceString(it), "CRACKLE_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
