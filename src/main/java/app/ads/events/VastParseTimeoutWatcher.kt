/*
 * Starts loadInterstitial in the caller's scope and gives dispatchTrackers five seconds to produce
 * the VAST ad. A null result is classed by elapsed time: reaching the limit counts as a timeout
 * (code 1000), and returning null sooner counts as missing media (code 401). A non-null ad is
 * stored and processed only if its linear part has media files. Any exception reports code 100.
 */
package app.ads.events

import app.bidrequest.BidRequestManager
import app.vast.omid.TrackingUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd

// Waits up to five seconds for the VAST ad, then hands it on for processing or reports why loading failed.

class VastParseTimeoutWatcher(private val ad: CrackleRtbInterstitialAd) {

    suspend fun watch(scope: CoroutineScope) {
        try {
            val startTime = System.currentTimeMillis()
            // The load runs concurrently, and dispatchTrackers is handed the Deferred to await its
            // result within the timeout.
            val loaded = scope.async { loadInterstitial(ad) }
            val vastAd = withTimeoutOrNull(5000L) { dispatchTrackers(loaded) }
            if (vastAd == null) {
                val endTime = System.currentTimeMillis()
                // For example, null after 1200 ms takes the 401 branch, while null after 5003 ms
                // reports the parsing timeout.
                if (endTime - startTime >= 5000L) {
                    ad.listener?.onAdLoadFailed(AdError(1000, "Vast Parsing Timeout Error"))
                    BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18 Vast Parsing Timeout Error Time is : " + endTime + "\nAdm is \n " + ad.adm, ad.logKey)
                } else {
                    ad.listener?.onAdLoadFailed(AdError(401, "Media File Absent Error"))
                    // Error URLs are fired with code 401 only if a VAST ad was already set on the
                    // interstitial.
                    ad.vastAd?.errorUrls?.let { errorUrls -> TrackingUrls.fireErrorUrls(errorUrls, 401) }
                    BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18 Media File Absent Error Time is : " + endTime + "\nAdm is \n " + ad.adm, ad.logKey)
                }
                // Clearing the field keeps a failed load from leaving a VAST ad behind for later
                // use.
                ad.vastAd = null
                return
            } else {
                ad.vastAd = vastAd
                val container = ad.vastAd?.linear
                // A null media file list and an empty one both fail this check.
                if (container != null && container.mediaFiles?.isEmpty() == false) {
                    CrackleRtbInterstitialAd.processVastResponse(ad)
                } else {
                    ad.listener?.onAdLoadFailed(AdError(401, "Media File Absent Error"))
                    ad.vastAd?.errorUrls?.let { errorUrls -> TrackingUrls.fireErrorUrls(errorUrls, 401) }
                    BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18 Media File Absent Error Time is : " + System.currentTimeMillis() + "\nAdm is \n " + ad.adm, ad.logKey)
                }
            }
        } catch (t: Throwable) {
            ad.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
            BidRequestManager.logError(ad.logTag, "Sdk Ver: 2.2.18 Vast Parsing Failed Error Time is : " + System.currentTimeMillis() + "\nAdm is \n " + ad.adm + "\nError Is: " + t.message, ad.logKey)
        }
    }
}
