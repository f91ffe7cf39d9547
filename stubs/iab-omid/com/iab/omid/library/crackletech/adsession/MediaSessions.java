// Stand-in for the IAB Open Measurement SDK: the stand-in's own link from MediaEvents (package
// media) to the session it reports into (one MediaEvents a session, only when the app owns media events).
package com.iab.omid.library.crackletech.adsession;

public final class MediaSessions {
    private MediaSessions() {}

    public static AdSession claim(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        if (session.configuration.mediaEventsOwner != Owner.NATIVE) throw new IllegalStateException("Media events are not owned by native");
        if (session.hasMediaEvents) throw new IllegalStateException("MediaEvents already exists for AdSession");
        if (session.finished) throw new IllegalStateException("AdSession is finished");
        session.hasMediaEvents = true;
        return session;
    }

    public static void record(AdSession session, String event) {
        session.record(event);
    }
}
