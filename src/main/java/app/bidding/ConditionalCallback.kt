package app.bidding

import J5.a_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class ConditionalCallback(private val condition: a_2, private val action: (Int) -> Unit, private val index: Int, private val fallback: a_2) : Lambda<Unit>(1), Function1<Int, Unit> {
    /**
     * The Int argument is ignored, and action always receives the index given at construction.
     * When condition is false, fallback runs instead.
     */
    override fun invoke(index: Int) {
        if (condition.invoke() as Boolean) {
            action.invoke(this.index)
        } else {
            this.fallback.invoke()
        }
    }
}
