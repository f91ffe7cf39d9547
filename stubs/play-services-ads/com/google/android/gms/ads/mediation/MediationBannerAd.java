// Stand-in for Google Mobile Ads' MediationBannerAd: a banner an adapter loaded; the SDK puts its view in
// the app's banner slot.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
