/*
 * Uses an icon's URL as its sort key.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

object TrackerUrlSelector : (Icon) -> Comparable<*>? {
    override fun invoke(icon: Icon): Comparable<*>? = icon.url
}
