// Stand-in for Google Mobile Ads' AdMobAdapter: the class whose network extras (npa, rdp, collapsible) an
// ad request carries; requests name it only as the key of those extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
