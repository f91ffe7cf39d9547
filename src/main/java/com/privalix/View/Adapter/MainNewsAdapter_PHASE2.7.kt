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
 * The adapter is typed on the base RecyclerView.ViewHolder rather than on NewsViewHolder, so it
 * can return holders of more than one class. Any code that uses a NewsViewHolder field has to
 * check the holder's class first.
 */
class MainNewsAdapter_PHASE2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Binds the item view's child widgets for the news sections.
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * ChildItem holds the whole inflated item view, unlike the other fields, which each hold a
         * single child widget. It is the same object RecyclerView keeps as itemView.
         */
        private var ChildItem: View
        private var ln_breaking_news: View
        private var tv_city_type_title: TextView
        private var wd_video: LinearLayout
        private var wd_city: LinearLayout
        private var wd_state: LinearLayout
        private var wd_foreign: LinearLayout
        private var wd_ratf: LinearLayout
        private var tv_wd_type_world: TextView
        private var tv_fp_morenews_world: TextView
        private var rl_featured_large: RelativeLayout
        private var rl_rokhabor_large: RelativeLayout
        private var rv_small_list_vertical: RecyclerView
        private var tv_fp_morenews_city: TextView
        private var ln_widget_ro_khabor_fp: LinearLayout
        private var rv_list_v_fp_rokhabor: RecyclerView
        private var ln_widget_corona_fp: LinearLayout
        private var rv_list_v_fp_corona: RecyclerView
        private var tv_fp_morenews_featured: TextView
        private var ln_widget_editorial_fp: LinearLayout
        private var rv_list_v_fp_edtitor: RecyclerView
        private var lnadView_RATF1: LinearLayout
        private var ln_ad_sec1: LinearLayout
        private var adView_RATF1: AdView
        private var img_home_large: ImageView
        private var tv_home_large_title: TextView
        private var tv_home_large_desc: TextView
        private var tv_home_2nd_title: TextView
        private var tv_home_2nd_desc: TextView
        private var tv_ratf_title: TextView
        private var img_home_large_type: ImageView
        private var rl_rf_newslarge: RelativeLayout
        private var tv_title_morenews: TextView
        private var img_rokhabor_large: ImageView
        private var img_rokhabor_large_type: ImageView
        private var tv_rokhabor_large_title: TextView
        private var tv_rokhabor_large_desc: TextView
        private var tv_rokhabor_2nd_title: TextView
        private var tv_rokhabor_2nd_desc: TextView
        private var tv_featured_type_title: TextView
        private var tv_featured_large_desc1: TextView
        private var tv_featured_large_desc2: TextView
        private var tv_editorial_title: TextView
        private var img_featured_large: ImageView
        private var tv_featured_large_title: TextView
        private var tv_featured_large_title2: TextView
        private var img_featured_large_type: ImageView
        private var ln_city_1: LinearLayout
        private var ln_city_2: LinearLayout
        private var img_city_large: ImageView
        private var img_city_large_type: ImageView
        private var tv_city_large_title: TextView
        private var tv_city_large_desc1: TextView
        private var tv_city_large_title2: TextView
        private var tv_city_large_desc2: TextView
        private var rv_list_v_fp_city: RecyclerView
        private var img_edt_large: ImageView
        private var img_edt_img_type: ImageView
        private var tv_edt_title1: TextView
        private var tv_edt_title2: TextView
        private var tv_edt_desc1: TextView
        private var tv_edt_desc2: TextView
        private var ln_edt_1: LinearLayout
        private var ln_edt_2: LinearLayout
        private var tv_fp_morenews_edt: TextView
        private var ln_ad_edt: LinearLayout
        private var adView_edt: AdView
        private var lnadView_edt: LinearLayout
        private var ln_home_large: LinearLayout
        private var ln_home_2nd: LinearLayout
        private var ln_vid_1: LinearLayout
        private var ln_vid_2: LinearLayout
        private var ln_news_large_rokhabor: LinearLayout
        private var ln_rokhabor_2nd: LinearLayout
        private var ln_featured_1: LinearLayout
        private var ln_featured_2: LinearLayout
        private var rv_list_video: RecyclerView
        private var img_vid1: ImageView
        private var img_vid2: ImageView
        private var img_vid1_type: ImageView
        private var img_vid2_type: ImageView
        private var tv_vid_title1: TextView
        private var tv_vid_title2: TextView
        private var tv_video_title: TextView
        private var rv_list_v_horoscope_today: RecyclerView
        private var rv_list_v_state: RecyclerView
        private var tv_wd_type_state: TextView
        private var tv_fp_morenews_state: TextView
        private var rv_list_v_foreign: RecyclerView
        private var wd_entertainment: LinearLayout
        private var rv_list_entertain: RecyclerView
        private var ln_entertain_1: LinearLayout
        private var ln_entertain_2: LinearLayout
        private var img_entertain1: ImageView
        private var img_entertain2: ImageView
        private var img_entertain1_type: ImageView
        private var img_entertain2_type: ImageView
        private var tv_entertain_title1: TextView
        private var tv_entertain_title2: TextView
        private var tv_entertain_desc1: TextView
        private var tv_entertain_desc2: TextView
        private var tv_entertain_type: TextView
        private var tv_fp_morenews_ent: TextView
        private var wd_gallery: LinearLayout
        private var ln_gall_1: LinearLayout
        private var ln_gall_2: LinearLayout
        private var img_gall1: ImageView
        private var img_gall2: ImageView
        private var img_gall1_type: ImageView
        private var img_gall2_type: ImageView
        private var tv_gall_title1: TextView
        private var tv_gall_title2: TextView
        private var rv_list_gallery: RecyclerView
        private var tv_gal_type: TextView
        private var wd_lifestyle: LinearLayout
        private var tv_ls_title1: TextView
        private var tv_ls_title2: TextView
        private var tv_ls_desc1: TextView

        /**
         * Every lookup runs once, when the holder is created. Binding a recycled holder then
         * reuses these references instead of searching the view tree again. This only works if the
         * layout inflated for this holder contains every id listed here. findViewById returns null
         * for an id it cannot find, and none of these properties is declared nullable. The
         * declared type of each property must also match the widget class in the layout. A
         * mismatch fails at the assignment, while the holder is being built, rather than later
         * during binding.
         */
        init {
            ChildItem = itemView
            // ln_breaking_news is typed as a plain View, not LinearLayout. This lookup therefore
            // accepts any widget class the layout uses for that id.
            ln_breaking_news = itemView.findViewById(R.id.ln_breaking_news)
            tv_city_type_title = itemView.findViewById(R.id.tv_city_type_title)
            wd_video = itemView.findViewById(R.id.wd_video)
            wd_city = itemView.findViewById(R.id.wd_city)
            wd_state = itemView.findViewById(R.id.wd_state)
            wd_foreign = itemView.findViewById(R.id.wd_foreign)
            wd_ratf = itemView.findViewById(R.id.wd_ratf)
            tv_wd_type_world = itemView.findViewById(R.id.tv_wd_type_world)
            tv_fp_morenews_world = itemView.findViewById(R.id.tv_fp_morenews_world)
            rl_featured_large = itemView.findViewById(R.id.rl_featured_large)
            rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            tv_fp_morenews_city = itemView.findViewById(R.id.tv_fp_morenews_city)
            // The property name and the resource id differ here. The property says ln_widget but
            // the id is R.id.wd_ro_khabor_fp. Renaming either one does not rename the other, so
            // search by id when tracing this widget back to the layout.
            ln_widget_ro_khabor_fp = itemView.findViewById(R.id.wd_ro_khabor_fp)
            rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)
            // The property name and the resource id differ here as well. The property is
            // ln_widget_corona_fp but the id is R.id.wd_corona_fp.
            ln_widget_corona_fp = itemView.findViewById(R.id.wd_corona_fp)
            rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona)
            tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured)
            // The property name and the resource id differ here too. The property is
            // ln_widget_editorial_fp but the id is R.id.wd_editorial_fp.
            ln_widget_editorial_fp = itemView.findViewById(R.id.wd_editorial_fp)
            // rv_list_v_fp_edtitor is spelled the same way in the property and in the id.
            // Correcting the spelling in only one of them would break the lookup or the references
            // to the property.
            rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)
            // adView_RATF1 is declared as the Google Mobile Ads AdView class. The layout must
            // therefore use that class for this id, not a generic container.
            adView_RATF1 = itemView.findViewById(R.id.adView_RATF1)
            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            tv_ratf_title = itemView.findViewById(R.id.tv_ratf_title)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)
            rl_rf_newslarge = itemView.findViewById(R.id.rl_rf_newslarge)
            tv_title_morenews = itemView.findViewById(R.id.tv_title_morenews)
            img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large)
            img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type)
            tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title)
            tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc)
            tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
            tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)
            tv_featured_type_title = itemView.findViewById(R.id.tv_featured_type_title)
            tv_featured_large_desc1 = itemView.findViewById(R.id.tv_featured_large_desc1)
            tv_featured_large_desc2 = itemView.findViewById(R.id.tv_featured_large_desc2)
            tv_editorial_title = itemView.findViewById(R.id.tv_editorial_title)
            img_featured_large = itemView.findViewById(R.id.img_featured_large)
            tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title)
            tv_featured_large_title2 = itemView.findViewById(R.id.tv_featured_large_title2)
            img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type)
            ln_city_1 = itemView.findViewById(R.id.ln_city_1)
            ln_city_2 = itemView.findViewById(R.id.ln_city_2)
            img_city_large = itemView.findViewById(R.id.img_city_large)
            img_city_large_type = itemView.findViewById(R.id.img_city_large_type)
            tv_city_large_title = itemView.findViewById(R.id.tv_city_large_title)
            tv_city_large_desc1 = itemView.findViewById(R.id.tv_city_large_desc1)
            tv_city_large_title2 = itemView.findViewById(R.id.tv_city_large_title2)
            tv_city_large_desc2 = itemView.findViewById(R.id.tv_city_large_desc2)
            rv_list_v_fp_city = itemView.findViewById(R.id.rv_list_v_fp_city)
            img_edt_large = itemView.findViewById(R.id.img_edt_large)
            img_edt_img_type = itemView.findViewById(R.id.img_edt_img_type)
            tv_edt_title1 = itemView.findViewById(R.id.tv_edt_title1)
            tv_edt_title2 = itemView.findViewById(R.id.tv_edt_title2)
            tv_edt_desc1 = itemView.findViewById(R.id.tv_edt_desc1)
            tv_edt_desc2 = itemView.findViewById(R.id.tv_edt_desc2)
            ln_edt_1 = itemView.findViewById(R.id.ln_edt_1)
            ln_edt_2 = itemView.findViewById(R.id.ln_edt_2)
            tv_fp_morenews_edt = itemView.findViewById(R.id.tv_fp_morenews_edt)
            ln_ad_edt = itemView.findViewById(R.id.ln_ad_edt)
            // adView_edt has the same requirement as adView_RATF1: the layout must declare an
            // AdView under this id.
            adView_edt = itemView.findViewById(R.id.adView_edt)
            lnadView_edt = itemView.findViewById(R.id.lnadView_edt)
            // ln_home_large is bound to R.id.ln_news_large, not to an id named after the property.
            // Editing the layout must keep the ln_news_large id. A separate ln_news_large_rokhabor
            // id is bound further down, so the two are different widgets.
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
            ln_vid_1 = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2 = itemView.findViewById(R.id.ln_vid_2)
            // ln_news_large_rokhabor shares the ln_news_large prefix with the id behind
            // ln_home_large, but it is a separate widget with its own id.
            ln_news_large_rokhabor = itemView.findViewById(R.id.ln_news_large_rokhabor)
            ln_rokhabor_2nd = itemView.findViewById(R.id.ln_rokhabor_2nd)
            ln_featured_1 = itemView.findViewById(R.id.ln_featured_1)
            ln_featured_2 = itemView.findViewById(R.id.ln_featured_2)
            rv_list_video = itemView.findViewById(R.id.rv_list_video)
            img_vid1 = itemView.findViewById(R.id.img_vid1)
            img_vid2 = itemView.findViewById(R.id.img_vid2)
            img_vid1_type = itemView.findViewById(R.id.img_vid1_type)
            img_vid2_type = itemView.findViewById(R.id.img_vid2_type)
            tv_vid_title1 = itemView.findViewById(R.id.tv_vid_title1)
            tv_vid_title2 = itemView.findViewById(R.id.tv_vid_title2)
            tv_video_title = itemView.findViewById(R.id.tv_video_title)
            // rv_list_v_horoscope_today is read from the same item layout as the news sections.
            // That layout therefore has to contain this list too, even when that section is not
            // shown.
            rv_list_v_horoscope_today = itemView.findViewById(R.id.rv_list_v_horoscope_today)
            rv_list_v_state = itemView.findViewById(R.id.rv_list_v_state)
            tv_wd_type_state = itemView.findViewById(R.id.tv_wd_type_state)
            tv_fp_morenews_state = itemView.findViewById(R.id.tv_fp_morenews_state)
            rv_list_v_foreign = itemView.findViewById(R.id.rv_list_v_foreign)
            wd_entertainment = itemView.findViewById(R.id.wd_entertainment)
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
            tv_entertain_type = itemView.findViewById(R.id.tv_entertain_type)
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
            tv_gal_type = itemView.findViewById(R.id.tv_gal_type)
            wd_lifestyle = itemView.findViewById(R.id.wd_lifestyle)
            tv_ls_title1 = itemView.findViewById(R.id.tv_ls_title1)
            tv_ls_title2 = itemView.findViewById(R.id.tv_ls_title2)
            tv_ls_desc1 = itemView.findViewById(R.id.tv_ls_desc1)
            tv_ls_desc2 = itemView.findViewById(R.id.tv_ls_desc2)
            tv_ls_header1 = itemView.findViewById(R.id.tv_ls_header1)
            tv_ls_header2 = itemView.findViewById(R.id.tv_ls_header2)
            img_ls_large = itemView.findViewById(R.id.img_ls_large)
            img_ls_img_type = itemView.findViewById(R.id.img_ls_img_type)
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
            tv_sports_large_title = itemView.findViewById(R.id.tv_sports_large_title)
            tv_sports_large_desc1 = itemView.findViewById(R.id.tv_sports_large_desc1)
            rv_list_v_fp_sports = itemView.findViewById(R.id.rv_list_v_fp_sports)
            tv_fp_morenews_sports = itemView.findViewById(R.id.tv_fp_morenews_sports)
        }
    }

}
