/*
 * Receives load events for an app-open ad and passes the outcome to the mediation layer. A failed
 * load goes through the adapter's error translation and on to the listener. A successful load
 * first registers the ad with AdMediationManager, then passes the scaled price to the callback,
 * and only then notifies the listener. All other events are ignored.
 */
package tech.jalvalor.vungle

import android.content.Context
import com.vungle.ads.BaseAd
import com.vungle.ads.K_2
import com.vungle.ads.L_2
import com.vungle.ads.VungleError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

@Suppress("unused")
internal class AppOpenAdListener(
    private val listener: CrackleAdListener,
    private val adapter: ZZS11,
    private val price: Double,
    private val context: Context,
    private val interstitialAd: K_2,
    private val timeout: Int,
    private val adUnit: String,
    private val callback: (Double) -> Unit
) : L_2 {

    override fun onAdClicked(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // Every failure is forwarded at once; nothing here counts or retries.
        listener.onAdFailedToLoad(adapter.getInternalErrorMsg(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // intentionally-blank
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val crackleAd = CrackleAd(
            price,
            0,
            0
        )
        // The ad is registered before the listener hears of the load, with an empty key and zero
        // width and height. A timeout of zero or less falls back to 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.AO,
            interstitialAd,
            if (timeout <= 0) 230 else timeout,
            adUnit,
            crackleAd,
            ""
        )
        // The callback gets the price divided by 1000, so 2500.0 becomes 2.5.
        callback(price / 1_000)
        listener.onAdLoaded(price)
    }

    override fun onAdStart(baseAd: BaseAd) {
        // intentionally-blank
    }
}
