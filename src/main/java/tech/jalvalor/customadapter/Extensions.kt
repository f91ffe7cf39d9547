/*
 * Adds Kotlin extension helpers that tear down Google ad objects and render native ads through the
 * Crackle SDK. Banner views are passed to the imported destroy function. Native ads are destroyed
 * and shown by their response id through CrackleGamNativeAdView. setCrackleNativeAd copies the ids
 * of the asset views already set on a NativeAdView into a binder, asks the SDK for a layout, and
 * makes that layout the view's only child. The native helpers catch any failure and report it
 * instead of throwing.
 */
package tech.jalvalor.customadapter

import adview.destroy

import android.content.Context

import androidx.annotation.Keep

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import tech.jalvalor.core_sdk.ads.nativeads.CrackleGamNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdMediationManager

@Keep
class Extensions {
    @Keep
    object Helper {

        @Keep
        fun AdView.destroyCrackleAd() {
            destroy(this)
        }

        @Keep
        fun AdManagerAdView.destroyCrackleAd() {
            destroy(this)
        }


        @Keep
        fun NativeAd.destroyCrackleAd() {
            try {
                // An ad with no response info or no response id passes an empty id to the SDK.
                CrackleGamNativeAdView.destroyNativeAd(responseInfo?.responseId.orEmpty())
            } catch (error: Throwable) {
                // Only the first ten stack-trace lines are reported, which keeps the report short.
                val detailedMessage = error.stackTraceToString().lineSequence().take(10).joinToString("\n")
                AdMediationManager.reportSspException(detailedMessage, "adapter=s3&av=1.2.4.0")
            }
        }

        @Keep
        fun NativeAdView.setCrackleNativeAd(
            context: Context,
            nativeAd: NativeAd,
            nativeAdLayout: Int
        ) {
            try {
                // Only ads served through the Crackle mediation adapter are rebound here
                val responseInfo = nativeAd.responseInfo
                // A null responseInfo also returns here, leaving the view untouched.
                if (responseInfo?.mediationAdapterClassName != "tech.jalvalor.customadapter.CrackleMediationAdapter") return
                val adId = nativeAd.responseInfo?.responseId.orEmpty()

                // Each asset view set on this NativeAdView gives its view id to the builder.
                // Assets that were left null are skipped, so the binder only knows the views that
                // exist.
                val googleNative = CrackleNativeAdViewBinder.Builder(
                    nativeAdLayout
                ).apply {
                    headlineView?.let { headlineView ->
                        setHeadlineTextViewId(headlineView.id)
                    }
                    bodyView?.let { bodyView ->
                        setBodyTextViewId(bodyView.id)
                    }
                    advertiserView?.let { advertiserView ->
                        setAdvertiserTextViewId(advertiserView.id)
                    }
                    iconView?.let { iconView ->
                        setIconImageViewId(iconView.id)
                    }
                    callToActionView?.let { callToActionView ->
                        setCallToActionButtonId(callToActionView.id)
                    }
                    starRatingView?.let { starRatingView ->
                        setStarRatingContentViewGroupId(starRatingView.id)
                    }
                    mediaView?.let { mediaView ->
                        setMediaContentViewGroupId(mediaView.id)
                    }
                }.build()

                val adLayout = CrackleGamNativeAdView.showNativeAd(
                    context = context,
                    responseId = adId,
                    crackleNativeAdViewBinder = googleNative
                )

                // The children are cleared only after showNativeAd succeeds. If it throws, the
                // existing views stay in place.
                removeAllViews()
                addView(adLayout)
            } catch (error: Throwable) {
                val detailedMessage = error.stackTraceToString().lineSequence().take(10).joinToString("\n")
                AdMediationManager.reportSspException(detailedMessage, "adapter=s3&av=1.2.4.0")
            }
        }
    }
}
