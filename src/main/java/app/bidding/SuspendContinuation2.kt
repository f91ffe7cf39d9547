/*
 * Continuation frame for AdConfigRepository.getInAppBid, holding the resume result, one saved
 * local and a label. On resume it re-enters getInAppBid with itself.
 */
package app.bidding

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation2(owner: AdConfigRepository, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Result<Any?>? = null
    var label = 0
    val owner: AdConfigRepository = owner
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORs in the sign bit and keeps the low bits. For example, label 2 becomes Int.MIN_VALUE +
        // 2.
        this.label = this.label or Int.MIN_VALUE
        return owner.getInAppBid(this)
    }
}
