package ui

import android.content.Context
import com.iab.omid.library.crackletech.Omid
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk

/**
 * The main-thread part of RTB SDK init: activates the OM SDK, so that the ads open OMID
 * sessions, and records in CrackleRtbSdk whether it is active.
 */
object RtbInitTask {
    fun init(context: Context) {
        runCatching {
            if (!Omid.isActive()) Omid.activate(context.applicationContext)
        }
        CrackleRtbSdk.cracklertbsdkEnabled.set(runCatching { Omid.isActive() }.getOrDefault(false))
    }
}
