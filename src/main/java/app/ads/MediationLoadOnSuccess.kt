package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/** On a bid response, loads the ad from the SSP with the response details and the SSP list from [bidHolder]. */
class MediationLoadOnSuccess(
    private val bidHolder: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val isMuted: Boolean,
    private val placement: String,
    private val timeout: Int,
    private val extras: AdConfig2?,
) : (AdDetails) -> Unit {
    override fun invoke(details: AdDetails) {
        // Values from details are passed twice: i and p as ad unit id and floor price, and the
        // whole object as the in-app bid. isFrequencyAllowed is always true on this path. The
        // first list of bidHolder is the SSP list.
        CrackleAppOpenAd.loader.loadFromSsp(
            ssp,
            context,
            adConfig,
            adUnitId,
            adListener,
            price,
            isEnabled,
            onDismiss,
            requestCode,
            retryCount,
            maxRetries,
            isMuted,
            placement,
            timeout,
            extras,
            details.i,
            details.p,
            details,
            bidHolder.first,
            true
        )
    }
}
