/*
 * Passes an interstitial's load failures, impressions and clicks on to the listener and
 * onImpression, with failure reporting gated by a remaining counter and loaded flag shared across
 * competing loads.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class InterstitialImpressionListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val onImpression: () -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdMediationManager.handleGamInteraction(
                context,
                it.toString()
            )
        }
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            // Success paths never decrement remaining, so it counts failures alone. One failure
            // out of two decrements it to 1 and stays quiet.
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        onImpression()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }
}
