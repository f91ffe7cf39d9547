/*
 * Tracks the load of one Vungle InterstitialAd that is registered with AdMediationManager under
 * the RI format on success. The counter and loaded flag can be shared across loads. Each failure
 * decrements the counter, and only the decrement to zero, with no load reported, tells the
 * listener. Show callbacks do nothing.
 */
package tech.jalvalor.vungle

import android.content.Context
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class SecondaryRiLoadListener(
    private val counter: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val adapter: ZZS11,
    private val price: Double,
    private val context: Context,
    private val interstitialAd: InterstitialAd,
    private val timeout: Int,
    private val adUnitId: String,
    private val onPriceReady: (Double) -> Unit
) : InterstitialAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
        val crackleAd = CrackleAd(price, 0, 0)
        // Timeouts of zero or less are sent as 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.RI,
            interstitialAd,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            crackleAd,
            ""
        )
        // onPriceReady gets the price divided by 1000 on every load, so 800.0 becomes 0.8.
        onPriceReady(price / 1000)
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {}

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdEnd(baseAd: BaseAd) {}

    override fun onAdClicked(baseAd: BaseAd) {}

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {}

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // A failure that arrives after any load finds the flag set and stays silent, even when it
        // brings the counter to zero.
        if (counter.decrementAndGet() == 0) {
            if (!loaded.get()) {
                listener.onAdFailedToLoad(adapter.getInternalErrorMsg(adError))
            }
        }
    }
}
