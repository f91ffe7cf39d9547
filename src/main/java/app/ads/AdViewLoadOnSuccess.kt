/*
 * Holds the full set of ad view load arguments and, when it receives AdDetails, re-enters
 * CrackleAdLoader.dispatcher.loadAdsSequence with them. Only details comes from the caller. Unlike
 * the fresh-start tasks, it forwards its stored counts, adError and errorCode, and passes true
 * where they pass false.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/** Runs the ad view load sequence again with the received [AdDetails] and the stored error. */
class AdViewLoadOnSuccess(
    private val context: Context,
    private val adViews: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adViewListener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
    private val retryCount: Int,
    private val adError: AdsError,
    private val errorCode: Int,
) : (AdDetails) -> Unit {
    override fun invoke(details: AdDetails) {
        // Here requestCode fills the ninth slot and errorCode the last, while AdViewLoadRequest
        // puts 0 in the ninth and its requestCode last.
        CrackleAdLoader.dispatcher.loadAdsSequence(
            context,
            adViews,
            adConfig,
            adUnitId,
            adViewListener,
            price,
            isEnabled,
            onDismiss,
            requestCode,
            retryCount,
            details,
            true,
            adError,
            errorCode
        )
    }
}
