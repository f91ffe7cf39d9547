/*
 * Prepares OMID measurement for a full-screen video, then loads the video page. When OMID is
 * active it creates a partner, reads the OM SDK script from assets, builds one verification
 * resource per non-null script URL, and stores a native video session configuration and context on
 * the screen. The video is loaded whether or not measurement was set up. Any exception is reported
 * to the callback listener with code 900, and the screen finishes.
 */
package app.vast.omid

import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.VerificationScriptResource
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL

suspend fun ShowFullScreenVideo.sessionStarter(
    omidVerificationScriptUrl:ArrayList<String?>,
    omidVendorKey:ArrayList<String?>,
    omidVerificationParameters:ArrayList<String?>,
    videoUrl:String,
    videoType:String
) {
        try {
            if(Omid.isActive()){
                partner = Partner.createPartner("crackletech", "1.5.2")
            }
            if(partner!=null) {
                val stream: InputStream = assets.open("omsdk-v1_5_2.js")
                val omidJsServiceContent = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { it.readText() }

                val scriptResourcesList: ArrayList<VerificationScriptResource> = arrayListOf()
                // The three lists are matched by index, and a shorter key or parameter list yields
                // null there; for example, URLs [a, b] with keys [k] leave b with no key and so
                // with no parameters.
                for (i in omidVerificationScriptUrl.indices) {
                    val vendorKey = omidVendorKey.getOrNull(i)
                    val verificationParameters = omidVerificationParameters.getOrNull(i)
                    if (omidVerificationScriptUrl[i] != null) {
                        // Parameters are only attached when both a vendor key and parameters are present
                        val verScript: VerificationScriptResource =
                            if (!vendorKey.isNullOrEmpty() && !verificationParameters.isNullOrEmpty())
                                // URL() throws on a malformed address, which aborts the whole
                                // setup through the outer catch.
                                VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                    vendorKey,
                                    URL(omidVerificationScriptUrl[i]),
                                    verificationParameters
                                )
                            else
                                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                                    URL(omidVerificationScriptUrl[i])
                                )

                        scriptResourcesList.add(verScript)
                    }
                }

                // Sets a video creative with a one-pixel impression, the native owner for both
                // impressions and media events, and verification scripts not isolated.
                adSessionConfiguration =
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.VIDEO,
                        ImpressionType.ONE_PIXEL,
                        Owner.NATIVE,
                        Owner.NATIVE,
                        false
                    )

                // videoUrl serves as the content URL, and no custom reference data is passed.
                adSessionContext = AdSessionContext.createNativeAdSessionContext(
                    partner, omidJsServiceContent, scriptResourcesList, videoUrl, null
                )

            }

            ShowFullScreenVideo.loadVideoHtml(this, videoUrl, videoType)

        }  catch (e: Throwable) {
            // The message carries the exception text followed by each stack frame on its own line.
            ShowFullScreenVideo.callbackListener?.onError(900,   e.message + "\n" +  e.stackTrace.joinToString("\n"))

            finish()
        }
}
