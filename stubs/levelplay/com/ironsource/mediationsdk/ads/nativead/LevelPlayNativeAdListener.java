// Stand-in for IronSource's LevelPlayNativeAdListener: hears a native ad's load, impression and clicks.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface LevelPlayNativeAdListener {
    void onAdLoaded(LevelPlayNativeAd nativeAd, AdInfo adInfo);

    void onAdLoadFailed(LevelPlayNativeAd nativeAd, IronSourceError error);

    void onAdClicked(LevelPlayNativeAd nativeAd, AdInfo adInfo);

    void onAdImpression(LevelPlayNativeAd nativeAd, AdInfo adInfo);
}
