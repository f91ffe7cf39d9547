/*
 * Resumes the mediation ad view's SSP waterfall when a load error arrives. `loadingFlag`,
 * `onLoaded` and `onFailed` are handed on as given, so the waterfall keeps working with the same
 * shared flag and callbacks as the caller. `index` and `maxAttempts` are not changed here.
 */
package app.ads

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Error callback that continues `loadSspWaterfall`. All arguments were captured at construction
 * except the error, which comes from the call.
 */
class MediationErrorHandler(
    private val context: Context,
    private val sspList: List<AdFormat>,
    private val adConfig: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isPreload: Boolean,
    private val loadingFlag: AtomicBoolean,
    private val onLoaded: () -> Unit,
    private val onFailed: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val adResponse: AdDetails,
    private val priority: Int,
) : Function1<AdsError, Unit> {
    /**
     * A literal `true` precedes the error, which is `p1` from this call. Everything else is the
     * state captured at construction.
     */
    override fun invoke(p1: AdsError) {
        CrackleMediationAdView.adLoader.loadSspWaterfall(
            context,
            sspList,
            adConfig,
            placement,
            listener,
            price,
            isPreload,
            loadingFlag,
            onLoaded,
            onFailed,
            index,
            maxAttempts,
            adResponse,
            true,
            p1,
            priority,
        )
    }
}
