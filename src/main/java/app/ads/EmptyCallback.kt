/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package app.ads

object EmptyCallback : () -> Unit {
    override fun invoke() {
        // Intentionally empty
    }
}
