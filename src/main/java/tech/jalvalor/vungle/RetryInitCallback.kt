/*
 * Adapts a one-Int callback to adapter.retryInit, ignoring the Int and passing along the stored
 * context, ad unit and callback.
 */
package tech.jalvalor.vungle

import android.content.Context
import callbacks.VoidCallback

internal class RetryInitCallback(
    private val adapter: ZZS11,
    private val context: Context,
    private val adUnit: String,
    private val callback: VoidCallback,
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        retryInitAfterDelay()
    }

    internal fun retryInitAfterDelay() {
        adapter.retryInit(context, adUnit, callback)
    }
}
