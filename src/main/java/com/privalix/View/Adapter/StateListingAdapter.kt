/*
 * Binds a fixed four rows of news items, each held as a JSONObject, into one row layout. The first
 * two rows show a section label, headline, lead image and an article-type icon, and the last two
 * show only the label and headline. Tapping a row picks an analytics screen name from the page
 * type and newTypeFp, writes it to the shared FIREBASE_SCREEN_NAME, fires the event and then opens
 * NewsDetailFragment with that row's JSON. The context must be a BaseActivity, because both the
 * event and the fragment load go through it.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication.Companion.CODE_REGULAR_ATF
import com.renrara.application.AppApplication.Companion.FIREBASE_SCREEN_NAME
import com.renrara.application.AppApplication.Companion.HOME_ATF_STORY
import com.renrara.application.AppApplication.Companion.HOME_EDITORIAL_COLLECTIONS_STORY
import com.renrara.application.AppApplication.Companion.HOME_MORE_NEWS_STORY
import com.renrara.application.AppApplication.Companion.HOME_OTHERSECTION_CLICK
import com.renrara.application.AppApplication.Companion.HOME_PG
import com.renrara.application.AppApplication.Companion.HOME_SPECIAL_COLLECTION_STORY
import com.renrara.application.AppApplication.Companion.SECTIONPAGE_ATF_STORY
import com.renrara.application.AppApplication.Companion.SECTIONPAGE_MORE_FROM_SECTION_STORY
import com.renrara.application.AppApplication.Companion.SEC_PG
import com.renrara.fragment.NewsDetailFragment
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.json.JSONObject

/**
 * The list must hold at least four objects, because getItemCount is fixed at 4 and every bind
 * indexes the list directly. newTypeFp and FIREBASE_PAGE_TYPE only decide the analytics screen
 * name set on click.
 */
