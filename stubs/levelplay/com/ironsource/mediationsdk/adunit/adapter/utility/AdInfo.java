// Stand-in for IronSource's AdInfo: a native ad's auction and the revenue of its impression (in dollars).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
    private final String auctionId;
    private final Double revenue;

    public AdInfo(String auctionId, Double revenue) {
        this.auctionId = auctionId;
        this.revenue = revenue;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public Double getRevenue() {
        return revenue;
    }
}
