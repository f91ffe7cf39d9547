/*
 * Reports OMID playback start with the duration converted to float and a volume of zero.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun CrackleRtbMrecVideo.recordStart(durationSeconds: Double) {
    runCatching { mediaEvents?.start(durationSeconds.toFloat(), 0.0f) }
}
