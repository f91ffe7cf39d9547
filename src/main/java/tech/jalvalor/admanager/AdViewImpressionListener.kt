/*
 * Relays events for a single ad view whose load competes with others through a shared countdown
 * and win flag. Failures count down, clicks go straight to the listener, and impressions clear the
 * ad unit's stored ads before calling back.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class AdViewImpressionListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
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
        // With remaining at 2, the first failure leaves 1 and stays silent, while the second
        // reaches 0 and reports if nothing loaded.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        // Removal runs before onImpression and uses whatever string adUnitHolder holds when the
        // impression fires.
        AdMediationManager.removeImpressionAds(adUnitHolder.element)
        onImpression()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }
}
