package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/** Runs the ad view load sequence with a fresh [AdDetails] and an internal error. */
class AdViewLoadRequest(
    private val context: Context,
    private val adViews: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adViewListener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        // Unlike AdViewLoadTask, the caller supplies adUnitId and isEnabled. Counts start at 0, with a new AdDetails and false, so nothing from an earlier
        // call carries over.
        CrackleAdLoader.dispatcher.loadAdsSequence(
            context,
            adViews,
            adConfig,
            adUnitId,
            adViewListener,
            price,
            isEnabled,
            onDismiss,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            requestCode
        )
    }
}
