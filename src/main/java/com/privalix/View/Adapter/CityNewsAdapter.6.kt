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

class CityNewsAdapter( private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var appoTItemClick: AppoTItemClick? = null

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject?)
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position and never binds one row's holder to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /** Binds one of the two gallery items; intPos selects the first or second slot. */
    private fun setDataGallerydHome(mHolder: NewsViewHolder, position: Int, intPos: Int, objJsonGallery: JSONObject) {
        // Only 0 and 1 bind anything. Any other intPos leaves the holder untouched.
        when (intPos) {
            0 -> {
                // A non-null, non-empty alternate_lead_image wins over image. If both are empty,
                // no load starts and img_gall1 keeps whatever it already shows.
                if (!objJsonGallery.isNull("alternate_lead_image")) {
                    if(objJsonGallery.getString("alternate_lead_image") != "")
                        Picasso.get().load(objJsonGallery["alternate_lead_image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    else if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    }
                }
                else{
                    if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    }

                }

                // getString throws JSONException when the key is absent, so every item must carry
                // alternate_display_headline even when it is empty.
                if(objJsonGallery.getString("alternate_display_headline") != "")
                    mHolder.tv_gall_title1.text = objJsonGallery["alternate_display_headline"].toString()
                else
                    mHolder.tv_gall_title1.text = objJsonGallery["display_headline"].toString()

                // The type is lowercased with the default locale and compared to string resources.
                // Those resources must be lowercase to match. Visibility is set in every branch so
                // a rebound holder never keeps a stale icon, and an unknown type hides it.
                when {
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.GONE
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.photo_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_gall1_type)
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.video_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_gall1_type)
                    }
                    else -> {
                        mHolder.img_gall1_type.visibility = View.GONE
                    }
                }

            }
            1 -> {
                // Mirrors slot 0 but writes to the second set of gallery views. Keep both branches
                // in step when changing the fallback order.
                if (!objJsonGallery.isNull("alternate_lead_image")) {

                    if(objJsonGallery.getString("alternate_lead_image") != "")
                        Picasso.get().load(objJsonGallery["alternate_lead_image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    else if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    }

                }
                else{
                    if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    }

                }

                if(objJsonGallery.getString("alternate_display_headline") != "")
                    mHolder.tv_gall_title2.text = objJsonGallery["alternate_display_headline"].toString()
                else
                    mHolder.tv_gall_title2.text = objJsonGallery["display_headline"].toString()

                // Same type-to-icon mapping as slot 0, applied to img_gall2_type.
                when {
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.GONE
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.photo_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_gall2_type)
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.video_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_gall2_type)
                    }
                    else -> {
                        mHolder.img_gall2_type.visibility = View.GONE
                    }
                }
            }

        }


    }

    /** Binds one of the two lifestyle items; only the first slot shows an image and type icon. */
    private fun setDataLSHome(mHolder: NewsViewHolder, position: Int, intPos: Int, objJsonLs: JSONObject) {
        // Slot 0 binds the header, large image, title, strap and type icon. Slot 1 binds only the
        // strap, header and title. Any other intPos binds nothing.
        if (intPos == 0) {

            // The text is assigned before the checks below. A JSON null or empty value still
            // reaches the view, but the view is then hidden, so a visible header always has
            // non-empty text.
            mHolder.tv_ls_header1.text = objJsonLs["primary_section_display_name"]?.toString()

            if(objJsonLs.isNull("primary_section_display_name")){
                mHolder.tv_ls_header1.visibility = View.GONE
            }else if(objJsonLs.getString("primary_section_display_name") == ""){
                mHolder.tv_ls_header1.visibility = View.GONE
            }else{
                mHolder.tv_ls_header1.visibility = View.VISIBLE
            }

            // Same image fallback as the gallery: alternate_lead_image first, then image. If both
            // are empty, nothing is loaded into img_ls_large.
            if (!objJsonLs.isNull("alternate_lead_image")) {

                if(objJsonLs.getString("alternate_lead_image") != "")
                    Picasso.get().load(objJsonLs["alternate_lead_image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                else if(objJsonLs["image"].toString() != ""){
                    Picasso.get().load(objJsonLs["image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                }

            }
            else{
                if(objJsonLs["image"].toString() != ""){
                    Picasso.get().load(objJsonLs["image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                }

            }

            // Throws JSONException if alternate_display_headline is missing. An empty value falls
            // back to display_headline.
            if(objJsonLs.getString("alternate_display_headline") != "")
                mHolder.tv_ls_title1.text = objJsonLs["alternate_display_headline"].toString()
            else
            mHolder.tv_ls_title1.text = objJsonLs["display_headline"].toString()

            // Reading strap with get throws JSONException if the key is missing, so both lifestyle
            // slots require it.
            mHolder.tv_ls_desc1.text = objJsonLs["strap"].toString()

            // Type icon for the large lifestyle image, using the same lowercase resource
            // comparison as the gallery.
            when {
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.GONE
                }
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault())
                        == context.getString(R.string.photo_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_ls_img_type)
                }
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault())
                        == context.getString(R.string.video_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_ls_img_type)
                }
                else -> {
                    mHolder.img_ls_img_type.visibility = View.GONE
                }
            }

        }
        else if (intPos == 1) {
            // The second lifestyle slot has no image or type icon, so only text fields are written
            // here.
            mHolder.tv_ls_desc2.text = objJsonLs["strap"].toString()
            mHolder.tv_ls_header2.text = objJsonLs["primary_section_display_name"]?.toString()

            // A null or empty section name hides the header, matching the first slot's rule.
            if(objJsonLs.isNull("primary_section_display_name")){
                mHolder.tv_ls_header2.visibility = View.GONE
            }else if(objJsonLs.getString("primary_section_display_name") == ""){
                mHolder.tv_ls_header2.visibility = View.GONE
            }else{
                mHolder.tv_ls_header2.visibility = View.VISIBLE
            }


            if(objJsonLs.getString("alternate_display_headline") != "")
                mHolder.tv_ls_title2.text = objJsonLs["alternate_display_headline"].toString()
            else
                mHolder.tv_ls_title2.text = objJsonLs["display_headline"].toString()

        }
    }



    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }


    /**
     * Holds a single listener. A later call replaces the earlier one, and until a call is made the
     * field stays null.
     */
    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }

    /**
     * Caps the text at 140 characters. For example, 200 characters become the first 137 plus
     * "...", which is 140. Text of 140 or fewer is left alone. Call it after the text is set,
     * because it reads the current text.
     */
    fun ellipsizeTextDesc(tv: TextView){
        val aText = tv.text.length
            if(aText > 140){
            val aString = tv.text.toString()
            tv.text = aString.substring(0, 137) + "..."
        }
    }

    /**
     * Same rule as ellipsizeTextDesc with a cap of 85. For example, 120 characters become the
     * first 82 plus "...", which is 85.
     */
    fun ellipsizeTextTitle(tv: TextView){
        val aText = tv.text.length
        if(aText > 85){
            val aString = tv.text.toString()
            tv.text = aString.substring(0, 82) + "..."
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

    }
    /**
     * One holder class carries the fields for every widget section. Each lateinit field must be
     * assigned before a bind method reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    class NewsViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {


        /**
         * The only nullable view reference here. It can be left unset, unlike the lateinit fields.
         */
        internal var ChildItem: View? = null



        internal lateinit var tv_cat_name: TextView


        internal lateinit var wd_ratf: LinearLayout


        internal lateinit var img_home_large: ImageView


        internal lateinit var tv_home_large_title: TextView


        internal lateinit var tv_home_large_desc: TextView


        internal lateinit var tv_home_2nd_title: TextView

        internal lateinit var tv_home_2nd_desc: TextView

        internal lateinit var img_home_large_type: ImageView

        internal lateinit var rv_small_list_vertical: RecyclerView

        internal lateinit var ln_home_large: LinearLayout

        internal lateinit var ln_home_2nd: LinearLayout


        internal lateinit var lnadView_RATF1: LinearLayout

        internal lateinit var ln_ad_sec1: LinearLayout

        internal lateinit var tv_city_type_title: TextView
        internal lateinit var wd_video: LinearLayout
        internal lateinit var wd_city: LinearLayout
        internal lateinit var wd_state: LinearLayout
        internal lateinit var wd_foreign: LinearLayout
        internal lateinit var tv_wd_type_world: TextView
        internal lateinit var tv_fp_morenews_world: TextView
        internal lateinit var rl_featured_large: RelativeLayout
        internal lateinit var rl_rokhabor_large: RelativeLayout
        internal lateinit var tv_fp_morenews_city: TextView
        internal lateinit var ln_widget_ro_khabor_fp: LinearLayout
        internal lateinit var rv_list_v_fp_rokhabor: RecyclerView

        internal lateinit var ln_widget_corona_fp: LinearLayout
        internal lateinit var rv_list_v_fp_corona: RecyclerView

        internal lateinit var tv_fp_morenews_featured: TextView

        internal lateinit var ln_widget_editorial_fp: LinearLayout
        internal lateinit var rv_list_v_fp_edtitor: RecyclerView

        internal lateinit var tv_ratf_title: TextView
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
        /**
         * Written only by setDataGallerydHome slot 0, and only when an image URL is non-empty.
         */
        internal lateinit var img_gall1: ImageView
        internal lateinit var img_gall2: ImageView
        internal lateinit var img_gall1_type: ImageView
        internal lateinit var img_gall2_type: ImageView
        internal lateinit var tv_gall_title1: TextView
        internal lateinit var tv_gall_title2: TextView
        internal lateinit var rv_list_gallery:RecyclerView
        internal lateinit var tv_gal_type: TextView
        internal lateinit var wd_lifestyle: LinearLayout
        internal lateinit var tv_ls_title1: TextView
        internal lateinit var tv_ls_title2: TextView
        internal lateinit var tv_ls_desc1: TextView
        internal lateinit var tv_ls_desc2: TextView
        /**
         * Shown only when primary_section_display_name is non-null and non-empty. Otherwise it is
         * GONE.
         */
        internal lateinit var tv_ls_header1: TextView
        internal lateinit var tv_ls_header2: TextView
        /**
         * Written only by setDataLSHome slot 0. The placeholder shows while the URL loads.
         */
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
}
