package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * Fills the home-screen sections from JSON article objects. Each setData helper binds one
 * section's holder for the item at array_i.
 */
class MainNewsAdapter_PHASE2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Only array_i 0 and 1 are bound. Index 0 fills the large slot with image, type badge, headline
   * and strap, and index 1 fills the second slot with headline and strap only. Any other index
   * leaves the holder untouched. Every getString here throws JSONException when its key is absent.
   */
  private fun setDataMoreNewsHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjSecMorenewsHome: JSONObject) {
    if (array_i==0){  //for large news image

      // isNull is true both when alternate_lead_image is missing and when it is JSON null, so
      // either case goes straight to image and getString is never called on it. The order is a
      // non-empty alternate_lead_image first, then a non-empty image.
      if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {   //check for alternate lead image from json
        // An empty alternate_lead_image falls back to image. If both are empty, no load starts and
        // the view keeps whatever it was showing.
        if (!jobjSecMorenewsHome.getString("alternate_lead_image").equals("")) { //check for alternate lead image from json
          Picasso.get()
            .load(jobjSecMorenewsHome.getString("alternate_lead_image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_rokhabor_large)
        }
        else if (!jobjSecMorenewsHome.getString("image").equals("")) { //check for normal lead image from json
          Picasso.get()
            .load(jobjSecMorenewsHome.getString("image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_rokhabor_large)
        }
      }
      else if (!jobjSecMorenewsHome.getString("image").equals("")) { //check for normal lead image from json
        Picasso.get()
          .load(jobjSecMorenewsHome.getString("image"))
          .placeholder(R.mipmap.place_holder)
          .into(holder.img_rokhabor_large)
      }

      //set Image logo according to news_type, get type from json
      if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
        // Only the JSON value is lowercased, so the regular_, photo_ and video_ strings must
        // already be lowercase to match. Every branch sets visibility explicitly because the
        // holder can be reused from another article.
        holder.img_rokhabor_large_type.visibility = View.GONE
      }
      else if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
        holder.img_rokhabor_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.camera_normal).into(holder.img_rokhabor_large_type)
      }
      else if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
        holder.img_rokhabor_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.video_normal).into(holder.img_rokhabor_large_type)
      }
      else {  //other condition
        holder.img_rokhabor_large_type.visibility = View.GONE
      }

      //set desc and title
      holder.tv_rokhabor_large_desc.text=jobjSecMorenewsHome.getString("strap")
      // alternate_display_headline has no isNull check, so the key must be present. An empty value
      // falls back to display_headline, which must then exist too.
      if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
        holder.tv_rokhabor_large_title.text=jobjSecMorenewsHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_rokhabor_large_title.text=jobjSecMorenewsHome.getString("display_headline")
      }

    }// if (i==0) ends

    //set title
    if (array_i==1){  //for second news item
      // The second slot takes its headline by the same fallback, but no image or badge is set for
      // it.
      if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
        holder.tv_rokhabor_2nd_title.text=jobjSecMorenewsHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_rokhabor_2nd_title.text=jobjSecMorenewsHome.getString("display_headline")
      }

      holder.tv_rokhabor_2nd_desc.text=jobjSecMorenewsHome.getString("strap")
    }// if (i==1) ends

  }

  /*=============================================set Featured start=================================================*/
  private fun setDataFeaturedHome(holder: NewsViewHolder, adapter_position: Int, array_i:Int, jobjSecFeaturedHome: JSONObject) {

    // The slot rules match setDataMoreNewsHome: alternate image before image, alternate headline
    // before display_headline, and the badge only for index 0.
    if (array_i==0){  //set featured large top items
      if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {  //check for alternate lead image from json
        if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {  //check for alternate lead image from json
          Picasso.get()
            .load(jobjSecFeaturedHome.getString("alternate_lead_image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_featured_large)
        }
        else if (!jobjSecFeaturedHome.getString("image").equals("")) {  //check for normal lead image from json
          // On the image path, a failed download shows the placeholder as the error drawable. The
          // alternate_lead_image load above sets no error drawable.
          Picasso.get()
            .load(jobjSecFeaturedHome.getString("image"))
            .error(R.mipmap.place_holder)
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_featured_large)
        }
      }
      else if (!jobjSecFeaturedHome.getString("image").equals("")) {  //check for normal lead image from json
        Picasso.get()
          .load(jobjSecFeaturedHome.getString("image"))
          .error(R.mipmap.place_holder)
          .placeholder(R.mipmap.place_holder)
          .into(holder.img_featured_large)
      }

      //set title
      if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
        holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("display_headline")
      }

      //set desc
      holder.tv_featured_large_desc1.text=jobjSecFeaturedHome.getString("strap")

      //set Image logo according to news_type, get type from json
      if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
        holder.img_featured_large_type.visibility = View.GONE
      }
      else if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
        holder.img_featured_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.camera_normal).into(holder.img_featured_large_type)
      }
      else if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
        holder.img_featured_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.video_normal).into(holder.img_featured_large_type)
      }
      else {  //other condition
        holder.img_featured_large_type.visibility = View.GONE
      }

    }// if (i==0) ends

    else if (array_i==1){  //set featured large bottom items
      //set title
      if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
        holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("display_headline")
      }
      holder.tv_featured_large_desc2.text=jobjSecFeaturedHome.getString("strap")

    }// if (i==1) ends

  }

  /*=============================================set Featured end=================================================*/

  /*=============================================set EDT start=================================================*/
  private fun setDataEDTdHome(holder: NewsViewHolder, adapter_position: Int, array_i:Int, jobjSecEDTHome: JSONObject) {

    // EDT uses the same image, headline and badge fallbacks as the other sections. Its badge view
    // is img_edt_img_type.
    if (array_i==0){  //set EDT large top items
      if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
        if (!jobjSecEDTHome.getString("alternate_lead_image").equals("")) {
          Picasso.get()
            .load(jobjSecEDTHome.getString("alternate_lead_image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_edt_large)
        }
        else if (!jobjSecEDTHome.getString("image").equals("")) {
          Picasso.get()
            .load(jobjSecEDTHome.getString("image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_edt_large)
        }
      }
      else if (!jobjSecEDTHome.getString("image").equals("")) {
        Picasso.get()
          .load(jobjSecEDTHome.getString("image"))
          .placeholder(R.mipmap.place_holder)
          .into(holder.img_edt_large)
      }

      //set Image logo according to news_type, get type from json
      if (jobjSecEDTHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
        holder.img_edt_img_type.visibility = View.GONE
      }
      else if (jobjSecEDTHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
        holder.img_edt_img_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.camera_normal).into(holder.img_edt_img_type)

      }
      else if (jobjSecEDTHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
        holder.img_edt_img_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.video_normal).into(holder.img_edt_img_type)
      }
      else {  //other condition
        holder.img_edt_img_type.visibility = View.GONE
      }

      //set title
      if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
        holder.tv_edt_title1.text = jobjSecEDTHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_edt_title1.text = jobjSecEDTHome.getString("display_headline")
      }

      //set desc
      holder.tv_edt_desc1.text=jobjSecEDTHome.getString("strap")

    }// if (i==0) ends

    else if (array_i==1){  //set EDT large bottom items
      //set title
      if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
        holder.tv_edt_title2.text = jobjSecEDTHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_edt_title2.text = jobjSecEDTHome.getString("display_headline")
      }
      holder.tv_edt_desc2.text=jobjSecEDTHome.getString("strap")
    }// if (i==1) ends
  }

  /*=============================================set EDT end=================================================*/
  /*=============================================set City start=================================================*/
  private fun setDataCitydHome(holder: NewsViewHolder, adapter_position: Int, array_i:Int, jobjCityHome: JSONObject) {

    // City binds the same way: index 0 gets image, badge, title and strap, and index 1 gets title
    // and strap into the second slot.
    if (array_i==0){  //for large news image
      if (!jobjCityHome.isNull("alternate_lead_image")) {  //check for alternate lead image from json
        if (!jobjCityHome.getString("alternate_lead_image").equals("")){  //check for alternate lead image from json
          Picasso.get()
            .load(jobjCityHome.getString("alternate_lead_image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_city_large)
        }
        else if (!jobjCityHome.getString("image").equals("")){  //check for normal lead image from json
          Picasso.get()
            .load(jobjCityHome.getString("image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_city_large)

        }
      }
      else if (!jobjCityHome.getString("image").equals("")){  //check for normal lead image from json
        Picasso.get()
          .load(jobjCityHome.getString("image"))
          .placeholder(R.mipmap.place_holder)
          .into(holder.img_city_large)

      }

      //set Image logo according to news_type, get type from json
      if (jobjCityHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
        holder.img_city_large_type.visibility = View.GONE
      }
      else if (jobjCityHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
        holder.img_city_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.camera_normal).into(holder.img_city_large_type)
      }
      else if (jobjCityHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
        holder.img_city_large_type.visibility = View.VISIBLE
        Picasso.get().load(R.mipmap.video_normal).into(holder.img_city_large_type)
      }
      else {  //other condition
        holder.img_city_large_type.visibility = View.GONE
      }

      //set title
      if (!jobjCityHome.getString("alternate_display_headline").equals("")) {  //check for alternate headline from json
        holder.tv_city_large_title.text = jobjCityHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_city_large_title.text = jobjCityHome.getString("display_headline")
      }

      //set desc
      holder.tv_city_large_desc1.text=jobjCityHome.getString("strap")

    }// if (i==0) ends

    else if (array_i==1){  //for second news item

      //set title
      if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
        holder.tv_city_large_title2.text = jobjCityHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_city_large_title2.text = jobjCityHome.getString("display_headline")
      }

      //set desc
      holder.tv_city_large_desc2.text=jobjCityHome.getString("strap")
    }// if (i==1) ends

  }

  /*=============================================setCity end=================================================*/


}
