/*
 * An error callback that captures a complete set of interstitial load arguments. When it receives
 * an AdsError, it re-enters CrackleInterstitialAd.loader.loadFromSspList with that error in place
 * of a default one.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/** On a load error, runs the interstitial load sequence again with that error. */
class InterstitialLoadFailure(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val userReward: AdDetails,
    private val errorCode: Int,
) : (AdsError) -> Unit {
    override fun invoke(error: AdsError) {
        // retryCount, maxRetries and userReward pass through unchanged, and this class changes no
        // count itself. The flag is true, where fresh-start tasks such as AppOpenLoadTask pass
        // false.
        CrackleInterstitialAd.loader.loadFromSspList(
            context,
            adConfig,
            adUnitId,
            adListener,
            price,
            isEnabled,
            onDismiss,
            retryCount,
            maxRetries,
            userReward,
            true,
            error,
            errorCode
        )
    }
}
