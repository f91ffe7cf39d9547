/*
 * Matches map entries whose key, cast to Number and read as a Long, is at most threshold; a
 * non-Number key throws.
 */
package app.bidding

class TimestampKeyFilter(
    private val threshold: Long
) : (Map.Entry<*, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, *>): Boolean {
        val key = entry.key
        val keyLong = (key as Number).toLong()
        return keyLong <= threshold
    }
}
