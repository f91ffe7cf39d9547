/*
 * A no-op callback that takes a BidResponse and discards it.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse

internal object IgnoreBidResponse : (BidResponse) -> Unit {
    override fun invoke(response: BidResponse) = Unit
}
