package app.ads.events

import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import com.iab.omid.library.crackletech.adsession.media.Position
import com.iab.omid.library.crackletech.adsession.media.VastProperties
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/**
 * Starts the OM session of an MREC video once its player page has loaded, from the configuration
 * and context MrecOmidSessionSetup built, and reports it loaded. Errors are ignored.
 */
class AnalyticsTracker(private val video: CrackleRtbMrecVideo) {
    suspend fun track() {
        try {
            if (Omid.isActive() && video.partner != null) {
                video.adSession = AdSession.createAdSession(video.adSessionConfiguration, video.adSessionContext)
                video.adSession?.registerAdView(video.webView)
                video.adEvents = AdEvents.createAdEvents(video.adSession)
                video.mediaEvents = MediaEvents.createMediaEvents(video.adSession)
                video.adSession?.start()
                video.adEvents?.loaded(VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE))
            }
        } catch (e: Throwable) {
        }
    }
}
