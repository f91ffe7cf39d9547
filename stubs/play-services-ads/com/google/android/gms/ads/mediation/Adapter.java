// Stand-in for Google Mobile Ads' mediation Adapter: the class a network's mediation adapter extends. The
// SDK creates it by the class name of the mediation line, initializes it, then hands it each request of a
// format; a format the adapter does not override fails at once with code 7, as in the real SDK.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import java.util.List;

public abstract class Adapter {
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> mediationConfigurations);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public void loadBannerAd(MediationBannerAdConfiguration configuration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(unsupported("banner"));
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(unsupported("interstitial"));
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(unsupported("rewarded"));
    }

    public void loadRewardedInterstitialAd(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(unsupported("rewarded interstitial"));
    }

    public void loadAppOpenAd(MediationAppOpenAdConfiguration configuration,
            MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        callback.onFailure(unsupported("app open"));
    }

    public void loadNativeAdMapper(MediationNativeAdConfiguration configuration,
            MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> callback) {
        callback.onFailure(unsupported("native"));
    }

    private AdError unsupported(String format) {
        return new AdError(7, getClass().getSimpleName() + " does not support " + format + " ads.", ERROR_DOMAIN);
    }
}
