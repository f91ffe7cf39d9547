/*
 * Forwards load failures, impressions and clicks for one ad in a group of loads that share a
 * countdown and a loaded flag. Unlike the ad view listeners, it removes no stored ads on
 * impression.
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

internal class ImpressionAdListener(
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
        // The failure is reported only by the call that takes remaining to 0 while loaded is
        // false, for example the third of three failures.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        onImpression()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }
}
