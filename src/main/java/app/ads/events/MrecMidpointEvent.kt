/*
 * Reports the video midpoint to OMID media events, catching and dropping any exception.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun CrackleRtbMrecVideo.recordMidpoint() {
    runCatching { mediaEvents?.midpoint() }
}
