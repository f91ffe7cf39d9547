// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad, known here by the response it came with;
// Image is the form of its image assets. Its assets, and the impression and click a NativeAdView showing it
// records (internal.LoadedNativeAd is the one an AdLoader loads).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import java.util.List;

public abstract class NativeAd {

    /** An image asset: a drawable, or the address it is loaded from. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    public abstract ResponseInfo getResponseInfo();

    /** Hears the native ads an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    /** Records the ad's impression (once); false when it was already recorded or the ad is destroyed. */
    public abstract boolean recordImpression(Bundle clickData);

    /** Reports a click on one of the ad's asset views. */
    public abstract void performClick(Bundle clickData);

    public abstract void destroy();
}
