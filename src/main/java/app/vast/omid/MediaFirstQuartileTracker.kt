/*
 * Signals the first quartile to OMID media events, ignoring any error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaFirstQuartileTracker() {
    try {
        mediaEvents?.firstQuartile()
    } catch (e: Throwable) {

    }
}
