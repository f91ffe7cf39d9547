/*
 * An AdsError callback that restarts the rewarded interstitial request through
 * CrackleRewardedInterstitialAd.helper.requestSsps. It keeps every captured argument and swaps in
 * the error it receives. It mirrors InterstitialLoadFailure but adds rewardListener and carries
 * requestCode where that class carries maxRetries.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/** On a load error, runs the rewarded interstitial load sequence again with that error. */
class RewardedInterstitialRetry(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
    private val retryCount: Int,
    private val userReward: AdDetails,
    private val errorCode: Int,
) : (AdsError) -> Unit {
    override fun invoke(error: AdsError) {
        // requestCode, retryCount and userReward go through as captured, so repeated calls on one
        // instance send identical counts. true sits in the flag slot where fresh-start tasks pass
        // false.
        CrackleRewardedInterstitialAd.helper.requestSsps(
            context,
            adConfig,
            adUnitId,
            adListener,
            rewardListener,
            price,
            isEnabled,
            onDismiss,
            requestCode,
            retryCount,
            userReward,
            true,
            error,
            errorCode
        )
    }
}