class StateListingAdapter(
    private val context: Context,
    private val arrListSamllListV: ArrayList<JSONObject>,
    private var newTypeFp: String, private var FIREBASE_PAGE_TYPE: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType returns FOOTER_VIEW only at position == list size, but onCreateViewHolder
     * ignores the view type and inflates the same row layout for both.
     */
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    private var isFooterVisible = true


    private var fetchMoreData: FetchMoreData? = null

    private var appoTItemClick: AppoTItemClick? = null
    internal var selectedPosition = -1


    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }


    /**
     * attachToRoot is false because RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_state_news_list, parent, false)
        return SamllVerticalViewHolder(view)

    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The footer slot is one past the last index: with six items, position 6 is the footer.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListSamllListV.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else LIST_VIEW
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns SamllVerticalViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as SamllVerticalViewHolder

        // The first two items are shown with an image, the rest as text only
        if (position < 2) {

            holder.ln_Img_right.visibility = View.VISIBLE
            holder.ln_withoutImg_subtitle.visibility = View.GONE

            // The text is set first and then hidden when the field is JSON null or empty.
            // getString throws JSONException if the key is missing.
            holder.tv_wd_type_state.text = arrListSamllListV[position].getString("primary_section_display_name")
            if (arrListSamllListV[position].isNull("primary_section_display_name")) {
                holder.tv_wd_type_state.visibility = View.GONE
            } else if (arrListSamllListV[position].getString("primary_section_display_name").equals("")) {
                holder.tv_wd_type_state.visibility = View.GONE

            } else {
                holder.tv_wd_type_state.visibility = View.VISIBLE
            }
            // A non-empty alternate_display_headline wins, otherwise display_headline is shown.
            if (!arrListSamllListV[position].getString("alternate_display_headline").equals("")) {
                holder.tv_state_img_right.text = arrListSamllListV[position].getString("alternate_display_headline")

            } else {
                holder.tv_state_img_right.text = arrListSamllListV[position].getString("display_headline")

            }
            // Image choice: alternate_lead_image when it is non-null and non-empty, otherwise
            // image when non-empty. When both are empty no load is started.
            if (!arrListSamllListV[position].isNull("alternate_lead_image")) {
                if (!arrListSamllListV[position].getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(arrListSamllListV[position].getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_news_small)

                } else if (!arrListSamllListV[position].getString("image").equals("")) {
                    Picasso.get().load(arrListSamllListV[position].getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_news_small)

                }
            } else if (!arrListSamllListV[position].getString("image").equals("")) {
                Picasso.get().load(arrListSamllListV[position].getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_news_small)

            }
            // The lowercased article_type_name is compared with string resources. Photo and video
            // get an icon, and regular or any other value hides it.
            if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_news_small_type_icon.visibility = View.GONE
            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)
            } else if (arrListSamllListV[position].getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
            } else {
                holder.img_news_small_type_icon.visibility = View.GONE
            }
        } else {
            // Positions 2 and 3 use the text-only block, with the same label and headline rules as
            // above.
            holder.ln_Img_right.visibility = View.GONE
            holder.ln_withoutImg_subtitle.visibility = View.VISIBLE


            holder.tv_subtitle_st.text = arrListSamllListV[position].getString("primary_section_display_name")
            if (arrListSamllListV[position].isNull("primary_section_display_name")) {
                holder.tv_subtitle_st.visibility = View.GONE
            } else if (arrListSamllListV[position].getString("primary_section_display_name").equals("")) {
                holder.tv_subtitle_st.visibility = View.GONE

            } else {
                holder.tv_subtitle_st.visibility = View.VISIBLE
            }
            if (!arrListSamllListV[position].getString("alternate_display_headline").equals("")) {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("alternate_display_headline")

            } else {
                holder.tv_news_withoutimg.text = arrListSamllListV[position].getString("display_headline")

            }
        }
        // The listener captures the position at bind time, so the bundle carries that row's JSON
        // serialized as a string under "news_detail".
        holder.itemView.setOnClickListener {
            var newsDetailFragment = NewsDetailFragment()
            var bundle = Bundle()
            bundle.putString("news_detail", arrListSamllListV[position].toString())

            // Example: on HOME_PG with newTypeFp equal to CODE_REGULAR_ATF, the screen name
            // becomes HOME_ATF_STORY. If no branch matches, FIREBASE_SCREEN_NAME keeps whatever
            // value an earlier click left in the shared companion field.
            if (FIREBASE_PAGE_TYPE.equals(HOME_PG)) {
                bundle.putString("PAGE_FROM", "HOME")
                if (newTypeFp.equals(CODE_REGULAR_ATF)) {
                    FIREBASE_SCREEN_NAME = HOME_ATF_STORY
                } else if (newTypeFp.equals(context.getString(R.string.More_News))) {
                    FIREBASE_SCREEN_NAME = HOME_MORE_NEWS_STORY
                } else if (newTypeFp.equals(context.getString(R.string.Featured))) {
                    FIREBASE_SCREEN_NAME = HOME_SPECIAL_COLLECTION_STORY
                } else if (newTypeFp.equals(context.getString(R.string.Editorial))) {
                    FIREBASE_SCREEN_NAME = HOME_EDITORIAL_COLLECTIONS_STORY
                } else if (newTypeFp.equals("NF")) {
                    FIREBASE_SCREEN_NAME = HOME_OTHERSECTION_CLICK
                }
            } else {
                bundle.putString("PAGE_FROM", SEC_PG)
                if (newTypeFp.equals(CODE_REGULAR_ATF)) {
                    FIREBASE_SCREEN_NAME = SECTIONPAGE_ATF_STORY
                } else if (newTypeFp.equals(context.getString(R.string.More_News))) {
                    FIREBASE_SCREEN_NAME = SECTIONPAGE_MORE_FROM_SECTION_STORY
                }
            }
            // The analytics event is sent before the fragment is loaded, using the screen name
            // just chosen.
            callFirebaseE(FIREBASE_SCREEN_NAME)

            // The arguments are attached before loadFragment, so the detail fragment receives
            // news_detail and PAGE_FROM when it is created.
            newsDetailFragment.arguments = bundle
            (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
        }
        // Both headline views are trimmed, whichever is visible. This runs after their text is
        // set, so a 100-char title becomes its first 82 chars plus "...", 85 in all.
        ellipsizeTextTitle(holder.tv_state_img_right)
        ellipsizeTextTitle(holder.tv_news_withoutimg)

        // Position 3 is the last of the four fixed rows, so only it hides the divider.
        if (position == 3) {
            holder.ln_divider_list_news.visibility = View.GONE
        } else {
            holder.ln_divider_list_news.visibility = View.VISIBLE
        }

    }


    /**
     * The event name and the screen_name parameter are the same value. screen_class is always
     * "HomeActivity", whichever page the adapter is on.
     */
    private fun callFirebaseE(SCREEN_NAME: String) {
        val bundle = Bundle()
        bundle.putString("screen_class", "HomeActivity")
        bundle.putString("screen_name", SCREEN_NAME)
        val mContext = context
        (mContext as BaseActivity).fireEvent(SCREEN_NAME, bundle)
    }


    /**
     * This only stores the flag. Nothing in this adapter's bind or count reads it.
     */
    fun setFooterVisibility(visible: Boolean) {
        isFooterVisible = visible
    }

    /**
     * Texts over 140 chars are cut to 137 plus "...", so the result is exactly 140. For example,
     * 200 chars become 140.
     */
    fun ellipsizeTextDesc(tv: TextView) {
        if (tv.text.length > 140) {
            tv.text = tv.text.toString().substring(0, 137) + "..."
        }
    }

    /**
     * Same rule with a limit of 85: longer text keeps 82 chars plus "...".
     */
    fun ellipsizeTextTitle(tv: TextView) {
        if (tv.text.length > 85) {
            tv.text = tv.text.toString().substring(0, 82) + "..."
        }
    }


    /**
     * The count is fixed at 4 whatever the list size, so a shorter list throws on bind and extra
     * items are never shown.
     */
    override fun getItemCount(): Int {
        return 4

    }

    /**
     * Looks up every child view once per holder, so binds reuse these references instead of
     * searching the tree again.
     */
    class SamllVerticalViewHolder(internal var ChildItem: View) :
        RecyclerView.ViewHolder(ChildItem) {

        internal var ln_divider_list_news: View
        internal var ln_withoutImg_subtitle: LinearLayout
        internal var tv_subtitle_st: TextView
        internal var rl_item_small: RelativeLayout
        internal var tv_wd_type_state: TextView

        internal var ln_Img_right: LinearLayout
        internal var img_news_small: ImageView
        internal var img_news_small_type_icon: ImageView
        internal var tv_state_img_right: TextView
        internal var tv_news_withoutimg: TextView

        init {
            ln_divider_list_news=itemView.findViewById(R.id.ln_divider_list_news)
            ln_withoutImg_subtitle=itemView.findViewById(R.id.ln_withoutImg_subtitle)
            tv_subtitle_st=itemView.findViewById(R.id.tv_subtitle_st)
            rl_item_small=itemView.findViewById(R.id.rl_item_small)
            tv_wd_type_state=itemView.findViewById(R.id.tv_wd_type_state)
            ln_Img_right=itemView.findViewById(R.id.ln_Img_right)
            img_news_small=itemView.findViewById(R.id.img_news_small)
            img_news_small_type_icon=itemView.findViewById(R.id.img_news_small_type_icon)
            tv_state_img_right=itemView.findViewById(R.id.tv_state_img_right)
            tv_news_withoutimg=itemView.findViewById(R.id.tv_news_withoutimg)
        }


    }

    companion object {

        /**
         * The companion field is shared by every adapter instance and is not read or written
         * elsewhere in this class.
         */
        var fetchAgain = true
    }


}
