/*
 * Reports a user click to the ad's OMID media events, silently ignoring failures or missing
 * events.
 */
package app.ads.events

import com.iab.omid.library.crackletech.adsession.media.InteractionType
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun CrackleRtbMrecVideo.recordClick() {
    runCatching { mediaEvents?.adUserInteraction(InteractionType.CLICK) }
}
