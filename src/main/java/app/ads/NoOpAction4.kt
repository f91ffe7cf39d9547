package app.ads

/** No-op callback. */
object NoOpAction4 : () -> Unit {
    /**
     * Shared singleton; invoking it any number of times has no effect.
     */
    override fun invoke() {
        // No operation
    }
}
