/*
 * Wraps one start of the app open load sequence as a no-argument function, so it can be handed to
 * code that takes () -> Unit and run later. Each invoke builds a new AdDetails but otherwise
 * passes the same captured values.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/** Runs the app open ad load sequence with a fresh [AdDetails] and an internal error. */
class AppOpenLoadTask(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val adUnitId: String,
    private val adListener: CrackleAdListener?,
    private val price: Double,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val requestCode: Int,
) : () -> Unit {
    override fun invoke() {
        // Both counts start at 0 and the flag is false, as in the other fresh-start tasks.
        // requestCode goes last, after AdErrors.internalError.
        CrackleAppOpenAd.loader.loadFromSspList(
            context,
            adConfig,
            adUnitId,
            adListener,
            price,
            isEnabled,
            onDismiss,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            requestCode
        )
    }
}
