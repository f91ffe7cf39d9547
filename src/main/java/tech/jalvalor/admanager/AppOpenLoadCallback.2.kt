/*
 * Receives the result of one app open ad load that competes with sibling loads through a shared
 * remaining counter and loaded flag. A success stores the ad as an AO-format entry, hooks paid
 * events and tells the listener only if it is the first winner. A failure counts down and is
 * reported only by the last failing load when none has won.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class AppOpenLoadCallback(
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS18,
    private val timeout: Int,
    private val adUnitId: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val onPaidEvent: (Double) -> Unit,
    private val remaining: AtomicInteger
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        AdMediationManager.handleGamInteraction(
            context,
            ad.responseInfo.toString()
        )
        val crackleAd = CrackleAd(price, 0, 0)
        // The ad is stored before the win check, so even a losing ad is kept. A timeout of zero or
        // less becomes 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adManager.name,
            AdFormat.AO,
            ad,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            crackleAd,
            ""
        )
        // Paid value arrives in micros
        ad.setOnPaidEventListener {
            // Divides micros by one million, so 2,000,000 becomes 2.0.
            onPaidEvent(it.valueMicros.toDouble() / 1000000)
        }
        if (loaded.compareAndSet(false, true))
            listener.onAdLoaded(price)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let { info ->
            AdMediationManager.handleGamInteraction(
                context,
                info.toString()
            )
        }
        // loaded is checked after the decrement, so a success that has already happened suppresses
        // the failure report.
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
