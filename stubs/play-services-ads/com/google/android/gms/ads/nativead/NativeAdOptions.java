// Stand-in for Google Mobile Ads' NativeAdOptions: how an AdLoader's native ads are requested (the defaults here).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
