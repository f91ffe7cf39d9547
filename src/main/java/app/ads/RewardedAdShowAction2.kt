/*
 * Despite the name, invoke only starts a load: it calls CrackleRewardedAd.helper.loadWaterfall and
 * shows nothing. Both listeners are captured as given, and either may be null.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Runs the rewarded ad load sequence with a fresh [AdDetails] and an internal error.
 */
class RewardedAdShowAction2(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        // Counts 0 and 0, a new AdDetails, false and AdErrors.internalError are passed as in
        // AppOpenLoadTask. requestCode fills the last slot, so a later load can be told apart by
        // it.
        CrackleRewardedAd.helper.loadWaterfall(
            context,
            adConfig,
            adUnitId,
            adListener,
            rewardListener,
            price,
            isEnabled,
            onDismiss,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            requestCode
        )
    }
}
