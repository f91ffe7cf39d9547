package app.ads

import tech.jalvalor.core_sdk.core.AdFormat

// Orders formats by their position in the priority list; labels not in the list (-1) come first.
class NetworkPriorityComparator(private val priorityList: List<String>) : Comparator<Any> {
    override fun compare(networkA: Any, networkB: Any): Int {
        // Both arguments must be AdFormat, otherwise the cast throws.
        val indexA = priorityList.indexOf((networkA as AdFormat).label)
        val indexB = priorityList.indexOf((networkB as AdFormat).label)
        // With list ["a","b"]: "c" gets -1, "a" 0, "b" 1, so the order is c, a, b.
        return compareValues(indexA, indexB)
    }
}
