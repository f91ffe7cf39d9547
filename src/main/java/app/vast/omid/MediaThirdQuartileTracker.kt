/*
 * Signals the third quartile to OMID media events, ignoring any error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaThirdQuartileTracker() {
    try {
        mediaEvents?.thirdQuartile()
    }  catch (e: Throwable) {

    }
}
