// Stand-in for IronSource's LevelPlayMediaView: the view a native ad renders its main image into.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context) {
        super(context);
    }
}
