/*
 * Finishes and clears the OMID session, then calls destroyWebViewDelayed; a throw skips the later
 * steps.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun CrackleRtbMrecVideo.finishSession() {
    runCatching {
        adSession?.finish()
        adSession = null
        destroyWebViewDelayed()
    }
}
