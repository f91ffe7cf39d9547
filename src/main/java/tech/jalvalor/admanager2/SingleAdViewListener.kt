/*
 * Listens to a single AdView that is not grouped with other attempts. It forwards clicks and
 * impressions to a CrackleAdViewAdListener. Load failures are logged and then reported directly.
 */
package tech.jalvalor.admanager2

import callback.VoidCallback
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import helpers.AdResponseLogger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * [AdListener] for single AdView ads
 */
class SingleAdViewListener(
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val holder: Ref.ObjectRef<*>,
    private val onImpression: VoidCallback
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdResponseLogger.logResponseInfo(
                it,
                "toString(...)",
                AdMediationManager,
                context
            )
        }
        // There is no pending counter or loaded check here, so every onAdFailedToLoad call reaches
        // the listener.
        listener.onAdFailedToLoad(
            AdsError(adError.code, adError.message)
        )
    }

    override fun onAdImpression() {
        // holder.element must be a non-null String when the impression arrives, or the cast
        // throws. The ad is removed from AdMediationManager before onImpression runs.
        AdMediationManager.removeImpressionAds(holder.element as String)
        onImpression.invoke()
    }
}
