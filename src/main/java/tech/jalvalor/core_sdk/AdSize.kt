/*
 * Sealed set of ad size choices: fixed objects, adaptive sizes given by width, and a custom width
 * and height. BANNER, LARGE and AnchoredAdaptive can be invoked with a position to get a
 * collapsible variant; for example, BANNER("top") yields CollapsibleBanner("top").
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
sealed class AdSize {

    @Keep
    object BANNER : AdSize() {
        @Keep
        data class CollapsibleBanner(val position: String) : AdSize()

        operator fun invoke(position: String): AdSize = CollapsibleBanner(position)
    }

    @Keep
    object LARGE : AdSize() {
        @Keep
        data class CollapsibleLargeBanner(val position: String) : AdSize()

        operator fun invoke(position: String): AdSize = CollapsibleLargeBanner(position)
    }

    @Keep
    object RECTANGLE : AdSize()

    @Keep
    object LEADERBOARD : AdSize()

    @Keep
    data class InlineAdaptive(val width: Int) : AdSize()

    @Keep
    data class AnchoredAdaptive(val width: Int) : AdSize() {
        @Keep
        data class CollapsibleAdaptive(val width: Int, val position: String) : AdSize()

        /**
         * The collapsible variant copies this instance's width, so AnchoredAdaptive(320)("top")
         * gives CollapsibleAdaptive(320, "top").
         */
        operator fun invoke(position: String): AdSize = CollapsibleAdaptive(width, position)
    }

    @Keep
    data class CUSTOM(val width: Int, val height: Int) : AdSize()
}
