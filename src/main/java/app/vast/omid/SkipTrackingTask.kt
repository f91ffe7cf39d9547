package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

/** Reports a skip to OM media events; errors are ignored. */
suspend fun ShowFullScreenVideo.skipTrackingTask() {
    try {
        mediaEvents?.skipped()
    } catch (e: Throwable) {

    }
}
