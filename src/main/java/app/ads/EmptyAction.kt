package app.ads

/** Empty lambda (no-op). */
object EmptyAction : () -> Unit {
    /**
     * Shared singleton callback; calling it any number of times changes nothing.
     */
    override fun invoke() {
        // No operation
    }
}
