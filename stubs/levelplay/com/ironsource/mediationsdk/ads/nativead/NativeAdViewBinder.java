// Stand-in for IronSource's native ad view binder: links a loaded native ad to the views that show it. A
// media view set here gets the ad's main image.
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class NativeAdViewBinder {
    private final NativeAdViewHolder nativeAdViewHolder = new NativeAdViewHolder();

    public LevelPlayMediaView getMediaView() {
        return nativeAdViewHolder.mediaView;
    }

    public void setMediaView(LevelPlayMediaView mediaView) {
        nativeAdViewHolder.mediaView = mediaView;
        if (mediaView == null) return;
        ImageView image = new ImageView(mediaView.getContext());
        image.setImageDrawable(new ColorDrawable(Color.rgb(0x60, 0x7D, 0x8B)));
        mediaView.removeAllViews();
        mediaView.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NativeAdViewHolder getNativeAdViewHolder() {
        return nativeAdViewHolder;
    }

    /** The views the ad is bound to. */
    public static final class NativeAdViewHolder {
        private LevelPlayMediaView mediaView;

        public LevelPlayMediaView getMediaView() {
            return mediaView;
        }
    }
}
