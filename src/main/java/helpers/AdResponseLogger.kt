package helpers

import android.content.Context
import com.google.android.gms.ads.ResponseInfo
import tech.jalvalor.core_sdk.core.AdMediationManager

/**
 * Hands a GMA response to the mediation manager, as the GMA listeners' decompiled calls name it
 * (the String argument is the decompiler's null-check message and carries nothing).
 */
object AdResponseLogger {
    fun logResponseInfo(info: ResponseInfo, label: String, manager: AdMediationManager, context: Context) {
        manager.handleGamInteraction(context, info.toString())
    }
}
