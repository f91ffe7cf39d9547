// Stand-in for Unity LevelPlay's LevelPlayInterstitialAd: one interstitial of an ad unit. loadAd answers on
// the main looper (internal.AdServer: an ad priced at the config's bid floor, or a no-fill for an ad unit
// containing "fail"); showAd covers the activity with the ad (internal.FullScreenAd), reports it displayed
// and its impression, and Close reports it closed. A loaded ad shows once.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.internal.AdServer;
import com.unity3d.mediation.internal.FullScreenAd;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final Config config;
    private volatile LevelPlayInterstitialAdListener listener;
    private volatile LevelPlayAdInfo adInfo;
    private volatile boolean shown;

    public LevelPlayInterstitialAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
        this.config = config;
    }

    /** The listener in place when an event happens hears it. */
    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.post(() -> {
            LevelPlayInterstitialAdListener l = listener;
            if (!AdServer.fills(adUnitId)) {
                if (l != null) l.onAdLoadFailed(AdServer.noFill());
                return;
            }
            adInfo = AdServer.newAdInfo(config.bidFloor);
            shown = false;
            if (l != null) l.onAdLoaded(adInfo);
        });
    }

    public boolean isAdReady() {
        return adInfo != null && !shown;
    }

    public void showAd(Activity activity) {
        AdServer.post(() -> {
            LevelPlayAdInfo info = adInfo;
            LevelPlayInterstitialAdListener l = listener;
            if (!isAdReady() || !FullScreenAd.present(activity,
                    () -> { LevelPlayInterstitialAdListener c = listener; if (c != null) c.onAdClicked(info); },
                    () -> { LevelPlayInterstitialAdListener c = listener; if (c != null) c.onAdClosed(info); })) {
                if (l != null) l.onAdDisplayFailed(new LevelPlayAdError(LevelPlayAdError.ERROR_CODE_SHOW_FAILED, "Ad is not ready to show"), info);
                return;
            }
            shown = true;
            if (l != null) l.onAdDisplayed(info);
            AdServer.reportImpression(info.getAuctionId());
        });
    }

    /** What the interstitial is requested with: its bid floor (a CPM in dollars). */
    public static final class Config {
        final double bidFloor;

        private Config(double bidFloor) {
            this.bidFloor = bidFloor;
        }

        public static final class Builder {
            private double bidFloor;

            public Builder setBidFloor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(bidFloor);
            }
        }
    }
}
