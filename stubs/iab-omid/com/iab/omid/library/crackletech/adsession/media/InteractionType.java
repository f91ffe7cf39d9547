// Stand-in for the IAB Open Measurement SDK: the user interactions a media session reports.
package com.iab.omid.library.crackletech.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
