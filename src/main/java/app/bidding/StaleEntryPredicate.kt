/*
 * Casts its argument to Number and tests it as a Long against now minus maxAgeMillis; non-numbers
 * throw.
 */
package app.bidding

class StaleEntryPredicate constructor(val now: kotlin.Long, val maxAgeMillis: kotlin.Long) :
    Function1<kotlin.Any?, kotlin.Boolean> {
    final override fun invoke(it: kotlin.Any?): kotlin.Boolean {
        return ((it as Number).toLong() < (now - maxAgeMillis))
    }
}
