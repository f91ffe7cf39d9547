package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

/**
 * Stateless, so one shared instance serves every caller.
 */
object TrackerUrlSelector : (Icon) -> Any? {
    override fun invoke(icon: Icon): Any? = icon.url
}
