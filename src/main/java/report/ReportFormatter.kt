package report

import tech.jalvalor.core_sdk.ssp.SSP

/** Builds the head of an SSP's report tag: the adapter's name, then the text that follows it. */
object ReportFormatter {
    fun appendSdkInfo(ssp: SSP, sb: StringBuilder, tail: String): StringBuilder = sb.append(ssp.name).append(tail)
}
