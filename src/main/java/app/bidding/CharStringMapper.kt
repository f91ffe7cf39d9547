package app.bidding

// Turns a character code into a one-character string.
object CharStringMapper : Function1<Int, String> {
    /**
     * toChar keeps only the low 16 bits, so 65 gives "A".
     */
    override fun invoke(code: Int): String {
        return code.toChar().toString()
    }

}
