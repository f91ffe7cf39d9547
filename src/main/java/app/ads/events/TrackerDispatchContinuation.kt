package app.ads.events

import T5.T_2

/**
 * Suspends until source.E0() returns and passes its result through unchanged.
 */
internal suspend fun dispatchTrackers(source: T_2) =
    source.E0()
