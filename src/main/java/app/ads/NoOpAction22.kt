/*
 * Singleton callback whose invoke does nothing, for slots that require a () -> Unit.
 */
package app.ads

internal object NoOpAction22 : () -> Unit {
    
    override fun invoke() = Unit
}
