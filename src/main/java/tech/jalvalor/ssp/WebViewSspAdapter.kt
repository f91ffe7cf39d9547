/*
 * Downloads ad markup from the adm URL with a GET through ApiClient. If the body is long enough,
 * it is loaded into a Crackle RTB interstitial or rewarded ad, chosen by adFormat. The ad gets a
 * ZZS13 InterstitialListener or RewardedListener carrying the price, auction data and
 * onAuctionWon. Only a successful hand-off returns early. A null body, a short body or any thrown
 * error falls through to onAdFailedToLoad with internalErrorMsg. An unsupported format reports
 * that failure itself and returns.
 */
package tech.jalvalor.ssp

import android.content.Context
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.s13.ZZS13
import tech.jalvalor.s13.ZZS13.InterstitialListener
import tech.jalvalor.s13.ZZS13.RewardedListener

internal suspend fun ZZS13.loadAd(
    adm: String,
    listener: CrackleAdListener,
    adFormat: AdFormat,
    context: Context,
    price: Double,
    adInstance: Any,
    auctionWon: Int,
    viaApWon: String,
    onAuctionWon: (Double) -> Unit
) {
    try {
        // If the response is not a DataState or its data is not a String, the cast throws, and the
        // catch below handles it.
        val data = (ApiClient.instance.request("GET", adm, null, null, null) as DataState<*>).data as String?
        data?.let { adm ->
            // Responses of 500 characters or fewer are not used as ad markup
            if (adm.length <= 500) return@let
            // return@let above leaves only the lambda, so a short body reaches the failure call at
            // the end. For example, a 500-character body fails and a 501-character body proceeds.
            when (adFormat) {
                is AdFormat.InterstitialFormat, is AdFormat.AO -> {
                    // AO shares the interstitial path, and RI shares the rewarded path.
                    val ad = CrackleRtbInterstitialAd()
                    ad.listener =
                        InterstitialListener(
                            listener,
                            price,
                            context,
                            this,
                            adFormat,
                            ad,
                            adInstance,
                            auctionWon,
                            viaApWon,
                            onAuctionWon
                        )
                    // After load starts, success or failure is reported through the attached
                    // listener. The return skips the generic failure call.
                    ad.load(context, adm)
                    return
                }

                is AdFormat.RewardedFormat, is AdFormat.RI -> {
                    val ad = CrackleRtbRewardedAd()
                    ad.listener =
                        RewardedListener(
                            listener,
                            price,
                            context,
                            this,
                            adFormat,
                            ad,
                            adInstance,
                            auctionWon,
                            viaApWon,
                            onAuctionWon
                        )
                    ad.load(context, adm)
                    return
                }

                else -> {
                    // The early return keeps this failure from being reported a second time at the
                    // end.
                    listener.onAdFailedToLoad(internalErrorMsg)
                    return
                }
            }
        }
    } catch (e: Throwable) {
        AdMediationManager.reportSspException(
            e.stackTraceToString(),
            "ssp=s13&core=1.2.4&sv=$sdkVersion&av=1.2.4.0"
        )
    }
    // Reached on every path that did not hand markup to an ad.
    listener.onAdFailedToLoad(internalErrorMsg)
}
