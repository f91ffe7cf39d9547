/*
 * Holds one cached ad with its SSP, unit info, format, request id and expiry time; inHouseInfo may
 * be null.
 */
package app.bidding

import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo

data class CacheAd(
    val ssp: String,
    val adUnitInfo: AdUnitInfo,
    val ad: Any,
    val expiryTime: Long,
    val crackleAd: CrackleAd,
    val inHouseInfo: AdConfig2?,
    val adRequestId: String,
    val adFormat: AdFormat
)
