package app.bidding

import java.util.Locale

/**
 * Names the SDK looks up: the adapter classes CrackleSdk.initialize tries to load (those not on
 * the class path are skipped), the SSPs allowed by default, and the country codes
 * updateCountryCode accepts.
 */
object CountryCodes {

    val sspClassNames: List<String> = listOf(
        "tech.jalvalor.s13.ZZS13",
        "tech.jalvalor.s10.ZZS10",
        "tech.jalvalor.s3.ZZS3",
        "tech.jalvalor.s2.ZZS2",
        "tech.jalvalor.s6.ZZS6",
    )

    /**
     * The SSPs a load may use while the device is under normal load (selectSspLists): every
     * adapter that initialize accepted.
     */
    val defaultSspList: List<String> get() = AdCache.adsByKey.keys.toList()

    /** ISO 3166-1 alpha-2 codes in lower case. */
    val countryCodes: Set<String> = Locale.getISOCountries().map { it.lowercase(Locale.ROOT) }.toSet()
}
