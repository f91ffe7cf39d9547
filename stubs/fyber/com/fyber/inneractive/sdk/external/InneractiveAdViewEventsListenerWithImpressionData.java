// Stand-in for Fyber Marketplace's InneractiveAdViewEventsListenerWithImpressionData: hears a banner's show
// events, with the data of its impression.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdViewEventsListenerWithImpressionData {
    void onAdImpression(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdExpanded(InneractiveAdSpot spot);

    void onAdCollapsed(InneractiveAdSpot spot);

    void onAdResized(InneractiveAdSpot spot);
}
