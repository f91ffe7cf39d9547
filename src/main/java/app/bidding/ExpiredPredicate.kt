/*
 * True for a number below now minus maxAgeMillis: with 10000 and 3000, 6999 passes and 7000 fails.
 */
package app.bidding

class ExpiredPredicate constructor(val now: kotlin.Long, val maxAgeMillis: kotlin.Long) :
    Function1<kotlin.Any?, kotlin.Boolean> {
    final override fun invoke(it: kotlin.Any?): kotlin.Boolean {
        return ((it as Number).toLong() < (now - maxAgeMillis))
    }
}
