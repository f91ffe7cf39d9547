// Stand-in for Google Mobile Ads' NativeAdView: the app's layout for a native ad, which tells the SDK which
// of its views shows each asset; setNativeAd registers the ad with the view. Once attached to a window the
// view records the ad's impression, and a tap on an asset view reports the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View advertiserView;
    private View iconView;
    private View callToActionView;
    private View starRatingView;
    private MediaView mediaView;
    private NativeAd nativeAd;
    private View storeView;
    private View imageView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    /** Lets go of the ad: the view records nothing more for it. */
    public void destroy() {
        nativeAd = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NativeAd ad = nativeAd;
        if (ad == null) return;
        View[] assets = {headlineView, bodyView, advertiserView, storeView, iconView, callToActionView,
                starRatingView, mediaView, imageView};
        for (View asset : assets) {
            if (asset != null) asset.setOnClickListener(v -> {
                NativeAd shown = nativeAd;
                if (shown != null) shown.performClick(new Bundle());
            });
        }
        ad.recordImpression(new Bundle());
    }
}
