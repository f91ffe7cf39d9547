/*
 * Relays events for a lone ad view with no shared counter, so every load failure goes straight to
 * the listener after its response info is passed to AdMediationManager.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class AdViewListener(
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val adUnitHolder: Ref.ObjectRef<String>,
    private val onImpression: () -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdMediationManager.handleGamInteraction(
                context,
                it.toString()
            )
        }
        listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        // adUnitHolder is read when the impression fires, not when this listener is built, and the
        // stored ads for that unit are removed before onImpression runs.
        AdMediationManager.removeImpressionAds(adUnitHolder.element)
        onImpression()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }
}
