/*
 * Handles the result of one rewarded ad load racing sibling loads through a shared remaining
 * counter and loaded flag. A loaded ad is stored with AdMediationManager as RewardedFormat, given
 * a paid-event hook that converts micros to whole units, and announced only if it wins the
 * compareAndSet. A failure counts down and is announced only by the final failing load when
 * nothing won.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class RewardedLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS18,
    private val timeout: Int,
    private val adUnitId: String,
    private val onPaidEvent: (Double) -> Unit
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        AdMediationManager.handleGamInteraction(
            context,
            ad.responseInfo.toString()
        )
        val crackleAd = CrackleAd(price, 0, 0)
        // A timeout of zero or less is replaced by 230, so -1 and 0 both yield 230.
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
            onPaidEvent(it.valueMicros.toDouble() / 1000000)
        }
        // A second success still leaves its ad stored and hooked, but the listener is not called
        // again.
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
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
