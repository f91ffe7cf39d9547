/*
 * Reports a volume change to 1 on OMID media events, ignoring errors.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.volumeChangeTracker() {
    try {
        mediaEvents?.volumeChange(1f)
    }  catch (e: Throwable) {

    }
}
