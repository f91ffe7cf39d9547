package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * Holds the Context only to read the regular, photo and video string resources that each item's
 * article_type_name is compared against.
 */
class StateNewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Fills the first or second gallery slot (array_i 0 or 1) with image, headline and type icon.
    private fun setDataGallerydHome(
        holder: NewsViewHolder,
        position: Int,
        array_i: Int,
        jobjGalHome: JSONObject
    ) {
        if (array_i == 0) {
            // isNull is true for a missing key as well as a JSON null, so either case skips
            // alternate_lead_image and tries "image" instead. On Android's org.json, calling
            // getString on a JSON null returns the text "null", which would then be loaded as a
            // URL.
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                // An empty alternate_lead_image also falls back to "image". If "image" is empty
                // too, no load is started.
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                } else {
                    // getString throws JSONException when a key is absent, so "image" must be
                    // present whenever this fallback is reached.
                    if (!jobjGalHome.getString("image").equals("")) {
                        Picasso.get().load(jobjGalHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                    }
                }
            } else if (!jobjGalHome.getString("image").equals("")) {
                Picasso.get().load(jobjGalHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
            }
            // An empty alternate headline falls back to display_headline. Both keys must exist, or
            // getString throws.
            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title1.setText(jobjGalHome.getString("alternate_display_headline"))
            } else {
                holder.tv_gall_title1.setText(jobjGalHome.getString("display_headline"))
            }

            // The type name is lowercased with the default locale before comparing, so "Photo" and
            // "photo" both match.
            if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                // Every branch sets the icon's visibility, so a recycled holder never keeps the
                // photo or video icon from an earlier item.
                holder.img_gall1_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall1_type)

            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall1_type)

            } else {
                // Unknown type names are treated like regular articles: no icon.
                holder.img_gall1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            // Same rules as the first slot: alternate_lead_image, then "image", then no load.
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                } else {
                    if (!jobjGalHome.getString("image").equals("")) {
                        Picasso.get().load(jobjGalHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                    }
                }
            } else if (!jobjGalHome.getString("image").equals("")) {
                Picasso.get().load(jobjGalHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
            }
            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title2.setText(jobjGalHome.getString("alternate_display_headline"))
            } else {
                holder.tv_gall_title2.setText(jobjGalHome.getString("display_headline"))
            }

            // Visibility is set on every branch here as well, so the second slot's icon cannot
            // carry over from a recycled item.
            if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_gall2_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall2_type)

            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall2_type)
            } else {
                holder.img_gall2_type.visibility = View.GONE
            }
        }
    }

    // Fills the first (large, with image) or second lifestyle slot from a lifestyle item.
    private fun setDataLSHome(holder: NewsViewHolder, position: Int, array_i: Int, jobjLsHome: JSONObject) {

        if (array_i == 0) {
            // The text is set before the checks below. getString throws here if the key is absent,
            // so the isNull branch only ever sees a JSON null. The hide below keeps that value
            // from showing.
            holder.tv_ls_header1.setText(jobjLsHome.getString("primary_section_display_name"))
            // The header is shown only when it has a non-empty value.
            if (jobjLsHome.isNull("primary_section_display_name")) {

                holder.tv_ls_header1.setVisibility(View.GONE)
            } else if (jobjLsHome.getString("primary_section_display_name").equals("")) {

                holder.tv_ls_header1.setVisibility(View.GONE)
            } else {

                holder.tv_ls_header1.setVisibility(View.VISIBLE)
            }



            // The large lifestyle image uses the same fallback order as the gallery:
            // alternate_lead_image, then "image".
            if (!jobjLsHome.isNull("alternate_lead_image")) {
                if (!jobjLsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjLsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                } else {
                    if (!jobjLsHome.getString("image").equals("")) {
                        Picasso.get().load(jobjLsHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                    }
                }
            } else if (!jobjLsHome.getString("image").equals("")) {
                Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder)
                    .into(holder.img_ls_large)
            }
            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {

                holder.tv_ls_title1.setText(jobjLsHome.getString("alternate_display_headline"))
            } else {

                holder.tv_ls_title1.setText(jobjLsHome.getString("display_headline"))
            }
            // "strap" has no fallback. It must be present, and an empty value leaves the
            // description blank.
            holder.tv_ls_desc1.setText(jobjLsHome.getString("strap"))

            // Only the first lifestyle slot has a type icon. Regular and unknown types hide it.
            if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_ls_img_type.visibility = View.GONE
            } else if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_ls_img_type)
            } else if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_ls_img_type)
            } else {
                holder.img_ls_img_type.visibility = View.GONE
            }

        } else if (array_i == 1) {
            // The second lifestyle slot is text only; no image or type icon is set for it.
            holder.tv_ls_desc2.setText(jobjLsHome.getString("strap"))
            holder.tv_ls_header2.setText(jobjLsHome.getString("primary_section_display_name"))
            // Same rule as the first header: hidden when null or empty, shown otherwise.
            if (jobjLsHome.isNull("primary_section_display_name")) {

                holder.tv_ls_header2.setVisibility(View.GONE)
            } else if (jobjLsHome.getString("primary_section_display_name").equals("")) {

                holder.tv_ls_header2.setVisibility(View.GONE)
            } else {

                holder.tv_ls_header2.setVisibility(View.VISIBLE)
            }


            // Headline fallback matches the first slot: an empty alternate_display_headline uses
            // display_headline.
            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {

                holder.tv_ls_title2.setText(jobjLsHome.getString("alternate_display_headline"))
            } else {

                holder.tv_ls_title2.setText(jobjLsHome.getString("display_headline"))
            }
        }
    }

    /**
     * Reading any of these lateinit views before it has been assigned throws
     * UninitializedPropertyAccessException. So every view that a setData method touches must be
     * bound before that method runs.
     */
    class NewsViewHolder : RecyclerView.ViewHolder {
        private lateinit var ChildItem: View
        private lateinit var tv_title_withsubmenu: TextView
        private lateinit var wd_city: LinearLayout
        private lateinit var wd_state: LinearLayout
        private lateinit var wd_foreign: LinearLayout
        private lateinit var img_home_large: ImageView
        private lateinit var tv_home_large_title: TextView
        private lateinit var tv_home_large_desc: TextView
        private lateinit var tv_home_2nd_title: TextView
        private lateinit var tv_home_2nd_desc: TextView
        private lateinit var img_home_large_type: ImageView
        private lateinit var rv_small_list_vertical: RecyclerView
        private lateinit var ln_home_large: LinearLayout
        private lateinit var ln_home_2nd: LinearLayout
        private lateinit var lnadView_RATF1: LinearLayout
        private lateinit var ln_ad_sec1: LinearLayout
        private lateinit var wd_ratf: LinearLayout
        private lateinit var tv_ratf_title: TextView
        private lateinit var tv_title_morenews: TextView
        private lateinit var img_rokhabor_large: ImageView
        private lateinit var img_rokhabor_large_type: ImageView
        private lateinit var tv_rokhabor_large_title: TextView
        private lateinit var tv_rokhabor_large_desc: TextView
        private lateinit var tv_rokhabor_2nd_title: TextView
        private lateinit var tv_rokhabor_2nd_desc: TextView
        private lateinit var ln_widget_ro_khabor_fp: LinearLayout
        private lateinit var rv_list_v_fp_rokhabor: RecyclerView
        private lateinit var rl_rokhabor_large: RelativeLayout
        private lateinit var rl_featured_large: RelativeLayout
        private lateinit var tv_featured_type_title: TextView
        private lateinit var tv_featured_large_desc1: TextView
        private lateinit var tv_featured_large_desc2: TextView
        private lateinit var img_featured_large: ImageView
        private lateinit var tv_featured_large_title: TextView
        private lateinit var tv_featured_large_title2: TextView
        private lateinit var img_featured_large_type: ImageView
        private lateinit var ln_widget_editorial_fp: LinearLayout
        private lateinit var rv_list_v_fp_edtitor: RecyclerView
        private lateinit var tv_editorial_title: TextView
        private lateinit var ln_city_1: LinearLayout
        private lateinit var ln_city_2: LinearLayout
        private lateinit var img_city_large: ImageView
        private lateinit var img_city_large_type: ImageView
        private lateinit var tv_city_large_title: TextView
        private lateinit var tv_city_large_desc1: TextView
        private lateinit var tv_city_large_title2: TextView
        private lateinit var tv_city_large_desc2: TextView
        private lateinit var rv_list_v_fp_city: RecyclerView
        private lateinit var tv_city_type_title: TextView
        private lateinit var tv_fp_morenews_city: TextView
        private lateinit var img_edt_large: ImageView
        private lateinit var img_edt_img_type: ImageView
        private lateinit var tv_edt_title1: TextView
        private lateinit var tv_edt_title2: TextView
        private lateinit var tv_edt_desc1: TextView
        private lateinit var tv_edt_desc2: TextView
        private lateinit var ln_edt_1: LinearLayout
        private lateinit var ln_edt_2: LinearLayout
        private lateinit var tv_fp_morenews_edt: TextView
        private lateinit var ln_ad_edt: LinearLayout
        private lateinit var adView_edt: AdView
        private lateinit var lnadView_edt: LinearLayout
        private lateinit var wd_video: LinearLayout
        private lateinit var ln_vid_1: LinearLayout
        private lateinit var ln_vid_2: LinearLayout
        private lateinit var ln_news_large_rokhabor: LinearLayout
        private lateinit var ln_rokhabor_2nd: LinearLayout
        private lateinit var ln_featured_1: LinearLayout
        private lateinit var ln_featured_2: LinearLayout
        private lateinit var ln_widget_corona_fp: LinearLayout
        private lateinit var rv_list_v_fp_corona: RecyclerView
        private lateinit var tv_fp_morenews_featured: TextView
        private lateinit var rv_list_video: RecyclerView
        private lateinit var img_vid1: ImageView
        private lateinit var img_vid2: ImageView
        private lateinit var img_vid1_type: ImageView
        private lateinit var img_vid2_type: ImageView
        private lateinit var tv_vid_title1: TextView
        private lateinit var tv_vid_title2: TextView
        private lateinit var tv_video_title: TextView
        private lateinit var rv_list_v_state: RecyclerView
        private lateinit var tv_wd_type_state: TextView
        private lateinit var tv_fp_morenews_state: TextView
        private lateinit var rv_list_v_foreign: RecyclerView
        private lateinit var tv_wd_type_world: TextView
        private lateinit var tv_fp_morenews_world: TextView
        private lateinit var wd_entertainment: LinearLayout
        private lateinit var rv_list_entertain: RecyclerView
        private lateinit var ln_entertain_1: LinearLayout
        private lateinit var ln_entertain_2: LinearLayout
        private lateinit var img_entertain1: ImageView
        private lateinit var img_entertain2: ImageView
        private lateinit var img_entertain1_type: ImageView
        private lateinit var img_entertain2_type: ImageView
        private lateinit var tv_entertain_title1: TextView
        private lateinit var tv_entertain_title2: TextView
        private lateinit var tv_entertain_desc1: TextView
        private lateinit var tv_entertain_desc2: TextView
        private lateinit var tv_entertain_type: TextView
        private lateinit var tv_fp_morenews_ent: TextView
        private lateinit var wd_gallery: LinearLayout
        private lateinit var ln_gall_1: LinearLayout
        private lateinit var ln_gall_2: LinearLayout
        /**
         * These are internal rather than private because the outer adapter's setData methods write
         * to them. Kotlin does not let an outer class see a nested class's private members.
         */
        internal lateinit var img_gall1: ImageView
        internal lateinit var img_gall2: ImageView
        internal lateinit var img_gall1_type: ImageView
        internal lateinit var img_gall2_type: ImageView
        internal lateinit var tv_gall_title1: TextView
        internal lateinit var tv_gall_title2: TextView
        private lateinit var rv_list_gallery: RecyclerView
        private lateinit var tv_gal_type: TextView
        private lateinit var wd_lifestyle: LinearLayout
        /**
         * The lifestyle fields read by setDataLSHome are internal for the same reason as the
         * gallery fields.
         */
        internal lateinit var tv_ls_title1: TextView
        internal lateinit var tv_ls_title2: TextView
        internal lateinit var tv_ls_desc1: TextView
        internal lateinit var tv_ls_desc2: TextView
        internal lateinit var tv_ls_header1: TextView
        internal lateinit var tv_ls_header2: TextView
        internal lateinit var img_ls_large: ImageView
        internal lateinit var img_ls_img_type: ImageView
        private lateinit var ln_ls_1: LinearLayout
        private lateinit var ln_ls_2: LinearLayout
        private lateinit var rv_list_v_fp_ls: RecyclerView
        private lateinit var tv_fp_morenews_ls: TextView
        private lateinit var tv_wd_type_lifestyle: TextView
        private lateinit var wd_science: LinearLayout
        private lateinit var rv_list_v_fp_science: RecyclerView
        private lateinit var tv_sci_type_title: TextView
        private lateinit var wd_sports: LinearLayout
        private lateinit var tv_sports_type_title: TextView
        private lateinit var ln_sports_1: LinearLayout
        private lateinit var img_sports_large: ImageView
        private lateinit var img_sports_large_type: ImageView
        private lateinit var tv_sports_large_title: TextView
        private lateinit var tv_sports_large_desc1: TextView
        private lateinit var rv_list_v_fp_sports: RecyclerView
        private lateinit var tv_fp_morenews_sports: TextView

        /**
         * Only passes the row view to RecyclerView.ViewHolder; none of the lateinit fields are
         * assigned here.
         */
        constructor(itemView: View) : super(itemView)
    }
}
