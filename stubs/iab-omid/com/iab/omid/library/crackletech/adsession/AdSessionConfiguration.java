// Stand-in for the IAB Open Measurement SDK: AdSessionConfiguration, which side sends impression
// and media events.
package com.iab.omid.library.crackletech.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;
    final ImpressionType impressionType;
    final Owner impressionOwner;
    final Owner mediaEventsOwner;
    final boolean isolateVerificationScripts;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner,
                                   Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null)
            throw new IllegalArgumentException("CreativeType, ImpressionType and impression owner cannot be null");
        if (impressionOwner == Owner.NONE) throw new IllegalArgumentException("Impression owner is none");
        Owner media = mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner;
        if ((creativeType == CreativeType.VIDEO || creativeType == CreativeType.AUDIO) && media == Owner.NONE)
            throw new IllegalArgumentException("Media events owner is none for a video or audio creative");
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, media, isolateVerificationScripts);
    }
}
