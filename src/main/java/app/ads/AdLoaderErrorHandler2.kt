package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Error callback that forwards the received AdsError, together with the
 * captured load parameters, to CrackleAdLoader.dispatcher.loadNativeAdsSequence().
 *
 * @param context Application context
 * @param adData Ad unit configuration
 * @param adUnitId Ad unit identifier
 * @param listener User-provided AdView event listener
 */
internal class AdLoaderErrorHandler2(
    private val context: Context,
    private val adData: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val loadAttributionReporting: () -> Unit,
    private val index1: Int,
    private val index2: Int,
    private val config: AdDetails,
    private val index3: Int,
) : (AdsError) -> Unit {
    /**
     * The arguments are passed only by position. The fixed true comes before the error p1, and
     * index3 is last. index1, index2 and index3 are all Int, so swapping two of them still
     * compiles; keep the order matched to loadNativeAdsSequence.
     */
    override fun invoke(p1: AdsError) {
        CrackleAdLoader.dispatcher.loadNativeAdsSequence(
            context,
            adData,
            adUnitId,
            listener,
            price,
            isBidding,
            loadAttributionReporting,
            index1,
            index2,
            config,
            true,
            p1,
            index3
        )
    }
}
