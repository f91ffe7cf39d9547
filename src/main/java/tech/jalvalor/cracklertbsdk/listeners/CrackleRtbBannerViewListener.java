/*
 * Callbacks a banner view raises: load success delivers AdData, load failure an AdError, and
 * display failure arrives with no detail.
 */
package tech.jalvalor.cracklertbsdk.listeners;

import androidx.annotation.Keep;

import tech.jalvalor.cracklertbsdk.AdError;
import tech.jalvalor.cracklertbsdk.data.AdData;

@Keep
public interface CrackleRtbBannerViewListener {
    void onAdLoadSucceeded(AdData ad);

    void onAdLoadFailed(AdError error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdImpression();

    void onAdFailedToDisplay();
}
