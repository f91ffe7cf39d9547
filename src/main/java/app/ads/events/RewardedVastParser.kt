/*
 * Waits up to five seconds for an AdLoadTimeoutWaiter result, then reports one outcome to the ad's
 * listener: parsing timeout, missing media file, parse failure, or success, which stores the
 * parsed VAST and calls parseBidResponse. Each failure path logs the ad markup through
 * BidRequestManager, and media-file failures also fire the VAST error URLs with code 401.
 */
package app.ads.events

import app.bidrequest.BidRequestManager
import app.vast.omid.TrackingUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd

/**
 * Parses a rewarded VAST XML document. If it fails to parse in
 * [TIMEOUT_MS], surfaces a parsing-timeout error; otherwise handles the
 * "media file absent" case or hands the parsed VAST to [CrackleRtbRewardedAd.parseBidResponse].
 */
internal class RewardedVastParser(private val ad: CrackleRtbRewardedAd) {
    private companion object {
        /** Parsing giveup time. */
        const val TIMEOUT_MS = 5_000L
    }

    suspend fun parse(scope: CoroutineScope) {
        val startTime = System.currentTimeMillis()
        try {
            // This is started in the caller's scope; the timeout below only stops waiting for it.
            val awaited = scope.async { AdLoadTimeoutWaiter(ad).await() }
            val parsed = withTimeoutOrNull(TIMEOUT_MS) { awaited.await() }

            if (parsed == null) {
                val currentTime = System.currentTimeMillis()
                // A null result before the full 5000 ms means the waiter itself returned null,
                // which is reported as missing media rather than a timeout; for example, null
                // after 1200 ms gives error 401.
                if (currentTime - startTime >= TIMEOUT_MS) {
                    ad.listener?.onAdLoadFailed(AdError(1000, "Vast Parsing Timeout Error"))
                    BidRequestManager.logError(
                        ad.logTag,
                        "Sdk Ver: 2.2.18 Vast Parsing Timeout Error Time is : $currentTime\nAdm is \n ${ad.adMarkup}",
                        ad.logKey
                    )
                } else {
                    ad.listener?.onAdLoadFailed(AdError(401, "Media File Absent Error"))
                    ad.vastResponse?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 401) }
                    BidRequestManager.logError(
                        ad.logTag,
                        "Sdk Ver: 2.2.18 Media File Absent Error Time is : $currentTime\nAdm is \n ${ad.adMarkup}",
                        ad.logKey
                    )
                }
                // This is cleared on both null outcomes so that no stale VAST stays on the ad.
                ad.vastResponse = null
                return
            }

            ad.vastResponse = parsed
            val creative = parsed.creative
            val mediaFiles = creative?.mediaFiles
            // A creative with no media-file list still counts as playable; only a missing creative
            // or an empty list fails.
            if (creative != null && (mediaFiles == null || mediaFiles.isNotEmpty())) {
                ad.parseBidResponse()
            } else {
                ad.listener?.onAdLoadFailed(AdError(401, "Media File Absent Error"))
                ad.vastResponse?.errorUrls?.let { TrackingUrls.fireErrorUrls(it, 401) }
                BidRequestManager.logError(
                    ad.logTag,
                    "Sdk Ver: 2.2.18 Media File Absent Error Time is : ${System.currentTimeMillis()}\nAdm is \n ${ad.adMarkup}",
                    ad.logKey
                )
            }
        } catch (e: Throwable) {
            // Any exception, including one from parseBidResponse or a listener, ends here with
            // error 100.
            ad.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
            BidRequestManager.logError(
                ad.logTag,
                "Sdk Ver: 2.2.18 Vast Parsing Failed Error Time is : ${System.currentTimeMillis()}\nAdm is \n ${ad.adMarkup}\nError Is: ${e.message}",
                ad.logKey
            )
        }
    }
}
