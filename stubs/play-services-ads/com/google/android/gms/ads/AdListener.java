// Stand-in for Google Mobile Ads' AdListener (the 19.x callbacks): an ad view's events; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** @deprecated called after {@link #onAdFailedToLoad(LoadAdError)} with the same code. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
