package app.bid

import kotlinx.serialization.json.JsonBuilder

internal object JsonSettingsExtended : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.f(true)
        builder.g(true)
        // The only setting JsonSettingsExtended adds over JsonSettingsBasic.
        builder.d(true)
    }
}
