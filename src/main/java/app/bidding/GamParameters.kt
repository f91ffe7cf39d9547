package app.bidding

data class GamParameters constructor(
    val personalized: kotlin.Boolean? = false,
    var restricted: kotlin.Boolean? = false
) {
    final override fun toString(): kotlin.String {
        // Prints the short names a and b, not the property names.
        return "GamParameters(a=" + personalized + ", b=" + restricted + ")"
    }
}
