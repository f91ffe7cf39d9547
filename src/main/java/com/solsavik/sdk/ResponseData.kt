package com.solsavik.sdk

/**
 * The server's answer to an install or event post.
 */
data class ResponseData(val success: Boolean = false, val message: String? = null)
