/*
 * Sets up a RecyclerView adapter over news data: it keeps one list of HeadingNews and four lists
 * of NewsList, along with integer codes that tell row kinds apart. A nested view holder carries
 * references to widgets for several kinds of news section, so one holder class can stand for any
 * of them. All widget and ad references are lateinit and must be assigned before they are read.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView

/**
 * The five lists are held as var references to the caller's MutableList objects rather than
 * copies, so changes made through either reference are seen by both. The context is kept for as
 * long as the adapter lives.
 */
class MainNewsAdapter_PHASE2(private val context: Context,
                             private var lst_MainNewsCategory2: MutableList<HeadingNews>,
                             private var lst_EditorialPicks2 : MutableList<NewsList>,
                             private var lst_CoronaPicks2 : MutableList<NewsList>,
                             private var lst_RokhaborPicks2 : MutableList<NewsList>,
                             private var lst_LargePicks2 : MutableList<NewsList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * Row-kind codes. The values skip 1, and because they are var, any comparison against them
     * uses whatever values they hold at that moment.
     */
    var VIEW_DUMMY=0
    var VIEW_ITEM_EDITORIAL_PICKS=2
    var VIEW_ITEM_CORONA_PICKS=3
    var VIEW_ITEM_ROKHABOR_PICKS=4
    var VIEW_ITEM_LARGE_PICKS=5


    /**
     * Reading either ad reference before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var ad_collapsable_sec_rf_2_edt: AdView
    internal lateinit var lnAdView_sec_rf_2_edt:LinearLayout


    /**
     * Declared without inner, so the holder keeps no reference to its adapter and cannot reach the
     * adapter's lists or ad fields directly.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal lateinit var ChildItem: View

        //Main News Items
        internal lateinit var ln_breaking_news: View
        internal lateinit var wd_ratf: LinearLayout
        internal lateinit var rv_small_list_vertical: RecyclerView

        internal lateinit var ln_widget_ro_khabor_fp: LinearLayout
        internal lateinit var rv_list_v_fp_rokhabor: RecyclerView

        internal lateinit var ln_widget_corona_fp: LinearLayout
        internal lateinit var rv_list_v_fp_corona: RecyclerView

        internal lateinit var tv_fp_morenews_featured: TextView

        internal lateinit var ln_widget_editorial_fp: LinearLayout
        internal lateinit var rv_list_v_fp_edtitor: RecyclerView

        internal lateinit var lnadView_RATF1: LinearLayout

        internal lateinit var ln_ad_sec1: LinearLayout

        /**
         * The full package name names the same AdView type that is imported above.
         */
        internal lateinit var adView_RATF1: com.google.android.gms.ads.AdView

        internal lateinit var img_home_large: ImageView
        internal lateinit var tv_home_large_title: TextView
        internal lateinit var tv_home_large_desc: TextView
        internal lateinit var tv_home_2nd_title: TextView
        internal lateinit var tv_home_2nd_desc: TextView
        internal lateinit var tv_ratf_title: TextView
        internal lateinit var img_home_large_type: ImageView
        internal lateinit var rl_rf_newslarge: RelativeLayout
        internal lateinit var tv_title_morenews: TextView

        internal lateinit var img_rokhabor_large: ImageView
        internal lateinit var img_rokhabor_large_type: ImageView
        internal lateinit var tv_rokhabor_large_title: TextView
        internal lateinit var tv_rokhabor_large_desc: TextView

        internal lateinit var tv_rokhabor_2nd_title: TextView
        internal lateinit var tv_rokhabor_2nd_desc: TextView


        internal lateinit var tv_featured_type_title: TextView
        internal lateinit var tv_featured_large_desc1: TextView
        internal lateinit var tv_featured_large_desc2: TextView
        internal lateinit var tv_editorial_title: TextView

        internal lateinit var img_featured_large: ImageView
        internal lateinit var tv_featured_large_title: TextView
        internal lateinit var tv_featured_large_title2: TextView
        internal lateinit var img_featured_large_type: ImageView


        internal lateinit var img_edt_large: ImageView
        internal lateinit var img_edt_img_type: ImageView
        internal lateinit var tv_edt_title1: TextView
        internal lateinit var tv_edt_title2: TextView
        internal lateinit var tv_edt_desc1: TextView
        internal lateinit var tv_edt_desc2: TextView
        internal lateinit var ln_edt_1: LinearLayout
        internal lateinit var ln_edt_2: LinearLayout
        internal lateinit var tv_fp_morenews_edt: TextView


        /**
         * These two ad containers sit next to the editorial widgets, and like every field here
         * they stay unset until assigned.
         */
        internal lateinit var ln_ad_edt: LinearLayout
        internal lateinit var lnadView_edt: LinearLayout


    }

}
