package app.bidding

/**
 * Defaults of CoreConfig values that a fetched config leaves out.
 */
internal object ConfigDefaults {

    /** The SSP lists used under memory or thread load (CoreConfig aj, ak): every SSP allowed by default. */
    fun defaultList(): List<String> = CountryCodes.defaultSspList
}
