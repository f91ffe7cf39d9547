// Stand-in for Google Mobile Ads' loaded native ad: what an AdLoader answers a native request with. Its
// assets are plain ("Ad", a body naming the ad unit, "Open", one solid image for icon and media, no video,
// no rating or store). Its first impression reports onAdImpression to the loader's AdListener and the paid
// value; a click reports clicked, opened, left application and closed.
package com.google.android.gms.ads.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.Collections;
import java.util.List;

public final class LoadedNativeAd extends NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private final AdValue value;
    private final ResponseInfo responseInfo = AdServer.newResponseInfo();
    private final Image image = new SolidImage(Color.rgb(0x60, 0x7D, 0x8B));
    private OnPaidEventListener onPaidEventListener;
    private boolean impressed;
    private boolean destroyed;

    public LoadedNativeAd(String adUnitId, AdListener adListener, AdValue value) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.value = value;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String getHeadline() {
        return "Ad";
    }

    @Override
    public String getBody() {
        return "An ad served for " + adUnitId;
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getAdvertiser() {
        return "Advertiser";
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public Image getIcon() {
        return image;
    }

    @Override
    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    @Override
    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public boolean hasVideoContent() {
                return false;
            }

            @Override
            public Drawable getMainImage() {
                return image.getDrawable();
            }
        };
    }

    @Override
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    @Override
    public boolean recordImpression(Bundle clickData) {
        if (impressed || destroyed) return false;
        impressed = true;
        if (adListener != null) adListener.onAdImpression();
        OnPaidEventListener paid = onPaidEventListener;
        if (paid != null) paid.onPaidEvent(value);
        return true;
    }

    @Override
    public void performClick(Bundle clickData) {
        if (destroyed || adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
        adListener.onAdClosed();
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    private static final class SolidImage extends Image {
        private final int color;

        SolidImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }

        @Override
        public Uri getUri() {
            return null;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }
}
