// Stand-in for IronSource's IronSource: the mediation type the host names (kept for the ad requests).
package com.ironsource.mediationsdk;

public final class IronSource {
    private static volatile String mediationType;

    private IronSource() {
    }

    public static void setMediationType(String mediationType) {
        IronSource.mediationType = mediationType;
    }
}
