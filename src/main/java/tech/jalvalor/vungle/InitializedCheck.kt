/*
 * Exposes the initialization flag as a () -> Boolean that returns its current value.
 */
package tech.jalvalor.vungle

import java.util.concurrent.atomic.AtomicBoolean

class InitializedCheck(private val initialized: AtomicBoolean) : () -> Boolean {
    override fun invoke(): Boolean {
        return initialized.get()
    }
}
