/*
 * Forwards events from one ad view to a CrackleAdViewAdListener. Every load failure is logged and
 * reported at once, because no counter is shared with other requests. On an impression, the ads
 * keyed by the String in holder are removed from AdMediationManager before onImpression runs.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import callbacks.VoidCallback
import helpers.AdResponseLogger

class AdViewListener(
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val holder: Ref.ObjectRef<*>,
    private val onImpression: VoidCallback,
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdResponseLogger.logResponseInfo(it, "toString(...)", AdMediationManager, context)
        }
        // Each failure reaches the listener, so a repeated failure is reported again.
        listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        // holder.element must be a String here. Otherwise the cast throws before onImpression is called.
        AdMediationManager.removeImpressionAds(holder.element as String)
        onImpression()
    }
}
