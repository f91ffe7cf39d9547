package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fields keep the order of their JSON keys; connectionType and crackleId are updated before
 * each bid request.
 */
@Keep
@Serializable
data class Device(
    val geo: Geo,
    val dnt: Int,
    val lmt: Int,
    val ua: String,
    val devicetype: Int,
    val make: String,
    val model: String,
    val os: String,
    val osv: String,
    val hwv: String,
    val h: Int,
    val w: Int,
    val ppi: Int,
    val pxratio: Float,
    val js: Int,
    val language: String,
    val carrier: String,
    val mccmnc: String,
    @SerialName("connectiontype") var connectionType: Int,
    val ifa: String,
    val dpidsha1: String,
    val dpidmd5: String,
    val deviceExtensions: DeviceExtensions,
    var crackleId: String
)
