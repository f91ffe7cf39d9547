/*
 * Extension that turns every entry of settings with a non-empty payload into an AdDetails, passing
 * true as the sixth argument. It adds all of them to BidRequestHelper.pendingBids in one addAll
 * call.
 */
package app.bidding

import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.SettingsHolder

object PendingQueues {
    fun SettingsHolder.addNonEmptyItems() {
        BidRequestHelper.pendingBids.addAll(settings.filter { it.payload.length > 0 }.map {
            AdDetails(it.value,
                it.timestamp,
                it.eventId,
                it.userId,
                it.sessionId,
                true,
                it.payload
            )
        })
    }
}
