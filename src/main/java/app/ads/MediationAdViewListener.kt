/*
 * Receives a mediated banner view's callbacks and turns each one into follow-up work plus a stats
 * record. Clicks reach the optional outer viewListener before being recorded. A failure starts one
 * or two retry paths, forwarding the captured load context, and then records the failure against
 * loadStartTime. A success clears the full-screen count, caches the bid, optionally runs
 * onLoadedCallback, sets loadedFlag and records the load.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import app.bidding.FullScreenCounter
import app.bidding.cacheBid
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class MediationAdViewListener(
    private val placementId: String,
    private val adResponse: AdDetails,
    private val adUnitId: String,
    private val isRefreshable: Boolean,
    private val onLoadedCallback: Function0<Unit>,
    private val loadedFlag: AtomicBoolean,
    private val adConfig: AdUnitInfo,
    private val loadStartTime: Long,
    private val context: Context,
    private val networks: List<AdFormat>,
    private val viewListener: CrackleAdViewAdListener?,
    private val floorPrice: Double,
    private val failedFlag: AtomicBoolean,
    private val retryAction: Function0<Unit>,
    private val width: Int,
    private val height: Int,
    private val retryCount: Int,
    private val testMode: Boolean,
    private val placement: String,
    private val position: Int,
    private val adSize: AdConfig2?
) : CrackleAdViewAdListener {

    override fun onAdClicked() {
        // The safe call means a null viewListener skips forwarding, but the click is still
        // recorded below.
        viewListener?.onAdClicked()
        AdStatsRecorder.recordClick(context, adUnitId, adSize)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // When adUnitId is exactly the string "13", only tryLoadAd runs. Every other id takes the
        // else branch.
        if (adUnitId == "13") {
            AdLoadManager.tryLoadAd(
                context, networks, adConfig, placementId, viewListener,
                floorPrice, isRefreshable, failedFlag, onLoadedCallback,
                retryAction, width, height, retryCount, adResponse,
                testMode, placement, position, adSize
            )
        } else {
            // When adConfig.t is 1, handleSspFailure runs first. It is the only retry path here
            // that receives loadedFlag.
            if (adConfig.t == 1) {
                CrackleMediationAdView.adLoader.handleSspFailure(
                    loadedFlag, adUnitId, context, networks, adConfig,
                    placementId, viewListener, floorPrice, isRefreshable,
                    failedFlag, onLoadedCallback, retryAction, width, height,
                    retryCount, adResponse, testMode, placement, position, adSize
                )
            }
            // This runs in every non-"13" case, whether or not handleSspFailure ran just before
            // it.
            AdLoadManager.loadWithSequence(
                context, networks, adConfig, placementId, viewListener,
                floorPrice, isRefreshable, failedFlag, onLoadedCallback,
                retryAction, width, height, retryCount, adResponse,
                testMode, placement, position, adSize
            )
        }

        // This check applies after both branches. With t equal to 1, loadedFlag becomes true only
        // after the retry calls have been issued.
        if (adConfig.t == 1) {
            loadedFlag.set(true)
        }
        // The failure is recorded after any retry has been started, using the start time captured
        // when this listener was built.
        AdStatsRecorder.recordFailedToLoad(loadStartTime, adConfig.b, adUnitId)
    }

    override fun onAdLoaded(impressionPrice: Double) {
        // On success, the count for placementId is removed first, then the bid is cached under
        // adUnitId, before any callback or flag change.
        FullScreenCounter.removeCount(placementId)
        adResponse.cacheBid(adUnitId)
        // Only refreshable views get onLoadedCallback. loadedFlag below is set for every
        // successful load.
        if (isRefreshable) onLoadedCallback.invoke()
        loadedFlag.set(true)
        AdStatsRecorder.recordLoaded(loadStartTime, isRefreshable, adConfig.b, adUnitId)
    }
}
