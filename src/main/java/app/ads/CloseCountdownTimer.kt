/*
 * Counts down a full-screen ad's close delay in one-second ticks and mirrors the remaining time
 * into the activity. When the count ends, the timer view turns into a bold ✕ button. Clicking that
 * button notifies the static dismiss and reward listeners on the main thread and then finishes the
 * activity. If the timer view has not been set yet, a tick or the finish only logs a failure, and
 * in that case that finish wires no close button.
 */
package app.ads

import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.bidding.AdFailureReporter
import app.resources.StringRes
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.ads.CrackleFullScreenActivity
import tech.jalvalor.core_sdk.core.TaskExecutor

class CloseCountdownTimer(
    private val activity: CrackleFullScreenActivity,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    // The activity's timer view is set late and may not exist yet
    private fun timerViewOrNull(): TextView? =
        try {
            activity.timerView
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    override fun onTick(millisUntilFinished: Long) {
        // This is stored before the view check, so the activity's remaining time stays current
        // even without a view.
        activity.remainingTimeMillis = millisUntilFinished
        timerViewOrNull()?.let { timer ->
            val seconds = (millisUntilFinished / 1000 + 1).toInt()
            timer.text = activity.getString(StringRes.countdownSeconds, seconds)
        } ?: run {
            AdFailureReporter.logAdFailure("onTick NOT INITIALIZED", "onTick_EXCEPTION")
        }
    }

    override fun onFinish() {
        activity.remainingTimeMillis = 0
        timerViewOrNull()?.let { timer ->
            timer.text = "✕"
            timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            timer.typeface = Typeface.DEFAULT_BOLD
            timer.setOnClickListener { onCloseClicked(activity, it) }
        } ?: run {
            AdFailureReporter.logAdFailure("onFinish NOT INITIALIZED", "onFinish_EXCEPTION")
        }
    }

    companion object {
        private fun notifyClosed() {
            CrackleFullScreenActivity.crackleAdListener?.onAdDismissed()
            // Closing also sends a default CrackleReward to the static reward listener, if one is
            // set.
            CrackleFullScreenActivity.crackleUserRewardListener?.onUserRewarded(CrackleReward())
        }

        private fun onCloseClicked(activity: CrackleFullScreenActivity, view: View) {
            TaskExecutor.runOnMainThread { notifyClosed() }
            // The activity finishes right after the notifications are handed to the main thread.
            activity.finish()
        }
    }
}
