// Stand-in for Fyber Marketplace's InneractiveFullscreenAdEventsListenerWithImpressionData: hears a full-screen
// ad's show events, with the data of its impression.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenAdEventsListenerWithImpressionData {
    void onAdImpression(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdDismissed(InneractiveAdSpot spot);
}
