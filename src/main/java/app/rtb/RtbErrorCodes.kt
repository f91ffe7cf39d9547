package app.rtb

import tech.jalvalor.cracklertbsdk.AdError

/**
 * The load errors the RTB ads report to their listeners. The three empty-ad-unit names are the
 * same error.
 */
object RtbErrorCodes {
    val ERROR_SDK_NOT_INITIALIZED = AdError(-1, "SDK is not initialized")
    val ERROR_EMPTY_AD_UNIT = AdError(1, "Ad unit id is empty")
    val EMPTY_AD_UNIT_ID = ERROR_EMPTY_AD_UNIT
    val invalidAdUnitId = ERROR_EMPTY_AD_UNIT
    val ERROR_EMPTY_AD_SIZE = AdError(2, "Ad size is empty")
    val NO_BID = AdError(3, "No bid")
    val EMPTY_RESPONSE = AdError(4, "Empty response")
    val INTERNAL_ERROR = AdError(5, "Internal Error")
    val NO_ADM = AdError(6, "No ad markup")
    val PARSE_ERROR = AdError(7, "Bid response parse error")
}
