// Stand-in for Google Mobile Ads' MediaContent: a native ad's main media, an image here (no video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    boolean hasVideoContent();

    Drawable getMainImage();
}
