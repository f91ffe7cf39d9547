/*
 * Defines a RecyclerView adapter whose nested view holder binds one row layout that holds several
 * news sections: a home block with a large and a second story, small vertical lists, ad
 * containers, featured, editorial and other widget blocks. The holder's constructor resolves every
 * child view by id once, so later code can fill the sections through the stored fields without
 * repeated lookups. The adapter itself keeps one lateinit layout reference alongside the holder
 * type.
 */
package com.privalix.View.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R

/**
 * The adapter's holder type parameter is declared nullable, so code that receives holders from
 * this adapter sees RecyclerView.ViewHolder? rather than a non-null holder.
 */
class StateNewsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    // View holder for news items; keeps the view references of each section of the row layout.
    class NewsViewHolder(item_gridcard_store: View) :
        RecyclerView.ViewHolder(item_gridcard_store) {
        /**
         * Holds the same view that is passed to the RecyclerView.ViewHolder constructor, so
         * ChildItem and itemView refer to one object.
         */
        internal var ChildItem: View

        /**
         * Every field below is declared non-null and assigned once in init with no null checks, so
         * the row layout is expected to contain each id looked up there.
         */
        internal var tv_title_withsubmenu: TextView
        internal var img_home_large: ImageView
        internal var tv_home_large_title: TextView
        internal var tv_home_large_desc: TextView
        internal var tv_home_2nd_title: TextView
        internal var tv_home_2nd_desc: TextView
        internal var img_home_large_type: ImageView

        /**
         * Only a reference to the nested list is kept here; no adapter or layout manager is
         * attached to it inside this holder.
         */
        internal var rv_small_list_vertical: RecyclerView
        internal var ln_home_large: LinearLayout
        internal var ln_home_2nd: LinearLayout
        internal var lnadView_RATF1: LinearLayout
        internal var ln_ad_sec1: LinearLayout
        internal var wd_ratf: LinearLayout
        internal var tv_ratf_title: TextView
        internal var tv_title_morenews: TextView

        /**
         * The rokhabor views below mirror the home block: a large image with a type icon, large
         * and second title and description, plus their own container layouts.
         */
        internal var img_rokhabor_large: ImageView

        internal var img_rokhabor_large_type: ImageView
        internal var tv_rokhabor_large_title: TextView
        internal var tv_rokhabor_large_desc: TextView
        internal var tv_rokhabor_2nd_title: TextView
        internal var tv_rokhabor_2nd_desc: TextView
        internal var ln_widget_ro_khabor_fp: LinearLayout
        internal var rv_list_v_fp_rokhabor: RecyclerView
        internal var rl_rokhabor_large: RelativeLayout
        /**
         * Featured section: one large image and type icon with two titles and two descriptions,
         * grouped under rl_featured_large.
         */
        internal var rl_featured_large: RelativeLayout
        internal var tv_featured_type_title: TextView
        internal var tv_featured_large_desc1: TextView
        internal var tv_featured_large_desc2: TextView
        internal var img_featured_large: ImageView
        internal var tv_featured_large_title: TextView
        internal var tv_featured_large_title2: TextView
        internal var img_featured_large_type: ImageView

        /**
         * Editorial widget: a container, its own nested list, a title and a large image with a
         * type icon.
         */
        internal var ln_widget_editorial_fp: LinearLayout
        internal var rv_list_v_fp_edtitor: RecyclerView
        internal var tv_editorial_title: TextView
        internal var img_edt_large: ImageView
        internal var img_edt_img_type: ImageView


        /**
         * The rokhabor and featured rows each have two LinearLayout containers, so a whole story
         * slot can be handled through its container rather than view by view.
         */
        internal var ln_news_large_rokhabor: LinearLayout
        internal var ln_rokhabor_2nd: LinearLayout

        internal var ln_featured_1: LinearLayout
        internal var ln_featured_2: LinearLayout

        /**
         * A widget container paired with its own nested RecyclerView, following the same pattern
         * as the editorial and rokhabor widgets.
         */
        internal var ln_widget_corona_fp: LinearLayout
        internal var rv_list_v_fp_corona: RecyclerView

        internal var tv_fp_morenews_featured: TextView

        /**
         * ChildItem is set first; each lookup after it is independent, so their order does not
         * matter.
         */
        init {
            ChildItem = item_gridcard_store

            // itemView is the constructor's view as stored by the superclass, so these lookups
            // search only inside this row.
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)
            ln_home_large = itemView.findViewById(R.id.ln_home_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)

            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_news_large_rokhabor = itemView.findViewById(R.id.ln_news_large_rokhabor)
            ln_rokhabor_2nd = itemView.findViewById(R.id.ln_rokhabor_2nd)

            ln_featured_1 = itemView.findViewById(R.id.ln_featured_1)
            ln_featured_2 = itemView.findViewById(R.id.ln_featured_2)

            ln_widget_corona_fp = itemView.findViewById(R.id.ln_widget_corona_fp)
            rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona)

            ln_widget_editorial_fp = itemView.findViewById(R.id.ln_widget_editorial_fp)
            rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor)

            wd_ratf = itemView.findViewById(R.id.wd_ratf)
            tv_ratf_title = itemView.findViewById(R.id.tv_ratf_title)

            ln_widget_ro_khabor_fp = itemView.findViewById(R.id.ln_widget_ro_khabor_fp)
            rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)
            img_home_large = itemView.findViewById(R.id.img_home_large)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)

            tv_title_morenews = itemView.findViewById(R.id.tv_title_morenews)
            tv_title_withsubmenu = itemView.findViewById(R.id.tv_title_withsubmenu)

            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)

            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)

            img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type)
            tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title)
            tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc)
            tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
            tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)
            img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large)

            rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large)

            tv_editorial_title = itemView.findViewById(R.id.tv_editorial_title)

            img_edt_large = itemView.findViewById(R.id.img_edt_large)

            img_edt_img_type = itemView.findViewById(R.id.img_edt_img_type)

            /** FP featured news **/
            tv_featured_type_title = itemView.findViewById(R.id.tv_featured_type_title)
            tv_featured_large_desc1 = itemView.findViewById(R.id.tv_featured_large_desc1)
            tv_featured_large_desc2 = itemView.findViewById(R.id.tv_featured_large_desc2)
            img_featured_large = itemView.findViewById(R.id.img_featured_large)
            tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title)
            tv_featured_large_title2 = itemView.findViewById(R.id.tv_featured_large_title2)
            img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type)

            rl_featured_large = itemView.findViewById(R.id.rl_featured_large)


            // The featured section's own more-news label, kept apart from tv_title_morenews.
            tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured)

        }
    }

    /**
     * Declared on the adapter, not the holder, so one reference is shared by every row; it must be
     * assigned before it is first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var ln_editorial: LinearLayout


}
