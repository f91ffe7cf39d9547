/*
 * Callbacks for a full-screen rewarded ad, matching the interstitial listener method for method,
 * with AdDataFullScreen on load success.
 */
package tech.jalvalor.cracklertbsdk.listeners;

import androidx.annotation.Keep;

import tech.jalvalor.cracklertbsdk.AdError;
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen;
import tech.jalvalor.cracklertbsdk.data.CrackleReward;

@Keep
public interface CrackleRtbRewardedAdListener {
    @Keep
    void onAdLoadSucceeded(AdDataFullScreen ad);

    @Keep
    void onAdLoadFailed(AdError error);

    @Keep
    void onAdFailedToDisplay(String error);

    @Keep
    void onAdDisplayed();

    @Keep
    void onAdClicked();

    @Keep
    void onAdDismissed();

    @Keep
    void onAdImpression();

    /**
     * The only callback in these listeners that carries a CrackleReward; it is separate from
     * onAdDismissed and the display callbacks.
     */
    @Keep
    void onUserRewarded(CrackleReward reward);
}
