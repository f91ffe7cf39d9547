/*
 * Reports a volume change to zero through the video's OMID media events and ignores any failure.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class MrecVideoVolumeMuter(private val video: CrackleRtbMrecVideo) {
    fun mute() {
        try {
            video.mediaEvents?.volumeChange(0f)
        } catch (e: Throwable) {}
    }
}
