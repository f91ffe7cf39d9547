package app.ads

import functions.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Retries a failed app-open ad load through the SDK app-open loader.
 */
class AppOpenFailureHandler(
    private val context: Context,
    private val placement: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val autoRefresh: Boolean,
    private val onFailure: VoidCallback,
    private val attemptCount: Int,
    private val refreshInterval: Int,
    private val bidInfo: AdDetails,
    private val timeoutMs: Int
) : (AdsError) -> Unit {

    /**
     * Unlike the other failure handlers, this one passes the error on, as adsError.
     */
    override fun invoke(error: AdsError) {
        // fromCache is always true here, and timeoutMs fills the retryCount slot. Every other
        // value is the one captured at construction.
        CrackleAppOpenAd.loader.loadFromSspList(
            context,
            placement,
            adUnitId,
            listener,
            price,
            autoRefresh,
            onFailure,
            attemptCount,
            refreshInterval,
            bidInfo,
            true,
            error,
            timeoutMs
        )
    }
}
