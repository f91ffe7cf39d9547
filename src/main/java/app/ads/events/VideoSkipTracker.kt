/*
 * Reports a skip to the video's OM media events; absent events and exceptions are ignored.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class VideoSkipTracker(
    private val video: CrackleRtbMrecVideo
) {
    fun track() {
        runCatching {
            video.mediaEvents?.skipped()
        }
    }
}
