package app.ads.events

import kotlin.jvm.internal.J_2
import tech.jalvalor.cracklertbsdk.vast.Companion
import z5.a_2

class VastTrackingPriorityComparator(private val owner: J_2) : Comparator<Companion> {
    override fun compare(companion: Companion, companion2: Companion): Int {
        // A companion whose type has no entry in the map compares as Int.MAX_VALUE.
        val typeMap = owner.a as Map<*, *>
        val type1 = typeMap[companion.type]
        val type2 = typeMap[companion2.type]
        return a_2.d(
            type1 as Int? ?: Int.MAX_VALUE,
            type2 as Int? ?: Int.MAX_VALUE
        )
    }
}
