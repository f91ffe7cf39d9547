package app.ads

/**
 * Empty action (NoOp). Does nothing when invoked.
 */
internal object NoOpAction9 : () -> Unit {
    /**
     * One shared instance; pass it wherever a callback must be supplied.
     */
    override fun invoke() {
        // No-op
    }
}
