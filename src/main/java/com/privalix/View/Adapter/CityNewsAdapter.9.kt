/*
 * Adapter over a list of FPDataModel items whose visible subset is chosen by a case-insensitive
 * substring match on each item's filterName. getFilter builds a Filter that reads the constructor
 * list FPData and writes the chosen subset into filterModelList. publishResults then stores that
 * subset again and calls notifyDataSetChanged so the list is rebound. setFilterModelList can
 * replace the subset directly, and setOnItemSelectListener stores a single listener.
 * NewsViewHolder only holds lateinit references to the section views.
 */
package com.privalix.View.Adapter

import android.app.Activity
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.NativeAd

class CityNewsAdapter (private val act: Activity, private val FPData: ArrayList<FPDataModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() , Filterable {

    /**
     * Stays null until setFilterModelList is called or a filter pass runs. After an empty
     * constraint it is the same list object as FPData, not a copy.
     */
    private var filterModelList: ArrayList<FPDataModel>? = null
    private var listener: onItemSelectListener? = null
    private val rvRecycledViewPool = RecyclerView.RecycledViewPool()
    private var mFirstAd: NativeAd? = null
    private var mSecondAd: NativeAd? = null
    private var ThirdAd: NativeAd? = null


    /**
     * Stores the caller's list reference as the current subset without calling
     * notifyDataSetChanged, so the screen only changes on the next rebind.
     */
    fun setFilterModelList(filterModelList: ArrayList<FPDataModel>) {
        this.filterModelList = filterModelList
    }
    /**
     * Each call builds a new Filter object, but every instance writes the same filterModelList
     * field. The Android Filter runs performFiltering on a worker thread and publishResults on the
     * main thread.
     */
    override fun getFilter(): Filter {
        val hobbiesFilter: android.widget.Filter = object : android.widget.Filter() {
            protected override fun performFiltering(constraint: CharSequence): android.widget.Filter.FilterResults {
                val charString = constraint.toString()
                // An empty constraint restores the full list. For example, clearing the search box
                // shows every item in FPData again.
                if (charString.isEmpty()) {
                    filterModelList = FPData
                } else {
                    val filteredList = ArrayList<FPDataModel>()
                    // When FPData is empty, filterModelList is left unchanged, so the results
                    // carry whatever subset the previous pass produced.
                    if (!FPData.isNullOrEmpty()) {
                        for (fpDataModel in FPData) {
                            // Both sides are lower-cased before matching, so "PUNE" matches an
                            // item whose filterName is "Pune City". The !! throws a
                            // NullPointerException if any item has a null filterName.
                            if (fpDataModel.filterName!!.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(fpDataModel)
                            }
                        }
                        filterModelList = filteredList
                    }
                }
                // The same list reference is returned through FilterResults.values, and
                // publishResults casts it back.
                val filterResults = android.widget.Filter.FilterResults()
                filterResults.values = filterModelList
                return filterResults
            }

            protected override fun publishResults(constraint: CharSequence, results: android.widget.Filter.FilterResults) {
                // The unchecked cast relies on performFiltering always putting an
                // ArrayList<FPDataModel> into values. A null value passes the cast and clears the
                // subset.
                filterModelList = results.values as ArrayList<FPDataModel>
                notifyDataSetChanged()
            }
        }
        return hobbiesFilter
    }
    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnItemSelectListener(listener: onItemSelectListener) {
        this.listener = listener
    }

    // View references for the city, video, state, foreign, entertainment and gallery sections.
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        /**
         * Every lateinit property must be assigned before it is read. Reading an unassigned one
         * throws UninitializedPropertyAccessException.
         */
        internal lateinit var tv_city_type_title: TextView

        internal lateinit var wd_video: LinearLayout
        internal lateinit var wd_city: LinearLayout
        internal lateinit var wd_state: LinearLayout
        internal lateinit var wd_foreign: LinearLayout


        internal lateinit var tv_wd_type_world: TextView
        internal lateinit var tv_fp_morenews_world: TextView
        internal lateinit var tv_fp_morenews_city: TextView

        internal lateinit var ln_city_1: LinearLayout
        internal lateinit var ln_city_2: LinearLayout

        internal lateinit var img_city_large: ImageView
        internal lateinit var img_city_large_type: ImageView
        internal lateinit var tv_city_large_title: TextView
        internal lateinit var tv_city_large_desc1: TextView

        internal lateinit var tv_city_large_title2: TextView
        internal lateinit var tv_city_large_desc2: TextView

        /**
         * This view and the other RecyclerView properties below hold nested lists inside one row
         * of this adapter.
         */
        internal lateinit var rv_list_v_fp_city: RecyclerView


        internal lateinit var tv_edt_desc2: TextView
        internal lateinit var ln_edt_1: LinearLayout
        internal lateinit var ln_edt_2: LinearLayout
        internal lateinit var tv_fp_morenews_edt: TextView

        internal lateinit var ln_ad_edt: LinearLayout
        /**
         * adView_edt sits inside the ln_ad_edt and lnadView_edt containers. Those containers are
         * separate from the native ad fields kept on the adapter.
         */
        internal lateinit var adView_edt: AdView
        internal lateinit var lnadView_edt: LinearLayout


        internal lateinit var ln_vid_1: LinearLayout
        internal lateinit var ln_vid_2: LinearLayout
        internal lateinit var rv_list_video: RecyclerView

        internal lateinit var img_vid1: ImageView
        internal lateinit var img_vid2: ImageView
        internal lateinit var img_vid1_type: ImageView
        internal lateinit var img_vid2_type: ImageView

        internal lateinit var tv_vid_title1: TextView
        internal lateinit var tv_vid_title2: TextView
        internal lateinit var tv_video_title: TextView

        internal lateinit var rv_list_v_state: RecyclerView


        internal lateinit var tv_wd_type_state: TextView
        internal lateinit var tv_fp_morenews_state: TextView

        internal lateinit var rv_list_v_foreign: RecyclerView

        internal lateinit var wd_entertainment: LinearLayout
        internal lateinit var rv_list_entertain: RecyclerView
        internal lateinit var ln_entertain_1: LinearLayout
        internal lateinit var ln_entertain_2: LinearLayout
        internal lateinit var img_entertain1: ImageView
        internal lateinit var img_entertain2: ImageView
        internal lateinit var img_entertain1_type: ImageView
        internal lateinit var img_entertain2_type: ImageView

        internal lateinit var tv_entertain_title1: TextView
        internal lateinit var tv_entertain_title2: TextView
        internal lateinit var tv_entertain_desc1: TextView
        internal lateinit var tv_entertain_desc2: TextView
        internal lateinit var tv_entertain_type: TextView
        internal lateinit var tv_fp_morenews_ent: TextView

        internal lateinit var wd_gallery: LinearLayout
        internal lateinit var ln_gall_1: LinearLayout

    }

}
