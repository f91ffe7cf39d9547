/*
 * Shows a list of news items held as JSON objects in a RecyclerView, with the layout, row count
 * and colours chosen by a section code string. Every row inflates one layout that holds all the
 * row variants. onBindViewHolder reads the code and turns on one variant, fills its headline,
 * image and article-type icon, and turns the other variants off. In the regular ATF section, the
 * row at position 6 also builds a banner ad from the second entry of
 * AppApplication.HOMEPAGE_APP_ADD_LIST. The adapter keeps that banner in adView so the next bind
 * of position 6 can destroy it. A tap opens NewsDetailFragment with the item's JSON, after the
 * screen name is stored in AppApplication and an event is sent through the hosting BaseActivity,
 * so the context must be a BaseActivity.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * context is cast to BaseActivity when a row is bound and when a row is tapped, so any other
 * Context makes those casts throw. arrListSamllListV is read by position, and newTypeFp picks both
 * the row count and the row layout. FIREBASE_PAGE_TYPE is compared with AppApplication.HOME_PG to
 * choose between the home and section-page click labels.
 */
class ListNewsAdapter(
    private val context: Context,
    private val arrListSamllListV: ArrayList<JSONObject>,
    private var newTypeFp: String,
    private var FIREBASE_PAGE_TYPE: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var appoTItemClick: AppoTItemClick? = null
    private var fetchMoreData: FetchMoreData? = null

    /**
     * These are the fixed row counts that getItemCount returns for each section code.
     * onBindViewHolder reads arrListSamllListV[position] for every position below the count, so
     * the list must hold at least that many items for the chosen section.
     */
    val MORE_NEWS_HOME_SIZE = 4 //HOME PAGE
    val FEATURED_HOME_SIZE = 4
    val EDITORIAL_HOME_SIZE = 3
    val NEWSFEED_HOME_SIZE = 3 //HOME PAGE
    val MORENEWS = 4
    val VIDEO_SIZE = 4
    val CITY_SIZE = 4
    val FOREIGN_SIZE = 4
    val COUNTRY_SIZE = 3
    val SPORTS_SIZE = 6
    val ENT_SIZE = 4
    val GAL_SIZE = 4
    val SCI_SIZE = 4
    /**
     * This starts as a real view so the destroy() call at the top of the first position-6 bind has
     * an object to act on. The position-6 banner replaces it.
     */
    var adView: PublisherAdView = PublisherAdView(context)

    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2

    private var isFooterVisible = true

    internal var selectedPosition = -1
    /**
     * Keeps the last bound position so the next bind can log whether the list moved down or up. It
     * starts at -1, so the first bind, at position 0 or later, is logged as a downward scroll.
     */
    internal var lastItemPosition: Int = -1


    /**
     * Sends an event named after the screen through BaseActivity.fireEvent. The bundle carries the
     * same screen name and a fixed screen_class of "HomeActivity", whichever page the adapter is
     * on.
     */
    private fun callFirebaseE(screenName: String) {
        val params = Bundle()
        params.putString("screen_class", "HomeActivity")
        params.putString("screen_name", screenName)
        (context as BaseActivity).fireEvent(screenName, params)
    }

    /**
     * Every row uses item_news_list, whatever view type is passed in, because the variants differ
     * only by which child layouts onBindViewHolder makes visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false)
        return ListNewsViewHolder(v)
    }


    /**
     * Compares newTypeFp with each section code in turn and returns the first match, so the order
     * of checks decides the count. For example, the code_Sports string gives SPORTS_SIZE, which is
     * 6. Some codes are read from string resources and some from AppApplication constants. A code
     * that matches none of them, such as code_Science, gets the full list size.
     */
    override fun getItemCount(): Int {

        if (newTypeFp.equals(context.getString(R.string.code_regular_atf)))
            // The regular ATF count comes from AppApplication and not from this class's size
            // fields.
            return AppApplication.SIZE_V_REGULAR_ATF
        else if (newTypeFp.equals(context.getString(R.string.code_more_news)))
            return MORE_NEWS_HOME_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Featured)))
            return FEATURED_HOME_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Editorial)))
            return EDITORIAL_HOME_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Video)))
            return VIDEO_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_City)))
            return CITY_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Sports)))
            return SPORTS_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Country)))
            return COUNTRY_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_World)))
            return FOREIGN_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Featured)))
            return FEATURED_HOME_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Entertain)))
            return ENT_SIZE
        else if (newTypeFp.equals(context.getString(R.string.code_Gallery)))
            return GAL_SIZE
        else if (newTypeFp.equals(AppApplication.CODE_FEATURED))
            return FEATURED_HOME_SIZE
        else if (newTypeFp.equals(AppApplication.CODE_MORENEWS))
            return MORENEWS
        else if (newTypeFp.equals("NF"))
            return NEWSFEED_HOME_SIZE
        else if (newTypeFp.equals(context.getString(R.string.Video)))
            return VIDEO_SIZE

        // When no section code matches, every item in the list gets a row.
        return arrListSamllListV.size
    }

    /**
     * Giving each position its own view type means RecyclerView reuses a holder only at the same
     * position. A row's visibility, colours and ad slot, which are set per position, are then
     * never shown at another position. It also means each position inflates its own holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The default from RecyclerView.Adapter is kept, so no stable item ids are supplied.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListSamllListV.size
    }


    /**
     * First handles the ad view at position 6, then sets up the row through one branch per section
     * code, then attaches the click handler. Last, it trims all five title views, including those
     * that stay hidden. Every branch reads JSON keys with getString, so a missing key throws
     * JSONException out of the bind. The only exceptions caught are those raised inside the
     * position-6 ad setup.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A bind of position 6, in either direction, destroys the most recent banner. The
        // direction only changes the log line.
        if (position > lastItemPosition) {
            // Both directions log through Print.makePrint. Only the message text differs.
            Print.makePrint("|||||||||||ScrolledDown")
            // This destroys whichever banner adView holds at that moment. On the first bind that
            // is the placeholder view made when the field was set up.
            if (position == 6) adView.destroy()
        } else {
            Print.makePrint("|||||||||||ScrolledUp")
            if (position == 6) adView.destroy()
        }
        // This is updated before the row is filled, so the comparison always uses the position of
        // the previous bind.
        lastItemPosition = position

        // The cast always succeeds, because onCreateViewHolder creates only ListNewsViewHolder.
        val holder: ListNewsViewHolder = holder as ListNewsViewHolder
        // In the regular ATF section, positions 0 to 3 show the right-image layout. Later
        // positions show the headline-only layout. Positions 6 and 10 have no divider, and
        // position 6 also hosts the banner.
        if (newTypeFp.equals(context.getString(R.string.code_regular_atf))) {
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_withImg_left.visibility = View.GONE

            if (position < 4) {//THIS CONDITION HANDLES THE 4 ENTRIES OF ATF with images
                holder.ln_withImg_right.visibility = View.VISIBLE

                holder.ln_divider_list_news.visibility = View.VISIBLE

                holder.ln_withoutImg.visibility = View.GONE
                holder.ln_ad_sec_RATF_2nd.visibility = View.GONE

                // The alternate headline is used when it is not empty. Otherwise display_headline
                // is used. The same choice is repeated in every branch below.
                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("display_headline")
                }

                // isNull is true when the key is missing or holds JSON null, and both cases fall
                // back to "image". A present but empty alternate image also falls back. When
                // "image" is empty too, nothing is loaded, and the ImageView keeps what it already
                // showed.
                if (!arrListSamllListV[position].isNull("alternate_lead_image")) {
                    if (!arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    } else {
                        if (!arrListSamllListV[position].getString("image").equals("")) {
                            Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                        }
                    }
                } else {
                    if (!arrListSamllListV[position].getString("image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    }
                }

                // article_type_name is lowercased with the default locale and compared with the
                // regular_, photo_ and video_ strings. Photo shows the camera icon and video shows
                // the video icon. Regular and any other value hide the icon.
                if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                    holder.img_news_small_type_icon.visibility = View.GONE
                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
                } else {
                    holder.img_news_small_type_icon.visibility = View.GONE
                }

            } else {
                if (position > 3) {
                    if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                        holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                    } else {
                        holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
                    }

                    // Rows 6 and 10 are text-only rows without a divider. Only row 6 goes on to
                    // set up the ad section.
                    if (position == 6 || position == 10) {
                        holder.ln_withImg_right.visibility = View.GONE
                        holder.ln_withoutImg.visibility = View.VISIBLE
                        holder.ln_divider_list_news.visibility = View.GONE
                        if (position == 6) {
                            // In-list banner, configured by the second entry of the home page ad list
                            try {
                                // The banner config is read from index 1, so a list with fewer
                                // than two entries hides the ad section.
                                if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 1) {
                                    try {
                                        val job = AppApplication.HOMEPAGE_APP_ADD_LIST[1]
                                        // The entry must be a String. A value of another type
                                        // throws ClassCastException, which the JSONException
                                        // handlers below do not catch.
                                        var jsonstring = job as String
                                        // Line breaks and every space are removed before parsing,
                                        // including any spaces inside the values.
                                        jsonstring = jsonstring.trim().replace("\n", "").replace(" ", "")
                                        Print.makePrint("jsonstring->" + jsonstring.trim())
                                        val jobjads = JSONObject(jsonstring)
                                        Print.makePrint("jobjads->$jobjads")
                                        val adtype = jobjads.getString("adtype")
                                        // Only the exact adtype "banner" builds an ad. Any other
                                        // type hides the ad section.
                                        if (adtype == "banner") {

                                            val adcode = jobjads.getString("adcode")

                                            // A fresh view is created on each bind of position 6
                                            // and added to lnadView_ratf2, after the previous one
                                            // is taken out of its container. This view becomes the
                                            // field that the next bind of position 6 destroys.
                                            (adView.parent as? ViewGroup)?.removeView(adView)
                                            // Detaching the old banner and making a new one keeps
                                            // each banner in at most one parent. The field then
                                            // points at the banner that the next bind of position
                                            // 6 destroys.
                                            adView = PublisherAdView(context)
                                            // MEDIUM_RECTANGLE is the standard 300 by 250 ad size.
                                            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                            adView.adUnitId = adcode
                                            (holder as ListNewsViewHolder).lnadView_ratf2!!.addView(adView)
                                            val adRequest = PublisherAdRequest.Builder().build()
                                            // The request is started here. The ad section becomes
                                            // visible right away, before the ad has loaded.
                                            adView.loadAd(adRequest)
                                            (holder as ListNewsViewHolder).ln_ad_sec_RATF_2nd!!.visibility = View.VISIBLE

                                            // The listener only logs events. A load failure is
                                            // ignored, so the ad section stays visible and holds
                                            // no ad.
                                            setAdListener(adView)
                                        } else {
                                            (holder as ListNewsViewHolder).ln_ad_sec_RATF_2nd.visibility = View.GONE
                                        }
                                    } catch (ex: JSONException) {
                                        // malformed ad config: the slot is left as it is
                                    }
                                } else {
                                    (holder as ListNewsViewHolder).ln_ad_sec_RATF_2nd!!.visibility = View.GONE
                                }
                            } catch (ex: JSONException) {
                                // This catches a JSONException that escapes from outside the inner
                                // try. Its stack trace is printed, and the row is left as it is.
                                ex.printStackTrace()
                            }

                        } else {
                            // Position 10 reaches this line and hides the ad section, because only
                            // position 6 hosts a banner.
                            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
                        }


                    } else {
                        // Every other row from 4 onward is text-only, with a divider and no ad
                        // section.
                        holder.ln_withImg_right.visibility = View.GONE
                        holder.ln_withoutImg.visibility = View.VISIBLE
                        holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
                        holder.ln_divider_list_news.visibility = View.VISIBLE
                    }
                }
            }



        } else if (newTypeFp.equals(context.getString(R.string.code_more_news))) {

            //VISIBLE SHOW for 4 enteries
            holder.ln_withImg_right.visibility = View.GONE
            // More-news rows all use the left-image layout, with the headline next to a small
            // image and a type icon.
            holder.ln_withoutImg.visibility = View.GONE
            holder.ln_withImg_left.visibility = View.VISIBLE
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE
            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_smallimg_L.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_smallimg_L.text = arrListSamllListV[position].getString("display_headline")
            }

            if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_small_type_icon_left.visibility = View.GONE
            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                holder.img_small_type_icon_left.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_small_type_icon_left)

            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                holder.img_small_type_icon_left.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_small_type_icon_left)
            } else {
                holder.img_small_type_icon_left.visibility = View.GONE
            }

            // As in the ATF branch, an explicit null or an empty alternate_lead_image falls back
            // to "image".
            if (!arrListSamllListV[position].isNull("alternate_lead_image") && !arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                // A non-null, non-empty alternate lead image is loaded first. Otherwise "image" is
                // used, if it is not empty.
                Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small_left)
            } else {
                if (!arrListSamllListV[position].getString("image").equals("")) {
                    // The placeholder is also shown when the load fails, not just while it is
                    // pending.
                    Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).into(holder.img_news_small_left)
                }
            }

        } else if (newTypeFp.equals(context.getString(R.string.code_Featured))) {
            //VISIBLE SHOW for 4 enteries
            holder.ln_withImg_right.visibility = View.GONE
            // Featured rows are headline-only rows with no image and no author line.
            holder.ln_withoutImg.visibility = View.VISIBLE
            holder.ln_withImg_left.visibility = View.GONE
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE

            // The row background, divider and text colours are set here, and no other branch
            // resets them. Because holders are reused only at the same position within this
            // adapter, these colours stay on featured rows.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, (R.color.back_featured)))
            holder.ln_divider_list_news.setBackgroundColor(ContextCompat.getColor(context, (R.color.white)))
            holder.tv_news_withoutimg.setTextColor(ContextCompat.getColor(context, (R.color.white)))

            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
            }


        } else if (newTypeFp.equals(context.getString(R.string.code_Editorial))) {
            // Editorial rows use the subtitle layout, with a headline and the author name under
            // it.
            holder.ln_withImg_right.visibility = View.GONE
            holder.ln_withoutImg.visibility = View.GONE
            holder.ln_withImg_left.visibility = View.GONE
            holder.ln_withoutImg_subtitle.visibility = View.VISIBLE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 2 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 2) View.GONE else View.VISIBLE
            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_withoutimg_edt.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_withoutimg_edt.text = arrListSamllListV[position].getString("display_headline")
            }

            // A missing, null or empty primary_author_name hides the subtitle. Otherwise the
            // subtitle shows the author name.
            if (arrListSamllListV[position].isNull("primary_author_name")) {
                //IS NULL
                holder.tv_editorial_subtitle!!.visibility = View.GONE

            } else {
                if (arrListSamllListV[position].getString("primary_author_name") .equals("")) {
                    holder.tv_editorial_subtitle!!.visibility = View.GONE
                } else {
                    holder.tv_editorial_subtitle!!.visibility = View.VISIBLE
                    holder.tv_editorial_subtitle!!.text = arrListSamllListV[position].getString("primary_author_name")
                }
            }

        }
          else if (newTypeFp.equals(context.getString(R.string.code_Video)) || newTypeFp.equals(context.getString(R.string.code_Gallery))) {
            //VISIBLE SHOW for 4 enteries
            holder.ln_withImg_right.visibility = View.GONE
            // Video and gallery sections share the left-image layout and differ only in their
            // background colour.
            holder.ln_withoutImg.visibility = View.GONE
            holder.ln_withImg_left.visibility = View.VISIBLE
            // The type-icon check below sets this visibility again, depending on
            // article_type_name.
            holder.img_small_type_icon_left.visibility = View.VISIBLE
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE


            // code_Video gets back_video and code_Gallery gets back_gallery. No other code can
            // reach this branch.
            if (newTypeFp.equals(context.getString(R.string.code_Video)))
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, (R.color.back_video)))
            else if (newTypeFp.equals(context.getString(R.string.code_Gallery)))
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, (R.color.back_gallery)))


            if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_small_type_icon_left.visibility = View.GONE
            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                holder.img_small_type_icon_left.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_small_type_icon_left)

            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                holder.img_small_type_icon_left.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_small_type_icon_left)
            } else {
                holder.img_small_type_icon_left.visibility = View.GONE
            }

            // The headline is white so it can be read on the coloured row background.
            holder.tv_news_smallimg_L.setTextColor(ContextCompat.getColor(context, (R.color.white)))
            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_smallimg_L.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_smallimg_L.text = arrListSamllListV[position].getString("display_headline")
            }

            // Uses the same image fallback as the more-news branch, and a failed load also shows
            // the placeholder.
            if (!arrListSamllListV[position].isNull("alternate_lead_image") && !arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")) .placeholder(R.mipmap.place_holder).into(holder.img_news_small_left)
            } else {
                if (!arrListSamllListV[position].getString("image").equals("")) {
                    Picasso.get().load(arrListSamllListV[position].getString("image")) .placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder) .into(holder.img_news_small_left)
                }
            }


        } else if (newTypeFp.equals(context.getString(R.string.code_City)) || newTypeFp.equals(context.getString(R.string.code_Entertain))) {
            //SHOW for 4 enteries
                holder.ln_withImg_right.visibility = View.GONE
                // City and entertainment rows are headline-only rows, with the divider hidden at
                // position 3.
                holder.ln_withoutImg.visibility = View.VISIBLE
                holder.ln_withImg_left.visibility = View.GONE
            holder.img_small_type_icon_left.visibility = View.GONE
                holder.ln_withoutImg_subtitle.visibility = View.GONE
                holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE
            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
            }

        } else if (newTypeFp.equals(context.getString(R.string.code_Country))) {

            // Country rows are headline-only. Position 2 is the last of COUNTRY_SIZE rows, so it
            // has no divider.
            holder.ln_withImg_right.visibility = View.GONE
            holder.ln_withoutImg.visibility = View.VISIBLE
            holder.ln_withImg_left.visibility = View.GONE
            holder.img_small_type_icon_left.visibility = View.GONE
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
            //after 2 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 2) View.GONE else View.VISIBLE

            if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
            } else {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
            }

        } else if (newTypeFp.equals(context.getString(R.string.code_Sports))) {
            // In the sports section, positions 0 and 1 show the right-image layout and positions 2
            // to 5 are headline-only.
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_withImg_left.visibility = View.GONE

            // The divider is visible on both image rows.
            if (position < 2) {  //THIS CONDITION HANDLES THE 2 ENTRIES OF ATF with images
                holder.ln_withImg_right.visibility = View.VISIBLE

                holder.ln_divider_list_news.visibility = View.VISIBLE

                holder.ln_withoutImg.visibility = View.GONE
                holder.ln_ad_sec_RATF_2nd.visibility = View.GONE

                (context as BaseActivity).setImageSmall(holder.img_news_small)
                // The image view is passed to BaseActivity.setImageSmall before its headline and
                // picture are filled.
                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("display_headline")
                }

                if (!arrListSamllListV[position].isNull("alternate_lead_image")) {
                    if (!arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    } else {
                        if (!arrListSamllListV[position].getString("image").equals("")) {
                            Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                        }
                    }
                } else {
                    if (!arrListSamllListV[position].getString("image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("image")) .placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    }
                }

                if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                    holder.img_news_small_type_icon.visibility = View.GONE
                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
                } else {
                    holder.img_news_small_type_icon.visibility = View.GONE
                }

            } else {//THIS CONDITION HANDLES THE 4 ENTRIES OF without images
                // The divider is hidden at position 5, the last of the SPORTS_SIZE rows.
                holder.ln_withImg_right.visibility = View.GONE
                holder.ln_withoutImg.visibility = View.VISIBLE
                holder.ln_withImg_left.visibility = View.GONE
                holder.ln_withoutImg_subtitle.visibility = View.GONE
                //no in-list ad in sports
                holder.ln_ad_sec_RATF_2nd.visibility = View.GONE
                //after 5 entries ln_divider_list_news line WILL BE VISIBLE/GONE
                holder.ln_divider_list_news.visibility = if (position == 5) View.GONE else View.VISIBLE

                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
                }

            }
        }
        else if (newTypeFp.equals(context.getString(R.string.code_World))) {
            //VISIBLE SHOW for 4 enteries
            holder.ln_withImg_left.visibility = View.GONE
            // In the world section, positions 0 and 1 show the right-image layout and later
            // positions are headline-only. The divider is set once after both cases and is hidden
            // at position 3.
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE

            if (position < 2) {
                holder.ln_withImg_right.visibility = View.VISIBLE

                holder.ln_withoutImg.visibility = View.GONE

                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("display_headline")
                }


                // Uses the same image fallback as the ATF rows, from alternate_lead_image to
                // "image", and loads nothing when both are empty.
                if (!arrListSamllListV[position].isNull("alternate_lead_image")) {
                    if (!arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    } else {
                        if (!arrListSamllListV[position].getString("image").equals("")) {
                            Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                        }
                    }
                } else {
                    if (!arrListSamllListV[position].getString("image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("image")) .placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    }
                }


                // Uses the same mapping from article type to icon as the ATF rows.
                if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                    holder.img_news_small_type_icon.visibility = View.GONE
                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
                } else {
                    holder.img_news_small_type_icon.visibility = View.GONE
                }
            } else {
                holder.ln_withImg_right.visibility = View.GONE
                holder.ln_withoutImg.visibility = View.VISIBLE

                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
                }
            }

            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE
        } else if (newTypeFp.equals(context.getString(R.string.code_Science))) {
            // The science section uses the same row layout as the world section. getItemCount has
            // no case for code_Science, so every item in the list gets a row.
            holder.ln_withImg_left.visibility = View.GONE
            holder.ln_withoutImg_subtitle.visibility = View.GONE
            holder.ln_ad_sec_RATF_2nd.visibility = View.GONE

            if (position < 2) {
                holder.ln_withImg_right.visibility = View.VISIBLE

                holder.ln_withoutImg.visibility = View.GONE

                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_with_smallimg.text = arrListSamllListV[position].getString("display_headline")
                }

                if (!arrListSamllListV[position].isNull("alternate_lead_image")) {
                    if (!arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    } else {
                        if (!arrListSamllListV[position].getString("image").equals("")) {
                            Picasso.get().load(arrListSamllListV[position].getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                        }
                    }
                } else {
                    if (!arrListSamllListV[position].getString("image").equals("")) {
                        Picasso.get().load(arrListSamllListV[position].getString("image")) .placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    }
                }


                if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                    holder.img_news_small_type_icon.visibility = View.GONE
                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.photo_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

                } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase() .equals(context.getString(R.string.video_))) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
                } else {
                    holder.img_news_small_type_icon.visibility = View.GONE
                }
            } else {
                holder.ln_withImg_right.visibility = View.GONE
                holder.ln_withoutImg.visibility = View.VISIBLE

                if (!arrListSamllListV[position].getString("alternate_display_headline") .equals("")) {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")
                } else {
                    holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")
                }
            }

            //after 3 entries ln_divider_list_news line WILL BE VISIBLE/GONE
            holder.ln_divider_list_news.visibility = if (position == 3) View.GONE else View.VISIBLE
        }


        // position is captured when the row is bound, and the matching item is passed on as its
        // JSON text under news_detail.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val newsDetailfragment = NewsDetailFragment()
            val args = Bundle()
            args.putString("news_detail", arrListSamllListV[position].toString())
            // The home page and section pages use different PAGE_FROM values and different sets of
            // screen names.
            if (FIREBASE_PAGE_TYPE.equals(AppApplication.HOME_PG)) {
                args.putString("PAGE_FROM", "HOME")
                // AppApplication.FIREBASE_SCREEN_NAME is shared state. If no code here matches, it
                // keeps its previous value, and that value is what gets logged. For example, a
                // home-page tap in the Video section logs the name left by an earlier tap.
                if (newTypeFp.equals(context.getString(R.string.code_regular_atf)))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_ATF_STORY
                else if (newTypeFp.equals(context.getString(R.string.code_more_news)))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
                else if (newTypeFp.equals(context.getString(R.string.code_Featured)))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY
                else if (newTypeFp.equals(context.getString(R.string.code_Editorial)))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
                else if (newTypeFp.equals("NF"))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
            } else {
                args.putString("PAGE_FROM", AppApplication.SEC_PG)
                // Here the ATF code comes from AppApplication.CODE_REGULAR_ATF and not from the
                // string resource. On section pages, only ATF and more-news taps set a new name.
                if (newTypeFp.equals(AppApplication.CODE_REGULAR_ATF))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                else if (newTypeFp.equals(context.getString(R.string.code_more_news)))
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_MORE_FROM_SECTION_STORY
            }
            // The event is sent before the fragment is loaded, using the name just stored in
            // AppApplication.
            callFirebaseE(AppApplication.FIREBASE_SCREEN_NAME)
            newsDetailfragment.arguments = args
            (context as BaseActivity).loadFragment(newsDetailfragment, "NewsDetailFragment")
        })


        // All five title views are trimmed on every bind, whichever of them the branch above
        // filled or showed.
        ellipsizeTextTitle(holder.tv_news_with_smallimg)
        ellipsizeTextTitle(holder.tv_news_withoutimg)
        ellipsizeTextTitle(holder.tv_news_smallimg_L)
        ellipsizeTextTitle(holder.tv_news_withoutimg_edt)
        ellipsizeTextTitle(holder.tv_editorial_subtitle)
    }

    /**
     * Text longer than 85 characters is cut to its first 82 characters and "..." is added. For
     * example, a 100-character headline becomes 82 + 3 = 85 characters. An 85-character headline
     * is left unchanged. The check uses the text the view already holds, so a second call on the
     * same text has no effect.
     */
    fun ellipsizeTextTitle(tv: TextView) {
        if (tv.getText().length > 85) {
            tv.text = tv.getText().toString().substring(0, 82) + "..."
        }
    }

    /**
     * Looks up every child view of item_news_list once, so each bind only changes visibility,
     * text, colours and images.
     */
    class ListNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var ChildItem: View = itemView
        internal var ln_divider_list_news: View = itemView.findViewById(R.id.ln_divider_list_news)
        internal var ln_withImg_right: LinearLayout = itemView.findViewById(R.id.ln_withImg_right)
        internal var ln_withImg_left: LinearLayout = itemView.findViewById(R.id.ln_withImg_left)
        internal var ln_withoutImg_subtitle: LinearLayout = itemView.findViewById(R.id.ln_withoutImg_subtitle)
        /**
         * This is the outer ad section, whose visibility the bind controls. lnadView_ratf2 is the
         * inner container that the banner is added to.
         */
        internal var ln_ad_sec_RATF_2nd: LinearLayout = itemView.findViewById(R.id.ln_ad_sec_RATF_2nd)
        internal var lnadView_ratf2: LinearLayout = itemView.findViewById(R.id.lnadView_ratf2)

        internal var ln_withoutImg: LinearLayout = itemView.findViewById(R.id.ln_withoutImg)
        internal var adViewRATF2: AdView = itemView.findViewById(R.id.adView_RATF2)

        internal var img_news_small: ImageView = itemView.findViewById(R.id.img_news_small)
        internal var img_news_small_left: ImageView = itemView.findViewById(R.id.img_news_small_left)
        internal var img_news_small_type_icon: ImageView = itemView.findViewById(R.id.img_news_small_type_icon)
        internal var img_small_type_icon_left: ImageView = itemView.findViewById(R.id.img_small_type_icon_left)

        internal var tv_news_with_smallimg: TextView = itemView.findViewById(R.id.tv_news_with_smallimg)
        internal var tv_news_withoutimg: TextView = itemView.findViewById(R.id.tv_news_withoutimg)
        internal var tv_news_smallimg_L: TextView = itemView.findViewById(R.id.tv_news_smallimg_L)
        internal var tv_news_withoutimg_edt: TextView = itemView.findViewById(R.id.tv_news_withoutimg_edt)
        internal var tv_editorial_subtitle: TextView = itemView.findViewById(R.id.tv_editorial_subtitle)
    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }
    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Being in the companion object, fetchAgain holds one value shared by every instance of this
     * adapter.
     */
    companion object {
        var fetchAgain = true
    }

    /**
     * Attaches a listener that logs each ad lifecycle event through Print.makePrint.
     * onAdFailedToLoad does nothing, so a failed load changes nothing on screen.
     */
    private fun setAdListener(adView: PublisherAdView) {
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Print.makePrint("onAdLoaded")
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Print.makePrint("onAdOpened")
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Print.makePrint("onAdClicked")
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Print.makePrint("onAdLeftApplication")
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Print.makePrint("onAdClosed")
            }
        })
    }


}
