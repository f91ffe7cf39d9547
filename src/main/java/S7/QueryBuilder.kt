package S7

import tech.jalvalor.core_sdk.ssp.SSP

/** Builds the head of an SSP's report tag: the adapter's name, then the text that follows it. */
object QueryBuilder {
    fun append(ssp: SSP, sb: StringBuilder, tail: String): StringBuilder = sb.append(ssp.name).append(tail)

    fun appendSdkVersion(ssp: SSP, sb: StringBuilder, tail: String): StringBuilder = append(ssp, sb, tail)
}
