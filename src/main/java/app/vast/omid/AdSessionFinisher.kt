/*
 * Finishes the OMID ad session, clears it, and ignores any thrown error.
 */
package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.adSessionFinisher() {
    try {
        adSession?.finish()
        adSession = null
    } catch (e: Throwable) {

    }
}
