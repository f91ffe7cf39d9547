/*
 * Reports a click interaction to the video's OMID media events, if they are present, and swallows
 * any exception the report throws.
 */
package app.ads.events

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class MrecVideoClickTracker(private val video: CrackleRtbMrecVideo) {
    fun track() {
        try {
            video.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        } catch (e: Throwable) {}
    }
}
