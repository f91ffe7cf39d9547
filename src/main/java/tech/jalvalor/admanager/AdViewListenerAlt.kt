/*
 * Forwards an ad view's clicks, final load failure and impressions to a CrackleAdViewAdListener,
 * sharing a counter and flag with its parallel siblings. Load success is not handled here, so the
 * loaded flag is only read.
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
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AdViewListenerAlt(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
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

        // Fail only after every parallel request has failed and none has loaded
        if (remaining.decrementAndGet() == 0) {
            // The error sent belongs to the last failing request only; earlier errors are just
            // logged.
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }

    /**
     * impressionHolder.element is looked up when the impression fires, not when the listener is
     * built. That entry is cleared from AdMediationManager before onImpression is invoked.
     */
    override fun onAdImpression() {
        AdMediationManager.removeImpressionAds(impressionHolder.element)
        onImpression.invoke()
    }
}
