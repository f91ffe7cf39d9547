package app.ads

import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdUnitInfo

/** Requests a new ad on the mediation ad view. */
class MediationViewRefresh(
    private val adView: CrackleMediationAdView,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
) : () -> Unit {
    override fun invoke() {
        // adUnitId and adConfig are fixed at construction, so every refresh repeats the same
        // request.
        adView.requestAd(adUnitId, adConfig)
    }
}
