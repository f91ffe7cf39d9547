/*
 * Calls delegate and casts its result to Boolean, throwing if it is anything else.
 */
package app.bidding

class BooleanSupplierAdapter constructor(val delegate: Function0<kotlin.Any?>) :
    Function0<kotlin.Boolean> {
    final override fun invoke(): kotlin.Boolean {
        return (delegate.invoke() as kotlin.Boolean)
    }
}
