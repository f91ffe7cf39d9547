// Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback: the answer to an interstitial's load.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
