package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Callback invoked with loaded AdDetails; forwards them, together with the
 * captured load parameters, to InterstitialAdLoader.loadFromSspAd().
 *
 * @param adSupplier Supplies the list passed on to the loader
 * @param ssp The SSP instance used for loading
 */
internal class ConfigReadyHandler(
    private val adSupplier: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val adData: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val isBidding: Boolean,
    private val fallbackAction: () -> Unit,
    private val priority: Int,
    private val adIndex: Int,
    private val retryIndex: Int,
    private val isFallbackLoad: Boolean,
    private val tag: String,
    private val attempt: Int,
    private val loader: AdConfig2?,
) : (AdDetails) -> Unit {
    /**
     * Token and price come from the delivered AdDetails, while the captured price is passed
     * separately, so the two prices can differ.
     */
    override fun invoke(ad: AdDetails) {
        // The trailing true is fixed for every call made through this handler. The first list of
        // adSupplier is passed on as the SSP list.
        InterstitialAdLoader.loadFromSspAd(
            ssp,
            context,
            adData,
            placement,
            listener,
            price,
            isBidding,
            fallbackAction,
            priority,
            adIndex,
            retryIndex,
            isFallbackLoad,
            tag,
            attempt,
            loader,
            ad.i,
            ad.p,
            ad,
            adSupplier.first,
            true,
        )
    }
}
