/*
 * Receives the outcome of one Ad Manager interstitial load among several that share the remaining
 * counter and loaded flag. A loaded ad is stored with AdMediationManager and wired for paid
 * revenue, but only the first success reaches the listener. A failure is reported only by the last
 * load left when none succeeded.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class AdManagerInterstitialLoader(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS18,
    private val timeout: Int,
    private val adUnitId: String,
    private val onPaidEvent: (Double) -> Unit
) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        AdMediationManager.handleGamInteraction(
            context,
            ad.responseInfo.toString()
        )
        val crackleAd = CrackleAd(price, 0, 0)
        // Every loaded ad is stored, even one that loses the race below. A timeout of zero or less
        // becomes 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adManager.name,
            AdFormat.InterstitialFormat,
            ad,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            crackleAd,
            ""
        )
        // Paid value arrives in micros
        ad.setOnPaidEventListener {
            // For example, 1,500,000 micros becomes 1.5.
            onPaidEvent(it.valueMicros.toDouble() / 1000000)
        }
        if (loaded.compareAndSet(false, true))
            listener.onAdLoaded(price)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdMediationManager.handleGamInteraction(
                context,
                it.toString()
            )
        }
        // Only failures decrement, so with remaining at 3 the third failure reaches 0 and reports,
        // unless some load already set loaded.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
