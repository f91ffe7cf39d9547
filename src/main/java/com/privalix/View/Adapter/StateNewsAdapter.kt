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

internal class StateNewsAdapter(
    private val context: Context,
    private val arrListNews: ArrayList<JSONObject>,
    private var valmain_category_position: Int,
    private val shimmerLayout: ShimmerFrameLayout
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var samllVerticalListAdapter: SamllVerticalListAdapter

    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    private var isFooterVisible = true

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    private var appoTItemClick: AppoTItemClick? = null

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    private var fetchMoreData: FetchMoreData? = null
    /**
     * -1 means no row is selected.
     */
    internal var selectedPosition: Int = -1
    internal var narrListSamllListV: ArrayList<JSONObject> = ArrayList()
    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var stateSectionListAdapter: StateSectionListAdapter
    lateinit var listNewsAdapterState: StateListingAdapter
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter

    internal var statesecArrList: ArrayList<JSONObject> = ArrayList()
    internal var NEW_TYPE_FP: String = ""

    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    internal lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_world_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_sci_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray
    lateinit var sec_state_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    /**
     * Both ad views are created when the adapter is constructed, from the constructor's context,
     * before any row is bound.
     */
    var mPublisherAdView: PublisherAdView = PublisherAdView(context)
    var mPublisherAdView_edt: PublisherAdView = PublisherAdView(context)
    /**
     * -1 means no last item position has been recorded yet.
     */
    var lastItemPosition: Int = -1

    companion object {
        /**
         * Kept in the companion object, so one value is shared by every instance of this adapter.
         */
        var fetchAgain: Boolean = true
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every view type inflates the same row layout. attachToRoot is false because RecyclerView
        // attaches the row itself, while passing parent still applies the layout params from the
        // XML.
        val inflatedView = LayoutInflater.from(context).inflate(
            R.layout.child_news_state, parent,
            false
        )
        return NewsViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return arrListNews.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    private fun isPositionFooter(position: Int): Boolean {
        // The footer index is one past the last news item: with 10 items, position 10.
        return (position == arrListNews.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) FOOTER_VIEW else LIST_VIEW
    }
}
