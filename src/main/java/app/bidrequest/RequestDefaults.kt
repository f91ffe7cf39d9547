package app.bidrequest

import java.util.UUID
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.App
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Device
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.DeviceExtensions
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Regulation
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.User

object RequestDefaults {
    /**
     * device and app must be assigned before buildBidRequest; otherwise it fails through its
     * catch.
     */
    lateinit var device: Device
    /**
     * A new random id is generated for each process.
     */
    val user = User(id = UUID.randomUUID().toString(), consent = "")
    lateinit var app: App
    var deviceExtensions: DeviceExtensions = DeviceExtensions()

    // Privacy Compliance (regulations)
    val regulation =
        Regulation(CrackleRtbSdk.coppa.get(), 0, "", "")
}
