// Stand-in for Fyber Marketplace's InneractiveAdViewUnitController: shows the ready banner of its spot in the
// view group it is bound to, as a plain 320x50 dp "Ad" box. The impression, with its value, is reported once
// the box is on screen (attached to a window); a tap is a click that opens an external app.
package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private volatile InneractiveAdViewEventsListenerWithImpressionData eventsListener;
    private int adContentWidth;
    private int adContentHeight;
    private boolean impressed;

    public InneractiveAdViewEventsListenerWithImpressionData getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void bindView(ViewGroup group) {
        InneractiveAdSpot adSpot = spot;
        if (adSpot == null || !adSpot.isReady()) {
            InneractiveAdViewEventsListenerWithImpressionData l = eventsListener;
            if (l != null) l.onAdEnteredErrorState(adSpot, new AdDisplayError("The ad is not ready to show"));
            return;
        }
        float density = group.getResources().getDisplayMetrics().density;
        adContentWidth = Math.round(WIDTH_DP * density);
        adContentHeight = Math.round(HEIGHT_DP * density);
        TextView box = new TextView(group.getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        box.setOnClickListener(v -> {
            InneractiveAdViewEventsListenerWithImpressionData l = eventsListener;
            if (l == null) return;
            l.onAdClicked(adSpot);
            l.onAdWillOpenExternalApp(adSpot);
        });
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (impressed || adSpot.isDestroyed()) return;
                impressed = true;
                InneractiveAdViewEventsListenerWithImpressionData l = eventsListener;
                if (l == null) return;
                l.onAdImpression(adSpot);
                l.onAdImpression(adSpot, new ImpressionData(new ImpressionData.Pricing(InneractiveAdSpot.IMPRESSION_VALUE)));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        group.removeAllViews();
        group.addView(box, new ViewGroup.LayoutParams(adContentWidth, adContentHeight));
    }

    /** The width of the bound ad, in pixels. */
    public int getAdContentWidth() {
        return adContentWidth;
    }

    /** The height of the bound ad, in pixels. */
    public int getAdContentHeight() {
        return adContentHeight;
    }
}
