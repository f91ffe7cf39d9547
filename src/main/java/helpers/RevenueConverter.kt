package helpers

/**
 * Passes a paid value in micro-units to the revenue callback in whole units: micros / scale, so
 * 1_250_000 with a scale of 1_000_000 becomes 1.25.
 */
object RevenueConverter {
    fun convert(micros: Long, scale: Int, onRevenue: (Double) -> Unit) {
        onRevenue(micros.toDouble() / scale)
    }
}
