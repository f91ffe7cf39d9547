// Stand-in for Fyber Marketplace's InneractiveFullscreenUnitController: shows the ready ad of its spot over the
// activity (an "Ad" box, tapped for a click, and a "Close" view), reporting its impression with its value;
// Close removes it, grants the reward to the rewarded listener (if one is set) and reports the dismissal.
// An ad shows once. Runs on the main looper.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();
    private volatile InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private volatile InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    public InneractiveFullscreenAdEventsListenerWithImpressionData getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InneractiveAdSpot adSpot = spot;
            InneractiveFullscreenAdEventsListenerWithImpressionData listener = eventsListener;
            if (adSpot == null || !adSpot.isReady() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                if (listener != null) listener.onAdEnteredErrorState(adSpot, new AdDisplayError("The ad is not ready to show"));
                return;
            }
            adSpot.consume();
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setClickable(true);

            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> {
                InneractiveFullscreenAdEventsListenerWithImpressionData l = eventsListener;
                if (l != null) l.onAdClicked(adSpot);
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
                InneractiveFullScreenAdRewardedListener rewarded = rewardedListener;
                if (rewarded != null) rewarded.onAdRewarded(adSpot);
                InneractiveFullscreenAdEventsListenerWithImpressionData l = eventsListener;
                if (l != null) l.onAdDismissed(adSpot);
            });
            overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdImpression(adSpot);
                listener.onAdImpression(adSpot, new ImpressionData(new ImpressionData.Pricing(InneractiveAdSpot.IMPRESSION_VALUE)));
            }
        });
    }
}
