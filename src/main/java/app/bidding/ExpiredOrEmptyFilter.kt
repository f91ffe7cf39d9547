/*
 * Matches AdDetails whose e is earlier than the current epoch milliseconds, or whose i is empty.
 */
package app.bidding

import tech.jalvalor.core_sdk.core.AdDetails

object ExpiredOrEmptyFilter : (AdDetails) -> Boolean {
    override fun invoke(details: AdDetails): Boolean =
        details.e < System.currentTimeMillis() || details.i.isEmpty()
}
