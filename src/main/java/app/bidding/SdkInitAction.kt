/*
 * When invoked, reports the holder's second value to CrackleSdk as an initialized SSP and applies
 * the configured app volume unless it is 1.0. The cast throws if that value is not an SSP.
 */
package app.bidding

import android.content.Context
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ssp.SSP

internal class SdkInitAction(
    val context: Context,
    val sspHolder: Pair<String, *>
) : () -> Unit  {
    override fun invoke() {
        CrackleSdk.onSspInitialized(context, sspHolder.second as SSP)
        if (AdCache.settings.appVolume != 1.0) {
            (sspHolder.second as SSP).setAppVolume(context, AdCache.settings.appVolume)
        }
    }
}
