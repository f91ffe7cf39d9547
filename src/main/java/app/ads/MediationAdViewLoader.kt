package app.ads

import functions.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * No-argument callback that passes a failed mediation load to handleFailure. Only the constructor
 * fields come from the caller.
 */
internal class MediationAdViewLoader(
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
        // Refresh interval and timeout are zero, bid details are a new empty AdDetails,
        // auto-refresh is off, and the requestId slot carries AdErrors.internalError.
        CrackleMediationAdView.companionLoader.handleFailure(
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
            refreshInterval = 0,
            timeoutMs = 0,
            bidInfo = AdDetails(),
            autoRefresh = false,
            requestId = AdErrors.internalError,
            attemptCount = attemptCount
        )
    }
}
