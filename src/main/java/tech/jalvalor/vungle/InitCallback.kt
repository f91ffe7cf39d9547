/*
 * Handles the result of one Vungle initialization attempt and marks the shared AtomicBoolean when
 * the attempt counts as done.
 */
package tech.jalvalor.vungle

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.TaskExecutor

class InitCallback(
    private val initialized: AtomicBoolean,
    private val onSuccessCallback: () -> Unit,
    private val adapter: ZZS11,
    private val attempt: Int,
    private val retryCount: Int
) : InitializationListener {
    override fun onSuccess() {
        initialized.set(true)
        onSuccessCallback.invoke()
        ZZS11.initializedVariable?.set(true)
        // The app key update runs as a background task with a delay of 5000, after the flags are
        // set and the callback has run.
        TaskExecutor.runBackgroundTaskWithDelay({ adapter.updateAppKey(ZZS11.publisherAppKey) }, 5000L)
    }

    override fun onError(vungleError: VungleError) {
        if (vungleError.code == 101 && vungleError.message?.contains("25 and above") == true) {
            // This error still counts as a finished initialization
            initialized.set(true)
        } else if (attempt >= 5) {
            adapter.updateAppKey(ZZS11.publisherAppKey)
            AdMediationManager.reportError(
                errorMsg = "init:code=${vungleError.code}&message=${vungleError.message}&retryCount=${retryCount}",
                "ssp=s${adapter.sspId}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
            )
        }
    }

}
