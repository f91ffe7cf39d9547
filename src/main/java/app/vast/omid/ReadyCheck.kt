package app.vast.omid

import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

/**
 * Run by TimedCheck once the video has been in view long enough: reports the ad viewable.
 */
class ReadyCheck(private val video: ShowFullScreenVideo) : Runnable {
    override fun run() {
        ShowFullScreenVideo.callbackListener?.onAdViewabilityGenerated()
    }
}
