package app.bidding

/**
 * No-op `(Int) -> Unit` callback.
 */
internal object IntNoOpFunction : (Int) -> Unit {
    /**
     * Returns Unit without reading the value, so calling it has no effect.
     */
    override fun invoke(value: Int) = Unit
}
