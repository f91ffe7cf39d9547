package tech.jalvalor.cracklertbsdk.vast

/**
 * A VAST impression URL.
 */
data class Impression(val url: String)
