package app.ads

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Ad loading error handler
 *
 * Forwards the received AdsError, together with the captured load
 * parameters, to CrackleAdView.adLoader.loadSspSequence().
 *
 * @param context Application Context
 * @param adList List of ad configurations
 * @param adData Current ad unit info
 * @param adUnitId Ad unit ID
 * @param listener Ad view listener
 * @param hasLoaded Whether ad loading has been completed
 */
internal class AdViewErrorHandler(
    private val context: Context,
    private val adList: List<AdFormat>,
    private val adData: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val hasLoaded: AtomicBoolean,
    private val loadAttributionReporting: () -> Unit,
    private val getAttributionReporting: () -> Unit,
    private val index: Int,
    private val subIndex: Int,
    private val adLoads: AdDetails,
    private val index2: Int,
) : (AdsError) -> Unit {
    /**
     * The same hasLoaded AtomicBoolean and mutable adList are passed on, so loadSspSequence works on
     * state shared with the caller. The fixed true precedes the error p1, and index2 stays last.
     * Keep the positional order of these Int arguments in step with loadSspSequence.
     */
    override fun invoke(p1: AdsError) {
        CrackleAdView.adLoader.loadSspSequence(
            context,
            adList,
            adData,
            adUnitId,
            listener,
            price,
            isBidding,
            hasLoaded,
            loadAttributionReporting,
            getAttributionReporting,
            index,
            subIndex,
            adLoads,
            true,
            p1,
            index2
        )
    }
}
