package app.tracking

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide RTB state: the app's package name, the publisher's Crackle id, the request
 * counter, and impression and click counts by ad format (1 banner, 2 interstitial, 3 rewarded,
 * 4 native), which each bid request reports for its format.
 */
object ImpressionTrackerRegistry {
    val packageName = AtomicReference("")
    val crackleId = AtomicReference("")
    val requestCounter = AtomicInteger(0)

    val impressionCount1 = AtomicInteger(0)
    val impressionCount2 = AtomicInteger(0)
    val impressionCount3 = AtomicInteger(0)
    val impressionCount4 = AtomicInteger(0)
    val clickCount1 = AtomicInteger(0)
    val clickCount2 = AtomicInteger(0)
    val clickCount3 = AtomicInteger(0)
    val clickCount4 = AtomicInteger(0)

    /** Impression trackers of the bids received so far. */
    val pendingTrackers: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Records a bid's impression tracker and returns it; the ads log their errors under it, so
     * a log names the bid it belongs to.
     */
    fun register(impressionTracker: String): String {
        if (impressionTracker.isNotEmpty()) pendingTrackers.add(impressionTracker)
        return impressionTracker
    }

    fun registerTracker(impressionTracker: String): String = register(impressionTracker)
}
