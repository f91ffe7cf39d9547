/*
 * Reports a resume to OMID media events, ignoring any thrown error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaResumer() {
    try {
        mediaEvents?.resume()
    } catch (e: Throwable) {

    }
}
