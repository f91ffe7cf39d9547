package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/**
 * Run by TimedCheck once the MREC video has been in view long enough: reports it viewable.
 */
class MrecTimedCheckCallback(private val video: CrackleRtbMrecVideo) : Runnable {
    override fun run() {
        video.listener?.onAdViewabilityGenerated()
    }
}
