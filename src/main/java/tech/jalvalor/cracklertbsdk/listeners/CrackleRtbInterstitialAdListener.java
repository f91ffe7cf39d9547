/*
 * Callbacks for a full-screen interstitial: load success delivers AdDataFullScreen and load
 * failure an AdError, while display failure carries only a String message.
 */
package tech.jalvalor.cracklertbsdk.listeners;

import androidx.annotation.Keep;

import tech.jalvalor.cracklertbsdk.AdError;
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen;

@Keep
public interface CrackleRtbInterstitialAdListener {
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
}
