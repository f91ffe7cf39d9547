/*
 * Shows a list of article JSON objects as small rows in a RecyclerView, where the section type
 * string newTypeFp decides how many rows appear and how each row looks. getItemCount turns that
 * type into a fixed row count or the list size, and onCreateViewHolder inflates one layout for
 * every row. onBindViewHolder then shows either the image block or the headline-only block, loads
 * images through Picasso and sets an article-type icon. A row click passes that row's JSON to a
 * NewsDetailFragment, sets the shared AppApplication.FIREBASE_SCREEN_NAME, logs an analytics event
 * and asks the host to show the fragment. The context must be a BaseActivity, because binding and
 * clicks both cast it.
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.json.JSONObject

/**
 * newTypeFp picks the row count and the binding branch, and FIREBASE_PAGE_TYPE is compared with
 * AppApplication.HOME_PG on click to tell the home page from a section page.
 */
public class SamllVerticalListAdapter(private val context: Context, private val arrListSamllListV: ArrayList<JSONObject>, private var newTypeFp: String, private var FIREBASE_PAGE_TYPE: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var appoTItemClick: SamllVerticalListAdapter.AppoTItemClick? = null

    companion object {
        /**
         * It lives in the companion object, so all adapter instances share this one value.
         */
        var fetchAgain = true
    }

    private var fetchMoreData: SamllVerticalListAdapter.FetchMoreData? = null

    /**
     * Callback contract that hands a chosen article's JSON object to a listener.
     */
    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    public interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Both the resource-string form and the AppApplication code form of a type give the same
     * count. For example, Featured yields 5 even if the list holds 10 items, and any unmatched
     * type yields the full list size. A fixed count needs at least that many items in the list,
     * because onBindViewHolder reads arrListSamllListV.get(position) for every shown row.
     */
    override fun getItemCount(): Int {
        if (newTypeFp.equals(context.getString(R.string.Regular_ATF))) {
            return AppApplication.SIZE_V_REGULAR_ATF
        } else if (newTypeFp.equals(AppApplication.CODE_REGULAR_ATF)) {
            return AppApplication.SIZE_V_REGULAR_ATF
        } else if (newTypeFp.equals(context.getString(R.string.More_News))) {
            return MORE_NEWS_HOME_SIZE
        } else if (newTypeFp.equals(context.getString(R.string.Featured))) {
            return FEATURED_HOME_SIZE
        } else if (newTypeFp.equals(AppApplication.CODE_FEATURED)) {
            return FEATURED_HOME_SIZE
        } else if (newTypeFp.equals(context.getString(R.string.Editorial))) {
            return EDITORIAL_HOME_SIZE
        } else if (newTypeFp.equals(AppApplication.CODE_MORENEWS)) {
            return MORENEWS
        } else if (newTypeFp.equals("NF")) {
            return NEWSFEED_HOME_SIZE
        } else {
            return arrListSamllListV.size
        }
    }

    /**
     * These fixed row counts are read only by getItemCount.
     */
    val MORE_NEWS_HOME_SIZE = 4

    val FEATURED_HOME_SIZE = 5

    val EDITORIAL_HOME_SIZE = 4

    val NEWSFEED_HOME_SIZE = 3

    val MORENEWS = 4

    /**
     * The viewType is not consulted, so footer and list positions inflate the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_small_vertical_list, parent, false)
        var samllVerticalViewHolder = SamllVerticalViewHolder(view)
        return samllVerticalViewHolder
    }

    class SamllVerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var ChildItem: View

        internal var ln_withImg: LinearLayout
        internal var rl_item_small: RelativeLayout

        internal var ln_withoutImg: LinearLayout

        internal var img_news_small: ImageView
        internal var img_news_small_type_icon: ImageView

        internal var tv_news_with_smallimg: TextView

        internal var tv_news_withoutimg: TextView


        /**
         * The child views are looked up once per holder, so recycled rows reuse them without
         * searching again.
         */
        init {
            ChildItem = itemView

            ln_withImg = itemView.findViewById(R.id.ln_withImg)
            rl_item_small = itemView.findViewById(R.id.rl_item_small)
            ln_withoutImg = itemView.findViewById(R.id.ln_withoutImg)

            img_news_small = itemView.findViewById(R.id.img_news_small)
            img_news_small_type_icon = itemView.findViewById(R.id.img_news_small_type_icon)

            tv_news_with_smallimg = itemView.findViewById(R.id.tv_news_with_smallimg)

            tv_news_withoutimg = itemView.findViewById(R.id.tv_news_withoutimg)
        }

    }

    /**
     * This delegates to RecyclerView.Adapter, which returns RecyclerView.NO_ID unless stable ids
     * are set up.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }


    private var isFooterVisible: Boolean = true

    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2

    /**
     * The footer is the position one past the last item: with 6 items, only position 6 qualifies.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListSamllListV.size
    }

    /**
     * This returns FOOTER_VIEW or LIST_VIEW, but onCreateViewHolder builds the same holder for
     * both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) FOOTER_VIEW else LIST_VIEW
    }

    internal var selectedPosition = -1
    /**
     * Holders are recycled, so each branch sets both blocks' visibility and the icon explicitly
     * rather than relying on defaults. Every getString call expects its key to exist in the JSON
     * object, because org.json throws JSONException for a missing key.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as SamllVerticalViewHolder

        // In the Regular ATF layout, rows 0 to 3 show an image and later rows fall through to the
        // headline-only block.
        if (newTypeFp.equals(context.getString(R.string.Regular_ATF)) || newTypeFp.equals(AppApplication.CODE_REGULAR_ATF)) {

            // The first four items show an image, the rest only a headline
            if (position < 4) {

                holder.ln_withImg.visibility = View.VISIBLE

                holder.ln_withoutImg.visibility = View.GONE

                // An empty alternate_display_headline falls back to display_headline, and the same
                // rule is repeated in every branch below.
                if (!(arrListSamllListV.get(position).getString("alternate_display_headline").equals(""))) {
                    holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("alternate_display_headline"))
                } else {
                    holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("display_headline"))
                }



                // isNull is true for a missing or JSON-null alternate_lead_image, and in that case
                // image is used directly. Otherwise the alternate image wins when it is non-empty,
                // and a non-empty image is the second choice.
                if (!(arrListSamllListV.get(position).isNull("alternate_lead_image"))) {
                    if (!(arrListSamllListV.get(position).getString("alternate_lead_image").equals("")))
                        Picasso.get().load(arrListSamllListV.get(position).getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                    else if (!(arrListSamllListV.get(position).getString("image").equals("")))
                        Picasso.get().load(arrListSamllListV.get(position).getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                } else {
                    if (!(arrListSamllListV.get(position).getString("image").equals("")))
                        Picasso.get().load(arrListSamllListV.get(position).getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
                }

                // The type name is lowercased before it is compared with resource strings. The
                // photo and video types show an icon, while regular or unrecognised types hide it.
                if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_)
                    )) {
                    holder.img_news_small_type_icon.visibility = View.GONE

                } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_)
                    )) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE

                    Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

                } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_)
                    )) {
                    holder.img_news_small_type_icon.visibility = View.VISIBLE

                    Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)

                } else {
                    holder.img_news_small_type_icon.visibility = View.GONE
                }


            } else {
                // Rows at position 4 or later switch to the headline-only block only when the list
                // has more than 4 items. Otherwise none of the visibilities or texts are set here,
                // and the holder shows what its earlier binding left.
                if (arrListSamllListV.size > 4) {
                    holder.ln_withImg.visibility = View.GONE

                    holder.ln_withoutImg.visibility = View.VISIBLE
                    if (!(arrListSamllListV.get(position).getString("alternate_display_headline").equals(""))) {
                        holder.tv_news_withoutimg.setText(arrListSamllListV.get(position).getString("alternate_display_headline"))
                    } else {
                        holder.tv_news_withoutimg.setText(arrListSamllListV.get(position).getString("display_headline"))
                    }
                }

            }
        } else if (newTypeFp.equals(context.getString(R.string.More_News))
                || newTypeFp.equals(context.getString(R.string.Featured))
                || newTypeFp.equals(context.getString(R.string.Editorial)) || newTypeFp.equals(AppApplication.CODE_MORENEWS)
                || newTypeFp.equals(AppApplication.CODE_FEATURED)) {
            // These sections always use the image block with the headline over it, whatever the
            // position.
            holder.ln_withImg.visibility = View.VISIBLE

            holder.ln_withoutImg.visibility = View.GONE

            if (!(arrListSamllListV.get(position).getString("alternate_display_headline").equals(""))) {
                holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("alternate_display_headline"))
            } else {
                holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("display_headline"))
            }

            if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_)
                )) {
                holder.img_news_small_type_icon.visibility = View.GONE

            } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_)
                )) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE

                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

            } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_)
                )) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE

                Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)

            } else {
                holder.img_news_small_type_icon.visibility = View.GONE
            }

            // The image choice is alternate_lead_image, then image, then the placeholder. This
            // branch reads alternate_lead_image without an isNull check.
            if (!(arrListSamllListV.get(position).getString("alternate_lead_image").equals("")))
                Picasso.get().load(arrListSamllListV.get(position).getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
            else if (!(arrListSamllListV.get(position).getString("image").equals(""))) {
                // error() shows the placeholder again if the download fails, so a failed load
                // never leaves an empty view.
                Picasso.get().load(arrListSamllListV.get(position).getString("image")).placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).into(holder.img_news_small)
            } else {
                // Cancelling the pending Picasso request for this view stops an earlier load from
                // a recycled row from overwriting the placeholder.
                Picasso.get().cancelRequest(holder.img_news_small)
                holder.img_news_small.setImageResource(R.mipmap.place_holder)
            }
        } else if (newTypeFp.equals("NF")) {

            // The NF branch binds the same fields as the section branch above, in a different
            // order that changes nothing on screen.
            holder.ln_withImg.visibility = View.VISIBLE

            holder.ln_withoutImg.visibility = View.GONE

            if (!(arrListSamllListV.get(position).getString("alternate_lead_image").equals("")))
                Picasso.get().load(arrListSamllListV.get(position).getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
            else if (!(arrListSamllListV.get(position).getString("image").equals("")))
                Picasso.get().load(arrListSamllListV.get(position).getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_news_small)
            else {
                Picasso.get().cancelRequest(holder.img_news_small)
                holder.img_news_small.setImageResource(R.mipmap.place_holder)
            }
            if (!(arrListSamllListV.get(position).getString("alternate_display_headline").equals(""))) {
                holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("alternate_display_headline"))
            } else {
                holder.tv_news_with_smallimg.setText(arrListSamllListV.get(position).getString("display_headline"))
            }
            if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_)
                )) {
                holder.img_news_small_type_icon.visibility = View.GONE

            } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_)
                )) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE

                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_news_small_type_icon)

            } else if (arrListSamllListV.get(position).getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_)
                )) {
                holder.img_news_small_type_icon.visibility = View.VISIBLE

                Picasso.get().load(R.mipmap.video_normal).into(holder.img_news_small_type_icon)

            } else {
                holder.img_news_small_type_icon.visibility = View.GONE
            }
        }

        // The listener captures position at bind time, so a click opens the article that was bound
        // to this holder.
        holder.itemView.setOnClickListener {
            val fragment = NewsDetailFragment()
            val args = Bundle()
            // The whole article JSON is passed as a string under "news_detail" for
            // NewsDetailFragment to read.
            args.putString("news_detail", arrListSamllListV.get(position).toString())
            // On the home page, only the AppApplication code form of Regular ATF sets the ATF
            // screen name. If no type matches, FIREBASE_SCREEN_NAME keeps its previous value, and
            // that value is logged.
            if (FIREBASE_PAGE_TYPE.equals(AppApplication.HOME_PG)) {
                args.putString("PAGE_FROM", "HOME")
                if (newTypeFp.equals(AppApplication.CODE_REGULAR_ATF)) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_ATF_STORY
                } else if (newTypeFp.equals(context.getString(R.string.More_News)) || newTypeFp.equals(AppApplication.CODE_MORENEWS)) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
                } else if (newTypeFp.equals(context.getString(R.string.Featured)) || newTypeFp.equals(AppApplication.CODE_FEATURED)) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY
                } else if (newTypeFp.equals(context.getString(R.string.Editorial))) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
                } else if (newTypeFp.equals("NF")) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                }
            } else {
                // Section pages set a screen name only for CODE_REGULAR_ATF and the More_News
                // resource string; for other types the previous shared value is kept.
                args.putString("PAGE_FROM", AppApplication.SEC_PG)
                if (newTypeFp.equals(AppApplication.CODE_REGULAR_ATF)) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                } else if (newTypeFp.equals(context.getString(R.string.More_News))) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_MORE_FROM_SECTION_STORY
                }
            }
            // The analytics event is fired before the detail fragment is handed to the activity.
            callFirebaseE(AppApplication.FIREBASE_SCREEN_NAME)
            fragment.setArguments(args)
            (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
        }

        // Trimming runs after the headlines are set on every bind, so a recycled holder is trimmed
        // again for its new text.
        ellipsizeTextTitle(holder.tv_news_with_smallimg)
        ellipsizeTextTitle(holder.tv_news_withoutimg)
        (context as BaseActivity).setImageSmall(holder.img_news_small)
        (context as BaseActivity).setRelativeLayoutWithSmallImage(holder.rl_item_small)
    }


    /**
     * The event name doubles as the screen name, while the screen class is always the literal
     * "HomeActivity", even when the click comes from a section page.
     */
    private fun callFirebaseE(firebaseEventName: String) {
        var bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HomeActivity")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, firebaseEventName)
        (context as BaseActivity).fireEvent(firebaseEventName, bundle)
    }

    /**
     * This only stores the flag; getItemCount and getItemViewType do not read it.
     */
    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }

    /**
     * Text longer than 140 characters keeps its first 137 and gets "..." appended, giving 140. For
     * example, 200 characters become 140, and exactly 140 stay unchanged.
     */
    fun ellipsizeTextDesc(tv: TextView) {
        if (tv.getText().length > 140) {
            var tvNewText: String = tv.getText().toString()
            tvNewText = tvNewText.substring(0, 137)
            tvNewText = "$tvNewText..."
            tv.setText(tvNewText)
        }
    }

    /**
     * A title longer than 85 characters keeps its first 82 and gets "..." appended, giving 85. For
     * example, a 100-character headline becomes 85 characters, and an 85-character one is left as
     * is.
     */
    fun ellipsizeTextTitle(tv: TextView) {
        if (tv.getText().length > 85) {
            var tvNewText: String = tv.getText().toString()
            tvNewText = tvNewText.substring(0, 82)
            tvNewText = "$tvNewText..."
            tv.setText(tvNewText)
        }
    }
}
