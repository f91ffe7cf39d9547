/*
 * Reports media start to OMID with the given duration and volume 0, ignoring errors.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaStarter(duration: Double) {
    try {
        mediaEvents?.start(duration.toFloat(), 0f)
    }  catch (e: Throwable) {

    }
}
