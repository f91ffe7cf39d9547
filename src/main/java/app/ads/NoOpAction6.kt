/*
 * Callback that does nothing, for slots needing a Function0.
 */
package app.ads

object NoOpAction6 : Function0<Unit> {
    override fun invoke() { }
}
