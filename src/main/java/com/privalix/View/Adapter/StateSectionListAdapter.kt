/*
 * Builds a fixed list of three district sections, each with a name and its own nested vertical
 * list. getItemCount returns 3, and onCreateViewHolder always inflates item_state_section as a
 * SamllVerticalViewHolder, so the footer/list type from getItemViewType does not change the view
 * that is created. Each bind names rows 0–2 from string resources and hides the marketing banner.
 * It also gives the nested RecyclerView a new LinearLayoutManager and a new
 * SamllVerticalListAdapter over narrListSamllListV.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renrara.R
import com.renrara.application.AppApplication
import org.json.JSONObject

class StateSectionListAdapter(private val context: Context, private val arrListSamllListV: ArrayList<JSONObject>, private var newTypeFp: String) : Adapter<ViewHolder>() {

    private var appoTItemClick: AppoTItemClick? = null
    private var fetchMoreData: FetchMoreData? = null

    /**
     * Reassigned on every bind, so it holds only the nested adapter of the most recently bound
     * row.
     */
    internal lateinit var samllVerticalListAdapter: SamllVerticalListAdapter
    /**
     * Starts empty, and this same list object is handed to the nested adapter of every row.
     */
    internal var narrListSamllListV: ArrayList<JSONObject> = ArrayList()

    private val FOOTER_VIEW = 1
    private  val LIST_VIEW = 2
    private var isFooterVisible = true

    internal var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(context).inflate(R.layout.item_state_section, parent, false)
        return SamllVerticalViewHolder(v)
    }


    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    private fun isPositionFooter(position: Int): Boolean {
        // The footer is the slot one past the last entry: with 5 entries in arrListSamllListV,
        // position 5 is the footer. Since getItemCount is 3, a footer type only appears when that
        // list has 0, 1 or 2 entries.
        return position == arrListSamllListV.size
    }


    override fun getItemViewType(position: Int): Int {

        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else {
            LIST_VIEW
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var holder = holder

        // The cast holds because onCreateViewHolder only ever creates SamllVerticalViewHolder.
        holder = holder as SamllVerticalViewHolder


        // Both branches hide the banner, so it is gone at every position.
        if (position == 0) {
            holder.ln_marketing_banner_dist.visibility = View.GONE
        } else {
            holder.ln_marketing_banner_dist.visibility = View.GONE
        }

        // Any position above 2 would keep the name left on a recycled holder, but with
        // getItemCount fixed at 3 that branch is not reached.
        when (position) {
            0 -> {
                holder.tv_dist_name.setText(context.getString(R.string.kolkata))
            }
            1 -> {
                holder.tv_dist_name.setText(context.getString(R.string.demo_dist1))
            }
            2 -> {
                holder.tv_dist_name.setText(context.getString(R.string.demo_dist2))
            }
            else -> {

            }
        }


        // A new layout manager and nested adapter are built on each bind, replacing whatever a
        // recycled holder carried; AppApplication.SEC_PG is read at that moment.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        holder.rv_small_list_vertical_distsec.layoutManager = layoutManager
        holder.rv_small_list_vertical_distsec.setHasFixedSize(true)

        samllVerticalListAdapter = SamllVerticalListAdapter(context, narrListSamllListV, "distsec", AppApplication.SEC_PG)

        holder.rv_small_list_vertical_distsec.adapter = samllVerticalListAdapter
    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }


    override fun getItemCount(): Int {
        return 3
    }

    class SamllVerticalViewHolder(itemView: View) : ViewHolder(itemView) {
        internal var ChildItem: View

        internal var rv_small_list_vertical_distsec: RecyclerView

        internal var tv_dist_name: TextView
        internal var cd_more_deptnews_district: CardView
        internal var ln_marketing_banner_dist: LinearLayout

        init {
            ChildItem = itemView
            rv_small_list_vertical_distsec = itemView.findViewById(R.id.rv_small_list_vertical_distsec)
            tv_dist_name = itemView.findViewById(R.id.tv_dist_name)

            cd_more_deptnews_district = itemView.findViewById(R.id.cd_more_deptnews_district)
            ln_marketing_banner_dist = itemView.findViewById(R.id.ln_marketing_banner_dist)
        }

    }

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    companion object {
        /**
         * Declared in the companion object, so one flag is shared by every instance of this
         * adapter.
         */
        var fetchAgain = true
    }

}
