/*
 * Holds an interstitial load's waterfall arguments, so that a later caller only has to supply the
 * AdDetails. Invoking it re-enters CrackleInterstitialAd.loader.loadFromSspList with those
 * details.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class InterstitialLoadAction(
    private val context: Context,
    private val adUnit: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val autoShow: Boolean,
    private val onLoaded: () -> Unit,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val error: AdsError,
    private val priority: Int,
) : (AdDetails) -> Unit {
    override fun invoke(factorsToUse: AdDetails) {
        // The literal true is the only argument that comes from neither the constructor nor the
        // call; priority is passed through unchanged.
        CrackleInterstitialAd.loader.loadFromSspList(context, adUnit, placement, listener, price, autoShow, onLoaded, attempt, maxAttempts, factorsToUse, true, error, this.priority)
    }
}
