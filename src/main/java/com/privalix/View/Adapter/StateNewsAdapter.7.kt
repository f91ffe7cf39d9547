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
 * The adapter is typed on the base RecyclerView.ViewHolder rather than NewsViewHolder. Code that
 * needs the concrete holder has to check or cast it first.
 */
class StateNewsAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Every lookup below runs once, when the holder is constructed, against a single item layout.
     * That layout must therefore hold every id listed here, even for widgets a given row never
     * shows. The class is nested, not inner, so it keeps no reference to the adapter.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the row's root view, which is the same object as itemView.
         */
        private var ChildItem: View = itemView
        /**
         * Each field has a non-null Kotlin type, so a null from findViewById fails the holder's
         * construction with a NullPointerException. A missing id fails at this point, not later at
         * bind time.
         */
        private var tv_title_withsubmenu: TextView= itemView.findViewById(R.id.tv_title_withsubmenu)
        /**
         * The wd_ containers group each section's views. Toggling one of them shows or hides the
         * whole section in a single call.
         */
        private var wd_city: LinearLayout = itemView.findViewById(R.id.wd_city)
        private var wd_state: LinearLayout = itemView.findViewById(R.id.wd_state)
        private var wd_foreign: LinearLayout = itemView.findViewById(R.id.wd_foreign)

        private var img_home_large: ImageView = itemView.findViewById(R.id.img_home_large)
        private var tv_home_large_title: TextView = itemView.findViewById(R.id.tv_home_large_title)
        private var tv_home_large_desc: TextView = itemView.findViewById(R.id.tv_home_large_desc)
        private var tv_home_2nd_title: TextView = itemView.findViewById(R.id.tv_home_2nd_title)
        private var tv_home_2nd_desc: TextView = itemView.findViewById(R.id.tv_home_2nd_desc)
        private var img_home_large_type: ImageView = itemView.findViewById(R.id.img_home_large_type)
        /**
         * A nested RecyclerView found here has no adapter or layout manager of its own until one
         * is set on it.
         */
        private var rv_small_list_vertical : RecyclerView = itemView.findViewById(R.id.rv_small_list_vertical)
        /**
         * The property is named ln_home_large but reads the view R.id.ln_news_large. Search by the
         * id, not the field name, when editing the layout.
         */
        private var ln_home_large: LinearLayout = itemView.findViewById(R.id.ln_news_large)
        private var ln_home_2nd: LinearLayout = itemView.findViewById(R.id.ln_home_2nd)
        /**
         * Both the ad wrapper layouts and the AdView itself are held. An ad slot can then be
         * hidden through its wrapper without touching the AdView.
         */
        private var lnadView_RATF1 : LinearLayout = itemView.findViewById(R.id.lnadView_RATF1)
        private var ln_ad_sec1 : LinearLayout = itemView.findViewById(R.id.ln_ad_sec1)

        private var wd_ratf: LinearLayout = itemView.findViewById(R.id.wd_ratf)
        private var tv_ratf_title: TextView = itemView.findViewById(R.id.tv_ratf_title)

        // Ro-khabor widget
        private var tv_title_morenews: TextView= itemView.findViewById(R.id.tv_title_morenews)
        private var img_rokhabor_large: ImageView = itemView.findViewById(R.id.img_rokhabor_large)
        private var img_rokhabor_large_type: ImageView = itemView.findViewById(R.id.img_rokhabor_large_type)
        private var tv_rokhabor_large_title: TextView = itemView.findViewById(R.id.tv_rokhabor_large_title)
        private var tv_rokhabor_large_desc: TextView = itemView.findViewById(R.id.tv_rokhabor_large_desc)
        private var tv_rokhabor_2nd_title: TextView = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
        private var tv_rokhabor_2nd_desc: TextView = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)
        /**
         * This field holds the wd_ro_khabor_fp container even though its name starts with
         * ln_widget. The same field-to-id naming applies to ln_widget_editorial_fp and
         * ln_widget_corona_fp.
         */
        private var ln_widget_ro_khabor_fp: LinearLayout = itemView.findViewById(R.id.wd_ro_khabor_fp)
        private var rv_list_v_fp_rokhabor : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)

        private var rl_rokhabor_large: RelativeLayout = itemView.findViewById(R.id.rl_rokhabor_large)

        ///// Featured Section //////
        private var rl_featured_large: RelativeLayout = itemView.findViewById(R.id.rl_featured_large)
        private var tv_featured_type_title: TextView = itemView.findViewById(R.id.tv_featured_type_title)
        private var tv_featured_large_desc1: TextView = itemView.findViewById(R.id.tv_featured_large_desc1)
        private var tv_featured_large_desc2: TextView = itemView.findViewById(R.id.tv_featured_large_desc2)
        private var img_featured_large: ImageView = itemView.findViewById(R.id.img_featured_large)
        private var tv_featured_large_title: TextView= itemView.findViewById(R.id.tv_featured_large_title)
        private var tv_featured_large_title2: TextView= itemView.findViewById(R.id.tv_featured_large_title2)
        private var img_featured_large_type: ImageView = itemView.findViewById(R.id.img_featured_large_type)
        private var ln_widget_editorial_fp: LinearLayout = itemView.findViewById(R.id.wd_editorial_fp)
        /**
         * The id keeps the edtitor spelling, so the field and the layout must match it exactly.
         */
        private var rv_list_v_fp_edtitor : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
        private var tv_editorial_title: TextView = itemView.findViewById(R.id.tv_editorial_title)

        private var ln_city_1: LinearLayout = itemView.findViewById(R.id.ln_city_1)
        private var ln_city_2: LinearLayout = itemView.findViewById(R.id.ln_city_2)

        // City
        private var img_city_large: ImageView = itemView.findViewById(R.id.img_city_large)
        private var img_city_large_type: ImageView = itemView.findViewById(R.id.img_city_large_type)
        private var tv_city_large_title: TextView = itemView.findViewById(R.id.tv_city_large_title)
        private var tv_city_large_desc1: TextView = itemView.findViewById(R.id.tv_city_large_desc1)
        private var tv_city_large_title2: TextView = itemView.findViewById(R.id.tv_city_large_title2)
        private var tv_city_large_desc2: TextView = itemView.findViewById(R.id.tv_city_large_desc2)
        private var rv_list_v_fp_city : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_city)
        private var tv_city_type_title: TextView = itemView.findViewById(R.id.tv_city_type_title)
        private var tv_fp_morenews_city: TextView = itemView.findViewById(R.id.tv_fp_morenews_city)

        /// Editorial
        private var img_edt_large: ImageView = itemView.findViewById(R.id.img_edt_large)
        private var img_edt_img_type: ImageView = itemView.findViewById(R.id.img_edt_img_type)
        private var tv_edt_title1: TextView= itemView.findViewById(R.id.tv_edt_title1)
        private var tv_edt_title2: TextView= itemView.findViewById(R.id.tv_edt_title2)
        private var tv_edt_desc1: TextView = itemView.findViewById(R.id.tv_edt_desc1)
        private var tv_edt_desc2: TextView = itemView.findViewById(R.id.tv_edt_desc2)
        private var ln_edt_1: LinearLayout = itemView.findViewById(R.id.ln_edt_1)
        private var ln_edt_2: LinearLayout = itemView.findViewById(R.id.ln_edt_2)
        private var tv_fp_morenews_edt: TextView = itemView.findViewById(R.id.tv_fp_morenews_edt)
        private var ln_ad_edt: LinearLayout = itemView.findViewById(R.id.ln_ad_edt)
        /**
         * The view under adView_edt must be an AdView, because the inferred cast happens here. Any
         * other view class throws ClassCastException while the holder is being built.
         */
        private var adView_edt: AdView = itemView.findViewById(R.id.adView_edt)
        private var lnadView_edt: LinearLayout = itemView.findViewById(R.id.lnadView_edt)

        /**
         * wd_video is declared here, before the init block below. The video section's other views
         * are declared further down.
         */
        private var wd_video: LinearLayout = itemView.findViewById(R.id.wd_video)

        // The large and second home items are looked up once more here
        init {
            // Property initializers and init blocks run top to bottom, so this block has to stay
            // below the declarations of ln_home_large and ln_home_2nd. Placed above them it would
            // not compile, and any initializer placed after it would overwrite what it assigns.
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
        }

        /**
         * These rows are declared after the first init block. At the point that block runs, they
         * have no value yet.
         */
        private var ln_vid_1: LinearLayout = itemView.findViewById(R.id.ln_vid_1)
        private var ln_vid_2: LinearLayout = itemView.findViewById(R.id.ln_vid_2)
        private var ln_news_large_rokhabor: LinearLayout = itemView.findViewById(R.id.ln_news_large_rokhabor)
        private var ln_rokhabor_2nd: LinearLayout = itemView.findViewById(R.id.ln_rokhabor_2nd)

        private var ln_featured_1: LinearLayout = itemView.findViewById(R.id.ln_featured_1)
        private var ln_featured_2: LinearLayout = itemView.findViewById(R.id.ln_featured_2)
        /**
         * The corona widget container and its list sit under the featured fields, but they are
         * separate views with their own ids.
         */
        private var ln_widget_corona_fp: LinearLayout = itemView.findViewById(R.id.wd_corona_fp)
        private var rv_list_v_fp_corona : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_corona)
        private var tv_fp_morenews_featured: TextView = itemView.findViewById(R.id.tv_fp_morenews_featured)


        // Video
        private var rv_list_video : RecyclerView = itemView.findViewById(R.id.rv_list_video)
        private var img_vid1: ImageView = itemView.findViewById(R.id.img_vid1)
        private var img_vid2: ImageView = itemView.findViewById(R.id.img_vid2)
        private var img_vid1_type: ImageView = itemView.findViewById(R.id.img_vid1_type)
        private var img_vid2_type: ImageView = itemView.findViewById(R.id.img_vid2_type)
        private var tv_vid_title1: TextView = itemView.findViewById(R.id.tv_vid_title1)
        private var tv_vid_title2: TextView = itemView.findViewById(R.id.tv_vid_title2)
        private var tv_video_title: TextView = itemView.findViewById(R.id.tv_video_title)

        // The video item rows are looked up once more here
        init {
            // This block depends on declaration order in the same way. It must stay below ln_vid_1
            // and ln_vid_2, and above any later initializer of those two properties.
            ln_vid_1 = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2 = itemView.findViewById(R.id.ln_vid_2)
        }

        ///////////////////////state//////////////////////////////
        private var rv_list_v_state: RecyclerView = itemView.findViewById(R.id.rv_list_v_state)
        /**
         * Each list section pairs a title view (tv_wd_type_* or *_type_title) with a more-news
         * view (tv_fp_morenews_*). Both come from the same item layout.
         */
        private var tv_wd_type_state: TextView = itemView.findViewById(R.id.tv_wd_type_state)
        private var tv_fp_morenews_state: TextView = itemView.findViewById(R.id.tv_fp_morenews_state)

        /// Foreign News /////
        private var rv_list_v_foreign: RecyclerView = itemView.findViewById(R.id.rv_list_v_foreign)
        private var tv_wd_type_world: TextView = itemView.findViewById(R.id.tv_wd_type_world)
        private var tv_fp_morenews_world: TextView = itemView.findViewById(R.id.tv_fp_morenews_world)



        // Entertainment
        private var wd_entertainment: LinearLayout = itemView.findViewById(R.id.wd_entertainment)
        private var rv_list_entertain: RecyclerView = itemView.findViewById(R.id.rv_list_entertain)
        private var ln_entertain_1: LinearLayout = itemView.findViewById(R.id.ln_entertain_1)
        private var ln_entertain_2: LinearLayout = itemView.findViewById(R.id.ln_entertain_2)
        private var img_entertain1: ImageView = itemView.findViewById(R.id.img_entertain1)
        private var img_entertain2: ImageView = itemView.findViewById(R.id.img_entertain2)
        private var img_entertain1_type: ImageView = itemView.findViewById(R.id.img_entertain1_type)
        private var img_entertain2_type: ImageView = itemView.findViewById(R.id.img_entertain2_type)
        private var tv_entertain_title1: TextView = itemView.findViewById(R.id.tv_entertain_title1)
        private var tv_entertain_title2: TextView = itemView.findViewById(R.id.tv_entertain_title2)
        private var tv_entertain_desc1: TextView = itemView.findViewById(R.id.tv_entertain_desc1)
        private var tv_entertain_desc2: TextView = itemView.findViewById(R.id.tv_entertain_desc2)
        private var tv_entertain_type: TextView = itemView.findViewById(R.id.tv_entertain_type)
        private var tv_fp_morenews_ent: TextView = itemView.findViewById(R.id.tv_fp_morenews_ent)

        // Gallery
        private var wd_gallery: LinearLayout = itemView.findViewById(R.id.wd_gallery)
        private var ln_gall_1: LinearLayout = itemView.findViewById(R.id.ln_gall_1)
        private var ln_gall_2: LinearLayout = itemView.findViewById(R.id.ln_gall_2)
        private var img_gall1: ImageView = itemView.findViewById(R.id.img_gall1)
        private var img_gall2: ImageView = itemView.findViewById(R.id.img_gall2)
        private var img_gall1_type: ImageView = itemView.findViewById(R.id.img_gall1_type)
        private var img_gall2_type: ImageView = itemView.findViewById(R.id.img_gall2_type)
        private var tv_gall_title1: TextView = itemView.findViewById(R.id.tv_gall_title1)
        private var tv_gall_title2: TextView = itemView.findViewById(R.id.tv_gall_title2)
        private var rv_list_gallery: RecyclerView = itemView.findViewById(R.id.rv_list_gallery)
        private var tv_gal_type: TextView = itemView.findViewById(R.id.tv_gal_type)

        // lifestyle
        private var wd_lifestyle: LinearLayout = itemView.findViewById(R.id.wd_lifestyle)
        private var tv_ls_title1: TextView = itemView.findViewById(R.id.tv_ls_title1)
        private var tv_ls_title2: TextView = itemView.findViewById(R.id.tv_ls_title2)
        private var tv_ls_desc1: TextView = itemView.findViewById(R.id.tv_ls_desc1)
        private var tv_ls_desc2: TextView = itemView.findViewById(R.id.tv_ls_desc2)
        private var tv_ls_header1: TextView = itemView.findViewById(R.id.tv_ls_header1)
        private var tv_ls_header2: TextView = itemView.findViewById(R.id.tv_ls_header2)
        private var img_ls_large: ImageView = itemView.findViewById(R.id.img_ls_large)
        private var img_ls_img_type: ImageView = itemView.findViewById(R.id.img_ls_img_type)
        private var ln_ls_1: LinearLayout = itemView.findViewById(R.id.ln_ls_1)
        private var ln_ls_2: LinearLayout = itemView.findViewById(R.id.ln_ls_2)
        private var rv_list_v_fp_ls: RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_ls)
        private var tv_fp_morenews_ls: TextView = itemView.findViewById(R.id.tv_fp_morenews_ls)
        private var tv_wd_type_lifestyle: TextView = itemView.findViewById(R.id.tv_wd_type_lifestyle)

        // science
        private var wd_science: LinearLayout= itemView.findViewById(R.id.wd_science)
        /**
         * The science section holds only its container, list and title. It has no fixed large or
         * second item views.
         */
        private var rv_list_v_fp_science: RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_science)
        private var tv_sci_type_title: TextView = itemView.findViewById(R.id.tv_sci_type_title)

        // sports
        private var wd_sports: LinearLayout= itemView.findViewById(R.id.wd_sports)
        private var tv_sports_type_title: TextView = itemView.findViewById(R.id.tv_sports_type_title)
        private var ln_sports_1: LinearLayout = itemView.findViewById(R.id.ln_sports_1)
        /**
         * The sports section has a single large item with no second row, unlike the city,
         * editorial and entertainment sections.
         */
        private var img_sports_large: ImageView = itemView.findViewById(R.id.img_sports_large)
        private var img_sports_large_type: ImageView = itemView.findViewById(R.id.img_sports_large_type)
        private var tv_sports_large_title: TextView= itemView.findViewById(R.id.tv_sports_large_title)
        private var tv_sports_large_desc1: TextView = itemView.findViewById(R.id.tv_sports_large_desc1)
        private var rv_list_v_fp_sports : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_sports)
        private var tv_fp_morenews_sports: TextView = itemView.findViewById(R.id.tv_fp_morenews_sports)



    }

}
