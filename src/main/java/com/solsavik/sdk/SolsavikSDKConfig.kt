package com.solsavik.sdk

import android.content.Context

/**
 * What the SDK starts with: the app's context, its SDK key and the environment name, for example
 * "production".
 */
class SolsavikSDKConfig(val context: Context, val key: String, val env: String)
