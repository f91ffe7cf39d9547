/*
 * Matches map entries whose Number key is at most threshold; non-numeric keys throw.
 */
package app.bidding

class ExpiredEntryFilter(private val threshold: Long) : (Map.Entry<*, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, *>): Boolean {
        return (entry.key as Number).toLong() <= threshold
    }
}
