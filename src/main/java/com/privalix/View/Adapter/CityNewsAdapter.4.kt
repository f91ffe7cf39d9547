package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.util.Locale

// Fills the home-screen news sections (rokhabor, featured, EDT and city) of a NewsViewHolder
// from a JSON object, choosing the image, article-type icon and headline for each slot.
class CityNewsAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Slot 0 is the large rokhabor story with image, type icon, strap and headline. Slot 1 gets
     * only headline and strap. Any other array_i changes nothing.
     */
    private fun setDataMoreNewsHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int, jobjSecMorenewsHome: JSONObject) {
        if (array_i == 0) {
            // isNull is true both when the key is absent and when it holds JSON null. Checking it
            // first keeps getString from running on a null lead image, which would return the text
            // "null" and be loaded as a URL.
            if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {
                // An empty alternate lead image falls back to "image". If both are empty, no
                // Picasso request is made and the ImageView is not touched.
                if (!jobjSecMorenewsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
                } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
                }
            } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                // Without an alternate lead image, only "image" is tried. getString throws
                // JSONException if the "image" key is absent.
                Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
            }

            // The type name is lowercased before comparing, so the regular_, photo_ and video_
            // string resources must be lowercase to match. Regular stories show no type icon.
            if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_rokhabor_large_type.visibility = View.GONE

            } else {
                if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                holder!!.img_rokhabor_large_type.visibility = View.VISIBLE
                // Photo stories show the camera icon over the large image.
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder!!.img_rokhabor_large_type)
                } else {
                    if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_rokhabor_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_rokhabor_large_type)
                    } else {
                        // A type that is neither regular, photo nor video also hides the icon, so
                        // an unknown value from the feed shows nothing rather than failing.
                        holder!!.img_rokhabor_large_type.visibility = View.GONE
                    }
                }
            }
            // "strap" is required. getString throws if it is missing, and the headline below is
            // not set in that case.
            holder!!.tv_rokhabor_large_desc.text = jobjSecMorenewsHome.getString("strap")

            // A non-empty alternate headline wins over display_headline. The empty string counts
            // as absent here, while a missing key throws.
            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome.getString("display_headline")
            }

        }
        // The second rokhabor slot is text only, so no image or type icon is bound for it.
        if (array_i == 1) {

            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome.getString("display_headline")
            }
            holder!!.tv_rokhabor_2nd_desc.text = jobjSecMorenewsHome.getString("strap")
        }

    }

    /**
     * Same layout rules as the rokhabor section, but the strap is set after the headline. A
     * JSONException from "strap" here leaves the title already filled and the type icon not yet
     * set.
     */
    private fun setDataFeaturedHome(holder: NewsViewHolder,adapter_position:Int, array_i: Int,jobjSecFeaturedHome: JSONObject) {

        if (array_i == 0) {
            if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {
                if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
                } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    // Only the "image" fallback loads set an error drawable. A failed "image"
                    // download shows the placeholder, while a failed alternate lead image load has
                    // no error drawable set.
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder)
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
                }
            } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder)
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
            }
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("display_headline")
            }

            holder!!.tv_featured_large_desc1.text = jobjSecFeaturedHome.getString("strap")

            if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_featured_large_type.visibility = View.GONE

            } else {
                if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_featured_large_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_featured_large_type)
                } else {
                    if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_featured_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_featured_large_type)
                    } else {
                        holder!!.img_featured_large_type.visibility = View.GONE
                    }
                }
            }

        } else if (array_i == 1) {
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_featured_large_title2.text =
                    jobjSecFeaturedHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_featured_large_title2.text =
                    jobjSecFeaturedHome.getString("display_headline")
            }
            holder!!.tv_featured_large_desc2.text = jobjSecFeaturedHome.getString("strap")
        }

    }

    /**
     * EDT section. Image choice, type icon and headline rules match the other sections. The type
     * icon view here is img_edt_img_type.
     */
    private fun setDataEDTdHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int,jobjSecEDTHome: JSONObject) {
        if (array_i == 0) {
            if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
                if (!jobjSecEDTHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
                } else if (!jobjSecEDTHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
                }
            } else if (!jobjSecEDTHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEDTHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
            }

            if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_edt_img_type.visibility = View.GONE

            } else {
                if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_edt_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_edt_img_type)
                } else {
                    if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_edt_img_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_edt_img_type)
                    } else {
                        holder!!.img_edt_img_type.visibility = View.GONE
                    }
                }
            }
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_edt_title1.text = jobjSecEDTHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_edt_title1.text = jobjSecEDTHome.getString("display_headline")
            }

            holder!!.tv_edt_desc1.text = jobjSecEDTHome.getString("strap")

        } else if (array_i == 1) {
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_edt_title2.text = jobjSecEDTHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_edt_title2.text = jobjSecEDTHome.getString("display_headline")
            }

            holder!!.tv_edt_desc2.text = jobjSecEDTHome.getString("strap")
        }

    }

    /**
     * City section, bound the same way. Slot 0 fills img_city_large, its type icon, title and
     * strap. Slot 1 fills only tv_city_large_title2 and tv_city_large_desc2.
     */
    private fun setDataCitydHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int,jobjCityHome: JSONObject) {
        if (array_i == 0) {
            if (!jobjCityHome.isNull("alternate_lead_image")) {
                if (!jobjCityHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
                } else if (!jobjCityHome.getString("image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
                }
            } else if (!jobjCityHome.getString("image").equals("")) {
                Picasso.get().load(jobjCityHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
            }

            if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_city_large_type.visibility = View.GONE

            } else {
                if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_city_large_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_city_large_type)
                } else {
                    if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_city_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_city_large_type)
                    } else {
                        holder!!.img_city_large_type.visibility = View.GONE
                    }
                }
            }

            // Example: an alternate_display_headline of "" with a display_headline of "X" sets the
            // title to "X".
            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_city_large_title.text =
                    jobjCityHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_city_large_title.text = jobjCityHome.getString("display_headline")
            }
            holder!!.tv_city_large_desc1.text = jobjCityHome.getString("strap")

        } else if (array_i == 1) {
            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_city_large_title2.text =
                    jobjCityHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_city_large_title2.text = jobjCityHome.getString("display_headline")
            }
            holder!!.tv_city_large_desc2.text = jobjCityHome.getString("strap")
        }
    }

}
