/*
 * Configures Json to ignore unknown keys, parse leniently and write default-valued properties when
 * encoding.
 */
package app.bid

import kotlinx.serialization.json.JsonBuilder

internal object JsonSettingsExtended : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.encodeDefaults = true
    }
}
