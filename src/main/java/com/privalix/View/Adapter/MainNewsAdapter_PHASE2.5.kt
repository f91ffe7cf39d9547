package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.util.Locale

// Binds the sports, video and entertainment sections of the news list to their holder views.
class MainNewsAdapter_PHASE2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder?>(){

    /**
     * Fills the single large sports slot from the first sports item. Any array_i other than 0
     * leaves the holder untouched.
     */
    private fun setDataSportsdHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {
        // Only index 0 has sports views in this holder, so later items of the section are skipped.
        if (array_i == 0) {
            // isNull is true both for a missing key and for a JSON null, so the alternate image is
            // only read when the key holds a real value.
            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                // An empty alternate image falls back to "image"; getString throws JSONException
                // if "image" is absent from the object.
                if (jobjSportsHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                } else {
                    // When both image fields are empty, no load is started and the view keeps
                    // whatever it last showed.
                    if (jobjSportsHome.getString("image") != "") {
                        Picasso.get().load(jobjSportsHome.getString("image")).placeholder(R.mipmap.place_holder)
                            .into(holder.img_sports_large)
                    }
                }
            } else {
                if (jobjSportsHome.getString("image") != "") {
                    Picasso.get().load(jobjSportsHome.getString("image")).placeholder(R.mipmap.place_holder)
                        .into(holder.img_sports_large)
                }
            }

            // The type name is lowercased before comparing, so the regular_, photo_ and video_
            // string resources must hold lowercase text for any branch to match.
            if (jobjSportsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                // Holders are reused across positions, so every branch sets the badge visibility
                // explicitly instead of relying on the layout default.
                holder.img_sports_large_type.visibility = View.GONE
            } else if (jobjSportsHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.photo_)
            ) {
                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_sports_large_type)
            } else if (jobjSportsHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.video_)
            ) {
                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_sports_large_type)
            } else {
                // A type name matching none of the three resources also hides the badge.
                holder.img_sports_large_type.visibility = View.GONE
            }

            // Only an empty string counts as missing here, and getString throws when the alternate
            // headline key is absent.
            if (jobjSportsHome.getString("alternate_display_headline") != "") {
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("alternate_display_headline")
            } else {
                holder.tv_sports_large_title.text = jobjSportsHome.getString("display_headline")
            }
            // The strap is written with no fallback, so the previous text is replaced even when
            // the new strap is empty.
            holder.tv_sports_large_desc1.text = jobjSportsHome.getString("strap")
        }
    }

    /**
     * Fills the two video slots. array_i 0 binds img_vid1, tv_vid_title1 and img_vid1_type,
     * array_i 1 binds the second set, and other indices do nothing. No strap is shown for videos.
     */
    private fun setDataVideodHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {
        // Example: for a section with three items, items 0 and 1 fill the two slots and item 2
        // changes nothing.
        if (array_i == 0) {
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (jobjSecVidHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                } else {
                    if (jobjSecVidHome.getString("image") != "") {
                        Picasso.get().load(jobjSecVidHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                    }
                }
            } else {
                if (jobjSecVidHome.getString("image") != "") {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                }
            }

            if (jobjSecVidHome.getString("alternate_display_headline") != "") {
                holder.tv_vid_title1.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            } else {
                holder.tv_vid_title1.text = jobjSecVidHome.getString("display_headline")
            }
            if (jobjSecVidHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder.img_vid1_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.photo_)
            ) {
                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid1_type)
            } else if (jobjSecVidHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.video_)
            ) {
                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid1_type)
            } else {
                holder.img_vid1_type.visibility = View.GONE
            }

        } else if (array_i == 1) {
            // Same image order as the first slot: alternate lead image, then "image", then no
            // load.
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (jobjSecVidHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                } else {
                    if (jobjSecVidHome.getString("image") != "") {
                        Picasso.get().load(jobjSecVidHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                    }
                }
            } else {
                if (jobjSecVidHome.getString("image") != "") {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                }
            }

            if (jobjSecVidHome.getString("alternate_display_headline") != "") {
                holder.tv_vid_title2.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            } else {
                holder.tv_vid_title2.text = jobjSecVidHome.getString("display_headline")
            }
            // The type badge for the second slot follows the same lowercase comparison and hides
            // itself for unknown types.
            if (jobjSecVidHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder.img_vid2_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.photo_)
            ) {
                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid2_type)
            } else if (jobjSecVidHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.video_)
            ) {
                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid2_type)
            } else {
                holder.img_vid2_type.visibility = View.GONE
            }

        }


    }

    /**
     * Fills the two entertainment slots by array_i like the video section, and also sets each
     * slot's strap text.
     */
    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {
        if (array_i == 0) {
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (jobjSecEntHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                } else {
                    if (jobjSecEntHome.getString("image") != "") {
                        Picasso.get().load(jobjSecEntHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                    }
                }
            } else {
                if (jobjSecEntHome.getString("image") != "") {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                }
            }
            if (jobjSecEntHome.getString("alternate_display_headline") != "") {
                holder.tv_entertain_title1.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            } else {
                holder.tv_entertain_title1.text = jobjSecEntHome.getString("display_headline")
            }
            // The strap is set after the headline and before the badge; neither step depends on
            // the other, so this order can change freely.
            holder.tv_entertain_desc1.text = jobjSecEntHome.getString("strap")

            if (jobjSecEntHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder.img_entertain1_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.photo_)
            ) {
                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain1_type)
            } else if (jobjSecEntHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.video_)
            ) {
                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain1_type)
            } else {
                holder.img_entertain1_type.visibility = View.GONE
            }
        } else if (array_i == 1) {
            // Second entertainment slot, with the same alternate-then-image fallback as the first.
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (jobjSecEntHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                } else {
                    if (jobjSecEntHome.getString("image") != "") {
                        Picasso.get().load(jobjSecEntHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                    }
                }
            } else {
                if (jobjSecEntHome.getString("image") != "") {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                }
            }
            if (jobjSecEntHome.getString("alternate_display_headline") != "") {
                holder.tv_entertain_title2.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            } else {
                holder.tv_entertain_title2.text = jobjSecEntHome.getString("display_headline")
            }
            // Written unconditionally, like the first slot's strap, so a recycled holder never
            // keeps text from an earlier item.
            holder.tv_entertain_desc2.text = jobjSecEntHome.getString("strap")

            if (jobjSecEntHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder.img_entertain2_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.photo_)
            ) {
                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain2_type)
            } else if (jobjSecEntHome.getString("article_type_name")
                    .lowercase(Locale.getDefault()) == context.getString(R.string.video_)
            ) {
                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain2_type)
            } else {
                holder.img_entertain2_type.visibility = View.GONE
            }

        }


    }
}
