package app.resources

import tech.jalvalor.core_sdk.R

/**
 * String resources of the SDK's own screens, by the names their code uses.
 */
object StringRes {
    /** Seconds left before the full-screen ad can be closed; takes the number. */
    val countdownSeconds: Int get() = R.string.crackle_countdown_seconds
}
