package app.bidding

/**
 * Ignores its argument and always returns V.g_2.a().
 */
object ResultHandler : (R.d_2) -> Any? {
    override fun invoke(r: R.d_2): Any? {
        return V.g_2.a()
    }
}
