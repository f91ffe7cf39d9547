// Stand-in for the IAB Open Measurement SDK: MediaEvents, a video session's playback events
// (start, quartiles, complete, pause, resume, skip, volume, interactions).
package com.iab.omid.library.crackletech.adsession.media;

import com.iab.omid.library.crackletech.adsession.AdSession;
import com.iab.omid.library.crackletech.adsession.MediaSessions;

public final class MediaEvents {
    private final AdSession session;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return new MediaEvents(MediaSessions.claim(session));
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        checkVolume(mediaPlayerVolume);
        MediaSessions.record(session, "start:" + duration + ":" + mediaPlayerVolume);
    }

    public void firstQuartile() { MediaSessions.record(session, "firstQuartile"); }

    public void midpoint() { MediaSessions.record(session, "midpoint"); }

    public void thirdQuartile() { MediaSessions.record(session, "thirdQuartile"); }

    public void complete() { MediaSessions.record(session, "complete"); }

    public void pause() { MediaSessions.record(session, "pause"); }

    public void resume() { MediaSessions.record(session, "resume"); }

    public void skipped() { MediaSessions.record(session, "skipped"); }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        MediaSessions.record(session, "volumeChange:" + mediaPlayerVolume);
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) throw new IllegalArgumentException("InteractionType is null");
        MediaSessions.record(session, "adUserInteraction:" + interactionType);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) throw new IllegalArgumentException("Invalid Media volume");
    }
}
