package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * Fills the slots of a NewsViewHolder from article JSON objects. Each setData method writes one
 * section's views, and array_i picks which slot in that section gets the article.
 */
class CityNewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {





    /**
     * Only array_i 0, the single large sports slot, is handled here; any other index leaves the
     * holder untouched. "image", "article_type_name", "alternate_display_headline",
     * "display_headline" and "strap" must be present, because getString throws JSONException on a
     * missing key.
     */
    private fun setDataSportsdHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {
        if (array_i == 0) {
            // isNull is true both for a missing key and for a JSON null. It has to run before
            // getString, which throws on a missing key and returns the text "null" for a JSON
            // null. That text would pass the empty-string test below and be loaded as a URL.
            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                // Image order: a non-empty alternate_lead_image wins, then a non-empty image. When
                // both are empty, no request is made. The placeholder shows until Picasso finishes
                // the load.
                if (!jobjSportsHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_sports_large)
                else if (!jobjSportsHome.getString("image").equals(""))
                    Picasso.get().load(jobjSportsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_sports_large)

            } else if (!jobjSportsHome.getString("image").equals(""))
                Picasso.get().load(jobjSportsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_sports_large)

            // Only the feed value is lowercased, so "Photo" or "PHOTO" still match a lowercase
            // photo_ resource. Every branch sets visibility because a recycled holder keeps the
            // badge state of the previous article. Regular and unrecognised types both hide the
            // badge.
            if (jobjSportsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_sports_large_type.visibility = View.GONE
            } else if (jobjSportsHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_sports_large_type)

            } else if (jobjSportsHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_sports_large_type)
            } else {
                holder.img_sports_large_type.visibility = View.GONE
            }
            // An empty alternate_display_headline falls back to display_headline. The alternate
            // key is still read with getString, so it must exist even when its value is empty.
            if (!jobjSportsHome.getString("alternate_display_headline").equals(""))
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("alternate_display_headline")
            else
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("display_headline")

            holder.tv_sports_large_desc1.text = jobjSportsHome.getString("strap")
        }


    }

    /**
     * Fills the two video slots: array_i 0 writes the vid1 views and 1 writes the vid2 views;
     * other indexes are ignored. Unlike the sports and entertainment slots, no strap is shown.
     */
    private fun setDataVideodHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {

        if (array_i == 0) {
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid1)
                else if (!jobjSecVidHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid1)

            } else if (!jobjSecVidHome.getString("image").equals(""))
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_vid1)

            if (!jobjSecVidHome.getString("alternate_display_headline").equals(""))
                holder.tv_vid_title1.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            else
                holder.tv_vid_title1.text =
                    jobjSecVidHome.getString("display_headline")

            // Same badge rule as the sports slot: camera icon for photo, video icon for video,
            // hidden otherwise.
            if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_vid1_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid1_type)

            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid1_type)
            } else {
                holder.img_vid1_type.visibility = View.GONE
            }
        } else if (array_i == 1) {

            // Same image fallback as slot 0, written into img_vid2.
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid2)
                else if (!jobjSecVidHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid2)

            } else if (!jobjSecVidHome.getString("image").equals(""))
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_vid2)

            if (!jobjSecVidHome.getString("alternate_display_headline").equals(""))
                holder.tv_vid_title2.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            else
                holder.tv_vid_title2.text =
                    jobjSecVidHome.getString("display_headline")

            if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_vid2_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid2_type)

            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid2_type)
            } else {
                holder.img_vid2_type.visibility = View.GONE
            }
        }

    }


    /**
     * Fills the two entertainment slots, array_i 0 and 1, each with image, headline, strap and
     * type badge. Other indexes leave the holder unchanged.
     */
    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {

        if (array_i == 0) {
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain1)
                else if (!jobjSecEntHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain1)


            } else if (!jobjSecEntHome.getString("image").equals(""))

                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_entertain1)

            if (!jobjSecEntHome.getString("alternate_display_headline").equals(""))
                holder.tv_entertain_title1.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            else
                holder.tv_entertain_title1.text =
                    jobjSecEntHome.getString("display_headline")

            holder.tv_entertain_desc1.text = jobjSecEntHome.getString("strap")

            // Badge visibility is set on every path, so a recycled holder never keeps the previous
            // article's icon.
            if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_entertain1_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain1_type)

            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain1_type)
            } else {
                holder.img_entertain1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {


            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain2)
                else if (!jobjSecEntHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain2)

            } else if (!jobjSecEntHome.getString("image").equals(""))

                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_entertain2)

            if (!jobjSecEntHome.getString("alternate_display_headline").equals(""))
                holder.tv_entertain_title2.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            else
                holder.tv_entertain_title2.text =
                    jobjSecEntHome.getString("display_headline")
            holder.tv_entertain_desc2.text = jobjSecEntHome.getString("strap")


            if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_entertain2_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain2_type)

            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain2_type)
            } else {
                holder.img_entertain2_type.visibility = View.GONE
            }

        }

    }

}
