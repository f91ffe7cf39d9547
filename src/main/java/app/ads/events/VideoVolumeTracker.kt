/*
 * Reports a volume change to full volume, 1.0, to the video's OM media events, ignoring failures.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoVolumeTracker(
    private val video: CrackleRtbMrecVideo
) {
    fun track() {
        runCatching {
            video.mediaEvents?.volumeChange(1.0f)
        }
    }
}
