/*
 * Describes a banner's width and height, plus a list of BannerFormat sizes, as serializable
 * request data.
 */
package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Banner(val width: Int, val height: Int, val format: List<BannerFormat>)
