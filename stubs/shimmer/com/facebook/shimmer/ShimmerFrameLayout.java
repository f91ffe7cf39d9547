// Stand-in for Facebook Shimmer's ShimmerFrameLayout: a FrameLayout that keeps whether its shimmer runs
// (no animation is drawn, so a paused test looper never waits on one).
package com.facebook.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private boolean shimmerStarted;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        shimmerStarted = true;
    }

    public void stopShimmer() {
        shimmerStarted = false;
    }

    public boolean isShimmerStarted() {
        return shimmerStarted;
    }
}
