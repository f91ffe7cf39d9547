/*
 * Wraps a reward listener so that reward callbacks reach it on the main thread.
 */
package app.ads

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/** CrackleUserRewardListener that dispatches onUserRewarded() to the main thread. */
internal class MainThreadRewardListener(private val listener: CrackleUserRewardListener?) : CrackleUserRewardListener {
    /**
     * A null listener is allowed; the posted task then does nothing.
     */
    override fun onUserRewarded(crackleReward: CrackleReward) { TaskExecutor.runOnMainThread { listener?.onUserRewarded(crackleReward) } }
}
