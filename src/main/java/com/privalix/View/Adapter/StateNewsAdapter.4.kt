package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.util.Locale

// Holds the text-trimming helpers and the home-section binders that fill news holders from JSON.
class StateNewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Text over 140 chars is cut to its first 137 plus "...", so the result is exactly 140. A
     * 141-char text becomes 137 + 3. Text of 140 or fewer is left as is. Lengths count UTF-16
     * chars, and any styling is lost through toString.
     */
    fun ellipsizeTextDesc(tv:TextView) {
        if(tv.text.length>140){
            tv.text = tv.text.toString().substring(0,137) + "..."
        }
    }

    /**
     * Text over 85 chars is cut to its first 82 plus "...", giving exactly 85. A text of 85 or
     * fewer chars stays untouched.
     */
    fun ellipsizeTextTitle(tv:TextView) {
        if(tv.text.length>85){
            tv.text = tv.text.toString().substring(0,82) + "..."
        }
    }

    /**
     * Index 0 fills the large slot: image, type badge, headline and strap. Index 1 fills only the
     * second slot's headline and strap. Any other index changes nothing. getString throws
     * JSONException when a required key is absent.
     */
    private fun setDataMoreNewsHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecMorenewsHome: JSONObject) {
        if (array_i.equals(0)) {
            // isNull is checked before getString because getString on a JSON null returns the text
            // "null", which would pass the empty check and be loaded as a URL. A missing key also
            // counts as null here.
            if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {
                // Image priority is alternate_lead_image, then image. If both are empty, no load
                // is issued and the view keeps whatever drawable it already holds.
                if (!jobjSecMorenewsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)

                } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
                }
            } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecMorenewsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
            }
            // The type name is lowercased with the device locale before it is compared to the
            // string resources. Every branch sets visibility, so a reused holder never keeps the
            // previous item's badge.
            if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_rokhabor_large_type.visibility = View.GONE

            } else if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_rokhabor_large_type)


            } else if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_rokhabor_large_type)

            } else{
                holder.img_rokhabor_large_type.visibility = View.GONE
            }
            holder.tv_rokhabor_large_desc.text = jobjSecMorenewsHome.getString("strap")


            // A non-empty alternate_display_headline replaces display_headline.
            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_rokhabor_large_title.text = jobjSecMorenewsHome.getString("alternate_display_headline")

            } else {
                holder.tv_rokhabor_large_title.text = jobjSecMorenewsHome.getString("display_headline")
            }


        }
        if (array_i.equals(1)) {
            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_rokhabor_2nd_title.text = jobjSecMorenewsHome.getString("alternate_display_headline")

            } else {
                holder.tv_rokhabor_2nd_title.text = jobjSecMorenewsHome.getString("display_headline")
            }
            holder.tv_rokhabor_2nd_desc.text = jobjSecMorenewsHome.getString("strap")
        }
    }


    /**
     * Same slot rules as setDataMoreNewsHome: index 0 sets the large card and index 1 sets only
     * the second title and strap.
     */
    private fun setDataFeaturedHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecFeaturedHome: JSONObject) {
        if (array_i.equals(0)) {
            if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {

                if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    // On the image fallback, a failed download also shows the placeholder.
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                }
            } else {
                if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                }
            }
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("alternate_display_headline")

            } else {
                holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("display_headline")
            }

            holder.tv_featured_large_desc1.text = jobjSecFeaturedHome.getString("strap")

            if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_featured_large_type.visibility = View.GONE
            } else if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_featured_large_type)
            } else if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_featured_large_type)
            } else{
                holder.img_featured_large_type.visibility = View.GONE
            }

        }else if (array_i.equals(1)) {
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("alternate_display_headline")

            } else {
                holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("display_headline")
            }
            holder.tv_featured_large_desc2.text = jobjSecFeaturedHome.getString("strap")

        }
    }


    /**
     * Fills the EDT section. Index 0 sets the large image, type badge, first title and strap.
     * Index 1 sets only the second title and strap.
     */
    private fun setDataEDTdHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecEDTHome: JSONObject) {

        if (array_i.equals(0)) {
            // Same null-before-getString order as the other binders, so a JSON null lead image
            // falls through to "image".
            if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
                if (!jobjSecEDTHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                } else if (!jobjSecEDTHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                }
            } else if (!jobjSecEDTHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEDTHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
            }


            if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_edt_img_type.visibility = View.GONE
            } else if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_edt_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_edt_img_type)
            } else if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_edt_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_edt_img_type)
            } else{
                holder.img_edt_img_type.visibility = View.GONE
            }
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder.tv_edt_title1.text = jobjSecEDTHome.getString("alternate_display_headline")

            } else {
                holder.tv_edt_title1.text = jobjSecEDTHome.getString("display_headline")
            }
            holder.tv_edt_desc1.text = jobjSecEDTHome.getString("strap")

        }else if (array_i.equals(1)) {
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder.tv_edt_title2.text = jobjSecEDTHome.getString("alternate_display_headline")

            } else {
                holder.tv_edt_title2.text = jobjSecEDTHome.getString("display_headline")
            }
            holder.tv_edt_desc2.text = jobjSecEDTHome.getString("strap")

        }
    }

    /**
     * Fills the city section with the same index-0 and index-1 slot split and the same image and
     * headline fallbacks.
     */
    private fun setDataCitydHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjCityHome: JSONObject) {

        if (array_i.equals(0)) {
            // A JSON null or absent alternate_lead_image goes straight to the "image" fallback.
            if (!jobjCityHome.isNull("alternate_lead_image")) {
                if (!jobjCityHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)
                } else if (!jobjCityHome.getString("image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)
                }

            } else if (!jobjCityHome.getString("image").equals("")) {
                Picasso.get().load(jobjCityHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)

            }


            if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_city_large_type.visibility = View.GONE
            } else if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_city_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_city_large_type)
            } else if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_city_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_city_large_type)
            } else{
                holder.img_city_large_type.visibility = View.GONE
            }

            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder.tv_city_large_title.text = jobjCityHome.getString("alternate_display_headline")

            } else {
                holder.tv_city_large_title.text = jobjCityHome.getString("display_headline")
            }
            holder.tv_city_large_desc1.text = jobjCityHome.getString("strap")
        } else if (array_i.equals(1)) {
            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder.tv_city_large_title2.text = jobjCityHome.getString("alternate_display_headline")

            } else {
                holder.tv_city_large_title2.text = jobjCityHome.getString("display_headline")
            }
            holder.tv_city_large_desc2.text = jobjCityHome.getString("strap")

        }
    }


}
