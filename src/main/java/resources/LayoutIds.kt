package resources

import tech.jalvalor.core_sdk.R

/**
 * The SDK's native-ad layouts the GMA adapter binds: banner 320x50 (headline, advertiser, icon,
 * options, call to action), largeBanner 320x100 (adds body and star rating), rectangle 300x250
 * (adds media) and native, the full-screen one.
 */
object LayoutIds {
    val banner = R.layout.small_native_ad_media_right_view
    val largeBanner = R.layout.small_native_ad_media_right_view100
    val rectangle = R.layout.small_native_ad_media_top_view100
    val native = R.layout.crackle_native_ad_media_top_view
}
