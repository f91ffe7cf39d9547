/*
 * Handles one Ad Manager interstitial load result in a group of loads that share a count of
 * outstanding attempts and a win flag. Each success stores the ad with AdMediationManager and
 * attaches a paid-event hook, then notifies the listener only if it is the first. Each failure
 * decrements the count and notifies only when the count reaches zero with nothing loaded.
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

internal class AdManagerInterstitialLoaderAlt(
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
        // A timeout of zero or less is replaced by 230, and a positive one such as 500 passes
        // through unchanged.
        AdMediationManager.addAd(
            context.applicationContext,
            adManager.name,
            AdFormat.RewardedFormat,
            ad,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            crackleAd,
            ""
        )
        // Paid value arrives in micros
        ad.setOnPaidEventListener {
            // valueMicros is in millionths, so 250,000 gives 0.25.
            onPaidEvent(it.valueMicros.toDouble() / 1000000)
        }
        // A load that loses this compareAndSet stays stored but is never announced.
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
        // If remaining starts at 0, the first decrement yields -1 and no failure is ever reported.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
