/*
 * Signals OMID media completion if media events exist, ignoring any error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.mediaCompleter() {
    try {
        mediaEvents?.complete()
    } catch (e: Throwable) {

    }
}
