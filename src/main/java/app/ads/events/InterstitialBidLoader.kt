package app.ads.events

import android.content.Context
import app.bid.BidRequestSender
import app.bidrequest.BidRequestManager
import app.impression.ImpressionTrackerRegistry
import app.impression.RtbErrorCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

/**
 * Drives the RTB bid call for a single [CrackleRtbInterstitialAd]: builds
 * the request, decodes the response, populates the ad's tracking fields,
 * and then routes to either the VAST parser path or the adm load path.
 */
internal class InterstitialBidLoader(
    private val context: Context,
    private val ad: CrackleRtbInterstitialAd,
    private val price: Double,
) {
    /**
     * Builds the bid request, fires it, and routes to VAST parsing vs adm loading.
     * Surfaces parse / missing-response errors via the listener.
     */
    suspend fun loadBid() {
        val requestResult = BidRequestManager.buildBidRequest(context, ad.adUnitId, price, 2, null)
        val jsonString = requestResult.data
        if (jsonString != null) {
            try {
                val bidResponse = BidRequestSender.logJson.decodeFromString(BidResponse.serializer(), jsonString)
                ad.bidResponse = bidResponse
                // A missing adm becomes an empty string, which fails the VAST check and goes to
                // loadAdm.
                ad.adm = bidResponse?.adm ?: ""
                // Process-wide flag. Every response overwrites it, and it is true only when
                // logEnabled is exactly 1.
                BidRequestManager.enabled.set(bidResponse?.logEnabled == 1)
                ad.logKey = bidResponse?.demandPartner ?: ""
                ad.logTag = ImpressionTrackerRegistry.register(bidResponse?.impressionTracker ?: "")
                try {
                    // Only an explicit 0 disables VAST. A missing or non-integer value leaves it
                    // unchanged, and a non-primitive value throws and disables it.
                    if (bidResponse?.customParams?.get("offline_ad_storage_size")?.jsonPrimitive?.intOrNull == 0) {
                        ad.vastEnabled.set(false)
                    }
                } catch (e: Throwable) {
                    ad.vastEnabled.set(false)
                }

                if (ad.adm.contains("<VAST")) {
                    // New scope on the main thread, not tied to the caller, so parsing finishes
                    // after loadBid returns.
                    val scope = CoroutineScope(Dispatchers.Main)
                    scope.launch { VastParseTimeoutWatcher(ad).watch(this) }
                } else {
                    ad.useLegacyRender.set(false)
                    ad.loadAdm()
                }
            } catch (e: Throwable) {
                // Any failure while decoding or routing is reported as PARSE_ERROR.
                ad.listener?.onAdLoadFailed(RtbErrorCodes.PARSE_ERROR)
            }
        } else {
            ad.listener?.onAdLoadFailed(RtbErrorCodes.NO_ADM)
        }
    }
}
