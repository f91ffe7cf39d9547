package app.bid

import kotlinx.serialization.json.JsonBuilder

/**
 * Ignores unknown keys and reads lenient JSON; JsonSettingsExtended also encodes defaults.
 */
internal object JsonSettingsBasic : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
    }
}
