/*
 * Exposes a ConcurrentLinkedQueue as a MutableCollection, keeping the queue reachable as backing.
 */
package app.bidding

import java.util.concurrent.ConcurrentLinkedQueue

class TimestampQueue<E>(
    @JvmField val backing: ConcurrentLinkedQueue<E> = ConcurrentLinkedQueue()
) : MutableCollection<E> by backing
