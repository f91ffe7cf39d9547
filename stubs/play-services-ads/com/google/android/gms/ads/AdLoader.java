// Stand-in for Google Mobile Ads' AdLoader: loads native ads and Ad Manager banner views for one ad unit.
// loadAd answers on the main looper (internal.AdServer): an ad unit id containing "fail" gets a no-fill
// through the AdListener; otherwise a loader that takes banner views gets an AdManagerAdView of its first
// size, unless it also takes native ads and the ad unit id contains "native", and a loader that takes
// only native ads gets a native ad. The loaded ad reports its impression, clicks and paid value.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.internal.AdServer;
import com.google.android.gms.ads.internal.LoadedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final OnAdManagerAdViewLoadedListener adViewListener;
    private final AdSize[] adSizes;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adViewListener = builder.adViewListener;
        adSizes = builder.adSizes;
        adListener = builder.adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        AdServer.post(() -> {
            if (!AdServer.fills(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(AdServer.noFill());
                return;
            }
            AdValue value = AdServer.valueOf(request);
            boolean nativeWanted = nativeAdListener != null && (adViewListener == null || adUnitId.contains("native"));
            if (nativeWanted) {
                nativeAdListener.onNativeAdLoaded(new LoadedNativeAd(adUnitId, adListener, value));
            } else {
                AdManagerAdView view = new AdManagerAdView(context);
                view.adSize = adSizes[0];
                view.setAdListener(adListener);
                ((BaseAdView) view).showLoadedAd(AdServer.newResponseInfo(), value);
                adViewListener.onAdManagerAdViewLoaded(view);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private OnAdManagerAdViewLoadedListener adViewListener;
        private AdSize[] adSizes;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... adSizes) {
            if (adSizes == null || adSizes.length == 0) {
                throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
            }
            adViewListener = listener;
            this.adSizes = adSizes;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            if (nativeAdListener == null && adViewListener == null) {
                throw new IllegalStateException("The ad loader was built for no ad format.");
            }
            return new AdLoader(this);
        }
    }
}
