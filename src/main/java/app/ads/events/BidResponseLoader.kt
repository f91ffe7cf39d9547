/*
 * Requests a bid for the rewarded ad, decodes the returned JSON into a BidResponse and copies its
 * markup, logging settings and impression tracker onto the ad. A response with no data reports
 * NO_BID to the listener, and any failure while decoding or setting up reports INTERNAL_ERROR.
 * Markup that contains a VAST tag is handed to RewardedVastParser on an IO coroutine. Any other
 * markup goes straight to prepareAd.
 */
package app.ads.events

import android.content.Context
import app.bid.BidRequestSender
import app.bidrequest.BidRequestManager
import app.rtb.ImpressionTrackerRegistry
import app.rtb.RtbErrorCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

class BidResponseLoader(
    private val context: Context,
    private val ad: CrackleRtbRewardedAd,
    private val timeoutSeconds: Double
) {
    suspend fun load() {
        val sendResponse = BidRequestManager.buildBidRequest(context, ad.adUnitId, timeoutSeconds, 3, null)
        val responseData = sendResponse.data
        if (responseData == null) {
            ad.listener?.onAdLoadFailed(RtbErrorCodes.NO_BID)
            return
        }
        try {
            val bidResponse = BidRequestSender.logJson.decodeFromString(
                BidResponse.serializer(), responseData
            )
            ad.bidResponse = bidResponse
            // Missing fields fall back to empty strings, so adMarkup, logKey and the tracker
            // registration never receive null.
            ad.adMarkup = bidResponse?.adm ?: ""
            // Logging is turned on only when logEnabled equals 1; a missing value or any other
            // value turns it off.
            BidRequestManager.enabled.set(bidResponse?.logEnabled == 1)
            ad.logKey = bidResponse?.demandPartner ?: ""
            ad.logTag = ImpressionTrackerRegistry.register(bidResponse?.impressionTracker ?: "")
            // An offline storage size of 0 turns asset caching off; unreadable values do too.
            try {
                bidResponse?.customParams?.let {
                    val v = it["offline_ad_storage_size"]?.jsonPrimitive?.intOrNull
                    if (v == 0) ad.canCacheAssets.set(false)
                }
            } catch (e: Throwable) {
                ad.canCacheAssets.set(false)
            }
            // The VAST check is a plain substring test on the raw markup. Parsing runs in a new
            // scope that load does not wait for, so load can return before parsing ends.
            if (ad.adMarkup.contains("<VAST")) {
                CoroutineScope(Dispatchers.IO).launch { RewardedVastParser(ad).parse(this) }
            } else {
                ad.isNonVast.set(false)
                ad.prepareAd()
            }
        } catch (e: Throwable) {
            // This catches failures from decoding and from prepareAd alike; exceptions thrown
            // inside the launched parser coroutine do not reach this handler.
            ad.listener?.onAdLoadFailed(RtbErrorCodes.INTERNAL_ERROR)
        }
    }
}
