package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

/**
 * Answer of SSP.getBid: the bid an adapter got, or why it got none.
 */
@Keep
interface InAppBidListener {
    fun onBidLoaded(crackleInAppBid: AdDetails)

    fun onBidError(adsError: AdsError)
}
