/*
 * Reports an OMID impression if ad events exist, ignoring any error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.impressionTracker() {
    try {
        adEvents?.impressionOccurred()
    }  catch (e: Throwable) {

    }
}
