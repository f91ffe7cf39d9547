/*
 * Orders ad formats by where their label first appears in `order`. A label not in the list gets -1
 * and sorts first. For example, with ["a","b"], "x" (-1) comes before "b" (1).
 */
package app.ads

import tech.jalvalor.core_sdk.core.AdFormat

class AdOrderComparator(
    private val order: List<String>,
) : Comparator<AdFormat> {
    override fun compare(
        a: AdFormat,
        b: AdFormat,
    ): Int {
        val i1 = order.indexOfFirst { it == a.label }
        val i2 = order.indexOfFirst { it == b.label }
        return compareValues(i1, i2)
    }
}
