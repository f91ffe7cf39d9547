/*
 * Signals an OMID impression through adEvents and does nothing when it is null.
 */
package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

internal fun CrackleRtbMrecVideo.recordImpression() {
    `runCatching` { adEvents?.impressionOccurred() }
}
