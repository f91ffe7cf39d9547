// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: a loaded Ad Manager interstitial.
// load answers on the main looper with an ad, or with a no-fill for an ad unit id containing "fail"
// (internal.AdServer); show covers the activity with the ad (internal.FullScreenAd).
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.AdServer;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class AdManagerInterstitialAd extends FullScreenAd {
    private AdManagerInterstitialAd(ResponseInfo responseInfo, AdValue value) {
        super(responseInfo, value);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        AdServer.post(() -> {
            if (AdServer.fills(adUnitId)) {
                callback.onAdLoaded(new AdManagerInterstitialAd(AdServer.newResponseInfo(), AdServer.valueOf(request)));
            } else {
                callback.onAdFailedToLoad(AdServer.noFill());
            }
        });
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
