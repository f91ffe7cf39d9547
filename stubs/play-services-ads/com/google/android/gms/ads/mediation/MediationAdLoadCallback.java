// Stand-in for Google Mobile Ads' MediationAdLoadCallback: how an adapter answers a load. onSuccess hands
// the SDK the loaded ad and returns the callback for that ad's later events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
