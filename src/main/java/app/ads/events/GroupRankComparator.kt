/*
 * Sorts companion ads by their type's rank, read from the referenced map at each comparison.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.CompanionAd

class GroupRankComparator(val orderMap: Ref.ObjectRef<Map<String, Int>>) : Comparator<CompanionAd> {
    override fun compare(a: CompanionAd, b: CompanionAd): Int {
        // Types absent from the map rank last.
        val rankA = orderMap.element[a.type] ?: Int.MAX_VALUE
        val rankB = orderMap.element[b.type] ?: Int.MAX_VALUE
        return rankA.compareTo(rankB)
    }
}
