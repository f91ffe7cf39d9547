/*
 * Starts Vungle initialization for one attempt number. Because it is an (Int) -> Unit, a caller
 * can invoke it once per attempt. The outcome arrives later through a new InitCallback built from
 * the same flag, success callback, adapter and counts.
 */
package tech.jalvalor.vungle

import android.content.Context
import com.vungle.ads.VungleAds
import com.vungle.ads.VunglePrivacySettings
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.core_sdk.core.AdMediationManager

class InitFunction(
    private val context: Context,
    private val appId: String,
    private val adapter: ZZS11,
    private val initialized: AtomicBoolean,
    private val onSuccess: () -> Unit,
    private val retryCount: Int
) : (Int) -> Unit {
    override fun invoke(attempt: Int) {
        initVungle(attempt)
    }

    fun initVungle(attempt : Int) {
        try {
            val userCoppa = CrackleSettings.isChildUser

            // COPPA status is set only when isChildUser is true. Null or false leave the Vungle
            // privacy setting untouched.
            if (userCoppa != null) {
                if (userCoppa) {
                    VunglePrivacySettings.setCOPPAStatus(true)
                }
            }

            VungleAds.init(
                context,
                appId,
                InitCallback(
                    initialized = initialized,
                    onSuccessCallback = onSuccess,
                    adapter = adapter,
                    retryCount = retryCount,
                    attempt = attempt
                )
            )
        } catch (e: Throwable) {
            // Anything thrown by the privacy call or by init is reported with its full stack trace
            // rather than passed on to the caller.
            AdMediationManager.reportError(
                errorMsg = e.stackTraceToString(),
                "ssp=s${adapter.sspId}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
            )
        }
    }
}
