// Stand-in for IronSource's LevelPlayNativeAd: a native ad of a placement. loadAd answers on the main looper
// (com.unity3d.mediation.internal.AdServer: an ad at a CPM of 1.0, or a no-fill for a placement containing
// "fail"). Its assets are plain ("Ad", a body naming the placement, "Open", "Advertiser", one solid icon; the
// main image goes into the media view set on its binder); a NativeAdLayout showing it records its impression
// and clicks. Image is the form of its icon.
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.internal.AdServer;
import java.util.UUID;

public final class LevelPlayNativeAd {
    private final LevelPlayNativeAdListener listener;
    private final String placementName;
    private volatile AdInfo adInfo;
    private volatile NativeAdViewBinder nativeAdViewBinder;
    private volatile boolean destroyed;
    private boolean impressionRecorded;

    private LevelPlayNativeAd(LevelPlayNativeAdListener listener, String placementName) {
        this.listener = listener;
        this.placementName = placementName;
    }

    public void loadAd() {
        AdServer.post(() -> {
            if (destroyed) return;
            if (!AdServer.fills(placementName)) {
                if (listener != null) listener.onAdLoadFailed(this, new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"));
                return;
            }
            nativeAdViewBinder = new NativeAdViewBinder();
            adInfo = new AdInfo(UUID.randomUUID().toString(), AdServer.DEFAULT_CPM / 1000.0);
            if (listener != null) listener.onAdLoaded(this, adInfo);
        });
    }

    public String getTitle() {
        return adInfo == null ? null : "Ad";
    }

    public String getBody() {
        return adInfo == null ? null : "An ad served for " + placementName;
    }

    public String getCallToAction() {
        return adInfo == null ? null : "Open";
    }

    public String getAdvertiser() {
        return adInfo == null ? null : "Advertiser";
    }

    public Image getIcon() {
        return adInfo == null ? null : new Image(new ColorDrawable(Color.rgb(0x60, 0x7D, 0x8B)));
    }

    /** Null until the ad has loaded. */
    public NativeAdViewBinder getNativeAdViewBinder() {
        return nativeAdViewBinder;
    }

    public void destroyAd() {
        destroyed = true;
        adInfo = null;
        nativeAdViewBinder = null;
    }

    /** Reports the ad's impression, once, on the main looper. */
    void recordImpression() {
        AdServer.post(() -> {
            AdInfo info = adInfo;
            if (info == null || impressionRecorded) return;
            impressionRecorded = true;
            if (listener != null) listener.onAdImpression(this, info);
            AdServer.reportImpression(info.getAuctionId());
        });
    }

    void performClick() {
        AdInfo info = adInfo;
        if (info != null && listener != null) listener.onAdClicked(this, info);
    }

    /** An image asset: its drawable. */
    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static final class Builder {
        private LevelPlayNativeAdListener listener;
        private String placementName;

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(listener, placementName);
        }
    }
}
