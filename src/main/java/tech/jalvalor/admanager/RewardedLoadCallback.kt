/*
 * Handles the result of one rewarded ad request among parallel ones and stores each loaded ad in
 * AdMediationManager under AdFormat.R with a paid-event reporter attached. The loaded flag shared
 * with sibling callbacks lets only the first load reach the caller. The shared counter lets only
 * the last failure, when nothing has loaded, report an error.
 */
package tech.jalvalor.admanager

import common.PaidValueReporter
import common.ResponseLogger
import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class RewardedLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManagerSsp: ZZS14,
    private val ttl: Int,
    private val placement: String,
    private val onPaid: (price: Double) -> Unit
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())

        // The ad is stored before the listener is notified. A ttl above 0 passes through, while 0
        // or a negative value becomes 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adManagerSsp.name,
            AdFormat.R,
            ad,
            if (ttl > 0) ttl else 230,
            placement,
            CrackleAd(price, 0, 0),
            ""
        )

        // Each paid event hands the value in micros, the 1,000,000 micros-per-unit factor and
        // onPaid to PaidValueReporter.
        ad.onPaidEventListener = OnPaidEventListener {
            PaidValueReporter.reportAdValue(it.valueMicros, 1000000, onPaid)
        }

        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            ResponseLogger.logResponse(it, "toString(...)", AdMediationManager, context)
        }

        // Fail only after every parallel request has failed and none has loaded
        if (remaining.decrementAndGet() == 0) {
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }
}
