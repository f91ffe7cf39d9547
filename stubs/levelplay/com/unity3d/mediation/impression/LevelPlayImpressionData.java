// Stand-in for Unity LevelPlay's LevelPlayImpressionData: the data of one ad impression (its auction).
package com.unity3d.mediation.impression;

public final class LevelPlayImpressionData {
    private final String auctionId;

    public LevelPlayImpressionData(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getAuctionId() {
        return auctionId;
    }
}
