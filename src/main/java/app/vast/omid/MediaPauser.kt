/*
 * Reports a pause to OMID media events, ignoring any thrown error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaPauser() {
    try {
        mediaEvents?.pause()
    } catch (e: Throwable) {

    }
}
