/*
 * Map-entry predicate that keeps entries whose key, read as a Number and converted to Long, is at
 * most threshold; a non-Number key throws.
 */
package app.bidding

class KeyThresholdFilter(
    private val threshold: Long
) : (Map.Entry<*, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, *>): Boolean {
        val key = entry.key as Number
        return key.toLong() <= threshold
    }
}
