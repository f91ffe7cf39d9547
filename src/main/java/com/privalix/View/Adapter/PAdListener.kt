/*
 * Logs each of the six ad callbacks it overrides through Print.makePrint, so the listener only
 * reports ad events and changes no ad or screen state.
 */
package com.privalix.View.Adapter

import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class PAdListener : AdListener() {
    override fun onAdLoaded() {
        Print.makePrint("onAdLoaded")
    }

    /**
     * A failed load is logged as five separate lines sharing the "LoadAdError-" prefix: code,
     * cause, message, response info and domain.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Print.makePrint("LoadAdError-" + adError.code)
        Print.makePrint("LoadAdError-" + adError.cause)
        Print.makePrint("LoadAdError-" + adError.message)
        Print.makePrint("LoadAdError-" + adError.responseInfo)
        Print.makePrint("LoadAdError-" + adError.domain)
    }

    override fun onAdOpened() {
        Print.makePrint("onAdOpened")
    }

    override fun onAdClicked() {
        Print.makePrint("onAdClicked")
    }

    override fun onAdLeftApplication() {
        Print.makePrint("onAdLeftApplication")
    }

    override fun onAdClosed() {
        Print.makePrint("onAdClosed")
    }
}
