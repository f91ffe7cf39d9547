// Stand-in for the IAB Open Measurement SDK: where a video ad plays.
package com.iab.omid.library.crackletech.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
