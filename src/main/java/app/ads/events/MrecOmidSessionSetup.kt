/*
 * Runs in two guarded phases: it first builds the OM session configuration and context on the
 * video, then asks the video to load the URL with its MIME type. An exception in the first phase
 * returns from run before the second phase. A missing partner leaves only the first block early,
 * so the video still loads, just without new session objects. Exceptions from loadVideo are
 * swallowed.
 */
package app.ads.events

import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.VerificationScriptResource
import java.net.URL
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/**
 * Builds the OM session configuration and context for a video MREC, then loads the video (its URL
 * and MIME type) into the MREC's web view.
 */
class MrecOmidSessionSetup(
    private val video: CrackleRtbMrecVideo,
    private val videoUrl: String,
    private val mimeType: String
) {
    fun run() {
        runCatching {
            // The partner is created only while OMID is active; otherwise a partner already stored
            // on the video is reused.
            if (Omid.isActive()) {
                video.partner = Partner.createPartner("examplepartner", "1.5.2")
            }

            val partner = video.partner ?: return@runCatching
            // A missing or unreadable script asset throws, which ends the first phase and skips
            // the video load.
            val omSdkJavaScriptSourceStr = video.resources.assets.open("omsdk-v1_5_2.js")
                .bufferedReader()
                .use { it.readText() }
            val scriptList = mutableListOf<VerificationScriptResource>()
            val verifications = video.vastAd?.verifications
            // Null verifications give a zero-length loop, so the context is built with an empty
            // script list.
            for (i in 0 until (verifications?.size ?: 0)) {
                val vendorKey = verifications?.get(i)?.vendorKey
                val vendorParam = verifications?.get(i)?.params
                // A script gets its vendor key and parameters only when both are non-empty;
                // otherwise only its URL is used.
                val verificationScript = if (
                    vendorKey.isNullOrEmpty() ||
                    vendorParam.isNullOrEmpty() ||
                    vendorKey == "" ||
                    vendorParam == ""
                ) {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                        URL("${verifications?.get(i)?.url}")
                    )
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendorKey,
                        URL("${verifications?.get(i)?.url}"),
                        vendorParam
                    )
                }
                scriptList.add(verificationScript)
            }
            // Both the impression owner and the media-events owner are native, and verification
            // scripts are not isolated.
            video.adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.ONE_PIXEL,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            )
            // videoUrl is passed as the content URL, and no custom reference data is given.
            video.adSessionContext = AdSessionContext.createNativeAdSessionContext(
                partner,
                omSdkJavaScriptSourceStr,
                scriptList,
                videoUrl,
                null
            )
        }.onFailure {
            // A failed session setup skips the web view setup entirely
            return
        }
        // Reached only when the first phase did not throw.
        runCatching {
            video.loadVideo(videoUrl, mimeType)
        }
    }
}
