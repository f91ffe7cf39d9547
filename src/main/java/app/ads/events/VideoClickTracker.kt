/*
 * Reports a user click to the video's OM media events, skipping it when no media events exist and
 * ignoring any exception.
 */
package app.ads.events

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoClickTracker(
    private val video: CrackleRtbMrecVideo
) {
    fun track() {
        runCatching {
            video.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        }
    }
}
