package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/** On a bid response, loads the rewarded ad from the SSP with the response details and the SSP list from [bidHolder]. */
class RewardedLoadOnSuccess(
    private val bidHolder: Pair<List<String>, List<*>>,
    private val ssp: SSP,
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
    private val maxRetries: Int,
    private val isMuted: Boolean,
    private val placement: String,
    private val timeout: Int,
    private val extras: AdConfig2?,
) : (AdDetails) -> Unit {
    override fun invoke(details: AdDetails) {
        // This follows the same path as the app open callback but goes through RewardedAdLoader2,
        // with rewardListener added. Both listeners may be null and are passed as they are. Values
        // from details go in as ad unit id, floor price and in-app bid. isBiddingSsp is always
        // true. The first list of bidHolder is the SSP list.
        CrackleRewardedAd.helper.loadFromSsp(
            ssp,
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
            maxRetries,
            isMuted,
            placement,
            timeout,
            extras,
            details.i,
            details.p,
            details,
            bidHolder.first,
            true
        )
    }
}
