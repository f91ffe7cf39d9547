// Stand-in for Google Mobile Ads' RewardedAd: a loaded rewarded ad; its reward comes when the user closes it.
// load answers on the main looper with an ad, or with a no-fill for an ad unit id containing "fail"
// (internal.AdServer); show covers the activity with the ad (internal.FullScreenAd).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.AdServer;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class RewardedAd extends FullScreenAd {
    private RewardedAd(ResponseInfo responseInfo, AdValue value) {
        super(responseInfo, value);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback callback) {
        AdServer.post(() -> {
            if (AdServer.fills(adUnitId)) {
                callback.onAdLoaded(new RewardedAd(AdServer.newResponseInfo(), AdServer.valueOf(request)));
            } else {
                callback.onAdFailedToLoad(AdServer.noFill());
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        present(activity, rewardListener);
    }
}
