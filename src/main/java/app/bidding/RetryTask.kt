/*
 * Callback that checks a condition when invoked. If the condition holds, it passes the stored
 * resultCode to onSuccess and then calls onSuccessCallback. If not, it calls onFailureCallback and
 * hands the condition to TaskExecutor as a repeating task every 18 seconds, with
 * ConditionalCallback deciding between onSuccess and retryCallback. Any throwable is reported with
 * logTag instead of propagating.
 */
package app.bidding

import java.util.concurrent.TimeUnit
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.TaskExecutor

internal class RetryTask(
    private val logTag: String,
    private val resultCode: Int,
    private val condition: () -> Boolean,
    private val onSuccess: (Int) -> Unit,
    private val onSuccessCallback: () -> Unit,
    private val onFailureCallback: () -> Unit,
    private val retryCallback: () -> Unit
) : Function1<Int, Unit> {

    /**
     * The argument is not used; onSuccess always receives the resultCode given to the constructor.
     */
    override fun invoke(resultCode: Int) {
        try {
            if (condition()) {
                onSuccess(this.resultCode)
                onSuccessCallback()
            } else {
                onFailureCallback()
                TaskExecutor.runRepeatingTaskUntil(
                    0L,
                    18L,
                    TimeUnit.SECONDS,
                    10,
                    BooleanSupplierAdapter(condition),
                    NoOpIntCallback,
                    ConditionalCallback(
                        condition,
                        onSuccess,
                        this.resultCode,
                        retryCallback
                    )
                )
            }
        } catch (t: Throwable) {
            AdMediationManager.reportSspException(t.stackTraceToString(), logTag)
        }
    }
}
