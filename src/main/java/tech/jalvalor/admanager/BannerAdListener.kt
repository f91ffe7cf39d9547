/*
 * Forwards a banner's click, load-failure and impression events to a CrackleAdViewAdListener. It
 * keeps no shared counter or flag, so every failure is reported at once.
 */
package tech.jalvalor.admanager

import common.ResponseLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import callback.VoidCallback
import android.content.Context

class BannerAdListener(
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val impressionHolder: Ref.ObjectRef<String>,
    private val onImpression: VoidCallback
) : AdListener() {
    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            ResponseLogger.logResponse(it, "toString(...)", AdMediationManager, context)
        }

        listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    /**
     * The key in impressionHolder is read when the impression happens, and its entry is removed
     * from AdMediationManager before onImpression runs.
     */
    override fun onAdImpression() {
        AdMediationManager.removeImpressionAds(impressionHolder.element)
        onImpression.invoke()
    }
}
