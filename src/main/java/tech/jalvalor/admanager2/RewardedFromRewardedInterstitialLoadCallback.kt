package tech.jalvalor.admanager2

import android.content.Context
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.s3.ZZS3
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Takes a rewarded interstitial add-on loaded for a rewarded request: as
 * RewardedInterstitialLoadCallback, but the ad is stored under AdFormat.R.
 */
class RewardedFromRewardedInterstitialLoadCallback(
    remaining: AtomicInteger,
    loaded: AtomicBoolean,
    listener: CrackleAdListener,
    context: Context,
    price: Double,
    adManager: ZZS3,
    expiry: Int,
    adUnitId: String,
    onRevenue: (Double) -> Unit,
) : RewardedInterstitialLoadCallback(
    remaining, loaded, listener, context, price, adManager, expiry, adUnitId, onRevenue, AdFormat.R
)
