package app.bidding

import kotlinx.serialization.json.JsonBuilder

/**
 * Builder block for `Json {}`: ignores unknown keys and coerces input values.
 */
internal object JsonConfigFunction : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        // Payloads with extra keys decode instead of throwing.
        builder.ignoreUnknownKeys = true
        // Nulls for non-null properties, and unknown enum values, fall back to the property
        // defaults.
        builder.coerceInputValues = true
    }
}
