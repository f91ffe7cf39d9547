/*
 * Reacts to a rewarded interstitial error by calling
 * `CrackleRewardedInterstitialAd.helper.checkSequence`. It passes the context, ad unit, listeners,
 * price, preload setting, `onShown`, index, `maxAttempts`, priority, ad details, mediation fields
 * and settings, all captured at construction. `index` is passed on as captured, without change.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialErrorAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val isPreload: Boolean,
    private val onShown: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val adResponse: AdDetails,
    private val isMediation: Boolean,
    private val networkName: String,
    private val sspIndex: Int,
    private val adSettings: AdConfig2?,
) : Function1<AdsError, Unit> {
    /**
     * `p1` is not passed to `checkSequence`, so the cause of the failure does not reach it. Only
     * the captured values do.
     */
    override fun invoke(p1: AdsError) {
        CrackleRewardedInterstitialAd.helper.checkSequence(
            context,
            adConfig,
            placement,
            listener,
            rewardListener,
            price,
            isPreload,
            onShown,
            index,
            maxAttempts,
            priority,
            adResponse,
            isMediation,
            networkName,
            sspIndex,
            adSettings,
        )
    }
}
