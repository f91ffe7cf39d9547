package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Loads the native ad from the given SSP with the received ad details.
 */
class BannerLoadResultHandler(
    private val listProvider: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val viewListener: CrackleAdViewAdListener?,
    private val floorPrice: Double,
    private val testMode: Boolean,
    private val onFailure: Function0<Unit>,
    private val timeout: Int,
    private val retryCount: Int,
    private val refreshInterval: Int,
    private val autoRefresh: Boolean,
    private val placement: String,
    private val position: Int
) : (AdDetails) -> Unit {
    override fun invoke(adDetails: AdDetails) {
        // The token and price come from the received details, and the first list of
        // listProvider is passed on. The final argument is always true.
        CrackleAdLoader.dispatcher.loadNativeFromSsp(
            ssp, context, adConfig, adUnitId, viewListener, floorPrice, testMode,
            onFailure, timeout, retryCount, refreshInterval, autoRefresh,
            placement, position, adDetails.i, adDetails.p,
            adDetails, listProvider.first, true
        )
    }
}
