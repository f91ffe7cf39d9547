/*
 * Relays reward events to an optional app listener and delivers them on the main thread.
 */
package app.ads

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

internal class MainThreadRewardListener2(
    private val listener: CrackleUserRewardListener?
) : CrackleUserRewardListener {

    override fun onUserRewarded(crackleReward: CrackleReward) {
        TaskExecutor.runOnMainThread {
            deliverReward(listener, crackleReward)
        }
    }

    companion object {

        /**
         * With a null listener delivery does nothing, so the reward is dropped without notice.
         */
        fun deliverReward(listener: CrackleUserRewardListener?, reward: CrackleReward) {
            listener?.onUserRewarded(reward)
        }
    }
}
