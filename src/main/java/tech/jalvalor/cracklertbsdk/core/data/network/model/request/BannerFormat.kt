/*
 * One width and height pair; Banner carries a list of these in its format property.
 */
package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class BannerFormat(val width: Int, val height: Int)
