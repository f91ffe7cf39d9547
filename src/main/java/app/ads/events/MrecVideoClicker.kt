package app.ads.events

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/** Reports a `CLICK` OMID interaction and swallows failures. */
internal class MrecVideoClicker(private val video: CrackleRtbMrecVideo) {
    /** Fires `mediaEvents.adUserInteraction(CLICK)` if available. */
    suspend fun click() {
        // Does nothing when mediaEvents is null. Errors from the OMID call are dropped.
        try {
            video.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        } catch (e: Throwable) {
        }
    }
}
