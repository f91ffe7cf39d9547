// Stand-in for Google Mobile Ads' OnPaidEventListener: hears the value an ad earned when it made an impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
