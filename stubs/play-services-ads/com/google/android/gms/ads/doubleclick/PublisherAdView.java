// Stand-in for Google Mobile Ads' PublisherAdView (Ad Manager banner, 19.x API): shows the first of its ad sizes.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context, null);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSize = adSizes[0];
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
