// Stand-in for Google Mobile Ads' AppOpenAd: a loaded app open ad.
// load answers on the main looper with an ad, or with a no-fill for an ad unit id containing "fail"
// (internal.AdServer); show covers the activity with the ad (internal.FullScreenAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.AdServer;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(ResponseInfo responseInfo, AdValue value) {
        super(responseInfo, value);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AppOpenAdLoadCallback callback) {
        AdServer.post(() -> {
            if (AdServer.fills(adUnitId)) {
                callback.onAdLoaded(new AppOpenAd(AdServer.newResponseInfo(), AdServer.valueOf(request)));
            } else {
                callback.onAdFailedToLoad(AdServer.noFill());
            }
        });
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
