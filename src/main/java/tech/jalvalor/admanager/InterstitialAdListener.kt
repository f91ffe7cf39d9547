/*
 * Relays an interstitial's clicks, impressions and final load failure to a CrackleAdListener. It
 * is one of several parallel requests sharing a failure counter and a loaded flag, which this
 * class only reads.
 */
package tech.jalvalor.admanager

import common.ResponseLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import callback.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class InterstitialAdListener(
    private val remaining: AtomicInteger,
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
            ResponseLogger.logResponse(it, "toString(...)", AdMediationManager, context)
        }

        // Fail only after every parallel request has failed and none has loaded
        if (remaining.decrementAndGet() == 0) {
            // A load recorded by a sibling suppresses the error, even when this was the last
            // failure.
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }

    /**
     * An impression here removes nothing from AdMediationManager; it only runs onImpression.
     */
    override fun onAdImpression() {
        onImpression.invoke()
    }
}
