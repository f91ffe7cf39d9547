/*
 * Reports a volume of zero to the video's media events and ignores any failure.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

fun muteAdVolume(video: ShowFullScreenVideo) {
    try {
        video.mediaEvents?.volumeChange(0f)
    } catch (e: Throwable) {

    }
}
