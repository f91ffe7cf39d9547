/*
 * Binds a home page list in which each row is one JSONObject section, picked by its "title" string
 * against string resources and drawn into a single row layout that holds every widget kind. For
 * each row, onBindViewHolder hides the widgets of the other kinds, reads the items from the first
 * inner array of "sorter_contents", fills the large lead slots through the matching setData helper
 * and hands the rest to nested SamllVerticalListAdapter lists. The section arrays are kept in
 * fields so that the click listeners attached at the end of binding can later open
 * NewsDetailFragment through BaseActivity, passing the chosen item as a JSON string. Titles and
 * descriptions are cut after filling, and the shimmer layout passed in is stopped once any row
 * binds.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.renrara.utils.Print
import com.facebook.shimmer.ShimmerFrameLayout
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is cast to BaseActivity during binding and in every navigation helper, so it must be
 * a BaseActivity or those casts throw ClassCastException. arrListNews is read by index on every
 * bind, so its order decides the row order and which news feed row counts as the first one.
 */
class MainNewsAdapter(
    private val context: Context,
    private val arrListNews: ArrayList<JSONObject>,
    private val main_category_position: Int,
    private val shimmerLayout: ShimmerFrameLayout
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lives in the companion object, so a single flag is shared by every MainNewsAdapter instance
     * rather than one per list; it starts true.
     */
    companion object {
        var fetchAgain = true
    }

    /**
     * View type codes handed back by getItemViewType; a position equal to the section count maps
     * to FOOTER_VIEW, and every other position maps to LIST_VIEW.
     */
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    private var isFooterVisible = true
    internal var selectedPosition = -1
    /**
     * Tag passed to each nested SamllVerticalListAdapter. It is overwritten on every bind, so
     * between binds it only holds the kind of the section bound last.
     */
    internal var NEW_TYPE_FP = ""
    /**
     * Adapter positions of news feed rows, appended on each bind. A rebind appends the same
     * position again, but repeats do not change the minimum, and the minimum alone decides which
     * row shows the shared heading.
     */
    internal var sameWidgetPosition = ArrayList<Int>()

    /**
     * Only the nested adapter created last is held here. Each section branch replaces it, and the
     * news feed branch replaces it twice in one bind, so it ends up pointing to the second feed
     * list.
     */
    lateinit var samllVerticalListAdapter: SamllVerticalListAdapter

    /**
     * Items for the first nested vertical list. Every section branch assigns a fresh ArrayList
     * before adding to it, so a nested adapter built earlier keeps its own list and is not changed
     * by later binds.
     */
    internal lateinit var narrListSamllListV: ArrayList<JSONObject>
    /**
     * Items from index 7 onward of a news feed section, which fill the second nested list of that
     * row.
     */
    internal lateinit var newsFeedLis2: ArrayList<JSONObject>

    /**
     * Listeners set through setOnDataFetchListener and setOnAppoTItemClickSelected; both stay null
     * until those setters are called.
     */
    private var fetchMoreData: FetchMoreData? = null
    private var appoTItemClick: AppoTItemClick? = null

    /**
     * The item array of the section of each kind bound most recently, which the click handlers
     * read at tap time. They are lateinit, but each handler's widget only becomes visible after
     * its field has been set earlier in the same bind, so a visible widget never reads an unset
     * field.
     */
    lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_other_home_jarr: JSONArray

    /**
     * Callback through which a host can be asked to load more sections.
     */
    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Every row inflates the same child_news_firstpage layout, which carries all five widget
     * kinds, so a recycled holder can show any section kind; binding then decides which widget is
     * visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.child_news_firstpage, parent, false)
        return NewsViewHolder(view)
    }

    /**
     * One row per section object in arrListNews.
     */
    override fun getItemCount(): Int {
        return arrListNews.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * True only for the index one past the last section.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListNews.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else {
            LIST_VIEW
        }
    }

    /**
     * Picks the branch from the row's "title": exact matches against the Regular_ATF, More_News,
     * Featured and Editorial resources, then a contains match against NewsFeed; any other title
     * hides all five widgets. getString throws JSONException when "title", "status",
     * "display_name" or "sorter_contents" is missing from a section that reaches a branch reading
     * it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always returns a NewsViewHolder, so this cast holds for every row.
        val newsViewHolder = holder as NewsViewHolder

        ///////////// Regular_ATF Start /////////////
        if (arrListNews[position].getString("title") == context.getString(R.string.Regular_ATF)) {
            // Only the first inner array of "sorter_contents" is used; getJSONArray(0) throws
            // JSONException if the outer array is empty or its first element is not an array.
            val sectionContents: JSONArray =
                arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
            // Stored before the status check so that the ln_news_large and ln_home_2nd listeners
            // set below can index this section when tapped.
            sec_Regular_ATF_jarr = sectionContents
            narrListSamllListV = ArrayList()
            ///other visibility hide
            newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_corona_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_editorial_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
            // The status must be exactly the string "1"; the Featured branch also accepts "true",
            // but this one does not.
            if (arrListNews[position].getString("status") == "1") {
                newsViewHolder.ln_widget_main_first_page.visibility = View.VISIBLE
                // setData is called for every index but only acts on 0 and 1, which fill the large
                // and second slots; from index 2 on, items go to the nested list. With 5 items,
                // indexes 2, 3 and 4 give the nested list 3 rows.
                for (i in 0 until sec_Regular_ATF_jarr.length()) {
                    val jobjSecRegularAtf: JSONObject = sec_Regular_ATF_jarr.getJSONObject(i)
                    setData(newsViewHolder!!, position, i, jobjSecRegularAtf)
                    if (i > 1) {
                        narrListSamllListV.add(jobjSecRegularAtf)
                    }
                }
                NEW_TYPE_FP = context.getString(R.string.Regular_ATF)

                // A new LinearLayoutManager and a new nested adapter are created on every bind, so
                // a recycled holder never keeps the previous section's nested list.
                val linearLayoutV = LinearLayoutManager(context)
                linearLayoutV.orientation = LinearLayoutManager.VERTICAL
                newsViewHolder.rv_small_list_vertical.layoutManager = linearLayoutV
                newsViewHolder.rv_small_list_vertical.setHasFixedSize(true)
                // The list built in the loop above is handed over here, and HOME_PG tells the
                // nested adapter which page it belongs to.
                samllVerticalListAdapter =SamllVerticalListAdapter(context,narrListSamllListV,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder.rv_small_list_vertical.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()
            }
        } ///////////// Regular_ATF End /////////////
        ///////////// More News Start /////////////
        else if (arrListNews[position].getString("title") == context.getString(R.string.More_News)) {
            // Same structure as the Regular_ATF branch but targets the wd_ro_khabor_fp widget and
            // its rokhabor views; the first two items fill the large and second slots, and the
            // rest go to the nested list.
            val sectionContentsMoreNews: JSONArray =
                arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
            sec_MoreNews_home_jarr = sectionContentsMoreNews
            narrListSamllListV = ArrayList()
            ///other visibility hide
            newsViewHolder.ln_widget_main_first_page.setVisibility(View.GONE)
            newsViewHolder.ln_widget_corona_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_editorial_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
            // As in Regular_ATF, only the string "1" shows and fills this widget.
            if (arrListNews[position].getString("status") == "1") {
                newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.VISIBLE)
                // Index split as in Regular_ATF: 0 and 1 go to setDataMoreNewsHome slots, and from
                // 2 on to the nested list. A 6-item section gives the nested list 4 rows.
                for (i in 0 until sec_MoreNews_home_jarr.length()) {
                    val jobjSecMorenewsHome: JSONObject =
                        sec_MoreNews_home_jarr.getJSONObject(i)
                    setDataMoreNewsHome(newsViewHolder, position, i, jobjSecMorenewsHome)
                    if (i > 1) {
                        narrListSamllListV.add(jobjSecMorenewsHome)
                    }
                }
                // Since this branch runs only when the title equals the More_News string, the tag
                // read here has that same value.
                NEW_TYPE_FP = arrListNews[position].getString("title")
                val linearLayoutV = LinearLayoutManager(context)
                linearLayoutV.orientation = LinearLayoutManager.VERTICAL
                newsViewHolder.rv_list_v_fp_rokhabor.layoutManager = linearLayoutV
                newsViewHolder.rv_list_v_fp_rokhabor.setHasFixedSize(true)
                // The nested list goes into rv_list_v_fp_rokhabor and replaces the adapter field
                // built by any earlier row.
                samllVerticalListAdapter =SamllVerticalListAdapter(context,narrListSamllListV,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder.rv_list_v_fp_rokhabor.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()
            }
        } ///////// More News End ////////////////
        ///////////// Featured Start /////////////
        else if (arrListNews[position].getString("title") == context.getString(R.string.Featured)) {

            // The heading comes from "display_name" and is set before the status check, so it is
            // written even when the widget stays hidden.
            newsViewHolder.tv_featured_type_title.setText(arrListNews[position].getString("display_name"))
            val sectionContentsFeatured: JSONArray =
                arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
            sec_featured_home_jarr = sectionContentsFeatured
            narrListSamllListV = ArrayList()

            // Both the string "true" and "1" pass, unlike the other sections, which accept only
            // "1".
            if (arrListNews[position].getString("status") == "true" || arrListNews[position].getString(
                    "status"
                ) == "1"
            ) {
                newsViewHolder.ln_widget_corona_fp.setVisibility(View.VISIBLE)
                // Only index 0 fills a large slot here, so the nested list starts at index 1. A
                // 4-item section gives one lead story and 3 nested rows.
                for (i in 0 until sec_featured_home_jarr.length()) {
                    val jobjSecFeaturedHome: JSONObject =
                        sec_featured_home_jarr.getJSONObject(i)
                    setDataFeaturedHome(newsViewHolder, position, i, jobjSecFeaturedHome)
                    if (i > 0) {
                        narrListSamllListV.add(jobjSecFeaturedHome)
                    }
                }

                NEW_TYPE_FP = context.getString(R.string.Featured)
                val linearLayoutV = LinearLayoutManager(context)
                linearLayoutV.orientation = LinearLayoutManager.VERTICAL
                // The nested list goes into rv_list_v_fp_corona, the list inside the wd_corona_fp
                // widget shown above.
                newsViewHolder!!.rv_list_v_fp_corona.layoutManager = linearLayoutV
                newsViewHolder!!.rv_list_v_fp_corona.setHasFixedSize(true)
                samllVerticalListAdapter =SamllVerticalListAdapter(context,narrListSamllListV,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder!!.rv_list_v_fp_corona.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()
            }
            //other visibility hide
            newsViewHolder.ln_widget_main_first_page.setVisibility(View.GONE)
            newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_editorial_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
            // A Featured section must carry "landing_url", since getString throws JSONException
            // when the key is missing.
            if (arrListNews[position].getString("landing_url") != "") {
                newsViewHolder.tv_fp_morenews_featured.setVisibility(View.GONE)
            } else {
                newsViewHolder.tv_fp_morenews_featured.setVisibility(View.GONE)
            }

        } ///// Featured End /////
        ///////////// Editorial Start ///////////
        else if (arrListNews[position].getString("title") == context.getString(R.string.Editorial)) {
            // Editorial follows the Featured pattern: one lead item at index 0, with everything
            // after it going to the nested list.
            val sectionContentsEDT: JSONArray =
                arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
            sec_edt_home_jarr = sectionContentsEDT
            narrListSamllListV = ArrayList()

            // The heading from "display_name" is set before the status check, as in Featured.
            newsViewHolder.tv_editorial_title.setText(arrListNews[position].getString("display_name"))
            if (arrListNews[position].getString("status") == "1") {
                newsViewHolder.ln_widget_editorial_fp.setVisibility(View.VISIBLE)
                // setDataEDTdHome only acts on index 0; indexes 1 and up go to
                // rv_list_v_fp_edtitor. A 3-item section gives 2 nested rows.
                for (i in 0 until sec_edt_home_jarr.length()) {
                    val jobjSecEDTHome: JSONObject = sec_edt_home_jarr.getJSONObject(i)
                    setDataEDTdHome(newsViewHolder, position, i, jobjSecEDTHome)
                    if (i > 0) {
                        narrListSamllListV.add(jobjSecEDTHome)
                    }
                }
                // Since the branch matched the Editorial string exactly, this tag equals that
                // resource value.
                NEW_TYPE_FP = arrListNews[position].getString("title")
                val linearLayoutV = LinearLayoutManager(context)
                linearLayoutV.orientation = LinearLayoutManager.VERTICAL
                newsViewHolder.rv_list_v_fp_edtitor.layoutManager = linearLayoutV
                newsViewHolder.rv_list_v_fp_edtitor.setHasFixedSize(true)
                samllVerticalListAdapter =SamllVerticalListAdapter(context,narrListSamllListV,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder.rv_list_v_fp_edtitor.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()

            }
            //other visibility hide
            newsViewHolder.ln_widget_main_first_page.setVisibility(View.GONE)
            newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_corona_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
        } /////// Editorial End ////////////////
        ///////////// Other Start /////////////
        else if (arrListNews[position].getString("title").contains(context.getString(R.string.NewsFeed))) {
            //hide other visibility
            newsViewHolder.ln_widget_main_first_page.setVisibility(View.GONE)
            newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_corona_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_editorial_fp.setVisibility(View.GONE)

            // Records this row as a news feed row. All feed rows bound so far share one heading,
            // taken from the lowest position among them.
            sameWidgetPosition.add(position)
            // Index inside sameWidgetPosition of its smallest value, so
            // sameWidgetPosition[minPosVal] is the lowest feed row position. Feed rows bound at 5,
            // 3, 7 give [5, 3, 7], minimum 3 at index 1, so every feed row uses row 3's name.
            val minPosVal = sameWidgetPosition.indexOf(Collections.min(sameWidgetPosition))
            // Debug output of the collected positions and the chosen heading source.
            Print.makePrint("sameWidgetPosition-->" + sameWidgetPosition.toString()
                        + "-minPosVal-" + sameWidgetPosition[minPosVal].toString()
                        + "-" + arrListNews[sameWidgetPosition[minPosVal]].getString("display_name"))

            // Each feed row gets the first feed row's "display_name" as its heading text, whether
            // or not it shows it.
            newsViewHolder.tv_title_other_dept.text = arrListNews[sameWidgetPosition[minPosVal]].getString("display_name")

             // Only the lowest feed row shows the heading, so consecutive feed rows appear under
             // one title. A row bound before a lower one has bound keeps its heading until it is
             // rebound.
             if (position != sameWidgetPosition[minPosVal]) {
                 newsViewHolder.tv_title_other_dept.setVisibility(View.GONE)
             }
             else {
                 newsViewHolder.tv_title_other_dept.setVisibility(View.VISIBLE)
             }
            // A feed row is drawn only when its first inner array has at least
            // AppApplication.SIZE_NEWS_FEED items; otherwise the else branch hides both the widget
            // and the heading, even on the first feed row.
            if (arrListNews[position].getJSONArray("sorter_contents")
                    .getJSONArray(0).length() >= AppApplication.SIZE_NEWS_FEED
            ) {
                val sectionContentsOTHER: JSONArray =
                    arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
                // Stored for consistency with the other sections, though the feed slots capture
                // their own item in setDataOtherdHome rather than reading this field on tap.
                sec_other_home_jarr = sectionContentsOTHER
                narrListSamllListV = ArrayList()
                newsFeedLis2 = ArrayList()
                newsViewHolder.ln_widget_other_fp.setVisibility(View.VISIBLE)

                // Index map: 0 and 1 fill large slots 1 and 2; 2, 3 and 4 fill the first nested
                // list; 5 and 6 fill large slots 3 and 4; 7 onward fill the second nested list.
                // With 10 items, list one gets 3 rows and list two gets indexes 7 to 9.
                for (i in 0 until sec_other_home_jarr.length()) {
                    val jobjSecOtherHome: JSONObject = sec_other_home_jarr.getJSONObject(i)
                    setDataOtherdHome(newsViewHolder, position, i, jobjSecOtherHome)
                    if (i > 1 && i < 5) {
                        narrListSamllListV.add(jobjSecOtherHome)
                    }
                    if (i > 6) {
                        newsFeedLis2.add(jobjSecOtherHome)
                    }
                }

                // Fixed tag shared by both nested lists of this branch, unlike the other branches,
                // which use a resource string or the title.
                NEW_TYPE_FP ="NF"
                val linearLayoutV = LinearLayoutManager(context)
                linearLayoutV.orientation = LinearLayoutManager.VERTICAL
                newsViewHolder.rv_list_v_fp_otherdept.layoutManager = linearLayoutV
                newsViewHolder.rv_list_v_fp_otherdept.setHasFixedSize(true)
                // The first nested list holds at most 3 items, because the loop above only adds
                // indexes 2 to 4.
                samllVerticalListAdapter =SamllVerticalListAdapter(context,narrListSamllListV,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder.rv_list_v_fp_otherdept.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()

                val linearLayoutV2 = LinearLayoutManager(context)
                linearLayoutV2.orientation = LinearLayoutManager.VERTICAL
                newsViewHolder.rv_list_v_fp_otherdept2.layoutManager = linearLayoutV2
                newsViewHolder.rv_list_v_fp_otherdept2.setHasFixedSize(true)
                // The second nested list gets everything from index 7 on; the adapter field now
                // points to this adapter, not the first one.
                samllVerticalListAdapter =SamllVerticalListAdapter(context,newsFeedLis2,NEW_TYPE_FP,
                    AppApplication.HOME_PG)
                newsViewHolder.rv_list_v_fp_otherdept2.adapter = samllVerticalListAdapter
                samllVerticalListAdapter.notifyDataSetChanged()

            } else {
                // A feed section that is too short shows nothing, neither its widget nor the
                // shared heading.
                newsViewHolder.tv_title_other_dept.setVisibility(View.GONE)
                newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
            }
        } ///////// Other End ////////////////
        else {
            // A title matching no branch hides all five widgets, so the row takes up only the
            // space the empty layout needs.
            newsViewHolder.ln_widget_main_first_page.setVisibility(View.GONE)
            newsViewHolder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_corona_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_editorial_fp.setVisibility(View.GONE)
            newsViewHolder.ln_widget_other_fp.setVisibility(View.GONE)
        }

        // Cutting runs after the branch has set the texts, and on every text view of the holder,
        // including those in hidden widgets. A rebind rewrites the full text first, so the cut is
        // applied once per bind, not stacked.
        ellipsizeTextDesc(newsViewHolder.tv_home_large_desc)
        ellipsizeTextDesc(newsViewHolder.tv_home_2nd_desc)
        ellipsizeTextDesc(newsViewHolder.tv_rokhabor_large_desc)
        ellipsizeTextDesc(newsViewHolder.tv_rokhabor_2nd_desc)
        ellipsizeTextTitle(newsViewHolder.tv_featured_large_title)
        ellipsizeTextTitle(newsViewHolder.tv_edt_large_title)
        ellipsizeTextTitle(newsViewHolder.tv_other_large_title1)
        ellipsizeTextTitle(newsViewHolder.tv_other_large_title2)
        ellipsizeTextTitle(newsViewHolder.tv_rokhabor_large_title)
        ellipsizeTextTitle(newsViewHolder.tv_rokhabor_2nd_title)
        ellipsizeTextTitle(newsViewHolder.tv_home_large_title)
        ellipsizeTextTitle(newsViewHolder.tv_home_2nd_title)
        ellipsizeTextTitle(newsViewHolder.tv_other_large_title3)
        ellipsizeTextTitle(newsViewHolder.tv_other_large_title4)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_home_large)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_rokhabor_large)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_featured_large)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_edt_large)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_otherdepthome_large1)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_otherdepthome_large2)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_otherdepthome_large3)
        (context as BaseActivity).setImageLarge(newsViewHolder.img_otherdepthome_large4)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_other_dept1)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_other_dept2)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_other_dept3)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_other_dept4)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_rokhabor_large)
        (context as BaseActivity).setRelativeLayout(newsViewHolder.rl_featured_large)

        // These listeners are set on every bind for all rows, but each one is only reachable while
        // its widget is visible, which happens only in the branch that also stored the array it
        // reads.
        newsViewHolder!!.ln_news_large.setOnClickListener {
            // Writes a shared screen name value before navigating, with one constant per section
            // kind.
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_ATF_STORY
            goToNewsDetail(0)
        }
        // The second slot only opens an item when the section has at least two entries, so a
        // one-item section ignores a tap there.
        newsViewHolder!!.ln_home_2nd.setOnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_ATF_STORY
            if (sec_Regular_ATF_jarr.length() > 1) goToNewsDetail(1)
        }

        newsViewHolder!!.ln_news_large_rokhabor.setOnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
            goToNewsDetail_rokhabor(0)
        }
        // Same guard as the Regular_ATF second slot, applied to the More News array.
        newsViewHolder!!.ln_rokhabor_2nd.setOnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
            if (sec_MoreNews_home_jarr.length() > 1) goToNewsDetail_rokhabor(1)
        }
        // Featured and Editorial have only one lead slot, so their taps always open index 0.
        newsViewHolder!!.ln_featured_home.setOnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY
            goToNewsDetail_featured(0)
        }
        newsViewHolder!!.ln_editorial_home.setOnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
            goToNewsDetail_editorial(0)
        }

        // Runs at the end of every bind, so the first row to bind ends the loading shimmer; later
        // binds just repeat the same calls.
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
    }

    /**
     * Records the section name in AppApplication.HOME_PAGE_SECTION, turns the chosen item back
     * into JSON text, and loads NewsDetailFragment through BaseActivity.loadFragment.
     * getJSONObject throws JSONException if the index is past the end or the element is not an
     * object.
     */
    private fun goToNewsDetail(news_position: Int) {
        //Home
        AppApplication.HOME_PAGE_SECTION = "Regular_ATF"
        var newsDetailFragment = NewsDetailFragment()
        var bundle = Bundle()
        // The item travels as a string under "news_detail" because a JSONObject cannot go into a
        // Bundle directly; "PAGE_FROM" marks it as opened from HOME.
        bundle.putString("news_detail",sec_Regular_ATF_jarr.getJSONObject(news_position).toString())
        bundle.putString("PAGE_FROM","HOME")
        newsDetailFragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
    }

    /**
     * Same flow as goToNewsDetail but for the More News array, using get(), which accepts any
     * element type and turns it to text with toString.
     */
    private fun goToNewsDetail_rokhabor(news_position: Int) {
        //Home
        AppApplication.HOME_PAGE_SECTION = "MORE NEWS"
        var newsDetailFragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM","HOME")
        bundle.putString("news_detail",sec_MoreNews_home_jarr.get(news_position).toString())
        newsDetailFragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
    }

    /**
     * Opens an item of the Featured section, setting HOME_PAGE_SECTION to "FEATURED" first.
     */
    private fun goToNewsDetail_featured(news_position: Int) {
        //Home
        AppApplication.HOME_PAGE_SECTION = "FEATURED"
        var newsDetailFragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("news_detail",sec_featured_home_jarr.get(news_position).toString())
        bundle.putString("PAGE_FROM","HOME")
        newsDetailFragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
    }

    /**
     * Opens an item of the Editorial section, setting HOME_PAGE_SECTION to "EDITORIAL" first.
     */
    private fun goToNewsDetail_editorial(news_position: Int) {
        //Home
        AppApplication.HOME_PAGE_SECTION = "EDITORIAL"
        var newsDetailFragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM","HOME")
        bundle.putString("news_detail",sec_edt_home_jarr.get(news_position).toString())
        newsDetailFragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
    }

    /**
     * Only stores the flag; nothing in this adapter redraws when it changes.
     */
    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }

    fun setOnDataFetchListener(fetchMoreData: FetchMoreData) {
        this.fetchMoreData = fetchMoreData
    }

    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }

    /**
     * Callback interface that receives one selected item as a JSONObject.
     */
    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * Looks up every view once, when the holder is created. Each cast is to a non-null type, so a
     * layout missing one of these ids, or using another view type for it, makes holder creation
     * throw.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row's root view, kept as its own field.
         */
        internal var ChildItem: View = itemView as View
        internal var rl_featured_large = itemView.findViewById(R.id.rl_featured_large) as RelativeLayout
        internal var rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large) as RelativeLayout
        internal var rl_other_dept1 = itemView.findViewById(R.id.rl_other_dept1) as RelativeLayout
        internal var rl_other_dept2 = itemView.findViewById(R.id.rl_other_dept2) as RelativeLayout
        internal var rl_other_dept3 = itemView.findViewById(R.id.rl_other_dept3) as RelativeLayout
        internal var rl_other_dept4 = itemView.findViewById(R.id.rl_other_dept4) as RelativeLayout
        internal var rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical) as RecyclerView
        /**
         * The five wd_* containers, one per section kind; after any bind, at most one of them is
         * VISIBLE.
         */
        internal var ln_widget_main_first_page = itemView.findViewById(R.id.wd_main_fp) as LinearLayout
        internal var ln_widget_ro_khabor_fp = itemView.findViewById(R.id.wd_ro_khabor_fp) as LinearLayout
        internal var rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor) as RecyclerView
        internal var ln_widget_corona_fp = itemView.findViewById(R.id.wd_corona_fp) as LinearLayout
        internal var rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona) as RecyclerView
        internal var tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured) as TextView
        internal var ln_widget_editorial_fp = itemView.findViewById(R.id.wd_editorial_fp) as LinearLayout
        internal var rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor) as RecyclerView
        internal var ln_widget_other_fp = itemView.findViewById(R.id.wd_other_fp) as LinearLayout
        internal var rv_list_v_fp_otherdept = itemView.findViewById(R.id.rv_list_v_fp_otherdept) as RecyclerView
        internal var img_home_large = itemView.findViewById(R.id.img_home_large) as ImageView
        internal var tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title) as TextView
        internal var tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc) as TextView
        internal var tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title) as TextView
        internal var tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc) as TextView
        internal var img_home_large_type = itemView.findViewById(R.id.img_home_large_type) as ImageView
        internal var img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large) as ImageView
        internal var img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type) as ImageView
        internal var tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title) as TextView
        internal var tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc) as TextView
        internal var tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title) as TextView
        internal var tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc) as TextView
        internal var tv_featured_type_title = itemView.findViewById(R.id.tv_featured_type_title) as TextView
        internal var tv_editorial_title = itemView.findViewById(R.id.tv_editorial_title) as TextView
        internal var img_featured_large = itemView.findViewById(R.id.img_featured_large) as ImageView
        internal var tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title) as TextView
        internal var img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type) as ImageView
        internal var img_edt_large = itemView.findViewById(R.id.img_edt_large) as ImageView
        internal var tv_edt_large_title = itemView.findViewById(R.id.tv_edt_large_title) as TextView
        internal var img_otherdepthome_large1 = itemView.findViewById(R.id.img_otherdepthome_large1) as ImageView
        internal var tv_other_large_title1 = itemView.findViewById(R.id.tv_other_large_title1) as TextView
        internal var img_otherdepthome_large2 = itemView.findViewById(R.id.img_otherdepthome_large2) as ImageView
        internal var tv_other_large_title2 = itemView.findViewById(R.id.tv_other_large_title2) as TextView
        internal var rv_list_v_fp_otherdept2 = itemView.findViewById(R.id.rv_list_v_fp_otherdept2) as RecyclerView
        internal var ln_otherdepthome3 = itemView.findViewById(R.id.ln_otherdepthome3) as LinearLayout
        internal var img_otherdepthome_large3 = itemView.findViewById(R.id.img_otherdepthome_large3) as ImageView
        internal var tv_other_large_title3 = itemView.findViewById(R.id.tv_other_large_title3) as TextView
        internal var ln_otherdepthome4 = itemView.findViewById(R.id.ln_otherdepthome4) as LinearLayout
        internal var img_otherdepthome_large4 = itemView.findViewById(R.id.img_otherdepthome_large4) as ImageView
        internal var tv_other_large_title4 = itemView.findViewById(R.id.tv_other_large_title4) as TextView
        /**
         * Tap targets for the lead slots; onBindViewHolder attaches their listeners on every bind.
         */
        internal var ln_news_large = itemView.findViewById(R.id.ln_news_large) as LinearLayout
        internal var ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd) as LinearLayout
        internal var ln_news_large_rokhabor = itemView.findViewById(R.id.ln_news_large_rokhabor) as LinearLayout
        internal var ln_rokhabor_2nd = itemView.findViewById(R.id.ln_rokhabor_2nd) as LinearLayout
        internal var ln_featured_home = itemView.findViewById(R.id.ln_featured_1) as LinearLayout
        internal var ln_editorial_home = itemView.findViewById(R.id.ln_editorial_home) as LinearLayout
        /**
         * Tap targets for the four news feed slots; setDataOtherdHome attaches their listeners,
         * each one capturing its own item.
         */
        internal var ln_otherdepthome1 = itemView.findViewById(R.id.ln_otherdepthome1) as LinearLayout
        internal var ln_otherdepthome2 = itemView.findViewById(R.id.ln_otherdepthome2) as LinearLayout
        internal var img_other_large4_type = itemView.findViewById(R.id.img_other_large4_type) as ImageView
        internal var img_other_large3_type = itemView.findViewById(R.id.img_other_large3_type) as ImageView
        internal var img_other_large2_type = itemView.findViewById(R.id.img_other_large2_type) as ImageView
        internal var img_other_large1_type = itemView.findViewById(R.id.img_other_large1_type) as ImageView
        internal var tv_title_other_dept = itemView.findViewById(R.id.tv_title_other_dept) as TextView
    }

    ///// Home - Regular_ATF
    private fun setData(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecRegularAtf: JSONObject
    ) {
        // Called for every item of a Regular_ATF section but only acts on indexes 0 and 1: the
        // first fills image, type badge, title and strap, and the second fills only title and
        // strap.
        if (array_i == 0) {
            // isNull is true both for a missing key and for JSON null, so either one skips to
            // "image". {"alternate_lead_image":"", "image":"a"} loads "a" through the inner
            // else-if; a non-empty alternate always wins over "image".
            if (!jobjSecRegularAtf.isNull("alternate_lead_image")) {
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            } else if (jobjSecRegularAtf.getString("image") != "") {
                Picasso.get().load(jobjSecRegularAtf.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_home_large)
            }
            holder.tv_home_large_desc.text = jobjSecRegularAtf.getString("strap")

            // A non-empty "alternate_display_headline" replaces "display_headline"; both keys must
            // exist, since getString throws on a missing key.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.text =
                    jobjSecRegularAtf!!.getString("alternate_display_headline")
            } else {
                holder.tv_home_large_title.text =
                    jobjSecRegularAtf!!.getString("display_headline")
            }

            // The type is lowercased and compared with the regular_, photo_ and video_ resources:
            // photo shows the camera badge, video shows the video badge, and regular or any other
            // value hides the badge.
            if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_home_large_type.visibility = View.GONE
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_home_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_home_large_type)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_home_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_home_large_type)
            } else {
                holder.img_home_large_type.visibility = View.GONE
            }
        }
        // The second slot has no image or badge, only a headline and the "strap" text.
        if (array_i == 1) {
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.text =
                    jobjSecRegularAtf!!.getString("alternate_display_headline")
            } else {
                holder.tv_home_2nd_title.text =
                    jobjSecRegularAtf!!.getString("display_headline")
            }
            holder.tv_home_2nd_desc.text = jobjSecRegularAtf.getString("strap")
        }
    }  ///// Home - Regular_ATF End

    ///// Home - MoreNews
    private fun setDataMoreNewsHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecMorenewsHome: JSONObject
    ) {
        // Mirrors setData for the More News widget: index 0 fills the large rokhabor image, badge,
        // strap and title, and index 1 fills the second title and strap.
        if (array_i == 0) {
            // The same image rule as Regular_ATF: a present, non-empty "alternate_lead_image"
            // first, otherwise a non-empty "image".
            if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {
                if (jobjSecMorenewsHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecMorenewsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
                } else if (jobjSecMorenewsHome.getString("image") != "") {
                    Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
                }
            } else if (jobjSecMorenewsHome.getString("image") != "") {
                Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
            }

            // The badge is chosen before the text is set here; the result is the same as in
            // setData, since the steps touch different views.
            if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_rokhabor_large_type.visibility = View.GONE
            } else if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_rokhabor_large_type)
            } else if (jobjSecMorenewsHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_rokhabor_large_type)
            } else {
                holder.img_rokhabor_large_type.visibility = View.GONE
            }
            holder.tv_rokhabor_large_desc.text = jobjSecMorenewsHome.getString("strap")

            // Headline choice: a non-empty alternate headline, otherwise "display_headline".
            if (jobjSecMorenewsHome.getString("alternate_display_headline") != "") {
                holder.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome!!.getString("alternate_display_headline")
            } else {
                holder.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome!!.getString("display_headline")
            }
        }
        // The second More News slot takes a headline and strap only.
        if (array_i == 1) {
            if (jobjSecMorenewsHome.getString("alternate_display_headline") != "") {
                holder.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome!!.getString("alternate_display_headline")
            } else {
                holder.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome!!.getString("display_headline")
            }
            holder.tv_rokhabor_2nd_desc.text = jobjSecMorenewsHome.getString("strap")
        }
    } ///// Home - MoreNews End

    ///// Home - Featured Start
    private fun setDataFeaturedHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecFeaturedHome: JSONObject
    ) {
        // Only index 0 is used, because the Featured branch sends every later index to the nested
        // list. This lead slot shows no strap text.
        if (array_i == 0) {
            if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {
                if (jobjSecFeaturedHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecFeaturedHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                } else if (jobjSecFeaturedHome.getString("image") != "") {
                    // On the "image" fallback path, .error also shows the placeholder if loading
                    // fails, while the alternate image path sets only a placeholder.
                    Picasso.get().load(jobjSecFeaturedHome.getString("image"))
                        .error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder)
                        .into(holder.img_featured_large)
                }
            } else if (jobjSecFeaturedHome.getString("image") != "") {
                Picasso.get().load(jobjSecFeaturedHome.getString("image"))
                    .error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder)
                    .into(holder.img_featured_large)

            }

            // The title uses the same alternate-first rule as the other sections.
            if (jobjSecFeaturedHome.getString("alternate_display_headline") != "") {
                holder.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("alternate_display_headline")
            } else {
                holder.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("display_headline")
            }
            // Badge rule shared with the other sections: the camera badge for photo, the video
            // badge for video, hidden otherwise.
            if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_featured_large_type.visibility = View.GONE
            } else if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_featured_large_type)
            } else if (jobjSecFeaturedHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_featured_large_type)
            } else {
                holder.img_featured_large_type.visibility = View.GONE
            }

        }
    } ///// Home - Featured End

    ///////// Home - EDT Start
    private fun setDataEDTdHome(
        NewsViewHolder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEDTHome: JSONObject
    ) {
        // The parameter is named after the holder class, so it is copied to a local named holder
        // and the rest of the method reads that.
        var holder: NewsViewHolder = NewsViewHolder
        // Only index 0 fills the Editorial lead slot; it gets an image and title but no strap and
        // no type badge.
        if (array_i == 0) {
            if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
                if (jobjSecEDTHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecEDTHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                } else if (jobjSecEDTHome.getString("image") != "") {
                    Picasso.get().load(jobjSecEDTHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                }
            } else if (jobjSecEDTHome.getString("image") != "") {
                Picasso.get().load(jobjSecEDTHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
            }
            if (jobjSecEDTHome.getString("alternate_display_headline") != "") {
                holder.tv_edt_large_title.text =
                    jobjSecEDTHome.getString("alternate_display_headline")
            } else {
                holder.tv_edt_large_title.text = jobjSecEDTHome.getString("display_headline")
            }
        }
    }  //// Home - EDT End

    ////// Home - OTR Start
    private fun setDataOtherdHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecOtherHome: JSONObject
    ) {
        // Fills the four large feed slots from indexes 0, 1, 5 and 6. Unlike the other sections,
        // each slot's listener captures its own jobjSecOtherHome, so a tap opens exactly the item
        // drawn in that slot, whatever section binds later.
        if (array_i == 0) {
            // Slot 1 listener: sets the screen name and opens the captured item in
            // NewsDetailFragment.
            holder.ln_otherdepthome1.setOnClickListener {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                //Home
                var newsDetailFragment = NewsDetailFragment()
                var bundle = Bundle()
                bundle.putString("PAGE_FROM","HOME")
                bundle.putString("news_detail",jobjSecOtherHome.toString())
                newsDetailFragment!!.setArguments(bundle)
                (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
            }
            // The same image fallback as the other sections, drawn into the first feed image.
            if (!jobjSecOtherHome.isNull("alternate_lead_image")) {
                if (jobjSecOtherHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large1)
                } else if (jobjSecOtherHome.getString("image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large1)
                }
            } else if (jobjSecOtherHome.getString("image") != "") {
                Picasso.get().load(jobjSecOtherHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large1)
            }

            if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_other_large1_type.visibility = View.GONE
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_other_large1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_other_large1_type)
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_other_large1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_other_large1_type)
            } else {
                holder.img_other_large1_type.visibility = View.GONE
            }

            // The title for slot 1 follows the alternate-first rule.
            if (jobjSecOtherHome.getString("alternate_display_headline") != "") {
                holder.tv_other_large_title1.text =
                    jobjSecOtherHome.getString("alternate_display_headline")
            } else {
                holder.tv_other_large_title1.text =
                    jobjSecOtherHome.getString("display_headline")
            }
        }
        // Slot 2 uses index 1. Its listener also sets HOME_PAGE_SECTION to "NEWS FEED" before
        // opening the captured item.
        if (array_i == 1) {
            holder.ln_otherdepthome2.setOnClickListener {
                AppApplication.HOME_PAGE_SECTION = "NEWS FEED"
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                //Home
                var newsDetailFragment = NewsDetailFragment()
                var bundle = Bundle()
                bundle.putString("PAGE_FROM","HOME")
                bundle.putString("news_detail",jobjSecOtherHome.toString())
                newsDetailFragment!!.setArguments(bundle)
                (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
            }

            // The image fallback for slot 2, into img_otherdepthome_large2.
            if (!jobjSecOtherHome.isNull("alternate_lead_image")) {
                if (jobjSecOtherHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large2)
                } else if (jobjSecOtherHome.getString("image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large2)
                }
            } else if (jobjSecOtherHome.getString("image") != "") {
                Picasso.get().load(jobjSecOtherHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large2)
            }

            if (jobjSecOtherHome.getString("alternate_display_headline") != "") {
                holder.tv_other_large_title2.text =
                    jobjSecOtherHome.getString("alternate_display_headline")
            } else {
                holder.tv_other_large_title2.text =
                    jobjSecOtherHome.getString("display_headline")
            }
            // The type badge for slot 2, using the same three-way rule.
            if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_other_large2_type.visibility = View.GONE
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_other_large2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_other_large2_type)
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_other_large2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_other_large2_type)
            } else {
                holder.img_other_large2_type.visibility = View.GONE
            }
        }
        // Slot 3 uses index 5, because indexes 2 to 4 were given to the first nested list in
        // onBindViewHolder.
        if (array_i == 5) {
            holder.ln_otherdepthome3.setOnClickListener {
                AppApplication.HOME_PAGE_SECTION = "NEWS FEED"
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                //Home
                var newsDetailFragment = NewsDetailFragment()
                var bundle = Bundle()
                bundle.putString("PAGE_FROM","HOME")
                bundle.putString("news_detail",jobjSecOtherHome.toString())
                newsDetailFragment!!.setArguments(bundle)
                (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
            }

            // The image fallback for slot 3, into img_otherdepthome_large3.
            if (!jobjSecOtherHome.isNull("alternate_lead_image")) {
                if (jobjSecOtherHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large3)
                } else if (jobjSecOtherHome.getString("image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large3)
                }
            } else if (jobjSecOtherHome.getString("image") != "") {
                Picasso.get().load(jobjSecOtherHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large3)
            }
            if (jobjSecOtherHome.getString("alternate_display_headline") != "") {
                holder.tv_other_large_title3.text =
                    jobjSecOtherHome.getString("alternate_display_headline")
            } else {
                holder.tv_other_large_title3.text =
                    jobjSecOtherHome.getString("display_headline")
            }
            // The type badge for slot 3.
            if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_other_large3_type.visibility = View.GONE
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_other_large3_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_other_large3_type)
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_other_large3_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_other_large3_type)
            } else {
                holder.img_other_large3_type.visibility = View.GONE
            }
        }
        // Slot 4 uses index 6; everything after it goes to the second nested list.
        if (array_i == 6) {
            holder.ln_otherdepthome4.setOnClickListener {
                AppApplication.HOME_PAGE_SECTION = "NEWS FEED"
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_OTHERSECTION_CLICK
                //Home
                var newsDetailFragment = NewsDetailFragment()
                var bundle = Bundle()
                bundle.putString("PAGE_FROM","HOME")
                bundle.putString("news_detail",jobjSecOtherHome.toString())
                newsDetailFragment!!.setArguments(bundle)
                (context as BaseActivity).loadFragment(newsDetailFragment, "NewsDetailFragment")
            }

            // The image fallback for slot 4, into img_otherdepthome_large4.
            if (!jobjSecOtherHome.isNull("alternate_lead_image")) {
                if (jobjSecOtherHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large4)
                } else if (jobjSecOtherHome.getString("image") != "") {
                    Picasso.get().load(jobjSecOtherHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large4)
                }
            } else if (jobjSecOtherHome.getString("image") != "") {
                Picasso.get().load(jobjSecOtherHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_otherdepthome_large4)
            }
            if (jobjSecOtherHome.getString("alternate_display_headline") != "") {
                holder.tv_other_large_title4.text =
                    jobjSecOtherHome.getString("alternate_display_headline")
            } else {
                holder.tv_other_large_title4.text =
                    jobjSecOtherHome.getString("display_headline")
            }
            // The type badge for slot 4.
            if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_other_large4_type.visibility = View.GONE
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_other_large4_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_other_large4_type)
            } else if (jobjSecOtherHome.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_other_large4_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_other_large4_type)
            } else {
                holder.img_other_large4_type.visibility = View.GONE
            }
        }
    }  ////// Home - OTR End


    ///////// /// Other Functions /// /////////////////
    // cut text longer than the limit and append "..." at the end
    fun ellipsizeTextDesc(tv: TextView) {
        // Text longer than 140 characters keeps its first 137 and gains "...", giving exactly 140:
        // a 200-character strap becomes 137 + 3. Text of exactly 140 stays as it is.
        if (tv.length() > 140) {
            tv.setText(tv.text.toString().substring(0, 137) + "...")
        }
    }

    /**
     * Titles use a limit of 85: over 85 characters keeps the first 82 plus "...", so a
     * 100-character headline becomes 85 characters long.
     */
    fun ellipsizeTextTitle(tv: TextView) {
        if (tv.length() > 85) {
            tv.setText(tv.text.toString().substring(0, 82) + "...")
        }
    }

}
