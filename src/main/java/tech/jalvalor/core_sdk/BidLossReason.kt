package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * Why the publisher's auction did not pick the Crackle ad, passed to the ad classes'
 * sendLossNotice.
 */
@Keep
enum class BidLossReason {
    LostToHigherBid,
}
