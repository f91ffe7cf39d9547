/*
 * Another shared () -> Unit callback; invoking it does nothing at all.
 */
package app.ads

object NoOpAction5 : () -> Unit {
    override fun invoke() { }
}
