// Stand-in for Google Mobile Ads' BaseAdView: a banner slot. A load shows a plain "Ad" box of the ad's size
// and reports onAdLoaded; an ad unit id containing "fail" gets a no-fill error instead. Callbacks run on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    static final int ERROR_CODE_NO_FILL = 3;
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private String adUnitId;
    private AdListener adListener;
    protected AdSize adSize;
    private int loads;
    private ResponseInfo responseInfo;
    private OnPaidEventListener onPaidEventListener;

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** The listener in place when a result arrives gets it, so a listener set just after loadAd still hears it. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Requests an ad; a later load or destroy drops the answer of this one. */
    protected void load() {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final int load = ++loads;
        final String unit = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (load != loads) return;
            AdListener listener = adListener;
            if (unit.contains("fail")) {
                LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null, null);
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                    listener.onAdFailedToLoad(error.getCode());
                }
                return;
            }
            removeAllViews();
            addView(newAdBox(), new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** A tap on the ad opens it and leaves the app; the user then comes back. */
    private TextView newAdBox() {
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        box.setOnClickListener(v -> {
            AdListener listener = adListener;
            if (listener == null) return;
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
            listener.onAdClosed();
        });
        return box;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /**
     * Shows an ad an AdLoader loaded for this view (its size set): the "Ad" box. The box's first attachment
     * to a window is the ad's impression, which earns the value.
     */
    void showLoadedAd(ResponseInfo responseInfo, AdValue value) {
        this.responseInfo = responseInfo;
        TextView box = newAdBox();
        box.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            private boolean counted;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (counted) return;
                counted = true;
                AdListener listener = adListener;
                if (listener != null) listener.onAdImpression();
                OnPaidEventListener paid = onPaidEventListener;
                if (paid != null) paid.onPaidEvent(value);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        removeAllViews();
        addView(box, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
    }

    /** Drops the shown ad and any answer still on its way. */
    public void destroy() {
        loads++;
        removeAllViews();
    }
}
