/*
 * Callback that leaves the shared flag alone when adUnitInfo.s is 0, and otherwise sets it true
 * exactly when serverError is nonzero; cacheAd is ignored.
 */
package app.bidding

import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.core.AdUnitInfo

internal class FlagUpdater(private val adUnitInfo: AdUnitInfo, private val flag: Ref.BooleanRef) :
    Function2<Int, CacheAd?, Unit> {
    override fun invoke(serverError: Int, cacheAd: CacheAd?) {
        if (adUnitInfo.s == 0) return
        flag.element = serverError != 0
    }
}
