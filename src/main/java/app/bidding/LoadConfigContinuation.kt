/*
 * Continuation object holding label, result, appContext and state between suspensions of
 * AdConfigRepository.getNetworkConfigsUrl.
 */
package app.bidding

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadConfigContinuation(
    val cache: AdConfigRepository,
    completion: Continuation<kotlin.Any?>?
) : ContinuationImpl(completion) {
    var label: kotlin.Int = 0

    var result: kotlin.Any? = null

    var appContext: Context? = null

    var state: kotlin.Any? = null
    final override fun invokeSuspend(result: kotlin.Any?): kotlin.Any? {
        this.result = result
        // Sets the sign bit of label, then re-enters getNetworkConfigsUrl passing null and this
        // object.
        label = label or Int.MIN_VALUE
        return cache.getNetworkConfigsUrl(null, this)
    }
}
