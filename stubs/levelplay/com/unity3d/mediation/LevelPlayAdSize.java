// Stand-in for Unity LevelPlay's LevelPlayAdSize: a banner's width and height in dp.
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize(320, 90);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);
    public static final LevelPlayAdSize LEADERBOARD = new LevelPlayAdSize(728, 90);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static LevelPlayAdSize createCustomSize(int width, int height) {
        return new LevelPlayAdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
