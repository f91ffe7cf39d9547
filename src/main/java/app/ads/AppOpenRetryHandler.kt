/*
 * Turns an App Open load error into a continuation of loading. The handler holds the whole request
 * state, including the bidding flag, SSP name and priority, and hands it unchanged to the App Open
 * loader's checkAndLoad once an error arrives.
 */
package app.ads

import callbacks.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/** Lambda (AdsError) -> Unit that continues App Open loading through [CrackleAppOpenAd.loader.checkAndLoad]. */
internal class AppOpenRetryHandler(
    private val context: Context,
    private val config: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val isAutoShow: Boolean,
    private val onLoaded: VoidCallback,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val adType: Int,
    private val adRequest: AdDetails,
    private val isBidding: Boolean,
    private val sspName: String,
    private val priority: Int,
    private val tracker: AdConfig2?,
) : ((AdsError) -> Unit) {
    /**
     * The AdsError itself is not forwarded; checkAndLoad receives only the captured values, so
     * every error leads to the same call.
     */
    override fun invoke(it: AdsError) =
        CrackleAppOpenAd.loader.checkAndLoad(
            context, config, placement, listener, price, isAutoShow, onLoaded,
            retryCount, maxRetries, adType, adRequest, isBidding, sspName, priority, tracker
        )
}
