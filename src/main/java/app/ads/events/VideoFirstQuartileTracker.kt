/*
 * Reports the first quartile to the video's media events, ignoring absence or any thrown error.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoFirstQuartileTracker(private val video: CrackleRtbMrecVideo) {

    fun firstQuartile() {
        try {
            video.mediaEvents?.firstQuartile()
        } catch (_: Throwable) {
        }
    }
}
