/*
 * A shared no-argument action whose invocation has no effect at all.
 */
package app.ads

object NoOpAction7 : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }
}
