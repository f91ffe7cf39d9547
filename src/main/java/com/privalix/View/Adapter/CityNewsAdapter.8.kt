/*
 * Holds references to the views of one news row, so code that fills the row can reach each view
 * without finding it again. NewsViewHolder passes the row's root view to RecyclerView.ViewHolder.
 * Its fields are all lateinit and none is set in the constructor, so each must be assigned before
 * it is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.privalix.View.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// The view fields of NewsViewHolder, each exposed through an internal property.
class CityNewsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * itemView is kept only by the RecyclerView.ViewHolder base class; the properties below are
     * filled separately from it.
     */
    class NewsViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Like the other RecyclerView fields here, this list nests inside one row and shows no
         * items until it is given an adapter and a layout manager.
         */
        internal lateinit var rv_small_list_vertical:RecyclerView
        /**
         * ChildItem is typed as plain View, so only View members can be used on it without a cast.
         */
        internal lateinit var ChildItem:View
        internal lateinit var tv_cat_name:TextView

        internal lateinit var tv_title_morenews:TextView

        internal lateinit var wd_ratf:LinearLayout

        internal lateinit var lnadView_RATF1:LinearLayout
        internal lateinit var ln_ad_sec1:LinearLayout

        /**
         * This group pairs a large item (image, type icon, title, description) with a second item,
         * and each has its own LinearLayout wrapper.
         */
        internal lateinit var img_home_large: ImageView
        internal lateinit var tv_home_large_title: TextView
        internal lateinit var tv_home_large_desc: TextView
        internal lateinit var tv_home_2nd_title: TextView
        internal lateinit var tv_home_2nd_desc: TextView
        internal lateinit var img_home_large_type: ImageView
        internal lateinit var ln_home_large: LinearLayout
        internal lateinit var ln_home_2nd: LinearLayout




        internal lateinit var ln_featured_1:LinearLayout
        internal lateinit var ln_featured_2:LinearLayout

        /**
         * The large featured block is a RelativeLayout, unlike the LinearLayout wrappers around
         * it.
         */
        internal lateinit var rl_featured_large:RelativeLayout
        internal lateinit var img_featured_large: ImageView
        internal lateinit var tv_featured_large_title: TextView
        internal lateinit var tv_featured_large_title2: TextView
        internal lateinit var img_featured_large_type: ImageView
        internal lateinit var tv_featured_type_title: TextView
        internal lateinit var tv_featured_large_desc1: TextView
        internal lateinit var tv_featured_large_desc2: TextView


        internal lateinit var rl_rokhabor_large:RelativeLayout
        internal lateinit var ln_widget_ro_khabor_fp:LinearLayout
        /**
         * Each nested list here has its own LinearLayout widget field.
         */
        internal lateinit var rv_list_v_fp_rokhabor:RecyclerView
        internal lateinit var ln_widget_corona_fp:LinearLayout
        internal lateinit var rv_list_v_fp_corona:RecyclerView
        internal lateinit var tv_fp_morenews_featured:TextView

        internal lateinit var ln_widget_editorial_fp:LinearLayout
        internal lateinit var rv_list_v_fp_edtitor:RecyclerView
        internal lateinit var tv_ratf_title:TextView

        internal lateinit var img_rokhabor_large: ImageView
        internal lateinit var img_rokhabor_large_type: ImageView
        internal lateinit var tv_rokhabor_large_title: TextView
        internal lateinit var tv_rokhabor_large_desc: TextView
        internal lateinit var tv_rokhabor_2nd_title: TextView
        internal lateinit var tv_rokhabor_2nd_desc: TextView
        internal lateinit var ln_news_large_rokhabor: LinearLayout
        internal lateinit var ln_rokhabor_2nd: LinearLayout

        /**
         * The editorial block has two title and description pairs but only one large image and one
         * type icon.
         */
        internal lateinit var tv_editorial_title: TextView
        internal lateinit var img_edt_large: ImageView
        internal lateinit var img_edt_img_type: ImageView
        internal lateinit var tv_edt_title1: TextView
        internal lateinit var tv_edt_title2: TextView
        internal lateinit var tv_edt_desc1: TextView
        internal lateinit var tv_edt_desc2: TextView



    }
}
