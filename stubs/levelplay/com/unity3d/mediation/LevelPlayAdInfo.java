// Stand-in for Unity LevelPlay's LevelPlayAdInfo: a loaded ad's auction and the revenue of its impression
// (in dollars).
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String auctionId;
    private final double revenue;

    public LevelPlayAdInfo(String auctionId, double revenue) {
        this.auctionId = auctionId;
        this.revenue = revenue;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public double getRevenue() {
        return revenue;
    }
}
