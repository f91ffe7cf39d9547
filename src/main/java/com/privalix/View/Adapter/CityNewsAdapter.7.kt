package com.privalix.View.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.google.android.gms.ads.AdView

/**
 * The adapter is typed on the base RecyclerView.ViewHolder, so holders reach binding as that base
 * type. They must be checked or cast to NewsViewHolder before any of its fields can be used.
 */
class CityNewsAdapter(



    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {




    // Holds the views of one news row; every view is looked up from the item layout once.
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Home
        var ChildItem: View
        var tv_cat_name: TextView

        var wd_ratf: LinearLayout
        var img_home_large:ImageView
        var tv_home_large_title:TextView
        var tv_home_large_desc:TextView
        var tv_home_2nd_title:TextView
        var tv_home_2nd_desc:TextView
        var img_home_large_type:ImageView
        /**
         * This nested list is only a reference. It lays out nothing until a layout manager and an
         * adapter are set on it, and this holder sets neither. The same holds for every
         * RecyclerView field below.
         */
        var rv_small_list_vertical: RecyclerView
        var ln_home_large: LinearLayout
        var ln_home_2nd: LinearLayout
        var lnadView_RATF1: LinearLayout
        var ln_ad_sec1: LinearLayout
        var tv_city_type_title:TextView

        //local
        var wd_video: LinearLayout
        var wd_city: LinearLayout
        var wd_state: LinearLayout
        var wd_foreign: LinearLayout

        var tv_wd_type_world:TextView
        var tv_fp_morenews_world:TextView
        //ro khabor
        var rl_featured_large: RelativeLayout
        var rl_rokhabor_large: RelativeLayout
        var tv_fp_morenews_city:TextView
        var ln_widget_ro_khabor_fp:LinearLayout

        var rv_list_v_fp_rokhabor:RecyclerView

        var ln_widget_corona_fp:LinearLayout
        var rv_list_v_fp_corona:RecyclerView
        var tv_fp_morenews_featured:TextView

        var ln_widget_editorial_fp:LinearLayout
        var rv_list_v_fp_edtitor: RecyclerView

        var tv_ratf_title:TextView
        var tv_title_morenews:TextView

        var img_rokhabor_large:ImageView
        var img_rokhabor_large_type:ImageView
        var tv_rokhabor_large_title: TextView
        var tv_rokhabor_large_desc: TextView
        var tv_rokhabor_2nd_title:TextView
        var tv_rokhabor_2nd_desc:TextView

        var tv_featured_type_title:TextView
        var tv_featured_large_desc1: TextView
        var tv_featured_large_desc2: TextView

        var tv_editorial_title: TextView


        var img_featured_large:ImageView
        var tv_featured_large_title:TextView
        var tv_featured_large_title2:TextView

        var img_featured_large_type:ImageView


        var ln_city_1: LinearLayout
        var ln_city_2: LinearLayout

        var img_city_large:ImageView
        var img_city_large_type:ImageView
        var tv_city_large_title: TextView
        var tv_city_large_desc1: TextView
        var tv_city_large_title2: TextView
        var tv_city_large_desc2: TextView
        var rv_list_v_fp_city:RecyclerView

        var img_edt_large:ImageView
        var img_edt_img_type:ImageView

        var tv_edt_title1: TextView
        var tv_edt_title2: TextView
        var tv_edt_desc1: TextView
        var tv_edt_desc2: TextView

        var ln_edt_1: LinearLayout
        var ln_edt_2: LinearLayout
        var tv_fp_morenews_edt: TextView



        var ln_ad_edt: LinearLayout
        /**
         * This is the Google Mobile Ads banner view, declared in the row layout rather than
         * created in code, so its ad size and unit come from the layout or from later setup.
         */
        var adView_edt: AdView


        var lnadView_edt: LinearLayout


        //video
        var ln_vid_1: LinearLayout
        var ln_vid_2: LinearLayout
        var ln_news_large_rokhabor: LinearLayout
        var ln_rokhabor_2nd: LinearLayout
        var ln_featured_1: LinearLayout
        var ln_featured_2: LinearLayout
        var rv_list_video: RecyclerView

        var img_vid1: ImageView
        var img_vid2: ImageView

        var img_vid1_type: ImageView
        var img_vid2_type: ImageView

        var tv_vid_title1: TextView
        var tv_vid_title2: TextView
        var tv_video_title:TextView

        //state
        var rv_list_v_state: RecyclerView

        var tv_wd_type_state:TextView
        var tv_fp_morenews_state:TextView

        //foreign
        var rv_list_v_foreign: RecyclerView

        //entertainment
        var wd_entertainment: LinearLayout
        var rv_list_entertain: RecyclerView

        var ln_entertain_1: LinearLayout
        var ln_entertain_2: LinearLayout

        var img_entertain1: ImageView
        var img_entertain2: ImageView

        var img_entertain1_type: ImageView
        var img_entertain2_type: ImageView

        var tv_entertain_title1: TextView
        var tv_entertain_title2: TextView
        var tv_entertain_desc1: TextView
        var tv_entertain_desc2: TextView
        var tv_entertain_type:TextView
        var tv_fp_morenews_ent: TextView

        //gallery
        var wd_gallery: LinearLayout
        var ln_gall_1: LinearLayout
        var ln_gall_2: LinearLayout
        var img_gall1: ImageView
        var img_gall2: ImageView
        var img_gall1_type: ImageView
        var img_gall2_type: ImageView
        var tv_gall_title1: TextView
        var tv_gall_title2: TextView
        var rv_list_gallery: RecyclerView

        var tv_gal_type:TextView

        //lifestyle
        var wd_lifestyle: LinearLayout
        var tv_ls_title1: TextView
        var tv_ls_title2: TextView
        var tv_ls_desc1: TextView
        var tv_ls_desc2: TextView
        var tv_ls_header1: TextView
        var tv_ls_header2: TextView
        var img_ls_large: ImageView
        var img_ls_img_type: ImageView
        var ln_ls_1: LinearLayout
        var ln_ls_2: LinearLayout
        var rv_list_v_fp_ls: RecyclerView
        var tv_fp_morenews_ls:TextView

        var tv_wd_type_lifestyle:TextView


        //science
        var wd_science: LinearLayout
        var rv_list_v_fp_science: RecyclerView
        var tv_sci_type_title:TextView

        //sports
        var wd_sports: LinearLayout
        var tv_sports_type_title:TextView
        var ln_sports_1: LinearLayout
        var img_sports_large: ImageView
        var img_sports_large_type: ImageView
        var tv_sports_large_title: TextView
        var tv_sports_large_desc1: TextView

        var rv_list_v_fp_sports: RecyclerView
        var tv_fp_morenews_sports:TextView

        /**
         * Every property above is non-null and has no initializer, so each one must be assigned in
         * this block before the constructor returns. findViewById returns null when an id is
         * absent from the inflated row, and assigning that result to a non-null Kotlin property
         * throws NullPointerException. So the item layout must contain every id looked up below,
         * whichever widget a given row ends up showing. RecyclerView reuses holders, so these tree
         * searches run once per created holder, not on every bind.
         */
        init {
            // This is the same object as the base class's public itemView, so keeping it costs no
            // lookup and both names refer to one root view.
            ChildItem = itemView
            // The declared type of each target property fixes the view class expected for its id.
            // If the layout puts a view of another class under that id, holder construction fails
            // with ClassCastException. For example, a FrameLayout under an id stored here as
            // LinearLayout would fail.
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name)

            wd_ratf = itemView.findViewById(R.id.wd_ratf)
            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            // The property name and the id differ: ln_home_large holds the view whose id is
            // ln_news_large, so searching the layout for an ln_home_large id finds nothing.
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)
            tv_city_type_title = itemView.findViewById(R.id.tv_city_type_title)
            wd_video = itemView.findViewById(R.id.wd_video)
            wd_city = itemView.findViewById(R.id.wd_city)
            wd_state = itemView.findViewById(R.id.wd_state)
            wd_foreign = itemView.findViewById(R.id.wd_foreign)
            wd_ratf  = itemView.findViewById(R.id.wd_ratf)
            tv_wd_type_world = itemView.findViewById(R.id.tv_wd_type_world)
            tv_fp_morenews_world = itemView.findViewById(R.id.tv_fp_morenews_world)

            rl_featured_large = itemView.findViewById(R.id.rl_featured_large)
            rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            tv_fp_morenews_city = itemView.findViewById(R.id.tv_fp_morenews_city)

            // This container and the corona and editorial ones below are stored under
            // ln_widget_*_fp names but come from the wd_*_fp ids in the layout. Renaming the
            // layout ids means changing these lookups, not the property names.
            ln_widget_ro_khabor_fp = itemView.findViewById(R.id.wd_ro_khabor_fp)
            rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)
            ln_widget_corona_fp = itemView.findViewById(R.id.wd_corona_fp)
            rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona)
            tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured)
            ln_widget_editorial_fp  = itemView.findViewById(R.id.wd_editorial_fp)
            rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)

            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)

            tv_ratf_title  = itemView.findViewById(R.id.tv_ratf_title)
            tv_title_morenews = itemView.findViewById(R.id.tv_title_morenews)

            img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large)
            img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type)
            tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title)
            tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc)
            tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
            tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)


            tv_featured_type_title  = itemView.findViewById(R.id.tv_featured_type_title)
            tv_featured_large_desc1  = itemView.findViewById(R.id.tv_featured_large_desc1)
            tv_featured_large_desc2  = itemView.findViewById(R.id.tv_featured_large_desc2)

            tv_editorial_title  = itemView.findViewById(R.id.tv_editorial_title)

            img_featured_large = itemView.findViewById(R.id.img_featured_large)
            tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title)
            tv_featured_large_title2 = itemView.findViewById(R.id.tv_featured_large_title2)
            img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type)



            ln_city_1 = itemView.findViewById(R.id.ln_city_1)
            ln_city_2 = itemView.findViewById(R.id.ln_city_2)


            img_city_large = itemView.findViewById(R.id.img_city_large)
            img_city_large_type = itemView.findViewById(R.id.img_city_large_type)
            tv_city_large_title  = itemView.findViewById(R.id.tv_city_large_title)
            tv_city_large_desc1  = itemView.findViewById(R.id.tv_city_large_desc1)
            tv_city_large_title2  = itemView.findViewById(R.id.tv_city_large_title2)
            tv_city_large_desc2  = itemView.findViewById(R.id.tv_city_large_desc2)
            rv_list_v_fp_city = itemView.findViewById(R.id.rv_list_v_fp_city)

            img_edt_large  = itemView.findViewById(R.id.img_edt_large)
            img_edt_img_type = itemView.findViewById(R.id.img_edt_img_type)
            tv_edt_title1  = itemView.findViewById(R.id.tv_edt_title1)
            tv_edt_title2  = itemView.findViewById(R.id.tv_edt_title2)
            tv_edt_desc1  = itemView.findViewById(R.id.tv_edt_desc1)
            tv_edt_desc2  = itemView.findViewById(R.id.tv_edt_desc2)

            ln_edt_1  = itemView.findViewById(R.id.ln_edt_1)
            ln_edt_2  = itemView.findViewById(R.id.ln_edt_2)
            tv_fp_morenews_edt = itemView.findViewById(R.id.tv_fp_morenews_edt)

            ln_ad_edt = itemView.findViewById(R.id.ln_ad_edt)
            // Only a reference to the layout's AdView is kept here. Nothing in this holder loads
            // an ad or calls pause, resume or destroy on it, so that lifecycle belongs to whoever
            // uses the holder.
            adView_edt = itemView.findViewById(R.id.adView_edt)
            lnadView_edt  = itemView.findViewById(R.id.lnadView_edt)


            ln_home_large  = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd  = itemView.findViewById(R.id.ln_home_2nd)

            ln_vid_1  = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2  = itemView.findViewById(R.id.ln_vid_2)
            // The rokhabor large-story and second-story containers are looked up here, away from
            // the other rokhabor views, but they belong to the same widget as rl_rokhabor_large.
            ln_news_large_rokhabor  = itemView.findViewById(R.id.ln_news_large_rokhabor)
            ln_rokhabor_2nd  = itemView.findViewById(R.id.ln_rokhabor_2nd)

            ln_featured_1  = itemView.findViewById(R.id.ln_featured_1)
            ln_featured_2  = itemView.findViewById(R.id.ln_featured_2)

            //Video
            rv_list_video  = itemView.findViewById(R.id.rv_list_video)
            img_vid1  = itemView.findViewById(R.id.img_vid1)
            img_vid2  = itemView.findViewById(R.id.img_vid2)
            img_vid1_type  = itemView.findViewById(R.id.img_vid1_type)
            img_vid2_type  = itemView.findViewById(R.id.img_vid2_type)
            tv_vid_title1  = itemView.findViewById(R.id.tv_vid_title1)
            tv_vid_title2  = itemView.findViewById(R.id.tv_vid_title2)
            tv_video_title  = itemView.findViewById(R.id.tv_video_title)

            ln_vid_1  = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2  = itemView.findViewById(R.id.ln_vid_2)
            rv_list_v_state = itemView.findViewById(R.id.rv_list_v_state)

            tv_wd_type_state = itemView.findViewById(R.id.tv_wd_type_state)
            tv_fp_morenews_state = itemView.findViewById(R.id.tv_fp_morenews_state)

            rv_list_v_foreign = itemView.findViewById(R.id.rv_list_v_foreign)
            wd_entertainment  = itemView.findViewById(R.id.wd_entertainment)

            rv_list_entertain = itemView.findViewById(R.id.rv_list_entertain)
            ln_entertain_1 = itemView.findViewById(R.id.ln_entertain_1)
            ln_entertain_2 = itemView.findViewById(R.id.ln_entertain_2)
            img_entertain1 = itemView.findViewById(R.id.img_entertain1)
            img_entertain2 = itemView.findViewById(R.id.img_entertain2)
            img_entertain1_type = itemView.findViewById(R.id.img_entertain1_type)
            img_entertain2_type = itemView.findViewById(R.id.img_entertain2_type)
            tv_entertain_title1 = itemView.findViewById(R.id.tv_entertain_title1)
            tv_entertain_title2 = itemView.findViewById(R.id.tv_entertain_title2)
            tv_entertain_desc1 = itemView.findViewById(R.id.tv_entertain_desc1)
            tv_entertain_desc2 = itemView.findViewById(R.id.tv_entertain_desc2)

            tv_entertain_type  = itemView.findViewById(R.id.tv_entertain_type)
            tv_fp_morenews_ent = itemView.findViewById(R.id.tv_fp_morenews_ent)

            wd_gallery = itemView.findViewById(R.id.wd_gallery)
            ln_gall_1 = itemView.findViewById(R.id.ln_gall_1)
            ln_gall_2 = itemView.findViewById(R.id.ln_gall_2)
            img_gall1 = itemView.findViewById(R.id.img_gall1)
            img_gall2 = itemView.findViewById(R.id.img_gall2)
            img_gall1_type = itemView.findViewById(R.id.img_gall1_type)
            img_gall2_type = itemView.findViewById(R.id.img_gall2_type)

            tv_gall_title1 = itemView.findViewById(R.id.tv_gall_title1)
            tv_gall_title2 = itemView.findViewById(R.id.tv_gall_title2)

            rv_list_gallery = itemView.findViewById(R.id.rv_list_gallery)
            tv_gal_type  = itemView.findViewById(R.id.tv_gal_type)


            wd_lifestyle  = itemView.findViewById(R.id.wd_lifestyle)

            tv_ls_title1 = itemView.findViewById(R.id.tv_ls_title1)
            tv_ls_title2 = itemView.findViewById(R.id.tv_ls_title2)
            tv_ls_desc1 = itemView.findViewById(R.id.tv_ls_desc1)
            tv_ls_desc2 = itemView.findViewById(R.id.tv_ls_desc2)

            tv_ls_header1 = itemView.findViewById(R.id.tv_ls_header1)
            tv_ls_header2 = itemView.findViewById(R.id.tv_ls_header2)

            img_ls_large = itemView.findViewById(R.id.img_ls_large)
            img_ls_img_type  = itemView.findViewById(R.id.img_ls_img_type)

            ln_ls_1 = itemView.findViewById(R.id.ln_ls_1)
            ln_ls_2 = itemView.findViewById(R.id.ln_ls_2)

            rv_list_v_fp_ls = itemView.findViewById(R.id.rv_list_v_fp_ls)
            tv_fp_morenews_ls = itemView.findViewById(R.id.tv_fp_morenews_ls)
            tv_wd_type_lifestyle = itemView.findViewById(R.id.tv_wd_type_lifestyle)

            wd_science = itemView.findViewById(R.id.wd_science)
            rv_list_v_fp_science = itemView.findViewById(R.id.rv_list_v_fp_science)
            tv_sci_type_title = itemView.findViewById(R.id.tv_sci_type_title)

            wd_sports = itemView.findViewById(R.id.wd_sports)
            tv_sports_type_title = itemView.findViewById(R.id.tv_sports_type_title)
            ln_sports_1 = itemView.findViewById(R.id.ln_sports_1)

            img_sports_large = itemView.findViewById(R.id.img_sports_large)
            img_sports_large_type = itemView.findViewById(R.id.img_sports_large_type)
            tv_sports_large_title  = itemView.findViewById(R.id.tv_sports_large_title)
            tv_sports_large_desc1  = itemView.findViewById(R.id.tv_sports_large_desc1)

            rv_list_v_fp_sports = itemView.findViewById(R.id.rv_list_v_fp_sports)
            tv_fp_morenews_sports = itemView.findViewById(R.id.tv_fp_morenews_sports)

        }
    }

}
