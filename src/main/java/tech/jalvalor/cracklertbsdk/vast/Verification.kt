package tech.jalvalor.cracklertbsdk.vast

/**
 * A VAST AdVerifications entry: the vendor key, the JavaScript resource URL and its parameters.
 */
data class Verification(
    val vendor: String?,
    val url: String?,
    val params: String?,
) {
    // The callers read the same things under these names too.
    val vendorKey get() = vendor
    val jsResource get() = url
    val javaScriptResourceUrl get() = url
    val verificationParameters get() = params
}
