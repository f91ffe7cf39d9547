/*
 * Empty Function0 singleton, invoked where no follow-up action is wanted.
 */
package app.ads

object NoOpCallback : Function0<Unit> {
    override fun invoke() { }
}
