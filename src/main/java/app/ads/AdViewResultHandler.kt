/*
 * Turns received AdDetails into a banner load from one SSP through
 * AdLoadManager.loadBannerFromSsp. The loaded AtomicBoolean is held by reference, so the manager
 * and whoever created this handler share one flag instance.
 */
package app.ads

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Loads the banner from the given SSP with the received ad details.
 */
class AdViewResultHandler(
    private val listProvider: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val loaded: AtomicBoolean,
    private val adConfig: AdUnitInfo,
    private val networks: List<AdFormat>,
    private val adUnitId: String,
    private val viewListener: CrackleAdViewAdListener?,
    private val floorPrice: Double,
    private val testMode: Boolean,
    private val onFailure: Function0<Unit>,
    private val onSuccess: Function0<Unit>,
    private val timeout: Int,
    private val retryCount: Int,
    private val refreshInterval: Int,
    private val autoRefresh: Boolean,
    private val placement: String,
    private val position: Int,
    private val adSize: AdConfig2?
) : (AdDetails) -> Unit {
    /**
     * Forwards the eighteen captured values in a fixed order, then adds data from the received
     * object. adDetails.i and adDetails.p go as separate arguments, followed by adDetails itself,
     * so the manager gets both the extracted fields and the whole object. A mismatch between the
     * captured order and the manager's parameter list would not be caught by the compiler where
     * types repeat.
     */
    override fun invoke(adDetails: AdDetails) {
        // The first list of listProvider is passed on. The final argument is always true.
        AdLoadManager.loadBannerFromSsp(
            ssp, context, loaded, adConfig, networks, adUnitId,
            viewListener, floorPrice, testMode, onFailure, onSuccess,
            timeout, retryCount, refreshInterval, autoRefresh,
            placement, position, adSize,
            adDetails.i, adDetails.p, adDetails,
            listProvider.first, true
        )
    }
}
