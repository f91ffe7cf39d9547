package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/** Runs the ad view load sequence with a new ad id, a fresh [AdDetails] and an internal error. */
class AdViewLoadTask(
    private val context: Context,
    private val adViews: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val adViewListener: CrackleAdViewAdListener?,
    private val price: Double,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        // The ad id is taken from the clock on each invoke rather than stored in a field. The
        // enabled flag is fixed to false, and both counts start at 0.
        CrackleAdLoader.dispatcher.loadAdsSequence(
            context,
            adViews,
            adConfig,
            System.currentTimeMillis().toString(),
            adViewListener,
            price,
            false,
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
