package tech.jalvalor.core_sdk.ads.nativeads

import androidx.annotation.Keep

/**
 * Tells an adapter which layout to inflate for a native ad and which view in it takes each asset.
 * An id left unset stays 0, which no view has, so that asset is not shown.
 */
@Keep
class CrackleNativeAdViewBinder private constructor(builder: Builder) {
    val layoutResourceId: Int = builder.layoutResourceId
    val headlineTextViewId: Int = builder.headlineTextViewId
    val bodyTextViewId: Int = builder.bodyTextViewId
    val advertiserTextViewId: Int = builder.advertiserTextViewId
    val iconImageViewId: Int = builder.iconImageViewId
    val callToActionButtonId: Int = builder.callToActionButtonId
    val starRatingContentViewGroupId: Int = builder.starRatingContentViewGroupId
    val mediaContentViewGroupId: Int = builder.mediaContentViewGroupId
    val optionsContentViewGroupId: Int = builder.optionsContentViewGroupId

    @Keep
    class Builder(internal val layoutResourceId: Int) {
        internal var headlineTextViewId = 0
        internal var bodyTextViewId = 0
        internal var advertiserTextViewId = 0
        internal var iconImageViewId = 0
        internal var callToActionButtonId = 0
        internal var starRatingContentViewGroupId = 0
        internal var mediaContentViewGroupId = 0
        internal var optionsContentViewGroupId = 0

        fun setHeadlineTextViewId(id: Int) = apply { headlineTextViewId = id }

        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }

        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }

        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }

        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }

        fun setStarRatingContentViewGroupId(id: Int) = apply { starRatingContentViewGroupId = id }

        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }

        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }

        fun build() = CrackleNativeAdViewBinder(this)
    }
}
