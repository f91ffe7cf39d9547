package app.ads

import tech.jalvalor.core_sdk.core.AdFormat

/**
 * Sorts ad formats by their position in a predefined priority order.
 *
 * Formats not in the list get index -1 and therefore sort first.
 */
class PriorityComparator(
    private val order: List<String>
) : Comparator<AdFormat> {
    override fun compare(first: AdFormat, second: AdFormat): Int {
        val index1 = order.indexOfFirst { it == first.label }
        val index2 = order.indexOfFirst { it == second.label }
        // Example: with order [a, b], labels b and c give indices 1 and -1, so c sorts before b.
        // Two unlisted formats compare equal.
        return index1.compareTo(index2)
    }
}
