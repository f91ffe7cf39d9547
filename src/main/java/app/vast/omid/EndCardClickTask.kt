package app.vast.omid

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

/** Reports a click on the end card to OM media events; errors are ignored. */
suspend fun ShowFullScreenVideo.endCardClickTask() {
    try {
        mediaEvents?.adUserInteraction(InteractionType.CLICK)
    } catch (e: Throwable) {

    }
}
