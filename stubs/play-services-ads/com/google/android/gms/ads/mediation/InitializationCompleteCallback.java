// Stand-in for Google Mobile Ads' InitializationCompleteCallback: how an adapter reports its start.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
