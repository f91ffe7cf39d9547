// Stand-in for Unity LevelPlay's full-screen ad display: covers the activity with the ad (an "Ad" box,
// tapped for a click, and a "Close" view that removes it).
package com.unity3d.mediation.internal;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FullScreenAd {
    private FullScreenAd() {
    }

    /** Shows the ad over the activity; false when the activity cannot show it. Runs on the main looper. */
    public static boolean present(Activity activity, Runnable onClick, Runnable onClose) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);

        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> onClick.run());
        overlay.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            onClose.run();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
