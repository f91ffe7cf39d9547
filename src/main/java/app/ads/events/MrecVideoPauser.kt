package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/** Reports `MediaEvents.pause()` to OMID and swallows failures. */
internal class MrecVideoPauser(private val video: CrackleRtbMrecVideo) {
    /** Fires `mediaEvents.pause()` if available. */
    suspend fun pause() {
        // Does nothing when mediaEvents is null. Failures are dropped.
        try {
            video.mediaEvents?.pause()
        } catch (e: Throwable) {
        }
    }
}
