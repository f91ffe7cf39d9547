/*
 * Implements a one-argument callback on AdsError that restarts loading through
 * CrackleAdLoader.dispatcher.loadUnifiedWithFallback. All sixteen constructor values are captured
 * once and handed on unchanged.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * On an ad error in AdLoader, continues with the unified network loading.
 */
class AdLoaderErrorHandler(
    private val context: Context,
    private val networks: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val viewListener: CrackleAdViewAdListener?,
    private val floorPrice: Double,
    private val testMode: Boolean,
    private val onFailure: Function0<Unit>,
    private val timeout: Int,
    private val retryCount: Int,
    private val refreshInterval: Int,
    private val adDetails: AdDetails,
    private val autoRefresh: Boolean,
    private val placement: String,
    private val position: Int,
    private val adSize: AdConfig2?
) : (AdsError) -> Unit {

    /**
     * Each call issues a new fallback load. The call depends only on the values captured at
     * construction, so invoking the handler twice starts two loads with identical arguments.
     */
    override fun invoke(adsError: AdsError) {
        // The arguments follow the constructor's declaration order exactly, from context through
        // adSize. Reordering either list must keep the two in step, because several neighbouring
        // parameters share a type (Int, Boolean) and would not be flagged by the compiler.
        CrackleAdLoader.dispatcher.loadUnifiedWithFallback(
            context, networks, adConfig, adUnitId, viewListener, floorPrice, testMode,
            onFailure, timeout, retryCount, refreshInterval, adDetails,
            autoRefresh, placement, position, adSize
        )
    }
}
