/*
 * Wraps a Boolean-returning lambda as a function object, forwarding every call.
 */
package app.bidding

class BooleanInvoker(
    private val delegate: () -> Boolean
) : () -> Boolean {
    override fun invoke(): Boolean = delegate.invoke()
}
