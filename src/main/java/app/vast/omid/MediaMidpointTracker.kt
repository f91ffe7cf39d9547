/*
 * Signals the midpoint to OMID media events, ignoring any error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaMidpointTracker() {
    try {
        mediaEvents?.midpoint()
    }  catch (e: Throwable) {

    }
}
