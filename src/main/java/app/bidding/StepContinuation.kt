/*
 * Resumes AdConfigRepository.runStep: it stores the resumed result, sets label's sign bit, then
 * calls runStep with null and itself.
 */
package app.bidding

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StepContinuation(
    val loader: AdConfigRepository, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return loader.runStep(null, this)
    }
}
