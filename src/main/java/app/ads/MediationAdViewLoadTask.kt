package app.ads

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Runs the mediation ad view waterfall once with a new ad id, a fresh [AdDetails]
 * and an internal error.
 */
class MediationAdViewLoadTask(
    private val context: Context,
    private val adViews: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val adViewListener: CrackleAdViewAdListener?,
    private val price: Double,
    private val onDismiss: () -> Unit,
    private val onError: () -> Unit,
    private val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        // A new AtomicBoolean(false) is created per invoke, so that flag is never shared between
        // calls. Unlike the other load tasks, onError is passed alongside onDismiss. A new ad id
        // is taken from the clock each time, and both counts start at 0.
        CrackleMediationAdView.adLoader.loadSspWaterfall(
            context,
            adViews,
            adConfig,
            System.currentTimeMillis().toString(),
            adViewListener,
            price,
            false,
            AtomicBoolean(false),
            onDismiss,
            onError,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            requestCode
        )
    }
}
