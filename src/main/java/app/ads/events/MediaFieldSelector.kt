package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

class MediaFieldSelector : Function1<Icon, Any?> {
    /**
     * Returns the icon's offset as Any?, so callers receive it untyped.
     */
    override operator fun invoke(input: Icon): Any? {
        return input.offset
    }
}
