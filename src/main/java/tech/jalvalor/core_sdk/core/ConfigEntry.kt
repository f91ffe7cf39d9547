package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

@Keep
data class ConfigEntry(
    @Keep
    val config: MediationNetwork,
    @Keep
    val label: String,
) {
    /**
     * Prints the fields under the labels a and b rather than their property names.
     */
    override fun toString(): String = "t1(a=$config, b=$label)"
}
