/*
 * Continues a mediation ad view waterfall. Each AdDetails delivered here is fed back into
 * CrackleMediationAdView.adLoader.loadSspWaterfall with the AdFormat list, request, listener and
 * callbacks. The AtomicBoolean field is the very object handed to the constructor, so the
 * waterfall and every other holder of it share one completion flag rather than separate copies.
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

internal class MediationAdViewLoadTask2(
    private val context: Context,
    private val adViews: List<AdFormat>,
    private val request: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val bidPrice: Double,
    private val cached: Boolean,
    private val completed: AtomicBoolean,
    private val successCallback: () -> Unit,
    private val failureCallback: () -> Unit,
    private val sequence: Int,
    private val attempt: Int,
    private val adsError: AdsError,
    private val retries: Int
) : (AdDetails) -> Unit {

    /**
     * Each result re-enters loadSspWaterfall with unchanged sequence, attempt, retries and error;
     * only the AdDetails varies, and true is always passed.
     */
    override fun invoke(p1: AdDetails) {
        // successCallback must stay ahead of failureCallback. Both are () -> Unit, so swapping
        // them would still compile. The delivered details go between attempt and the true flag.
        CrackleMediationAdView.adLoader.loadSspWaterfall(
            context,
            adViews,
            request,
            adUnitId,
            listener,
            bidPrice,
            cached,
            completed,
            successCallback,
            failureCallback,
            sequence,
            attempt,
            p1,
            true,
            adsError,
            retries
        )
    }
}
