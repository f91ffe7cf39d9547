/*
 * Orders companion ads by their type's rank in the shared reference's map, read on every
 * comparison. Unlisted types rank Int.MAX_VALUE, so they sort after any lower-ranked type and tie
 * with each other.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.CompanionAd

class VastTrackingPriorityComparator(private val owner: Ref.ObjectRef<*>) : Comparator<CompanionAd> {
    override fun compare(companion: CompanionAd, companion2: CompanionAd): Int {
        val typeMap = owner.element as Map<*, *>
        val type1 = typeMap[companion.type]
        val type2 = typeMap[companion2.type]
        return (type1 as Int? ?: Int.MAX_VALUE).compareTo(
            type2 as Int? ?: Int.MAX_VALUE
        )
    }
}
