// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad, known here by the response it came with;
// Image is the form of its image assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {

    /** An image asset: a drawable, or the address it is loaded from. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    public abstract ResponseInfo getResponseInfo();
}
