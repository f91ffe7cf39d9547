// Stand-in for Google Mobile Ads' full-screen ad base: a loaded interstitial, app open, rewarded or rewarded
// interstitial ad. show covers the activity with the ad (an "Ad" box, tapped for a click, and a "Close" view)
// and reports showed, impression and the paid value; Close removes it, grants the reward of a rewarded ad
// and reports the dismissal. An ad shows once.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    static final int ERROR_CODE_AD_REUSED = 1;
    static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final ResponseInfo responseInfo;
    private final AdValue value;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(ResponseInfo responseInfo, AdValue value) {
        this.responseInfo = responseInfo;
        this.value = value;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Shows the ad over the activity; rewardListener (rewarded ads) hears the reward when the user closes it. */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED,
                        "The ad has already been shown.", AdServer.ERROR_DOMAIN));
            }
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_APP_NOT_FOREGROUND,
                        "The ad can not be shown when app is not in foreground.", AdServer.ERROR_DOMAIN));
            }
            return;
        }
        shown = true;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);

        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            FullScreenContentCallback c = fullScreenContentCallback;
            if (c != null) c.onAdClicked();
        });
        overlay.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            if (rewardListener != null) rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            FullScreenContentCallback c = fullScreenContentCallback;
            if (c != null) c.onAdDismissedFullScreenContent();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        OnPaidEventListener paid = onPaidEventListener;
        if (paid != null) paid.onPaidEvent(value);
    }
}
