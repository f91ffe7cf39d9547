package app.bidding

/**
 * Keeps entries whose key is <= threshold.
 */
internal class TimestampFilter(val threshold: Long) : (MutableMap.MutableEntry<Long, *>) -> Boolean {
    /**
     * The comparison is inclusive. With threshold 100, a key of 100 is kept and a key of 101 is
     * dropped.
     */
    override operator fun invoke(entry: MutableMap.MutableEntry<Long, *>): Boolean {
        val key = entry.key
        return key <= threshold
    }
}
