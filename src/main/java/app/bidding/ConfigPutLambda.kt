/*
 * A DataStore edit-style suspend lambda that writes the captured String under
 * AdConfigRepository.countryCodeKey. invoke builds a fresh instance through create, which stores
 * the MutablePreferences as editor, and then runs invokeSuspend on that instance at once. The body
 * never suspends, so it returns Unit directly.
 */
package app.bidding

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class ConfigPutLambda(private val value: String, completion: Continuation<Unit>?) : SuspendLambda(2, completion), Function2<MutablePreferences, Continuation<Unit>, Any?> {
    private var editor: MutablePreferences? = null
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = ConfigPutLambda(this.value, completion as Continuation<Unit>)
        lambda.editor = value as MutablePreferences
        return lambda
    }

    override fun invoke(p1: MutablePreferences, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as ConfigPutLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // getOrThrow rethrows any failure passed in before the preference is written.
        value.getOrThrow()
        this.editor!![AdConfigRepository.countryCodeKey] = this.value
        return Unit
    }
}
