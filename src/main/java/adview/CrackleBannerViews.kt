package adview

import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.WeakHashMap
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView

/**
 * The Crackle banners that the mediation adapter put into Google Mobile Ads banner views, by the
 * view it handed over. Entries go when their view is collected.
 */
internal val crackleBanners: MutableMap<View, CrackleMediationAdView> =
    Collections.synchronizedMap(WeakHashMap())

/**
 * Destroys the Crackle banners shown in this view or any view inside it.
 */
fun destroy(view: View) {
    crackleBanners.remove(view)?.destroy()
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            destroy(view.getChildAt(i))
        }
    }
}
