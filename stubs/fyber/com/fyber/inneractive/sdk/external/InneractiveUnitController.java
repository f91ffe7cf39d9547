// Stand-in for Fyber Marketplace's InneractiveUnitController: what shows the ad of the spot it is added to.
// AdDisplayError is why an ad could not be shown.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
