// Stand-in for Google Mobile Ads' MediationAppOpenAd: a full-screen ad an adapter loaded; the SDK calls
// showAd when the app shows it.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
