package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject

// Binds the sports, video and entertainment sections of a news item to a view holder, choosing
// images, headlines, descriptions and type badges from JSON fields.
class StateNewsAdapter(
    context: Context,

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = context


    /**
     * Binds the sports item into the large sports card. Only array_i 0 is handled; any other index
     * leaves the holder untouched. adapter_position is not read.
     */
    private fun setDataSportsdHome(
        holder: StateNewsAdapter.NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {

        if (array_i == 0) {

            // isNull is true both when the key is absent and when it holds JSON null. Without this
            // guard, getString would throw on an absent key or return the text "null" for a JSON
            // null, which would then be loaded as a URL.
            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                // An empty alternate image falls through to "image". A null alternate image skips
                // straight to the outer else, so both cases end up trying "image".
                if (!jobjSportsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                } else if (!jobjSportsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSportsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                }
            } else if (!jobjSportsHome.getString("image").equals("")) {
                Picasso.get().load(jobjSportsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
            }

            // Compared after lowercasing, so the regular_, photo_ and video_ string resources must
            // be lowercase to ever match. Every branch sets the badge visibility, so a recycled
            // holder never keeps the badge state of an earlier item.
            if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_sports_large_type.setVisibility(View.GONE)

            } else if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_sports_large_type.setVisibility(View.VISIBLE)
                // The badge is loaded from a bundled mipmap through Picasso, the same path used
                // for remote images.
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_sports_large_type)

            } else if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_sports_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_sports_large_type)

            } else {
                holder.img_sports_large_type.setVisibility(View.GONE)

            }

            // Only an empty alternate headline falls back to display_headline. Both keys must be
            // present, because getString throws JSONException on a missing key.
            if (!jobjSportsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_sports_large_title.setText(jobjSportsHome.getString("alternate_display_headline"))
            } else {
                holder.tv_sports_large_title.setText(jobjSportsHome.getString("display_headline"))
            }
            // The strap is set without a check, so "strap" must exist on every sports item.
            holder.tv_sports_large_desc1.setText(jobjSportsHome.getString("strap"))

        }
    }


    /**
     * Binds one item of the video section. array_i 0 fills the first video slot and 1 fills the
     * second. Other indexes are ignored, so at most two items show. This section sets no
     * description.
     */
    private fun setDataVideodHome(
        holder: StateNewsAdapter.NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {

        if (array_i == 0) {

            // Same null and empty fallback from alternate_lead_image to image as the sports card.
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                } else if (!jobjSecVidHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                }
            } else if (!jobjSecVidHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
            }

            if (!jobjSecVidHome.getString("alternate_display_headline").equals("")) {
                holder.tv_vid_title1.setText(jobjSecVidHome.getString("alternate_display_headline"))
            } else {
                holder.tv_vid_title1.setText(jobjSecVidHome.getString("display_headline"))
            }


            // The badge is chosen from the lowercased article_type_name. Unknown types hide it,
            // just like "regular".
            if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_vid1_type.setVisibility(View.GONE)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_vid1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_vid1_type)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_vid1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_vid1_type)

            } else {
                holder.img_vid1_type.setVisibility(View.GONE)

            }

        } else if (array_i == 1) {


            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                } else if (!jobjSecVidHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                }
            } else if (!jobjSecVidHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
            }

            if (!jobjSecVidHome.getString("alternate_display_headline").equals("")) {
                holder.tv_vid_title2.setText(jobjSecVidHome.getString("alternate_display_headline"))
            } else {
                holder.tv_vid_title2.setText(jobjSecVidHome.getString("display_headline"))
            }

            if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_vid2_type.setVisibility(View.GONE)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_vid2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_vid2_type)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_vid2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_vid2_type)

            } else {
                holder.img_vid2_type.setVisibility(View.GONE)

            }
        }
    }

    /**
     * Binds one item of the entertainment section into slot 1 or 2, chosen by array_i (0 or 1).
     * Unlike the video section, each slot also shows the strap as its description.
     */
    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {

        if (array_i == 0) {

            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                } else if (!jobjSecEntHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                }
            } else if (!jobjSecEntHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
            }

            if (!jobjSecEntHome.getString("alternate_display_headline").equals("")) {
                holder.tv_entertain_title1.setText(jobjSecEntHome.getString("alternate_display_headline"))
            } else {
                holder.tv_entertain_title1.setText(jobjSecEntHome.getString("display_headline"))
            }
            // "strap" is read unguarded, so a missing key throws before the type badge below is
            // set.
            holder.tv_entertain_desc1.setText(jobjSecEntHome.getString("strap"))


            if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_entertain1_type.setVisibility(View.GONE)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_entertain1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_entertain1_type)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_entertain1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_entertain1_type)

            } else {
                holder.img_entertain1_type.setVisibility(View.GONE)

            }

        } else if (array_i == 1) {


            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                } else if (!jobjSecEntHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                }
            } else if (!jobjSecEntHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
            }

            if (!jobjSecEntHome.getString("alternate_display_headline").equals("")) {
                holder.tv_entertain_title2.setText(jobjSecEntHome.getString("alternate_display_headline"))
            } else {
                holder.tv_entertain_title2.setText(jobjSecEntHome.getString("display_headline"))
            }

            holder.tv_entertain_desc2.setText(jobjSecEntHome.getString("strap"))


            if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_entertain2_type.setVisibility(View.GONE)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_entertain2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_entertain2_type)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_entertain2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_entertain2_type)

            } else {
                holder.img_entertain2_type.setVisibility(View.GONE)

            }
        }
    }


}
