// Stand-in for the IAB Open Measurement SDK: AdSession, one measured ad (its view, start and finish).
// Events reach it through AdEvents and MediaEvents and are kept in the order they came.
package com.iab.omid.library.crackletech.adsession;

import android.view.View;

import com.iab.omid.library.crackletech.Omid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    final List<String> events = new ArrayList<>();
    private WeakReference<View> adView = new WeakReference<>(null);
    boolean started;
    boolean finished;
    boolean hasAdEvents;
    boolean hasMediaEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        if (configuration == null) throw new IllegalArgumentException("AdSessionConfiguration is null");
        if (context == null) throw new IllegalArgumentException("AdSessionContext is null");
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (finished) return;
        adView = new WeakReference<>(view);
    }

    public void start() {
        if (started || finished) return;
        started = true;
        events.add("sessionStart");
    }

    public void finish() {
        if (finished) return;
        finished = true;
        events.add("sessionFinish");
        adView.clear();
    }

    void record(String event) {
        if (!started) throw new IllegalStateException("AdSession is not started");
        if (finished) throw new IllegalStateException("AdSession is finished");
        events.add(event);
    }
}
