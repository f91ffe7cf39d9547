/*
 * Callbacks for an MREC ad; unlike the other listeners here, both load success and load failure
 * take no arguments.
 */
package tech.jalvalor.cracklertbsdk.listeners;

import androidx.annotation.Keep;

@Keep
public interface CrackleRtbMrecListener {
    @Keep
    void onAdLoadSucceeded();

    @Keep
    void onAdLoadFailed();

    @Keep
    void onAdFailedToDisplay(String error);

    @Keep
    void onAdDisplayed();

    @Keep
    void onAdClicked();

    /**
     * The four quartile callbacks and onAdViewabilityGenerated have no counterpart in the other
     * listeners.
     */
    @Keep
    void onAdFirstQuartileGenerated();

    @Keep
    void onAdSecondQuartileGenerated();

    @Keep
    void onAdThirdQuartileGenerated();

    @Keep
    void onAdFourthQuartileGenerated();

    @Keep
    void onAdImpression();

    @Keep
    void onAdViewabilityGenerated();
}
