/*
 * Listens to one ad view within a group of loads sharing a remaining counter and loaded flag. It
 * forwards clicks and impressions and reports failure only once every load in the group has
 * failed.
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

internal class AdViewEventListener(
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
        // Each failure decrements, and the listener hears only from the one that brings remaining
        // to 0 while loaded is still false.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        // The holder's element is read when the impression fires, so a value set after
        // construction is the one removed.
        AdMediationManager.removeImpressionAds(adUnitHolder.element)
        onImpression()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }
}
