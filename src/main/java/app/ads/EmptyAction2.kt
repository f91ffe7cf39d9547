/*
 * A shared callback that does nothing, for places that require a () -> Unit.
 */
package app.ads

object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
