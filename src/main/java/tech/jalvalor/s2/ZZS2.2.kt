package tech.jalvalor.s2

import callbacks.VoidCallback
import M5.SamplingGate
import S7.EventReporter
import S7.QueryBuilder
import android.content.Context
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import v5.ThrowableUtils

@Suppress("unused", "UNUSED_PARAMETER")
class ZZS2 : CrackleSsp() {

    /**
     * Shared by every instance and written from load callbacks, so it is a concurrent map.
     */
    companion object {
        @JvmField
        val impressionListeners = ConcurrentHashMap<String, VoidCallback>()
    }

    // ===== INTERSTITIAL LOAD LISTENER ===================>

    class InterstitialLoadListener(
        private val context: Context,
        private val outer: ZZS2,
        private val interstitialAd: LevelPlayInterstitialAd,
        private val order: Int,
        private val placement: String,
        private val impressionListener: VoidCallback,
        private val onRevenue: (Double) -> Unit,
        private val loaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val remaining: AtomicInteger
    ) : LevelPlayInterstitialAdListener {
        /**
         * Revenue is per impression, so revenue 0.002 gives an eCPM of 2.0, which is passed both
         * to CrackleAd and to the caller.
         */
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            // revenue per impression -> eCPM
            val ecpm = adInfo.revenue * 1000
            val ad = CrackleAd(ecpm, 0, 0)
            // The ad is handed to AdMediationManager before the caller is notified. A non-positive
            // order falls back to 230.
            AdMediationManager.addAd(
                context.applicationContext,
                outer.name,
                AdFormat.RI,
                interstitialAd,
                if (order <= 0) 230 else order,
                placement,
                ad,
                ""
            )
            // Keyed by auction id, so a later load with the same id replaces the earlier callback.
            impressionListeners[adInfo.auctionId] = impressionListener
            onRevenue(adInfo.revenue)
            // Several loads share this flag, so the caller gets onAdLoaded only for the first
            // success; later successes still register their ad and revenue but stay silent.
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(ecpm)
            }
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            // Successes never decrement this counter, so it reaches zero only when every load has
            // failed. With remaining at 3 and no success, only the third failure reports, carrying
            // that last error.
            val remainingAdCount = remaining.decrementAndGet()
            // The loaded check stops a failure report after an earlier load has already succeeded.
            if (remainingAdCount == 0 && !loaded.get()) {
                listener.onAdFailedToLoad(outer.getInternalErrorMsg(error))
            }
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
        override fun onAdClosed(adInfo: LevelPlayAdInfo) {}
    }

    // ===== REWARDED LOAD LISTENER ===================>

    class RewardedLoadListener(
        private val remaining: AtomicInteger,
        private val loaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val context: Context,
        private val rewardedAd: LevelPlayRewardedAd,
        private val order: Int,
        private val placement: String,
        private val impressionListener: VoidCallback,
        private val onRevenue: (Double) -> Unit
    ) : LevelPlayRewardedAdListener {
        /**
         * Same flow as the interstitial load listener, but it registers the rewarded ad.
         */
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            // revenue per impression -> eCPM
            val ecpm = adInfo.revenue * 1000
            val ad = CrackleAd(ecpm, 0, 0)
            AdMediationManager.addAd(
                context.applicationContext,
                outer.name,
                AdFormat.RI,
                rewardedAd,
                if (order <= 0) 230 else order,
                placement,
                ad,
                ""
            )
            impressionListeners[adInfo.auctionId] = impressionListener
            onRevenue(adInfo.revenue)
            // Only the first success across the shared loads notifies the caller.
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(ecpm)
            }
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            // Reports failure only when the last outstanding load fails and none has loaded.
            val remainingAdCount = remaining.decrementAndGet()
            if (remainingAdCount == 0 && !loaded.get()) {
                listener.onAdFailedToLoad(outer.getInternalErrorMsg(error))
            }
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {}
        override fun onAdClosed(adInfo: LevelPlayAdInfo) {}
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {}
    }

    // ===== INITIALIZED CHECK ===================>

    class InitializedCheck(
        private val initialized: AtomicBoolean
    ) : VoidCallback {
        /**
         * Returns the flag boxed as Any to fit VoidCallback.
         */
        override fun invoke(): Any = initialized.get()
    }

    // ===== INIT ACTION ===================>

    class InitAction(
        private val appKey: String,
        private val context: Context,
        private val outer: ZZS2,
        private val initialized: AtomicBoolean,
        private val onReady: VoidCallback
    ) : (Int) -> Unit {
        /**
         * Any throwable from setup or init is reported and swallowed. In that case onReady is not
         * called from here, and initialized stays unchanged.
         */
        override fun invoke(retryCount: Int) {
            try {
                // Child-directed metadata must be set before init so that it applies to this
                // session. Null is treated like false.
                if (CrackleSettings.instance.isChildUser == true) {
                    LevelPlay.setMetaData("is_child_directed", "true")
                }

                val builder = LevelPlayInitRequest.Builder(appKey)
                val initRequest = builder.build()

                // Each attempt gets its own listener carrying retryCount, so failure handling can
                // tell early attempts from late ones.
                LevelPlay.init(context, initRequest, InitListener(retryCount, appKey, outer, initialized, onReady))
            } catch (throwable: Throwable) {
                EventReporter.report(
                    outer,
                    QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                    "&av=1.2.4.0",
                    AdMediationManager,
                    ThrowableUtils.describe(throwable)
                )
            }
        }

        /**
         * Handles the outcome of one init attempt.
         */
        class InitListener(
            private val retryCount: Int,
            private val appKey: String,
            private val outer: ZZS2,
            private val initialized: AtomicBoolean,
            private val onReady: VoidCallback
        ) : LevelPlayInitListener {
            /**
             * The flag is set before onReady so that code run from onReady sees the SDK as
             * initialized.
             */
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                initialized.set(true)
                onReady()
            }

            /**
             * A failure never calls onReady and never clears initialized.
             */
            override fun onInitFailed(error: LevelPlayInitError) {
                // Failures with retryCount below 5 are dropped without a report.
                if (retryCount < 5) return
                // Report only about one in ten failures
                if (SamplingGate.instance.nextInt(10) < 1) {
                    EventReporter.report(
                        outer,
                        QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                        "&av=1.2.4.0",
                        AdMediationManager,
                        "init:" +
                                "code=" + error.errorCode + "&" +
                                "message=" + error.errorMessage + "&" +
                                "appKey=" + appKey + "&" +
                                "retryCount=" + retryCount
                    )
                }
            }
        }
    }

    // ===== FULLSCREEN COMMON LISTENERS ====================>

    class AppOpenAdListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2
    ) : LevelPlayInterstitialAdListener {
        /**
         * Routes show-time events to the caller. Load events are handled by the load listeners
         * instead.
         */
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            // The caller is told about the failure before the report is sent. The message prefix
            // marks the format for every listener of this kind.
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedAppOpen=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    class InterstitialAdListener2(
        private val listener: CrackleAdListener,
        private val outer: ZZS2
    ) : LevelPlayInterstitialAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedInterstitial=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    class RewardedAdListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val userRewardListener: CrackleUserRewardListener
    ) : LevelPlayRewardedAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedRewarded=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdDismissed()
        }

        /**
         * Forwards the SDK's reward amount and name unchanged.
         */
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
            userRewardListener.onUserRewarded(CrackleReward(reward.amount, reward.name))
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }

    /**
     * An interstitial shown in a rewarded slot. It has no reward event of its own, so the reward
     * is tied to close.
     */
    class InterstitialRewardListener(
        private val listener: CrackleAdListener,
        private val outer: ZZS2,
        private val userRewardListener: CrackleUserRewardListener
    ) : LevelPlayInterstitialAdListener {
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdDisplayed()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(outer.getInternalErrorMsg(error))
            EventReporter.report(
                outer,
                QueryBuilder.append(outer, StringBuilder("ssp=s"), "&core=1.2.4&sv="),
                "&av=1.2.4.0",
                AdMediationManager,
                "onAdDisplayFailedInterstitialInRewarded=" + error.errorMessage
            )
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            // Every close grants a default reward, including an early one. Dismissal is sent
            // first, then the reward.
            listener.onAdDismissed()
            // grant reward
            userRewardListener.onUserRewarded(CrackleReward())
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}
        override fun onAdLoadFailed(error: LevelPlayAdError) {}
    }
}
