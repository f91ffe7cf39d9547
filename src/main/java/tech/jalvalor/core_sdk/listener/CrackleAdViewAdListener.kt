package tech.jalvalor.core_sdk.listener

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

/**
 * Events of an ad shown in a view (banner, unified, native): the load with its price, and clicks.
 */
@Keep
interface CrackleAdViewAdListener {
    fun onAdLoaded(price: Double)

    fun onAdFailedToLoad(adsError: AdsError)

    fun onAdClicked()
}
