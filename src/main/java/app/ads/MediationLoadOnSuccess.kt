package app.ads

import android.content.Context
import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import v5.q_2

/** On a bid response, loads the ad from the SSP with the response details and the SSP list from [bidHolder]. */
class MediationLoadOnSuccess(
    private val bidHolder: q_2<*>,
    private val ssp: SSP,
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val isMuted: Boolean,
    private val placement: String,
    private val timeout: Int,
    private val extras: AdConfig2,
) : (AdDetails) -> Unit {
    override fun invoke(details: AdDetails) {
        // Values from details are passed twice: i and p as token and responseDetailsPrice, and the
        // whole object as userReward. requestCode goes to the parameter named adError. isFallback
        // is always true on this path. The cast checks only that c() returns a MutableList, not
        // the element type.
        AppOpenAdLoader.loadFromSsp(
            loadedSspProvider = ssp,
            context = context,
            adConfig = adConfig,
            adId = adUnitId,
            adListener = adListener,
            adPrice = price,
            allowCacheLookup = isEnabled,
            onDismiss = onDismiss,
            adError = requestCode,
            retryCount = retryCount,
            maxRetries = maxRetries,
            isMuted = isMuted,
            placement = placement,
            timeout = timeout,
            extras = extras,
            token = details.i,
            responseDetailsPrice = details.p,
            userReward = details,
            nextSspList = bidHolder.c() as MutableList<SspFloorPrice>,
            isFallback = true
        )
    }
}
