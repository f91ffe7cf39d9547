/*
 * Declares a RecyclerView adapter type for city news cards, together with a callback interface for
 * picking an item as a JSONObject and a view holder that binds one card's child views. The holder
 * looks up every view in its init block, grouped by section: gallery, lifestyle, science and
 * sports. All sections are fetched for each holder, so each item layout passed to it must contain
 * the views of all four sections. A companion flag holds one value that every adapter instance
 * shares.
 */
package com.privalix.View.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import org.json.JSONObject

class CityNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Listener contract: whoever handles a tap receives the whole JSON record of the chosen item,
     * not an index, so it can read any field without going back to the adapter's data.
     */
    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * Caches child views once when the holder is built, so binding a recycled row only sets values
     * and never searches the view tree again.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fields are internal vars so code in the same module can read or reassign them during
         * binding.
         */
        internal var ln_gall_1: LinearLayout
        internal var ln_gall_2: LinearLayout
        internal var img_gall1: ImageView
        internal var img_gall2: ImageView
        internal var img_gall1_type: ImageView
        internal var img_gall2_type: ImageView
        internal var tv_gall_title1: TextView
        internal var tv_gall_title2: TextView
        internal lateinit var rv_list_gallery: RecyclerView
        internal var tv_gal_type: TextView


        /**
         * Lifestyle section: two title, description and header pairs, one large image with a type
         * icon, and a nested list with a more-news link.
         */
        internal var wd_lifestyle: LinearLayout
        internal var tv_ls_title1: TextView
        internal var tv_ls_title2: TextView
        internal var tv_ls_desc1: TextView
        internal var tv_ls_desc2: TextView
        internal var tv_ls_header1: TextView
        internal var tv_ls_header2: TextView
        internal var img_ls_large: ImageView
        internal var img_ls_img_type: ImageView
        internal var ln_ls_1: LinearLayout
        internal var ln_ls_2: LinearLayout
        internal var rv_list_v_fp_ls: RecyclerView
        internal var tv_fp_morenews_ls: TextView
        internal var tv_wd_type_lifestyle: TextView

        /**
         * Science section has only a container, a nested list and a type title, with no fixed
         * image slots.
         */
        internal var wd_science: LinearLayout
        internal lateinit var rv_list_v_fp_science: RecyclerView
        internal var tv_sci_type_title: TextView

        /**
         * Sports section: one large lead item with image, type icon, title and description,
         * followed by a nested list and a more-news link.
         */
        internal var wd_sports: LinearLayout
        internal var tv_sports_type_title: TextView
        internal var ln_sports_1: LinearLayout
        internal var img_sports_large: ImageView
        internal var img_sports_large_type: ImageView
        internal var tv_sports_large_title: TextView
        internal var tv_sports_large_desc1: TextView
        internal var rv_list_v_fp_sports: RecyclerView
        internal var tv_fp_morenews_sports: TextView


        /**
         * Each lookup casts to a non-null view type, so a missing id or a view of another class
         * throws while the holder is being built rather than later during binding.
         */
        init {
            //-------> Gallery ----------------//

            ln_gall_1 = itemView.findViewById(R.id.ln_gall_1) as LinearLayout
            ln_gall_2 = itemView.findViewById(R.id.ln_gall_2) as LinearLayout
            img_gall1 = itemView.findViewById(R.id.img_gall1) as ImageView
            img_gall2 = itemView.findViewById(R.id.img_gall2) as ImageView
            img_gall1_type = itemView.findViewById(R.id.img_gall1_type) as ImageView
            img_gall2_type = itemView.findViewById(R.id.img_gall2_type) as ImageView
            tv_gall_title1 = itemView.findViewById(R.id.tv_gall_title1) as TextView
            tv_gall_title2 = itemView.findViewById(R.id.tv_gall_title2) as TextView
            tv_gal_type = itemView.findViewById(R.id.tv_gal_type) as TextView

            //-------> Lifestyle ----------------//
            wd_lifestyle = itemView.findViewById(R.id.wd_lifestyle) as LinearLayout
            tv_wd_type_lifestyle = itemView.findViewById(R.id.tv_wd_type_lifestyle) as TextView
            tv_ls_title1 = itemView.findViewById(R.id.tv_ls_title1) as TextView
            tv_ls_desc1 = itemView.findViewById(R.id.tv_ls_desc1) as TextView

            tv_ls_title2 = itemView.findViewById(R.id.tv_ls_title2) as TextView
            tv_ls_desc2 = itemView.findViewById(R.id.tv_ls_desc2) as TextView
            tv_ls_header1 = itemView.findViewById(R.id.tv_ls_header1) as TextView
            tv_ls_header2 = itemView.findViewById(R.id.tv_ls_header2) as TextView

            img_ls_large = itemView.findViewById(R.id.img_ls_large) as ImageView
            img_ls_img_type = itemView.findViewById(R.id.img_ls_img_type) as ImageView
            ln_ls_1 = itemView.findViewById(R.id.ln_ls_1) as LinearLayout
            ln_ls_2 = itemView.findViewById(R.id.ln_ls_2) as LinearLayout
            rv_list_v_fp_ls = itemView.findViewById(R.id.rv_list_v_fp_ls) as RecyclerView
            tv_fp_morenews_ls = itemView.findViewById(R.id.tv_fp_morenews_ls) as TextView

            //-------> Science ----------------//

            wd_science = itemView.findViewById(R.id.wd_science) as LinearLayout
            rv_list_v_fp_science = itemView.findViewById(R.id.rv_list_v_fp_science) as RecyclerView
            tv_sci_type_title = itemView.findViewById(R.id.tv_sci_type_title) as TextView

            //-------> Sports ----------------//

            wd_sports = itemView.findViewById(R.id.wd_sports) as LinearLayout
            tv_sports_type_title = itemView.findViewById(R.id.tv_sports_type_title) as TextView
            ln_sports_1 = itemView.findViewById(R.id.ln_sports_1) as LinearLayout
            img_sports_large = itemView.findViewById(R.id.img_sports_large) as ImageView
            img_sports_large_type = itemView.findViewById(R.id.img_sports_large_type) as ImageView
            tv_sports_large_title = itemView.findViewById(R.id.tv_sports_large_title) as TextView
            tv_sports_large_desc1 = itemView.findViewById(R.id.tv_sports_large_desc1) as TextView
            rv_list_v_fp_sports = itemView.findViewById(R.id.rv_list_v_fp_sports) as RecyclerView
            tv_fp_morenews_sports = itemView.findViewById(R.id.tv_fp_morenews_sports) as TextView

        }
    }
    /**
     * Companion members are not tied to any one adapter, so this flag is shared by every instance
     * and can be read without an instance.
     */
    companion object{
        /**
         * Starts as true and stays true until some code assigns it.
         */
        var fetchAgain = true
    }
}
