package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

class MapIndexLookup(val indexMap: LinkedHashMap<String, Int>) : Function1<Icon, Int> {
    override operator fun invoke(input: Icon): Int {
        // Unlisted types get Int.MAX_VALUE, so they sort after every listed one.
        return indexMap[input.type] ?: Int.MAX_VALUE
    }
}
