// Stand-in for Unity LevelPlay's LevelPlayRewardedAdListener: hears a rewarded ad's load and show events and
// its reward.
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayRewardedAdListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);

    void onAdLoadFailed(LevelPlayAdError error);

    void onAdInfoChanged(LevelPlayAdInfo adInfo);

    void onAdDisplayed(LevelPlayAdInfo adInfo);

    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    void onAdClicked(LevelPlayAdInfo adInfo);

    void onAdClosed(LevelPlayAdInfo adInfo);

    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);
}
