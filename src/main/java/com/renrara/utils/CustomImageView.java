/*
 * An ImageView that keeps the width its parent measures and forces the height to a 16:9 ratio of
 * that width.
 */
package com.renrara.utils;

import android.content.Context;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int originalWidth = getMeasuredWidth();
        // The height spec is ignored. For example, a measured width of 320 gives Math.round(320 *
        // 0.5625) = 180 as the height.
        setMeasuredDimension(originalWidth, Math.round(originalWidth * (9f/16f)));
    }
}
