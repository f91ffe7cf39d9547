// Stand-in for IronSource's NativeAdLayout: the layout a native ad is shown in. The views set on it show the
// ad's assets; registerNativeAdViews makes a tap on any of them a click of the ad and records its impression.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class NativeAdLayout extends FrameLayout {
    private TextView titleView;
    private TextView bodyView;
    private TextView advertiserView;
    private ImageView iconView;
    private View callToActionView;
    private LevelPlayMediaView mediaView;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setBodyView(TextView bodyView) {
        this.bodyView = bodyView;
    }

    public void setAdvertiserView(TextView advertiserView) {
        this.advertiserView = advertiserView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setMediaView(LevelPlayMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        List<View> views = new ArrayList<>();
        for (View view : new View[]{titleView, bodyView, advertiserView, iconView, callToActionView, mediaView}) {
            if (view != null) views.add(view);
        }
        for (View view : views) {
            view.setOnClickListener(v -> nativeAd.performClick());
        }
        nativeAd.recordImpression();
    }
}
