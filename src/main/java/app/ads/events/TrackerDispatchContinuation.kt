package app.ads.events

import kotlinx.coroutines.Deferred

/**
 * Suspends until source.await() returns and passes its result through unchanged.
 */
internal suspend fun <T> dispatchTrackers(source: Deferred<T>) =
    source.await()
