// Stand-in for Unity LevelPlay's LevelPlayBannerAdView: a banner view of an ad unit. loadAd answers on the
// main looper (internal.AdServer: an ad priced at the config's bid floor, shown as a plain "Ad" box of the
// config's size, or a no-fill for an ad unit containing "fail"); the banner is displayed, and its impression
// reported, once the view is on screen (attached to a window). A tap on the box is a click that leaves the app.
// The stand-in never refreshes a banner on its own.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.internal.AdServer;

public final class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo adInfo;
    private boolean displayed;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /** The stand-in loads only when asked, so there is no refresh to pause. */
    public void pauseAutoRefresh() {
    }

    public void loadAd() {
        AdServer.post(() -> {
            if (destroyed) return;
            LevelPlayBannerAdViewListener l = listener;
            if (!AdServer.fills(adUnitId)) {
                if (l != null) l.onAdLoadFailed(AdServer.noFill());
                return;
            }
            LevelPlayAdInfo info = AdServer.newAdInfo(config.bidFloor);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(newAdBox(info), new LayoutParams(Math.round(config.adSize.getWidth() * density),
                    Math.round(config.adSize.getHeight() * density)));
            adInfo = info;
            displayed = false;
            if (l != null) l.onAdLoaded(info);
            if (isAttachedToWindow()) display();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void display() {
        LevelPlayAdInfo info = adInfo;
        if (info == null || displayed || destroyed) return;
        displayed = true;
        LevelPlayBannerAdViewListener l = listener;
        if (l != null) l.onAdDisplayed(info);
        AdServer.reportImpression(info.getAuctionId());
    }

    private TextView newAdBox(LevelPlayAdInfo info) {
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        box.setOnClickListener(v -> {
            LevelPlayBannerAdViewListener l = listener;
            if (l == null) return;
            l.onAdClicked(info);
            l.onAdLeftApplication(info);
        });
        return box;
    }

    /** Drops the banner and any answer still on its way; may be called from any thread. */
    public void destroy() {
        destroyed = true;
        adInfo = null;
        AdServer.post(this::removeAllViews);
    }

    /** What the banner is requested with: its size, placement and bid floor (a CPM in dollars). */
    public static final class Config {
        final LevelPlayAdSize adSize;
        final String placementName;
        final double bidFloor;

        private Config(LevelPlayAdSize adSize, String placementName, double bidFloor) {
            this.adSize = adSize;
            this.placementName = placementName;
            this.bidFloor = bidFloor;
        }

        public static final class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
            private String placementName;
            private double bidFloor;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Builder setPlacementName(String placementName) {
                this.placementName = placementName;
                return this;
            }

            public Builder setBidFloor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(adSize, placementName, bidFloor);
            }
        }
    }
}
