package app.ads

import functions.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * No-argument callback that starts the ad view's SSP sequence (loadSspSequence). Only the constructor
 * fields come from the caller.
 */
internal class AdViewLoader(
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
        // bidAttempt and refreshInterval are zero, bid details are empty, and isZeroBid is false.
        // AdErrors.internalError is the starting error, and attemptCount the retry count.
        CrackleAdView.adLoader.loadSspSequence(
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
