/*
 * Continuation object that carries label, result and loadedCache across suspensions of
 * AdConfigRepository.loadFromLocalCache.
 */
package app.bidding

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ConfigCheckContinuation(
    val cache: AdConfigRepository,
    completion: Continuation<kotlin.Any?>?
) : ContinuationImpl(completion) {
    var label: kotlin.Int = 0

    var result: kotlin.Any? = null

    var loadedCache: AdConfigRepository? = null
    final override fun invokeSuspend(result: kotlin.Any?): kotlin.Any? {
        this.result = result
        // The sign bit is set in label before loadFromLocalCache is re-entered with null and this
        // object.
        label = label or Int.MIN_VALUE
        return cache.loadFromLocalCache(null, this)
    }
}
