/*
 * On each call, checks condition and runs action with the index stored at construction, ignoring
 * the argument, or runs fallback instead.
 */
package app.bidding

import kotlin.jvm.internal.Lambda

internal class ConditionalCallback(private val condition: () -> Any?, private val action: (Int) -> Unit, private val index: Int, private val fallback: () -> Any?) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) {
        if (condition.invoke() as Boolean) {
            action.invoke(this.index)
        } else {
            this.fallback.invoke()
        }
    }
}
