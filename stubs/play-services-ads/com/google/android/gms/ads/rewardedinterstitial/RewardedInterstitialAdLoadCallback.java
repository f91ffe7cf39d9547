// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: the answer to a rewarded interstitial's load.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
