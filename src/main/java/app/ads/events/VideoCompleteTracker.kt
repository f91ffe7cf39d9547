/*
 * Reports playback completion to the video's media events, ignoring absence or any thrown error.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoCompleteTracker(private val video: CrackleRtbMrecVideo) {

    fun complete() {
        try {
            video.mediaEvents?.complete()
        } catch (_: Throwable) {
        }
    }
}
