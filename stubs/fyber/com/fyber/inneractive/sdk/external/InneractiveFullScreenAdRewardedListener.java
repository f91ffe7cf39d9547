// Stand-in for Fyber Marketplace's InneractiveFullScreenAdRewardedListener: hears that the user earned the
// reward of a full-screen ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
