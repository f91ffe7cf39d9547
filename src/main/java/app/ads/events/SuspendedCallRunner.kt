package app.ads.events

import T5.T_2

class SuspendedCallRunner(private val target: T_2) {
    /**
     * Exceptions from the call reach the caller; nothing is caught here.
     */
    suspend fun run(): Any? = target.E0()
}
