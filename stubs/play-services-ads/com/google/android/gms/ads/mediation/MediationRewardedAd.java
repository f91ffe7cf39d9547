// Stand-in for Google Mobile Ads' MediationRewardedAd: a full-screen ad an adapter loaded; the SDK calls
// showAd when the app shows it.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
