package banner

/**
 * Run by TimedCheck once the banner has been in view long enough: reports it viewable.
 */
class LoadCallback(private val banner: BannerWebView) : Runnable {
    override fun run() {
        banner.listener?.onAdViewabilityGenerated()
    }
}
