package app.bid

import kotlinx.serialization.json.JsonBuilder

/**
 * Applies two flags; JsonSettingsExtended applies these plus d.
 */
internal object JsonSettingsBasic : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.f(true)
        builder.g(true)
    }
}
