/*
 * Defines a RecyclerView adapter built from an Activity, a type string and a mutable list of
 * nullable NewsModel items, plus a nested view holder for its rows. The holder looks up the views
 * of every section at once: city, ad, home page, video, horoscope, state, world and entertainment.
 * So any layout that is inflated for a row must contain all of these ids together. The adapter
 * keeps the list in a var, so it can be replaced later, while the Activity and type stay fixed.
 */
package com.privalix.View.Adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.google.android.gms.ads.AdView

// The view holder keeps references to the views of a row and exposes them as properties.
class MainNewsAdapter_PHASE2(private val activity: Activity, private val type: String, private var newslist: MutableList<NewsModel?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every lookup runs in a property initializer, in declaration order, when the holder is
     * constructed. If an id is missing from the inflated layout, findViewById returns null, and
     * assigning that to a non-null Kotlin property throws at construction, not at first use. The
     * fields are internal vars, so code in the same module can read them or swap them out.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        //city
        internal var wd_city: LinearLayout = itemView.findViewById(R.id.wd_city)
        internal var tv_city_type_title: TextView = itemView.findViewById(R.id.tv_city_type_title)
        internal var tv_fp_morenews_city: TextView = itemView.findViewById(R.id.tv_fp_morenews_city)

        /**
         * Two row containers for the city block, separate from the large item views below.
         */
        internal var ln_city_1: LinearLayout = itemView.findViewById(R.id.ln_city_1)
        internal var ln_city_2: LinearLayout = itemView.findViewById(R.id.ln_city_2)

        /**
         * Views for the large city item: its image, a second image named as its type, and the
         * title and first description text.
         */
        internal var img_city_large: ImageView = itemView.findViewById(R.id.img_city_large)
        internal var img_city_large_type: ImageView = itemView.findViewById(R.id.img_city_large_type)
        internal var tv_city_large_title: TextView = itemView.findViewById(R.id.tv_city_large_title)
        internal var tv_city_large_desc1: TextView = itemView.findViewById(R.id.tv_city_large_desc1)

        /**
         * A second title and description pair within the city block.
         */
        internal var tv_city_large_title2: TextView = itemView.findViewById(R.id.tv_city_large_title2)
        internal var tv_city_large_desc2: TextView = itemView.findViewById(R.id.tv_city_large_desc2)

        /**
         * A nested list; it shows items only once it has an adapter and a layout manager set.
         */
        internal var rv_list_v_fp_city: RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_city)

        //ads
        internal var adView_edt: AdView = itemView.findViewById(R.id.adView_edt)
        internal var lnadView_edt: LinearLayout = itemView.findViewById(R.id.lnadView_edt)

        //home_page_large
        internal var ln_home_large: LinearLayout = itemView.findViewById(R.id.ln_home_large)
        internal var ln_home_2nd: LinearLayout = itemView.findViewById(R.id.ln_home_2nd)
        internal var ln_vid_1: LinearLayout = itemView.findViewById(R.id.ln_vid_1)
        internal var ln_vid_2: LinearLayout = itemView.findViewById(R.id.ln_vid_2)
        internal var ln_news_large_rokhabor: LinearLayout = itemView.findViewById(R.id.ln_news_large_rokhabor)
        internal var ln_rokhabor_2nd: LinearLayout = itemView.findViewById(R.id.ln_rokhabor_2nd)
        internal var ln_featured_1: LinearLayout = itemView.findViewById(R.id.ln_featured_1)
        internal var ln_featured_2: LinearLayout = itemView.findViewById(R.id.ln_featured_2)
        internal var rl_rokhabor_large: RelativeLayout = itemView.findViewById(R.id.rl_rokhabor_large)
        internal var rl_featured_large: RelativeLayout = itemView.findViewById(R.id.rl_featured_large)
        //video sectin
        internal var wd_video: LinearLayout = itemView.findViewById(R.id.wd_video)
        internal var rv_list_video: RecyclerView = itemView.findViewById(R.id.rv_list_video)
        internal var img_vid1: ImageView = itemView.findViewById(R.id.img_vid1)
        internal var img_vid2: ImageView = itemView.findViewById(R.id.img_vid2)
        internal var img_vid1_type: ImageView = itemView.findViewById(R.id.img_vid1_type)
        internal var img_vid2_type: ImageView = itemView.findViewById(R.id.img_vid2_type)
        internal var tv_vid_title1: TextView = itemView.findViewById(R.id.tv_vid_title1)
        internal var tv_vid_title2: TextView = itemView.findViewById(R.id.tv_vid_title2)
        internal var tv_video_title: TextView = itemView.findViewById(R.id.tv_video_title)


        /**
         * Horoscope list; this holder keeps no container or header view for it.
         */
        internal var rv_list_v_horoscope_today: RecyclerView = itemView.findViewById(R.id.rv_list_v_horoscope_today)

        //STATE
        internal var wd_state: LinearLayout = itemView.findViewById(R.id.wd_state)
        internal var rv_list_v_state: RecyclerView = itemView.findViewById(R.id.rv_list_v_state)
        internal var tv_wd_type_state: TextView = itemView.findViewById(R.id.tv_wd_type_state)
        internal var tv_fp_morenews_state: TextView = itemView.findViewById(R.id.tv_fp_morenews_state)
        //world
        internal var wd_foreign: LinearLayout = itemView.findViewById(R.id.wd_foreign)
        internal var tv_wd_type_world: TextView = itemView.findViewById(R.id.tv_wd_type_world)
        internal var tv_fp_morenews_world: TextView = itemView.findViewById(R.id.tv_fp_morenews_world)
        internal var rv_list_v_foreign: RecyclerView = itemView.findViewById(R.id.rv_list_v_foreign)
        /**
         * Entertainment section: a container and two items, each with a row, an image, a type
         * image and a title.
         */
        internal var wd_entertainment: LinearLayout = itemView.findViewById(R.id.wd_entertainment)
        internal var ln_entertain_1: LinearLayout = itemView.findViewById(R.id.ln_entertain_1)
        internal var ln_entertain_2: LinearLayout = itemView.findViewById(R.id.ln_entertain_2)
        internal var img_entertain1: ImageView = itemView.findViewById(R.id.img_entertain1)
        internal var img_entertain2: ImageView = itemView.findViewById(R.id.img_entertain2)
        internal var img_entertain1_type: ImageView = itemView.findViewById(R.id.img_entertain1_type)
        internal var img_entertain2_type: ImageView = itemView.findViewById(R.id.img_entertain2_type)
        internal var tv_entertain_title1: TextView = itemView.findViewById(R.id.tv_entertain_title1)
        internal var tv_entertain_title2: TextView = itemView.findViewById(R.id.tv_entertain_title2)
    }

}
