/*
 * Resumes an MREC video's media events, skipping null events and swallowing any exception.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun resumeMrecVideo(mrecVideo: CrackleRtbMrecVideo) {
    runCatching {
        mrecVideo.mediaEvents?.resume()
    }
}
