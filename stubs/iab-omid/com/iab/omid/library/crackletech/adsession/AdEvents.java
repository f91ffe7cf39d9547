// Stand-in for the IAB Open Measurement SDK: AdEvents, the loaded and impression events of a session
// (one AdEvents a session; one loaded and one impression an ad).
package com.iab.omid.library.crackletech.adsession;

import com.iab.omid.library.crackletech.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;
    private boolean loaded;
    private boolean impression;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        if (session.hasAdEvents) throw new IllegalStateException("AdEvents already exists for AdSession");
        if (session.finished) throw new IllegalStateException("AdSession is finished");
        session.hasAdEvents = true;
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        if (session.configuration.impressionOwner != Owner.NATIVE) throw new IllegalStateException("Impression is not owned by native");
        if (impression) return;
        session.record("impression");
        impression = true;
    }

    public void loaded() {
        if (session.configuration.creativeType == CreativeType.VIDEO) throw new IllegalStateException("A video session needs VastProperties");
        markLoaded("loaded");
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) throw new IllegalArgumentException("VastProperties is null");
        markLoaded("loaded:" + vastProperties);
    }

    private void markLoaded(String event) {
        if (loaded) throw new IllegalStateException("Loaded event can only be sent once");
        session.record(event);
        loaded = true;
    }
}
