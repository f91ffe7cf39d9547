package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.json.JSONArray
import org.json.JSONObject

/**
 * The list is kept by reference, so changes the caller makes to it show up in getItemCount.
 */
class CityNewsAdapter(
    private val context: Context,
    private val main_category_position: Int,
    private val shimmerLayout: ShimmerFrameLayout,
    private val arrListNews: ArrayList<JSONObject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * This lives in the companion, so one value is shared by every adapter instance.
         */
        var fetchAgain = true
    }
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    private var isFooterVisible = true
    internal var selectedPosition = -1
    internal var NEW_TYPE_FP = ""
    var mPublisherAdView: PublisherAdView
    var mPublisherAdView_edt: PublisherAdView
    var lastItemPosition = -1
    private var appoTItemClick: AppoTItemClick? = null

    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var listNewsAdapterState: StateListingAdapter
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    internal lateinit var narrListSamllListV: ArrayList<JSONObject>
    internal lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_state_home_jarr: JSONArray
    lateinit var sec_world_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_sci_home_jarr: JSONArray

    /**
     * Both ad views are built once per adapter with its context, not once per row.
     */
    init {
        mPublisherAdView = PublisherAdView(context)
        mPublisherAdView_edt = PublisherAdView(context)
    }

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * viewType is not consulted: every row inflates child_news_city.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.child_news_city, parent, false)
            return CityNewsAdapter.NewsViewHolder(view)
    }

    /**
     * Only the news entries are counted; no extra footer row is added.
     */
    override fun getItemCount(): Int {
        return  arrListNews.size
    }
}
