/*
 * A function object that returns true for values strictly below the fixed threshold.
 */
package app.bidding

class LongLessThanPredicate(val threshold: Long) : (Long) -> Boolean {
    override fun invoke(value: Long): Boolean = value < threshold
}
