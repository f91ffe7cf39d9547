/*
 * Stateless object that returns Unit and has no effect whenever it is invoked.
 */
package app.ads

internal object NoOpAction8 : () -> Unit {

    override fun invoke() = Unit
}
