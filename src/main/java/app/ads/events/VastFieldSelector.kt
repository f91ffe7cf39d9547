package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

/**
 * Function object returning a VAST icon's value wherever a selector is expected.
 */
object VastFieldSelector : (Icon) -> Any? {
    override fun invoke(icon: Icon): Any? = icon.value
}
