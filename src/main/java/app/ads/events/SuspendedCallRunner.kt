/*
 * Suspends until the wrapped Deferred completes, then returns its result or rethrows its failure.
 */
package app.ads.events

import kotlinx.coroutines.Deferred

class SuspendedCallRunner(private val target: Deferred<*>) {
    suspend fun run(): Any? = target.await()
}
