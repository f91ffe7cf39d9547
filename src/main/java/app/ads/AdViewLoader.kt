package app.ads

import functions.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * No-argument callback that passes a failed ad view load to handleFailure. Only the constructor
 * fields come from the caller.
 */
internal class AdViewLoader(
    private val context: Context,
    private val adUnits: List<AdUnit>,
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
        // AdErrors.internalError fills retryCount, and attemptCount fills initPriority.
        CrackleAdView.companionLoader.handleFailure(
            context = context,
            adUnits = adUnits,
            placement = placement,
            adUnitId = adUnitId,
            listener = listener,
            price = price,
            isBidding = isBidding,
            loadInProgress = loadInProgress,
            onSuccess = onSuccess,
            onFailure = onFailure,
            bidAttempt = 0,
            refreshInterval = 0,
            bidInfo = AdDetails(),
            isZeroBid = false,
            retryCount = AdErrors.internalError,
            initPriority = attemptCount
        )
    }
}
