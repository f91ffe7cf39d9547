package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainNewsAdapter_PHASE2(private val context: Context, private val arrListNews: ArrayList<JSONObject>, private val main_category_position: Int, private val shimmerLayout: ShimmerFrameLayout) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Implementations may throw JSONException while reading the selected object.
     */
    interface AppoTItemClick {
        @Throws(JSONException::class)
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    companion object {
        // Shared across adapter instances: whether more news may be requested
        var fetchAgain = true
    }

    private var appoTItemClick : AppoTItemClick? = null

    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var listNewsAdapterState: StateListingAdapter

    /**
     * -1 means no position recorded yet.
     */
    var lastItemPosition = -1
    internal var selectedPosition = -1
    internal lateinit var newsFeedLis2: ArrayList<JSONObject>
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2

    /**
     * Reading any of these lateinit arrays before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sec_MoreNews_home_jarr : JSONArray
    lateinit var sec_city_home_jarr     : JSONArray
    lateinit var sec_sports_home_jarr : JSONArray
    lateinit var sec_edt_home_jarr : JSONArray
    lateinit var sec_sci_home_jarr  : JSONArray
    lateinit var sec_ent_home_jarr  : JSONArray
    lateinit var sec_world_home_jarr : JSONArray
    lateinit var sec_state_home_jarr : JSONArray
    lateinit var sec_featured_home_jarr : JSONArray
    lateinit var sec_gal_home_jarr  : JSONArray
    lateinit var sec_vid_home_jarr : JSONArray
    lateinit var sec_ls_home_jarr : JSONArray
    lateinit var sec_Regular_ATF_jarr : JSONArray

    /**
     * Both ad views are built eagerly with the adapter's context, so each adapter instance creates
     * two.
     */
    var mPublisherAdView : PublisherAdView = PublisherAdView(context)
    var mPublisherAdView_edt : PublisherAdView = PublisherAdView(context)

    private var fetchMoreData : FetchMoreData? = null
    internal var NEW_TYPE_FP = ""
    internal var narrListSamllListV = ArrayList<JSONObject>()

    private var isFooterVisible = true

    /**
     * The same layout and NewsViewHolder serve every viewType; viewType is not consulted here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.child_news_firstpage_phase_two,
            parent,
            false
        )
        return NewsViewHolder(view)
    }

    /**
     * One row per JSONObject in arrListNews; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return arrListNews.size
    }

    /**
     * The base returns RecyclerView.NO_ID, so rows carry no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The footer position is the one just past the last news item: with 3 items, position 3.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListNews.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else LIST_VIEW
    }

}
