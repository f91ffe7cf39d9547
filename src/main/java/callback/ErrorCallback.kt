package callback

/**
 * Events of a full-screen HTML ad (ShowFullScreenStatic) for the ad that shows it.
 */
interface ErrorCallback {
    fun onAdDisplayed()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdViewabilityGenerated()

    fun onAdFailedToDisplay(errCode: Int, errMsg: String)
}
