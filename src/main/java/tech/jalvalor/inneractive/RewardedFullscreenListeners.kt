package tech.jalvalor.inneractive

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import callback.VoidCallback
import reporting.ErrorReporter
import reporting.ReportFormatter
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.s6.ZZS6

/**
 * Forwards the show events of a spot cached for a rewarded slot. isAddOnRewarded is the flag cached
 * with the spot: true for a rewarded spot, whose reward comes from the SDK's rewarded listener;
 * false for an interstitial shown in the slot, which grants the default reward on dismissal.
 */
open class RewardedFullscreenListener(
    private val priceListener: (Double) -> Unit,
    private val impressionCallback: VoidCallback,
    private val listener: CrackleAdListener,
    private val adapter: ZZS6,
    private val isAddOnRewarded: Boolean,
    private val rewardListener: CrackleUserRewardListener,
    private val errorTag: String = "onAdEnteredErrorStateRewarded"
) : InneractiveFullscreenAdEventsListenerWithImpressionData {
    override fun onAdImpression(spot: InneractiveAdSpot?, data: ImpressionData?) {
        priceListener.invoke(data?.pricing?.value ?: 0.0)
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
        impressionCallback.invoke()
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        listener.onAdClicked()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}

    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        listener.onAdDismissed()
        if (!isAddOnRewarded) rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot, adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        listener.onAdFailedToShow(AdsError(-1, adDisplayError.message.toString()))
        val header = ReportFormatter.appendHeader(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
        ErrorReporter.reportError(
            adapter, header, "&av=1.2.4.0", AdMediationManager,
            "$errorTag=${adDisplayError.message}"
        )
    }
}

/**
 * The same as RewardedFullscreenListener for a rewarded interstitial slot; errors are tagged as
 * rewarded interstitial.
 */
class RewardedInterstitialFullscreenListener(
    priceListener: (Double) -> Unit,
    impressionCallback: VoidCallback,
    listener: CrackleAdListener,
    adapter: ZZS6,
    isAddOnRewarded: Boolean,
    rewardListener: CrackleUserRewardListener
) : RewardedFullscreenListener(
    priceListener, impressionCallback, listener, adapter, isAddOnRewarded, rewardListener,
    "onAdEnteredErrorStateRewardedInterstitial"
)
