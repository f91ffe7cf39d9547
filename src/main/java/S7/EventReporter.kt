package S7

import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.ssp.SSP

/** Ends an SSP's report tag with its SDK version and the adapter version, and reports the message under it. */
object EventReporter {
    fun report(ssp: SSP, sb: StringBuilder, tail: String, manager: AdMediationManager, message: String) {
        manager.reportSspException(message, sb.append(ssp.sdkVersion).append(tail).toString())
    }
}
