/*
 * Reports the third quartile to the video's OM media events, ignoring absent events and
 * exceptions.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoThirdQuartileTracker(
    private val video: CrackleRtbMrecVideo
) {
    fun track() {
        runCatching {
            video.mediaEvents?.thirdQuartile()
        }
    }
}
