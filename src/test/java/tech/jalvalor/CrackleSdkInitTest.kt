package tech.jalvalor

import app.bidding.AdCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import java.util.concurrent.atomic.AtomicInteger

/** S1: CrackleSdk.initialize as an app calls it, from a config stored by an earlier fetch. */
@RunWith(RobolectricTestRunner::class)
class CrackleSdkInitTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    @Test
    fun initializeFindsTheAdaptersLoadsTheStoredConfigAndStartsTheEnabledSsps() {
        SdkTestSupport.resetProcess()
        SdkTestSupport.seedConfig(SdkTestSupport.config(listOf("13", "10")))
        val calls = AtomicInteger()

        CrackleSdk.initialize(SdkTestSupport.app) { calls.incrementAndGet() }

        assertTrue(SdkTestSupport.idleUntil { calls.get() == 1 && AdCache.sspsByName.keys == setOf("13", "10") })
        // Every adapter of CountryCodes.sspClassNames is found by its class name.
        assertEquals(setOf("13", "10", "3", "2", "6"), AdCache.adsByKey.keys)
        // The stored config is in force: its SSPs, its units and its in-house ads.
        assertEquals(listOf("13", "10"), AdCache.settings.enabledSsps.items)
        assertEquals(SdkTestSupport.adUnits(listOf("13", "10")).map { it.b }, AdCache.settings.adUnits.items.map { it.b })
        assertEquals(SdkTestSupport.inHouseAds().map { it.c }, AdCache.sessionInfo.payload.items.map { it.c })
        // The enabled SSPs were started (the RTB SSP starts the RTB SDK); the Google SSP, found
        // but not enabled, is not used.
        assertTrue(CrackleRtbSdk.initialized.get())
        assertFalse(AdCache.sspsByName.containsKey("3"))

        // A later call neither starts the SDK again nor waits: its callback runs at once.
        val later = AtomicInteger()
        CrackleSdk.initialize(SdkTestSupport.app) { later.incrementAndGet() }
        assertEquals(1, later.get())
        assertEquals(1, calls.get())
    }
}
