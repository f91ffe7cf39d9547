/*
 * Shows a fixed run of seven news rows from a list of article JSON objects in a RecyclerView,
 * using one row layout for every position. onBindViewHolder uses the position to choose which half
 * of that layout to show. It fills the headline, section label, lead image and type icon from JSON
 * fields, then trims long titles with ellipsizeTextTitle. Tapping a row sets the shared
 * AppApplication.FIREBASE_SCREEN_NAME from the page type and section code given to the
 * constructor, logs it through callFirebaseE, and opens a NewsDetailFragment that carries the
 * row's JSON as text. The context must be a BaseActivity, because both the analytics call and the
 * fragment load cast it to that type.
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
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import org.json.JSONObject

/**
 * The list is read by index for positions 0 through 6, so it needs at least seven entries.
 * newTypeFp and FIREBASE_PAGE_TYPE are only compared on click, to choose the analytics screen
 * name.
 */
class LifeStyleListingAdapter(
    private val context: Context,
    private val arrListSamllListV: ArrayList<JSONObject>,
    private var newTypeFp: String,
    private var FIREBASE_PAGE_TYPE: String
) :
    RecyclerView.Adapter<ViewHolder>() {

    private var appoTItemClick: AppoTItemClick? = null
    private var fetchMoreData: FetchMoreData? = null
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    internal var selectedPosition = -1
    private var isFooterVisible = true
    /**
     * Inflates item_state_news_list whatever the view type and wraps it in a
     * SamllVerticalViewHolder, which onBindViewHolder casts back to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v = LayoutInflater.from(context).inflate(R.layout.item_state_news_list, parent, false)
        val vh: ViewHolder = SamllVerticalViewHolder(v)
        return vh
    }

    /**
     * Returns the base adapter's value, which for RecyclerView.Adapter is NO_ID, so rows have no
     * stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * With getItemCount fixed at 7, this is true only when the list holds six or fewer entries.
     * For example, a list of 5 makes position 5 report FOOTER_VIEW.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListSamllListV!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else LIST_VIEW
    }

    // - replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val holder = holder as SamllVerticalViewHolder
        // Positions 0 to 3 show the image-on-the-right block and hide the text-only subtitle
        // block. Positions 4 to 6 do the reverse in the else branch.
        if (position < 4) {
            holder.ln_Img_right.setVisibility(View.VISIBLE)
            holder.ln_withoutImg_subtitle.setVisibility(View.GONE)
            // The section label is hidden when the field is JSON null or empty, and shown
            // otherwise. The text-only branch applies the same rule to its own label view.
            holder.tv_wd_type_state.setText(arrListSamllListV!!.get(position).getString("primary_section_display_name"))
            if (arrListSamllListV!!.get(position).isNull("primary_section_display_name")) {
                holder.tv_wd_type_state.setVisibility(View.GONE)
            } else {
                if (arrListSamllListV!!.get(position).getString("primary_section_display_name") == "") {
                    holder.tv_wd_type_state.setVisibility(View.GONE)
                } else {
                    holder.tv_wd_type_state.setVisibility(View.VISIBLE)
                }
            }
            // The headline uses alternate_display_headline and falls back to display_headline when
            // the alternate is null or empty.
            if (!arrListSamllListV!!.get(position).isNull("alternate_display_headline") && arrListSamllListV!!.get(position).getString("alternate_display_headline") != "") {
                holder.tv_state_img_right.setText(arrListSamllListV!!.get(position).getString("alternate_display_headline"))
            } else {
                holder.tv_state_img_right.setText(arrListSamllListV!!.get(position).getString("display_headline"))
            }
            // The image comes from alternate_lead_image when it is present and non-empty, and
            // otherwise from image. When both are empty, img_news_small is cleared.
            Picasso.get().cancelRequest(holder.img_news_small)
            // Cancelling the pending Picasso load and clearing the drawable stops a recycled
            // holder from showing, or later receiving, the image of the article it was bound to
            // before.
            holder.img_news_small.setImageDrawable(null)
            if (!arrListSamllListV!!.get(position).isNull("alternate_lead_image")) {
                if (arrListSamllListV!!.get(position)
                        .getString("alternate_lead_image") != ""
                ) {
                    Picasso.get()
                        .load(arrListSamllListV!!.get(position).getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_news_small)
                } else {
                    if (arrListSamllListV!!.get(position).getString("image") != "") {
                        Picasso.get().load(arrListSamllListV!!.get(position).getString("image"))
                            .placeholder(R.mipmap.place_holder)
                            .into(holder.img_news_small)
                    }
                }
            } else {
                if (arrListSamllListV!!.get(position).getString("image") != "") {
                    Picasso.get().load(arrListSamllListV!!.get(position).getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_news_small)
                }
            }
            // The lowercased article_type_name is matched against the regular_, photo_ and video_
            // string resources. A photo shows the camera icon, a video shows the video icon, and
            // regular or any other value hides the icon.
            if (arrListSamllListV!!.get(position).getString("article_type_name")
                    .toLowerCase() == (context!!.getString(
                    R.string.regular_
                ))
            ) {
                holder.img_news_small_type_icon.setVisibility(View.GONE)
            } else if (arrListSamllListV!!.get(position).getString("article_type_name")
                    .toLowerCase() == context!!.getString(R.string.photo_)
            ) {
                holder.img_news_small_type_icon.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)
            } else if (arrListSamllListV!!.get(position).getString("article_type_name")
                    .toLowerCase() == context!!.getString(R.string.video_)
            ) {
                holder.img_news_small_type_icon.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)
            } else {
                holder.img_news_small_type_icon.setVisibility(View.GONE)
            }

        } else {
            holder.ln_Img_right.setVisibility(View.GONE)
            holder.ln_withoutImg_subtitle.setVisibility(View.VISIBLE)

            holder.tv_subtitle_st.setText(arrListSamllListV!!.get(position).getString("primary_section_display_name"))
            if (arrListSamllListV!!.get(position).isNull("primary_section_display_name")) {
                holder.tv_subtitle_st.setVisibility(View.GONE)
            } else {
                if (arrListSamllListV!!.get(position).getString("primary_section_display_name") == "") {
                    holder.tv_subtitle_st.setVisibility(View.GONE)
                } else {
                    holder.tv_subtitle_st.setVisibility(View.VISIBLE)
                }
            }
            if (!arrListSamllListV!!.get(position).isNull("alternate_display_headline") && arrListSamllListV!!.get(position).getString("alternate_display_headline") != "") {
                holder.tv_news_withoutimg.setText(arrListSamllListV!!.get(position).getString("alternate_display_headline"))
            } else {
                holder.tv_news_withoutimg.setText(arrListSamllListV!!.get(position).getString("display_headline"))
            }
        }
        // The listener captures the position passed to this bind and is replaced on each rebind,
        // so a click reads the entry that was bound last.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val fragHome = NewsDetailFragment()
                val bundle = Bundle()
                // The whole article JSON is passed in string form under news_detail in the
                // fragment's arguments.
                bundle.putString("news_detail", arrListSamllListV!!.get(position).toString())
                // On the home page the screen name depends on newTypeFp: the ATF code, the
                // More_News, Featured and Editorial resource strings, or the literal NF. If
                // newTypeFp matches none of these, FIREBASE_SCREEN_NAME keeps the value it held
                // before, and that value is what gets logged.
                if (FIREBASE_PAGE_TYPE == AppApplication.HOME_PG) {
                    bundle.putString("PAGE_FROM", "HOME")
                    if (newTypeFp == AppApplication.CODE_REGULAR_ATF) {
                       AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_ATF_STORY
                    } else if (newTypeFp == context!!.getString(R.string.More_News)) {
                        AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
                    } else if (newTypeFp == context!!.getString(R.string.Featured)) {
                        AppApplication.FIREBASE_SCREEN_NAME =
                            AppApplication.HOME_SPECIAL_COLLECTION_STORY
                    } else if (newTypeFp == context!!.getString(R.string.Editorial)) {
                        AppApplication.FIREBASE_SCREEN_NAME =
                            AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
                    } else if (newTypeFp == "NF") {
                        AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                    }
                } else {
                    // Any other page type reports SEC_PG as the origin and only distinguishes the
                    // ATF code and More_News.
                    bundle.putString("PAGE_FROM", AppApplication.SEC_PG)
                    if (newTypeFp == AppApplication.CODE_REGULAR_ATF) {
                       AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                    } else if (newTypeFp == context!!.getString(R.string.More_News)) {
                        AppApplication.FIREBASE_SCREEN_NAME =
                            AppApplication.SECTIONPAGE_MORE_FROM_SECTION_STORY
                    }
                }
                callFirebaseE(AppApplication.FIREBASE_SCREEN_NAME)
                fragHome.setArguments(bundle)
                (context as BaseActivity?)!!.loadFragment(
                    fragHome,
                    "NewsDetailFragment"
                )
            }

        })
        // Both title views are trimmed on every bind, including the one hidden at this position.
        ellipsizeTextTitle(holder.tv_state_img_right)
        ellipsizeTextTitle(holder.tv_news_withoutimg)
        // Position 6 is the last of the seven rows, so it is the only row drawn without a divider.
        if (position == 6) holder.ln_divider_list_news.setVisibility(
            View.GONE
        ) else holder.ln_divider_list_news.setVisibility(
            View.VISIBLE
        )
    }

    /**
     * Logs an event whose name is the screen name itself, with the screen class always set to
     * HomeActivity whatever page the adapter is on.
     */
    private fun callFirebaseE(FIREBASESCREENNAME: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HomeActivity")
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, FIREBASESCREENNAME)
        (context as BaseActivity?)!!.fireEvent(FIREBASESCREENNAME, params)
    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }


    /**
     * The count is fixed at seven whatever the list size, so positions 0 to 6 are the only ones
     * bound.
     */
    override fun getItemCount(): Int {
        return 7
    }


    /**
     * Looks up each child view once when the row is inflated, so binding only sets text,
     * visibility and images on cached references.
     */
    class SamllVerticalViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Holds the same view as itemView.
         */
        internal var ChildItem: View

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

            ChildItem = itemView
            ln_divider_list_news = itemView.findViewById(R.id.ln_divider_list_news)

            ln_withoutImg_subtitle = itemView.findViewById(R.id.ln_withoutImg_subtitle)
            tv_subtitle_st = itemView.findViewById(R.id.tv_subtitle_st)

            rl_item_small = itemView.findViewById(R.id.rl_item_small)

            tv_wd_type_state = itemView.findViewById(R.id.tv_wd_type_state)
            ln_Img_right = itemView.findViewById(R.id.ln_Img_right)

            img_news_small = itemView.findViewById(R.id.img_news_small)
            img_news_small_type_icon = itemView.findViewById(R.id.img_news_small_type_icon)
            tv_state_img_right = itemView.findViewById(R.id.tv_state_img_right)

            tv_news_withoutimg = itemView.findViewById(R.id.tv_news_withoutimg)

        }
    }

    /**
     * Callback that receives a single article JSONObject, and the type of the appoTItemClick
     * field.
     */
    interface AppoTItemClick {
        fun fetchSelectedAppoT(assmT: JSONObject)
    }

    /**
     * Callback with no arguments, and the type of the fetchMoreData field.
     */
    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Caps text at 140 characters: longer text keeps its first 137 characters plus three dots, so
     * a 200-character description becomes 137 + 3 = 140.
     */
    fun ellipsizeTextDesc(tv: TextView) {
        if (tv.getText().toString().length > 140) {
            var textA = tv.text.toString()
            textA = textA.substring(0, 137)
            textA = "$textA..."
            tv.text = textA
        }
    }

    /**
     * Same scheme with a limit of 85: text over 85 characters keeps its first 82 plus three dots,
     * so a 120-character headline becomes 85. Text of exactly 85 characters is left alone.
     */
    fun ellipsizeTextTitle(tv: TextView) {
        if (tv.getText().toString().length > 85) {
            var textA = tv.text.toString()
            textA = textA.substring(0, 82)
            textA = "$textA..."
            tv.text = textA
        }
    }

    /**
     * fetchAgain belongs to the class, so every adapter instance shares one value, which starts as
     * true.
     */
    companion object {
        var fetchAgain = true
    }
}
