package tech.jalvalor.cracklertbsdk

import androidx.annotation.Keep

@Keep
sealed class AdSize(
    open val width: Int, open val height: Int
) {
    /**
     * A **320x50** banner [AdSize].
     */
    @Keep
    object BANNER : AdSize(320, 50)

    /**
     * A **320x100** large banner [AdSize].
     */
    @Keep
    object LARGE : AdSize(320, 100)

    /**
     * A **300x250** IAB Medium Rectangle [AdSize].
     */
    @Keep
    object RECTANGLE : AdSize(300, 250)

    /**
     * A **728x90** leaderboard [AdSize].
     */
    @Keep
    object LEADERBOARD : AdSize(728, 90)

    /**
     * An [AdSize] with a custom width and height.
     */
    @Keep
    class CUSTOM(override val width: Int, override val height: Int) :
        AdSize(width, height)
}
