/*
 * Tracks the load of one Vungle rewarded ad against a counter and loaded flag that several loads
 * can share. A load registers the ad with AdMediationManager as Rewarded and passes its price on.
 * Each failure counts the counter down, and the listener hears of failure only from the call that
 * reaches zero while nothing has loaded. Show-phase callbacks are ignored.
 */
package tech.jalvalor.vungle

import android.content.Context
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class PrimaryLoadListener(
    private val counter: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val adapter: ZZS11,
    private val price: Double,
    private val context: Context,
    private val rewardedAd: RewardedAd,
    private val timeout: Int,
    private val adUnitId: String,
    private val onPriceReady: (Double) -> Unit
) : RewardedAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
        val crackleAd = CrackleAd(price, 0, 0)
        // Zero or negative timeouts become 230, so 0 passes 230 and 60 passes 60.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.Rewarded,
            rewardedAd,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            crackleAd,
            ""
        )
        // This runs for every load, so a price of 1500.0 gives 1.5. compareAndSet lets only the
        // first load reach the listener.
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
        if (counter.decrementAndGet() == 0) {
            if (!loaded.get()) {
                listener.onAdFailedToLoad(adapter.getInternalErrorMsg(adError))
            }
        }
    }

    override fun onAdRewarded(baseAd: BaseAd) {}
}
