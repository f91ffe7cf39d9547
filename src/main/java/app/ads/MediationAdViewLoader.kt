package app.ads

import functions.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * No-argument callback that starts the mediation waterfall (loadSspWaterfall). Only the constructor
 * fields come from the caller.
 */
internal class MediationAdViewLoader(
    private val context: Context,
    private val adUnits: List<AdFormat>,
    private val placement: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val loadInProgress: AtomicBoolean,
    private val onSuccess: VoidCallback,
    private val onFailure: VoidCallback,
    private val attemptCount: Int
) : VoidCallback {

    override fun invoke() {
        // Both counts are zero, bid details are a new empty AdDetails, preload is off, and
        // AdErrors.internalError is the starting error.
        CrackleMediationAdView.adLoader.loadSspWaterfall(
            context,
            adUnits,
            placement,
            adUnitId,
            listener,
            price,
            isBidding,
            loadInProgress,
            onSuccess,
            onFailure,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            attemptCount
        )
    }
}
