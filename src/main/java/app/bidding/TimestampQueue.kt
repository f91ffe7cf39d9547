package app.bidding

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * All collection operations go to backing, so both views share the same elements.
 */
class TimestampQueue(
    @JvmField val backing: ConcurrentLinkedQueue<Long> = ConcurrentLinkedQueue()
) : MutableCollection<Long> by backing
