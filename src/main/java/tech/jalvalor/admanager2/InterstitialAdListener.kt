/*
 * Passes clicks and impressions to a CrackleAdListener and logs each load failure's response info.
 * An error reaches the listener only from the attempt that takes the shared pending counter to 0,
 * and only if the shared loaded flag is still false. loaded is read here and never set.
 */
package tech.jalvalor.admanager2

import callback.VoidCallback
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import helpers.AdResponseLogger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * [AdListener] that forwards clicks, impressions and the last
 * pending load failure to a [CrackleAdListener].
 */
class InterstitialAdListener(
    private val pending: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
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
        // decrementAndGet makes the count and the zero check one atomic step. With a counter of 2,
        // the first failure leaves 1 and stays silent.
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(
                AdsError(adError.code, adError.message)
            )
        }
    }

    /**
     * Only the supplied callback runs here, because this listener has no ad entry to remove from
     * AdMediationManager.
     */
    override fun onAdImpression() {
        onImpression.invoke()
    }
}
