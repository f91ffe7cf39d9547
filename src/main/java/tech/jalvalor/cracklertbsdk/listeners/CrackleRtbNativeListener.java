/*
 * Callbacks for a native ad: load success delivers AdDataNative, load failure an AdError, and
 * onAdFailedToDisplay passes no reason.
 */
package tech.jalvalor.cracklertbsdk.listeners;

import androidx.annotation.Keep;

import tech.jalvalor.cracklertbsdk.AdError;
import tech.jalvalor.cracklertbsdk.data.AdDataNative;

@Keep
public interface CrackleRtbNativeListener {
    void onAdLoadSucceeded(AdDataNative ad);

    void onAdLoadFailed(AdError error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdImpression();

    void onAdFailedToDisplay();
}
