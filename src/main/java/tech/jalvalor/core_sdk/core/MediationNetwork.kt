package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * The mediation platform the publisher runs the SDK under (ConfigEntry.config). Other stands for
 * any platform without its own entry: adapters then take the name from the entry's label.
 */
@Keep
enum class MediationNetwork {
    AdMob,
    Other,
}
