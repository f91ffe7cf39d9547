package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Error callback that forwards the received AdsError, together with the
 * captured load parameters, to CrackleAdLoader.dispatcher.loadAdsSequence().
 *
 * @param context Application context
 * @param adList List of ad units
 * @param adData Current ad unit configuration
 * @param adUnitId Ad unit identifier
 * @param listener User-provided AdView event listener
 */
internal class AdViewFallbackHandler(
    private val context: Context,
    private val adList: List<AdFormat>,
    private val adData: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val loadAttributionReporting: () -> Unit,
    private val index: Int,
    private val subIndex: Int,
    private val adLoads: AdDetails,
    private val index2: Int,
) : (AdsError) -> Unit {
    /**
     * Same argument shape as AdViewErrorHandler, without hasLoaded and getAttributionReporting.
     * adList is forwarded as the same mutable list. The fixed true precedes the error p1, and
     * index2 stays last, so keep the order in step with loadAdsSequence.
     */
    override fun invoke(p1: AdsError) {
        CrackleAdLoader.dispatcher.loadAdsSequence(
            context,
            adList,
            adData,
            adUnitId,
            listener,
            price,
            isBidding,
            loadAttributionReporting,
            index,
            subIndex,
            adLoads,
            true,
            p1,
            index2
        )
    }
}
