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
import java.util.Locale

/**
 * This adapter binds parsed JSON news items into one large holder that carries the views for every
 * front-page widget. Each helper fills only the views belonging to its own widget.
 */
class MainNewsAdapter_PHASE2(
        private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Every view field is lateinit, so each one must be assigned before a bind method touches it,
     * or access throws UninitializedPropertyAccessException. The itemView!! makes a null view fail
     * at construction.
     */
    class NewsViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        internal lateinit var ChildItem: View
        internal lateinit var ln_breaking_news: View
        internal lateinit var tv_city_type_title: TextView
        internal lateinit var wd_video: LinearLayout
        internal lateinit var wd_city: LinearLayout
        internal lateinit var wd_state: LinearLayout
        internal lateinit var wd_foreign: LinearLayout
        internal lateinit var wd_ratf: LinearLayout
        internal lateinit var tv_wd_type_world: TextView
        internal lateinit var tv_fp_morenews_world: TextView
        internal lateinit var rl_featured_large: RelativeLayout
        internal lateinit var rl_rokhabor_large: RelativeLayout
        internal lateinit var rv_small_list_vertical: RecyclerView
        internal lateinit var tv_fp_morenews_city: TextView
        internal lateinit var ln_widget_ro_khabor_fp: LinearLayout
        internal lateinit var rv_list_v_fp_rokhabor: RecyclerView
        internal lateinit var ln_widget_corona_fp: LinearLayout
        internal lateinit var rv_list_v_fp_corona: RecyclerView
        internal lateinit var tv_fp_morenews_featured: TextView
        internal lateinit var ln_widget_editorial_fp: LinearLayout
        internal lateinit var rv_list_v_fp_edtitor: RecyclerView
        internal lateinit var lnadView_RATF1: LinearLayout
        internal lateinit var ln_ad_sec1: LinearLayout
        internal lateinit var adView_RATF1: AdView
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
        internal lateinit var ln_city_1: LinearLayout
        internal lateinit var ln_city_2: LinearLayout
        internal lateinit var img_city_large: ImageView
        internal lateinit var img_city_large_type: ImageView
        internal lateinit var tv_city_large_title: TextView
        internal lateinit var tv_city_large_desc1: TextView
        internal lateinit var tv_city_large_title2: TextView
        internal lateinit var tv_city_large_desc2: TextView
        internal lateinit var rv_list_v_fp_city: RecyclerView
        internal lateinit var img_edt_large: ImageView
        internal lateinit var img_edt_img_type: ImageView
        internal lateinit var tv_edt_title1: TextView
        internal lateinit var tv_edt_title2: TextView
        internal lateinit var tv_edt_desc1: TextView
        internal lateinit var tv_edt_desc2: TextView
        internal lateinit var ln_edt_1: LinearLayout
        internal lateinit var ln_edt_2: LinearLayout
        internal lateinit var tv_fp_morenews_edt: TextView
        internal lateinit var ln_ad_edt: LinearLayout
        internal lateinit var adView_edt: AdView
        internal lateinit var lnadView_edt: LinearLayout
        internal lateinit var ln_home_large: LinearLayout
        internal lateinit var ln_home_2nd: LinearLayout
        internal lateinit var ln_vid_1: LinearLayout
        internal lateinit var ln_vid_2: LinearLayout
        internal lateinit var ln_news_large_rokhabor: LinearLayout
        internal lateinit var ln_rokhabor_2nd: LinearLayout
        internal lateinit var ln_featured_1: LinearLayout
        internal lateinit var ln_featured_2: LinearLayout
        internal lateinit var rv_list_video: RecyclerView
        internal lateinit var img_vid1: ImageView
        internal lateinit var img_vid2: ImageView
        internal lateinit var img_vid1_type: ImageView
        internal lateinit var img_vid2_type: ImageView
        internal lateinit var tv_vid_title1: TextView
        internal lateinit var tv_vid_title2: TextView
        internal lateinit var tv_video_title: TextView
        internal lateinit var rv_list_v_horoscope_today: RecyclerView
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
        internal lateinit var ln_gall_2: LinearLayout
        internal lateinit var img_gall1: ImageView
        internal lateinit var img_gall2: ImageView
        internal lateinit var img_gall1_type: ImageView
        internal lateinit var img_gall2_type: ImageView
        internal lateinit var tv_gall_title1: TextView
        internal lateinit var tv_gall_title2: TextView
        internal lateinit var rv_list_gallery: RecyclerView
        internal lateinit var tv_gal_type: TextView
        internal lateinit var wd_lifestyle: LinearLayout
        internal lateinit var tv_ls_title1: TextView
        internal lateinit var tv_ls_title2: TextView
        internal lateinit var tv_ls_desc1: TextView
        internal lateinit var tv_ls_desc2: TextView
        internal lateinit var tv_ls_header1: TextView
        internal lateinit var tv_ls_header2: TextView
        internal lateinit var img_ls_large: ImageView
        internal lateinit var img_ls_img_type: ImageView
        internal lateinit var ln_ls_1: LinearLayout
        internal lateinit var ln_ls_2: LinearLayout
        internal lateinit var rv_list_v_fp_ls: RecyclerView
        internal lateinit var tv_fp_morenews_ls: TextView
        internal lateinit var tv_wd_type_lifestyle: TextView
        internal lateinit var wd_science: LinearLayout
        internal lateinit var rv_list_v_fp_science: RecyclerView
        internal lateinit var tv_sci_type_title: TextView
        internal lateinit var wd_sports: LinearLayout
        internal lateinit var tv_sports_type_title: TextView
        internal lateinit var ln_sports_1: LinearLayout
        internal lateinit var img_sports_large: ImageView
        internal lateinit var img_sports_large_type: ImageView
        internal lateinit var tv_sports_large_title: TextView
        internal lateinit var tv_sports_large_desc1: TextView
        internal lateinit var rv_list_v_fp_sports: RecyclerView
        internal lateinit var tv_fp_morenews_sports: TextView
    }

    //function for setting data
    private fun setDataGallerydHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjGalHome: JSONObject) {
        // array_i selects which of the two gallery slots to fill: 0 fills the first and 1 fills
        // the second. Any other value changes nothing.
        if (array_i == 0) {
            // A JSON null is checked with isNull before getString, because getString on a null
            // value returns the text "null" rather than failing, and that text would otherwise be
            // loaded as an image URL. An empty alternate image falls back to "image". If "image"
            // is also empty, nothing is loaded and the ImageView keeps whatever it held before.
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    // The placeholder stays in the view until Picasso finishes loading the remote
                    // image.
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                } else {
                    if (!jobjGalHome.getString("image").equals(""))
                        Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                }
            } else if (!jobjGalHome.getString("image").equals(""))
                Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)


            // getString throws JSONException when a key is absent, so
            // "alternate_display_headline", "display_headline" and "article_type_name" must be
            // present in every item. An empty alternate headline falls back to "display_headline".
            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title1.text = jobjGalHome.getString("alternate_display_headline")
            } else {
                holder.tv_gall_title1.text = jobjGalHome.getString("display_headline")
            }

            // The type name is lowercased before comparing, so the regular_, photo_ and video_
            // string resources only match if they are themselves lower case. Every branch sets the
            // badge visibility explicitly, so the badge is reset on each bind rather than carried
            // over.
            if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_gall1_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall1_type)
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall1_type)
            } else {
                holder.img_gall1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            // This uses the same image fallback as slot 0, targeting the second gallery image.
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                } else {
                    if (!jobjGalHome.getString("image").equals(""))
                        Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                }
            } else if (!jobjGalHome.getString("image").equals(""))
                Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)


            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title2.text = jobjGalHome.getString("alternate_display_headline")
            } else {
                holder.tv_gall_title2.text = jobjGalHome.getString("display_headline")
            }
            // This uses the same badge rules as slot 0, applied to the second gallery badge.
            if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_gall2_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall2_type)
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall2_type)
            } else {
                holder.img_gall2_type.visibility = View.GONE
            }
        }


    }

    //function for setting data
    private fun setDataLSHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjLsHome: JSONObject) {
        // Only slot 0 has an image and a type badge. Slot 1 sets just its header, title and strap.
        if (array_i == 0) {
            // The text is assigned before the null check, so a JSON null writes "null" into the
            // header, but the check that follows hides it. An empty section name also hides the
            // header.
            holder.tv_ls_header1.text = jobjLsHome.getString("primary_section_display_name")

            // Visibility is set in every branch so a recycled holder does not keep a header that
            // was shown for a previous item.
            if (jobjLsHome.isNull("primary_section_display_name")) {
                holder.tv_ls_header1.visibility = View.GONE
            } else {
                if (jobjLsHome.getString("primary_section_display_name").equals("")) {
                    holder.tv_ls_header1.visibility = View.GONE
                } else {
                    holder.tv_ls_header1.visibility = View.VISIBLE
                }
            }

            // This uses the same image fallback as the gallery: a non-null, non-empty alternate
            // image first, then "image". If both are empty, the image is left as it was.
            if (!jobjLsHome.isNull("alternate_lead_image")) {
                if (!jobjLsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjLsHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                } else {
                    if (!jobjLsHome.getString("image").equals(""))
                        Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                }
            } else if (!jobjLsHome.getString("image").equals(""))
                Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)

            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_ls_title1.text = jobjLsHome.getString("alternate_display_headline")
            } else {
                holder.tv_ls_title1.text = jobjLsHome.getString("display_headline")
            }

            // "strap" must be present, or getString throws. Its text is set as delivered, and this
            // method applies no length cut.
            holder.tv_ls_desc1.text = jobjLsHome.getString("strap")

            if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_ls_img_type.visibility = View.GONE
            } else if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_ls_img_type)
            } else if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_ls_img_type)
            } else {
                holder.img_ls_img_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            // Slot 1 reads "strap" and "primary_section_display_name" unconditionally, so both
            // keys must exist even when the header ends up hidden.
            holder.tv_ls_desc2.text = jobjLsHome.getString("strap")
            holder.tv_ls_header2.text = jobjLsHome.getString("primary_section_display_name")

            if (jobjLsHome.isNull("primary_section_display_name")) {
                holder.tv_ls_header2.visibility = View.GONE
            } else {
                if (jobjLsHome.getString("primary_section_display_name").equals("")) {
                    holder.tv_ls_header2.visibility = View.GONE
                } else {
                    holder.tv_ls_header2.visibility = View.VISIBLE
                }
            }

            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_ls_title2.text = jobjLsHome.getString("alternate_display_headline")
            } else {
                holder.tv_ls_title2.text = jobjLsHome.getString("display_headline")
            }
        }


    }

    // Cuts texts longer than 140 characters down to 137 characters followed by "..."
    fun ellipsizeTextDesc(tv: TextView) {
        val maxCharCount = 140
        // Overflowing text is cut to 137 characters plus "...", which is exactly 140. Running this
        // again on the result leaves it unchanged, since 140 is not greater than the limit. For
        // example, a 200-character strap becomes 140 characters, while a 140-character one is left
        // untouched.
        if (tv.text.length > maxCharCount) {
            tv.setText(tv.text.toString().substring(0, 137) + "...")
        }
    }

    // Cuts texts longer than 85 characters down to 82 characters followed by "..."
    fun ellipsizeTextTitle(tv: TextView) {
        val maxCharCount = 85
        // Overflowing text is cut to 82 characters plus "...", which is exactly 85, so calling
        // this twice does not shorten a title further. For example, a 120-character headline
        // becomes 85 characters.
        if (tv.text.length > maxCharCount) {
            tv.setText(tv.text.toString().substring(0, 82) + "...")
        }
    }

}
