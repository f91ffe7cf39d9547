/*
 * Binds a home-page list in which each row is one JSON widget object and shows at most one of many
 * section layouts that are all inflated together in the same row view. onBindViewHolder reads
 * widget_type and hides the other section containers. It checks status and a minimum item count
 * per section, fills the first one or two cards through a setData helper, and hands the remaining
 * items to a nested vertical list. Each section's item array is kept in an adapter field that most
 * click handlers read later, so a tap opens an item from the latest bind of that section. Two
 * shared banner views are placed into Regular ATF and Editorial rows and are torn down when that
 * holder is bound again while it still hosts them.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import android.os.Bundle
import com.renrara.acitivity.BaseActivity
import com.renrara.fragment.NewsDetailFragment
import com.google.android.gms.ads.AdListener
import com.squareup.picasso.Picasso
import java.util.Locale
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView

/**
 * The adapter keeps a reference to arrListNews rather than a copy, so the row count follows the
 * caller's list, and the caller must notify the adapter after changing it. The context is used for
 * inflation, string lookups and ads. It is also cast to BaseActivity when a card is tapped, so any
 * other kind of context fails at that point.
 */
class MainNewsAdapter_PHASE2(private val context: Context, private val arrListNews: ArrayList<JSONObject>, private val main_category_position: Int, private val shimmerLayout: ShimmerFrameLayout) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback through which more rows could be requested. It is stored by setOnDataFetchListener
     * and is null until that call.
     */
    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Receives the whole widget JSONObject of a row when one of that row's "more" text views is
     * tapped and the row's title equals the fixed literal checked by that view's handler.
     */
    interface AppoTItemClick {
        /**
         * Implementations may throw JSONException while reading the object. The click handlers
         * that call this do not catch it, so it propagates out of the click.
         */
        @Throws(JSONException::class)
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * A companion object exists once per class, so a value written through one adapter instance is
     * seen by every other instance in the process.
     */
    companion object {
        // Shared across adapter instances: whether more news may be requested
        var fetchAgain = true
    }

    /**
     * Written by both setAppoTItemClick and setOnAppoTItemClickSelected, so whichever runs last
     * wins. While it is null, taps on the "more" text views do nothing.
     */
    private var appoTItemClick : AppoTItemClick? = null

    /**
     * Nested adapter for Lifestyle rows. It is replaced on each Lifestyle bind that fills its
     * list, so it refers to the most recently bound Lifestyle row only.
     */
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    /**
     * Shared by the nested lists of most sections. Each bind that builds such a list overwrites
     * it, so it holds the adapter of the latest such row. The RecyclerView of an earlier row keeps
     * its own reference to the adapter it was given.
     */
    lateinit var listNewsAdapter: ListNewsAdapter
    /**
     * Nested adapter for State rows. It is rebuilt on each State bind, whether that row is active
     * or not.
     */
    lateinit var listNewsAdapterState: StateListingAdapter

    /**
     * Adapter position of the previous bind. It is compared only to choose which log text the
     * teardown at the top of onBindViewHolder prints.
     */
    var lastItemPosition = -1
    internal var selectedPosition = -1
    internal lateinit var newsFeedLis2: ArrayList<JSONObject>
    /**
     * View type that getItemViewType returns for the index one past the last widget.
     * onCreateViewHolder inflates the same row layout whatever the type.
     */
    private val FOOTER_VIEW = 1
    /**
     * View type that getItemViewType returns for every index inside the widget list.
     */
    private val LIST_VIEW = 2

    /**
     * Each of these arrays holds sorter_contents[0] of the most recently bound row of one section
     * and is overwritten by each later bind of that section. The goToNewsDetail helpers index into
     * them when a card is tapped. Because they are lateinit, reading one before its section has
     * been bound throws UninitializedPropertyAccessException.
     */
    lateinit var sec_MoreNews_home_jarr : JSONArray
    /**
     * Set on City and Country binds. The City card click handlers also reload it from the tapped
     * row, so City taps use that row's items.
     */
    lateinit var sec_city_home_jarr     : JSONArray
    /**
     * Set on Sports binds. goToNewsDetail_sports reads index 0 from it.
     */
    lateinit var sec_sports_home_jarr : JSONArray
    /**
     * Set on Editorial binds. goToNewsDetail_editorial reads index 0 or 1 from it.
     */
    lateinit var sec_edt_home_jarr : JSONArray
    lateinit var sec_sci_home_jarr  : JSONArray
    /**
     * Set on Entertainment binds. goToNewsDetail_ent reads index 0 or 1 from it.
     */
    lateinit var sec_ent_home_jarr  : JSONArray
    lateinit var sec_world_home_jarr : JSONArray
    lateinit var sec_state_home_jarr : JSONArray
    /**
     * Set on Featured binds. goToNewsDetail_featured reads index 0 or 1 from it.
     */
    lateinit var sec_featured_home_jarr : JSONArray
    /**
     * Set on Gallery binds. goToNewsDetail_gal reads index 0 or 1 from it.
     */
    lateinit var sec_gal_home_jarr  : JSONArray
    /**
     * Set on Video binds. goToNewsDetail_vid reads index 0 or 1 from it.
     */
    lateinit var sec_vid_home_jarr : JSONArray
    /**
     * Set on Lifestyle binds. goToNewsDetail_LS reads index 0 or 1 from it.
     */
    lateinit var sec_ls_home_jarr : JSONArray
    /**
     * Set on Regular ATF binds. goToNewsDetail reads it through getJSONObject, so the entries at
     * index 0 and 1 must be JSON objects.
     */
    lateinit var sec_Regular_ATF_jarr : JSONArray

    /**
     * Banner for Regular ATF rows. It is created here with the adapter's context and replaced by a
     * fresh instance on each Regular ATF bind that finds a banner entry. The teardown at the top
     * of onBindViewHolder only sees the instance that this field currently holds.
     */
    var mPublisherAdView : PublisherAdView = PublisherAdView(context)
    /**
     * Banner for the Editorial row whose display name matches the menu7 string. It follows the
     * same replace-on-bind pattern as mPublisherAdView, using the third entry of the shared ad
     * list.
     */
    var mPublisherAdView_edt : PublisherAdView = PublisherAdView(context)

    private var fetchMoreData : FetchMoreData? = null
    /**
     * Section code handed to the nested adapter, assigned just before each nested adapter is
     * built. City, Country, Sports, Entertainment and Gallery pass the row's own widget_type. The
     * other sections pass a string resource.
     */
    internal var NEW_TYPE_FP = ""
    /**
     * Items for the nested list of the row being bound. Each section replaces it with a new list
     * before filling it, so an adapter built for an earlier row keeps the list it was given.
     */
    internal var narrListSamllListV = ArrayList<JSONObject>()

    private var isFooterVisible = true

    /**
     * Inflates the same row layout whatever viewType is. Each holder therefore carries every
     * section container, and bind decides which one is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.child_news_firstpage_phase_two,
            parent,
            false
        )
        return NewsViewHolder(view)
    }

    /**
     * One row per widget object, read live from the shared arrListNews list.
     */
    override fun getItemCount(): Int {
        return arrListNews.size
    }

    /**
     * Defers to the default id from RecyclerView.Adapter.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * True only for the index equal to the list size, which is one past the last widget.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return position == arrListNews.size
    }

    /**
     * Maps that one index to FOOTER_VIEW and every other index to LIST_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            FOOTER_VIEW
        } else LIST_VIEW
    }


    /**
     * Picks the section by comparing widget_type with string resources in a fixed order. The first
     * match wins, and an unmatched type hides every container. Each getString or getJSONArray here
     * throws JSONException when its key is missing, and that exception leaves this method. After
     * the section branch, the method shortens texts and attaches click listeners, whichever
     * section was chosen.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)  {

            // The cast holds because onCreateViewHolder creates NewsViewHolder for every view
            // type.
            val newsHolder = holder as NewsViewHolder
            // Before anything else, a bind tears down each shared ad view that sits in this
            // holder's own ad container. Its children
            // are removed, then it is destroyed, then it is hidden. A new ad is only built
            // later in this bind, for a Regular ATF or Editorial row. Both branches run the same
            // teardown; only the log text differs.
            val ownsAdView = mPublisherAdView.parent === newsHolder.lnadView_RATF1
            // The same check for the editorial banner and this holder's editorial container.
            val ownsAdViewEdt = mPublisherAdView_edt.parent === newsHolder.lnadView_edt
            if (position > lastItemPosition) {
                Print.makePrint("|||||||||||ScrolledDown")
                if (ownsAdView) mPublisherAdView!!.removeAllViews()
                if (ownsAdViewEdt) mPublisherAdView_edt!!.removeAllViews()
                // destroy runs after removeAllViews has emptied the banner. The banner itself
                // stays a child of the holder's container until a later ad bind clears that
                // container.
                if (ownsAdView) mPublisherAdView.destroy()
                if (ownsAdViewEdt) mPublisherAdView_edt.destroy()
                if (ownsAdView) mPublisherAdView.setVisibility(View.GONE)
                if (ownsAdViewEdt) mPublisherAdView_edt!!.setVisibility(View.GONE)
            } else {
                Print.makePrint("|||||||||||ScrolledUp")
                if (ownsAdView) mPublisherAdView.removeAllViews()
                if (ownsAdViewEdt) mPublisherAdView_edt!!.removeAllViews()
                if (ownsAdView) mPublisherAdView.destroy()
                if (ownsAdViewEdt) mPublisherAdView_edt.destroy()
                if (ownsAdView) mPublisherAdView.setVisibility(View.GONE)
                if (ownsAdViewEdt) mPublisherAdView_edt!!.setVisibility(View.GONE)
            }
            // This is recorded after the comparison above, so the next bind compares against this
            // position.
            lastItemPosition = position

            //---------------------------Regular ATF starts ---------------------------
            if (arrListNews!![position]!!.getString("widget_type").equals(context!!.getString(R.string.code_regular_atf))) {

                // Hides every section container except wd_ratf, whose visibility is set below from
                // status and item count. A reused holder may still show the container of its
                // previous row, which is why each branch repeats this hiding list.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // An empty display_name hides the header. The text is set either way, so a hidden
                // header still holds the name.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_ratf_title.visibility = View.GONE
                } else {
                    newsHolder.tv_ratf_title.visibility = View.VISIBLE
                }
                // A JSON null display_name is read by getString as the text "null". It is not
                // empty, so the header stays visible.
                newsHolder.tv_ratf_title.setText(arrListNews!![position]!!.getString("display_name"))

                // The first element of sorter_contents must itself be a JSON array, or
                // getJSONArray throws JSONException and the bind stops here.
                sec_Regular_ATF_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)

                // A fresh list, so the nested adapter built for a previously bound row keeps its
                // own items.
                narrListSamllListV = ArrayList()
                // status is compared as a string. org.json's getString also turns a numeric 1 into
                // "1". Any other value hides the section.
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 13 items. With exactly 13, indices 0 and 1 fill the two top
                    // cards, and indices 2 to 12 become 11 rows in the nested list.
                    if(sec_Regular_ATF_jarr.length()<13){
                        newsHolder.wd_ratf.visibility=View.GONE
                    }else{
                        newsHolder.wd_ratf.visibility=View.VISIBLE

                        for (i in 0 until sec_Regular_ATF_jarr.length()) {


                            // getJSONObject throws JSONException when an entry is not an object,
                            // which aborts the whole bind.
                            val jobj_items = sec_Regular_ATF_jarr.getJSONObject(i)

                            // setData writes only for indices 0 and 1, so later indices pass
                            // through it without effect.
                            setData(newsHolder,position,i, jobj_items)

                            // The first two items are shown as cards, so only items from index 2
                            // onward go into the nested list.
                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }



                        // The nested adapter receives this section code together with the home
                        // page marker from AppApplication.
                        NEW_TYPE_FP=context.getString(R.string.code_regular_atf)
                        // A new layout manager is set on every such bind, replacing the one left
                        // by the holder's previous row.
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_small_list_vertical!!.setLayoutManager(linearLayoutManager)
                        // setHasFixedSize tells the nested RecyclerView that changes to the
                        // adapter's contents do not change its own size.
                        newsHolder.rv_small_list_vertical!!.setHasFixedSize(true)
                        // listNewsAdapter is overwritten here. The nested list keeps its own
                        // reference to this instance.
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_small_list_vertical.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()



                    }






                    // The Regular ATF banner configuration is the first entry of the shared ad
                    // list. When that list is empty, the ad section is hidden.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {
                        try {
                            var jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[0]
                            // Removes every newline and space character, including those inside
                            // JSON string values such as the ad code. Tabs and carriage returns
                            // are kept.
                            jsonstring = jsonstring.trim().replace("\n", "")
                                    .replace(" ", "")
                            // The JSONObject constructor throws JSONException on malformed text,
                            // and that exception is caught below.
                            val jobjads = JSONObject(jsonstring)
                            Print.makePrint("jobjads->$jobjads")
                            // Only adtype banner builds an ad, and any other type hides the
                            // section. A missing adtype or adcode key throws JSONException, which
                            // is caught below and leaves the section as it was.
                            if (jobjads.getString("adtype").equals("banner")) {

                                val adcode_medium_rectangle = jobjads.getString("adcode")
                                // A new instance each time. A previous instance sitting in another
                                // holder stays there and is no longer reachable through this
                                // field, so later teardowns skip it.
                                mPublisherAdView = PublisherAdView(context)
                                mPublisherAdView.adUnitId = adcode_medium_rectangle
                                Print.makePrint(" adView.adUnitId_0->$adcode_medium_rectangle")
                                // AdMob needs the ad size and the unit id before loadAd. Both are
                                // set on the new view here, before the request starts.
                                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                val adRequest = PublisherAdRequest.Builder().build()
                                // The request starts before the view joins the container. The
                                // listener is attached afterwards.
                                mPublisherAdView.loadAd(adRequest)
                                // The ad view is added to this row's container. The top of a
                                // later bind of this holder destroys it and hides it.
                                newsHolder.lnadView_RATF1.removeAllViews()
                                newsHolder.lnadView_RATF1.addView(mPublisherAdView)
                                // The ad section is shown only on this path, where a banner has
                                // just been built.
                                newsHolder.ln_ad_sec1.visibility = View.VISIBLE
                                // Attaches a listener that only logs load success or failure.
                                setPAdListener(mPublisherAdView)
                            } else {
                                newsHolder.ln_ad_sec1.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            // a malformed ad entry leaves the ad slot unchanged
                        }
                    } else {
                        newsHolder.ln_ad_sec1.visibility = View.GONE
                    }



                } else {
                    // A status other than "1" hides the section. The ad section's visibility is
                    // not touched on this path.
                    newsHolder.wd_ratf.visibility=View.GONE
                }

            }
            //---------------------------Regular ATF end------------------------------

            //---------------------------More News start------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_more_news))) {
                // Same header rule as Regular ATF: an empty display_name hides the More News
                // header, and the text is set either way.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_title_morenews.visibility = View.GONE
                } else {
                    newsHolder.tv_title_morenews.visibility = View.VISIBLE
                }
                newsHolder.tv_title_morenews.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except ln_widget_ro_khabor_fp, whose visibility is decided
                // below.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // Stored in the field that goToNewsDetail_rokhabor reads when a More News card is
                // tapped.
                sec_MoreNews_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 6 items. Indices 0 and 1 fill the cards, so 6 items leave 4
                    // rows for the nested list.
                    if(sec_MoreNews_home_jarr.length()<6){
                        newsHolder.ln_widget_ro_khabor_fp.visibility=View.GONE
                    }else{
                        newsHolder.ln_widget_ro_khabor_fp.visibility=View.VISIBLE

                        for (i in 0 until sec_MoreNews_home_jarr.length()) {

                            val jobj_items = sec_MoreNews_home_jarr.getJSONObject(i)
                            // setDataMoreNewsHome fills the large card at index 0 and the second
                            // card at index 1.
                            setDataMoreNewsHome(newsHolder,position,i, jobj_items)
                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }


                        NEW_TYPE_FP=context.getString(R.string.code_more_news)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_fp_rokhabor!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_fp_rokhabor!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_v_fp_rokhabor.setAdapter(listNewsAdapter)
                        // The nested list is rebuilt on every active bind, so rows from the
                        // holder's previous use are dropped.
                        listNewsAdapter.notifyDataSetChanged()
                    }



                }else{
                    // A status other than "1" hides the More News section.
                    newsHolder.ln_widget_ro_khabor_fp.visibility=View.GONE
                }
            }
            //---------------------------More News end------------------------------


            //---------------------------Featured start------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Featured))) {

                // Featured rows use tv_featured_type_title as their header, with the same
                // empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_featured_type_title.visibility = View.GONE
                } else {
                    newsHolder.tv_featured_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_featured_type_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except ln_widget_corona_fp, the container that Featured
                // rows use.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // goToNewsDetail_featured reads this array when a Featured card is tapped.
                sec_featured_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {
                    // Needs at least 6 items, with the same split as More News: two cards, then
                    // the items from index 2 in the nested list.
                    if(sec_featured_home_jarr.length()<6){
                        newsHolder.ln_widget_corona_fp.visibility=View.GONE
                    }else{
                        newsHolder.ln_widget_corona_fp.visibility=View.VISIBLE

                        for (i in 0 until sec_featured_home_jarr.length()) {


                            val jobj_items = sec_featured_home_jarr.getJSONObject(i)
                            // setDataFeaturedHome fills the top card at index 0 and the bottom
                            // card at index 1.
                            setDataFeaturedHome(newsHolder,position,i, jobj_items)
                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }


                        NEW_TYPE_FP=context.getString(R.string.code_Featured)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_fp_corona!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_fp_corona!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_v_fp_corona.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()
                    }

                }else{
                    // A status other than "1" hides the Featured section.
                    newsHolder.ln_widget_corona_fp.visibility=View.GONE
                }

            }
            //---------------------------Featured end------------------------------


            //---------------------------Editorial ---------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Editorial))) {

                // Editorial rows use tv_editorial_title as their header, with the same empty-name
                // rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_editorial_title.visibility = View.GONE
                } else {
                    newsHolder.tv_editorial_title.visibility = View.VISIBLE
                }
                newsHolder.tv_editorial_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except ln_widget_editorial_fp.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE




                // goToNewsDetail_editorial reads this array when an Editorial card is tapped.
                sec_edt_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 5 items. With 5, the cards take indices 0 and 1, and the
                    // nested list gets indices 2 to 4, three rows.
                    if(sec_edt_home_jarr.length()<5){
                        newsHolder.ln_widget_editorial_fp.visibility=View.GONE
                    }else{
                        newsHolder.ln_widget_editorial_fp.visibility=View.VISIBLE
                        for (i in 0 until sec_edt_home_jarr.length()) {


                            val jobj_items = sec_edt_home_jarr.getJSONObject(i)

                            setDataEDTdHome(newsHolder,position,i, jobj_items)

                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }

                        NEW_TYPE_FP=context.getString(R.string.code_Editorial)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_fp_edtitor!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_fp_edtitor!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_v_fp_edtitor.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()


                        // The editorial banner uses the third entry of the ad list, so the list
                        // needs more than two entries. Otherwise the editorial ad section is
                        // hidden.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                            // Only the Editorial row whose display_name equals the menu7 string
                            // gets a banner. Other Editorial rows leave ln_ad_edt as this holder
                            // last had it.
                            if (arrListNews!![position]!!.getString("display_name").equals(context.getString(R.string.menu7))) {
                                try {
                                    // The same newline and space stripping as for the Regular ATF
                                    // entry, applied to the third entry.
                                    var jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[2]
                                    jsonstring = jsonstring.trim().replace("\n", "")
                                            .replace(" ", "")
                                    Print.makePrint("jsonstring->" + jsonstring.trim())
                                    val jobjads = JSONObject(jsonstring)
                                    Print.makePrint("jobjads->$jobjads")

                                    if (jobjads.getString("adtype").equals("banner")) {
                                        val adcode_medium_rectangle = jobjads.getString("adcode")

                                        // A new instance placed in this holder's lnadView_edt. The
                                        // parent check at the top of a later bind finds it there.
                                        mPublisherAdView_edt = PublisherAdView(context)
                                        mPublisherAdView_edt.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                        mPublisherAdView_edt.adUnitId = adcode_medium_rectangle
                                        Print.makePrint(" adView.adUnitId_2->$adcode_medium_rectangle")
                                        val adRequest = PublisherAdRequest.Builder().build()
                                        mPublisherAdView_edt.loadAd(adRequest)
                                        // Clears any earlier banner from the container before
                                        // adding the new one, so the container holds a single
                                        // banner.
                                        newsHolder.lnadView_edt.removeAllViews()
                                        newsHolder.lnadView_edt.addView(mPublisherAdView_edt)
                                        // The editorial ad section is shown only after a banner
                                        // has been added.
                                        newsHolder.ln_ad_edt.visibility = View.VISIBLE

                                        setPAdListener(mPublisherAdView_edt)
                                    } else {
                                        newsHolder.ln_ad_edt.visibility = View.GONE
                                    }
                                } catch (e: JSONException) {
                                    // a malformed ad entry leaves the ad slot unchanged
                                }
                            }
                        } else {
                            // With two or fewer ad entries, the editorial ad section is hidden.
                            newsHolder.ln_ad_edt.visibility = View.GONE
                        }
                    }

                }else{
                    // A status other than "1" hides the Editorial section.
                    newsHolder.ln_widget_editorial_fp.visibility=View.GONE
                }

            }
            //---------------------------Editorial end ---------------------------
            // ---------------------------Video --------------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Video))) {

                // Video rows use tv_video_title as their header, with the same empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_video_title.visibility = View.GONE
                } else {
                    newsHolder.tv_video_title.visibility = View.VISIBLE
                }
                newsHolder.tv_video_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_video.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // goToNewsDetail_vid reads this array when a video card is tapped.
                sec_vid_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 6 items. Indices 0 and 1 fill the img_vid1 and img_vid2
                    // cards, and the rest from index 2 go to the nested list.
                    if(sec_vid_home_jarr.length()<6){
                        newsHolder.wd_video.visibility=View.GONE
                    }else{
                        newsHolder.wd_video.visibility=View.VISIBLE
                        for (i in 0 until sec_vid_home_jarr.length()) {


                            val jobj_items = sec_vid_home_jarr.getJSONObject(i)

                            setDataVideodHome(newsHolder,position,i, jobj_items)

                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }


                        NEW_TYPE_FP=context.getString(R.string.code_Video)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_video!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_video!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_video.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()


                    }


                }else{
                    // A status other than "1" hides the Video section.
                    newsHolder.wd_video.visibility=View.GONE
                }


            }//-----------------------video end ------------------------------
            //---------------------------------City----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_City)) || arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Country))) {
                // City and Country rows share this branch and the wd_city container. They differ
                // only in the minimum item count checked below.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_city_type_title.setVisibility(View.GONE)
                } else {
                    newsHolder.tv_city_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_city_type_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_city.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // Stored here for goToNewsDetail_city. The City click handlers also reload it from
                // the tapped row before navigating.
                sec_city_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // City needs at least 6 items and Country at least 5. Both put indices 2
                    // onward into the nested list.
                    if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_City))) {

                        if(sec_city_home_jarr.length()<6){
                            newsHolder.wd_city.visibility=View.GONE
                        }else{
                            newsHolder.wd_city.visibility=View.VISIBLE
                            for (i in 0 until sec_city_home_jarr.length()) {
                            val jobj_items = sec_city_home_jarr.getJSONObject(i)

                            setDataCitydHome(newsHolder,position,i, jobj_items)

                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }

                        }

                            // The row's own widget_type is used as the code, so City and Country
                            // rows pass different codes to the nested adapter.
                            NEW_TYPE_FP=arrListNews!![position]!!.getString("widget_type")
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            newsHolder.rv_list_v_fp_city!!.setLayoutManager(linearLayoutManager)
                            newsHolder.rv_list_v_fp_city!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                            newsHolder.rv_list_v_fp_city.setAdapter(listNewsAdapter)
                            listNewsAdapter.notifyDataSetChanged()



                        }



                    } else if (arrListNews!![position]!!.getString("widget_type")
                                    .equals(context.getString(R.string.code_Country))) {



                        // Country threshold: 5 items give two cards and three nested rows.
                        if(sec_city_home_jarr.length()<5){
                            newsHolder.wd_city.visibility=View.GONE
                        }else{
                            newsHolder.wd_city.visibility=View.VISIBLE
                            for (i in 0 until sec_city_home_jarr.length()) {
                                val jobj_items = sec_city_home_jarr.getJSONObject(i)
                                setDataCitydHome(newsHolder,position,i, jobj_items)
                                if (i > 1) {
                                    narrListSamllListV.add(jobj_items)
                                }
                            }


                            NEW_TYPE_FP=arrListNews!![position]!!.getString("widget_type")
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            newsHolder.rv_list_v_fp_city!!.setLayoutManager(linearLayoutManager)
                            newsHolder.rv_list_v_fp_city!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                            newsHolder.rv_list_v_fp_city.setAdapter(listNewsAdapter)
                            listNewsAdapter.notifyDataSetChanged()



                        }


                    }
                }else{

                    // A status other than "1" hides wd_city for both City and Country rows.
                    newsHolder.wd_city.visibility=View.GONE
                }

            }//---------------------------------City end--------------------------

            //---------------------------State----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_State))) {


                // State rows use tv_wd_type_state as their header, with the same empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_state.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_state.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_state.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_state.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_state_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                // Fewer than 4 items hide the section, but the loop below still runs for any
                // active row.
                if(sec_state_home_jarr.length()<4){
                    newsHolder.wd_state.visibility=View.GONE
                }else{
                    newsHolder.wd_state.visibility=View.VISIBLE
                }
                    // State rows have no cards: every item, starting at index 0, goes into the
                    // nested list.
                    for (i in 0 until sec_state_home_jarr.length()) {
                        val jobj_items = sec_state_home_jarr.getJSONObject(i)

                            narrListSamllListV.add(jobj_items)
                    }

                }else{

                        // For an inactive row the list stays empty, and the nested adapter below
                        // is still built with it.
                        newsHolder.wd_state.visibility=View.GONE
                    }

                    // This setup sits outside the status check, so it runs for every State row,
                    // active or not.
                    NEW_TYPE_FP=context.getString(R.string.code_State)
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    newsHolder.rv_list_v_state!!.setLayoutManager(linearLayoutManager)
                    newsHolder.rv_list_v_state!!.setHasFixedSize(true)
                    // State rows use StateListingAdapter instead of ListNewsAdapter.
                    listNewsAdapterState = StateListingAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                    newsHolder.rv_list_v_state.setAdapter(listNewsAdapterState)
                    listNewsAdapterState.notifyDataSetChanged()

            }//---------------------------State end--------------------------
            //---------------------------World----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_World))) {

                // World rows use tv_wd_type_world as their header, with the same empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_world.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_world.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_world.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_foreign, the container that World rows use.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_world_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 4 items. World has no cards, so every item, starting at index
                    // 0, goes to the nested list.
                    if(sec_world_home_jarr.length()<4){
                        newsHolder.wd_foreign.visibility=View.GONE
                    }else{
                        newsHolder.wd_foreign.visibility=View.VISIBLE
                        for (i in 0 until sec_world_home_jarr.length()) {
                            val jobj_items = sec_world_home_jarr.getJSONObject(i)

                                narrListSamllListV.add(jobj_items)

                        }

                        NEW_TYPE_FP=context.getString(R.string.code_World)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_foreign!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_foreign!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_v_foreign.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()

                    }

                }else{

                    // A status other than "1" hides the World section.
                    newsHolder.wd_foreign.visibility=View.GONE
                }


            }//---------------------------World end--------------------------
            //---------------------------Sports start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Sports))) {

                // Sports rows use tv_sports_type_title as their header, with the same empty-name
                // rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_sports_type_title.visibility = View.GONE
                } else {
                    newsHolder.tv_sports_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_sports_type_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_sports.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_sports_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 7 items. Sports has a single card, so items from index 1 go
                    // to the nested list: 7 items give 6 rows.
                    if(sec_sports_home_jarr.length()<7){
                        newsHolder.wd_sports.visibility=View.GONE
                    }else{
                        newsHolder.wd_sports.visibility=View.VISIBLE
                        for (i in 0 until sec_sports_home_jarr.length()) {
                            val jobj_items = sec_sports_home_jarr.getJSONObject(i)
                            // setDataSportsdHome fills only the card for index 0.
                            setDataSportsdHome(newsHolder,position,i, jobj_items)
                            // The threshold here is index 0, unlike the two-card sections, which
                            // start the list at index 2.
                            if (i > 0) {
                                narrListSamllListV.add(jobj_items)
                            }

                        }


                        NEW_TYPE_FP=arrListNews!![position]!!.getString("widget_type")
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_fp_sports!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_fp_sports!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_v_fp_sports.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()

                    }

                }else{

                    // A status other than "1" hides the Sports section.
                    newsHolder.wd_sports.visibility=View.GONE

                }


            }//---------------------------Sports end--------------------------
            //---------------------------Entertainment start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Entertain))) {
                // Entertainment rows use tv_entertain_type as their header, with the same
                // empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_entertain_type.visibility = View.GONE
                } else {
                    newsHolder.tv_entertain_type.visibility = View.VISIBLE
                }
                newsHolder.tv_entertain_type.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_entertainment.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_ent_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 6 items: two cards, then the items from index 2 in the nested
                    // list.
                    if(sec_ent_home_jarr.length() <6){

                        newsHolder.wd_entertainment.setVisibility(View.GONE)
                    }else{
                        newsHolder.wd_entertainment.setVisibility(View.VISIBLE)
                        for (i in 0 until sec_ent_home_jarr.length()) {
                            val jobj_items = sec_ent_home_jarr.getJSONObject(i)

                            setDataEntertaindHome(newsHolder,position,i, jobj_items)

                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }

                        }


                        // The row's widget_type is passed on as the nested adapter's code.
                        NEW_TYPE_FP=arrListNews!![position]!!.getString("widget_type")
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_entertain!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_entertain!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_entertain.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()
                    }


                }else{

                    // A status other than "1" hides the Entertainment section.
                    newsHolder.wd_entertainment.setVisibility(View.GONE)
                }


            }//---------------------------Entertainment end--------------------------
            //---------------------------Gallery start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Gallery))) {

                // Gallery rows use tv_gal_type as their header, with the same empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_gal_type.visibility = View.GONE
                } else {
                    newsHolder.tv_gal_type.visibility = View.VISIBLE
                }
                newsHolder.tv_gal_type.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_gallery.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_gal_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 6 items: two gallery cards, then the items from index 2 in
                    // the nested list.
                    if(sec_gal_home_jarr.length() <6){
                        newsHolder.wd_gallery.setVisibility(View.GONE)
                    }else{
                        newsHolder.wd_gallery.setVisibility(View.VISIBLE)

                        for (i in 0 until sec_gal_home_jarr.length()) {
                            val jobj_items = sec_gal_home_jarr.getJSONObject(i)


                            // setDataGallerydHome fills img_gall1 and img_gall2 for indices 0 and
                            // 1.
                            setDataGallerydHome(newsHolder,position,i, jobj_items)
                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }

                        }



                        NEW_TYPE_FP=arrListNews!![position]!!.getString("widget_type")
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_gallery!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_gallery!!.setHasFixedSize(true)
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_list_gallery.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()


                    }

                }else{

                    // A status other than "1" hides the Gallery section.
                    newsHolder.wd_gallery.setVisibility(View.GONE)
                }


            }//---------------------------Gallery end--------------------------
            //---------------------------Lifestyle start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_LS))) {

                // Lifestyle rows use tv_wd_type_lifestyle as their header, with the same
                // empty-name rule.
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_lifestyle.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_lifestyle.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_lifestyle.setText(arrListNews!![position]!!.getString("display_name"))

                // Hides every container except wd_lifestyle.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_ls_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Needs at least 9 items. With 9, two fill the cards and seven become nested
                    // rows.
                    if(sec_ls_home_jarr.length() <9){
                        newsHolder.wd_lifestyle.setVisibility(View.GONE)
                    }else{
                        newsHolder.wd_lifestyle.setVisibility(View.VISIBLE)
                        for (i in 0 until sec_ls_home_jarr.length()) {
                            val jobj_items = sec_ls_home_jarr.getJSONObject(i)


                            // setDataLSHome fills the large card at index 0 and the header, strap
                            // and title of the second card at index 1.
                            setDataLSHome(newsHolder,position,i, jobj_items)
                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }

                        }

                        NEW_TYPE_FP=context.getString(R.string.code_LS)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        newsHolder.rv_list_v_fp_ls!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_list_v_fp_ls!!.setHasFixedSize(true)
                        // Lifestyle uses LifeStyleListingAdapter, stored in listNewsAdapterLS
                        // rather than in the shared listNewsAdapter.
                        listNewsAdapterLS = LifeStyleListingAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)

                        newsHolder.rv_list_v_fp_ls.setAdapter(listNewsAdapterLS)
                        listNewsAdapterLS.notifyDataSetChanged()


                    }

                }else{

                    // A status other than "1" hides the Lifestyle section.
                    newsHolder.wd_lifestyle.setVisibility(View.GONE)
                }

            }//---------------------------Lifestyle end--------------------------
            //---------------------------Science start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Science))) {

                // Science content is shown only when display_name equals this exact literal. A
                // Science row with any other display name takes the else branch below, which hides
                // every section.
                if(arrListNews!![position]!!.getString("display_name").equals("বিজ্ঞান")){

                    // Inside this branch display_name is the non-empty literal matched above, so
                    // the header ends up visible.
                    if (arrListNews!![position]!!.getString("display_name").equals("")) {
                        newsHolder.tv_sci_type_title.visibility = View.GONE
                    } else {
                        newsHolder.tv_sci_type_title.visibility = View.VISIBLE
                    }
                    newsHolder.tv_sci_type_title.setText(arrListNews!![position]!!.getString("display_name"))

                    // Hides every container except wd_science, which is hidden separately just
                    // below.
                    newsHolder.ln_breaking_news.visibility = View.GONE
                    newsHolder.wd_ratf.visibility = View.GONE
                    newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                    newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                    newsHolder.ln_widget_corona_fp.visibility = View.GONE
                    newsHolder.wd_video.visibility = View.GONE
                    newsHolder.wd_city.visibility = View.GONE
                    newsHolder.wd_state.visibility = View.GONE
                    newsHolder.wd_foreign.visibility = View.GONE
                    newsHolder.wd_sports.visibility = View.GONE
                    newsHolder.wd_entertainment.visibility = View.GONE
                    newsHolder.wd_gallery.visibility = View.GONE
                    newsHolder.wd_lifestyle.visibility = View.GONE

                    sec_sci_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                    // wd_science is hidden first and shown below only for an active row with at
                    // least 4 items. There is no else for status, so an inactive row keeps it
                    // hidden.
                    newsHolder.wd_science.setVisibility(View.GONE)
                    narrListSamllListV = ArrayList()
                    if (arrListNews!![position]!!.getString("status").equals("1")) {



                        // Needs at least 4 items. Science has no cards, so every item goes to the
                        // nested list.
                        if(sec_sci_home_jarr.length() <4){
                            newsHolder.wd_science.setVisibility(View.GONE)
                        }else{
                            newsHolder.wd_science.setVisibility(View.VISIBLE)
                            for (i in 0 until sec_sci_home_jarr.length()) {
                                val jobj_items = sec_sci_home_jarr.getJSONObject(i)


                                narrListSamllListV.add(jobj_items)


                            }

                            // Science rows pass the code_Science resource to the nested adapter.
                            NEW_TYPE_FP=context.getString(R.string.code_Science)
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            newsHolder.rv_list_v_fp_science!!.setLayoutManager(linearLayoutManager)
                            newsHolder.rv_list_v_fp_science!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                            newsHolder.rv_list_v_fp_science.setAdapter(listNewsAdapter)
                            listNewsAdapter.notifyDataSetChanged()

                        }

                    }


                } else{
                    // A Science row with another display name shows no section at all.
                    newsHolder.ln_breaking_news.visibility = View.GONE
                    newsHolder.wd_ratf.visibility = View.GONE
                    newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                    newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                    newsHolder.ln_widget_corona_fp.visibility = View.GONE
                    newsHolder.wd_video.visibility = View.GONE
                    newsHolder.wd_city.visibility = View.GONE
                    newsHolder.wd_state.visibility = View.GONE
                    newsHolder.wd_foreign.visibility = View.GONE
                    newsHolder.wd_sports.visibility = View.GONE
                    newsHolder.wd_entertainment.visibility = View.GONE
                    newsHolder.wd_gallery.visibility = View.GONE
                    newsHolder.wd_lifestyle.visibility = View.GONE
                    newsHolder.wd_science.setVisibility(View.GONE)
                }






            }//---------------------------Science end--------------------------

            else {
                // An unmatched widget_type hides every section container.
                newsHolder.ln_breaking_news.visibility = View.GONE
                newsHolder.wd_ratf.visibility = View.GONE
                newsHolder.ln_widget_ro_khabor_fp.visibility = View.GONE
                newsHolder.ln_widget_corona_fp.visibility = View.GONE
                newsHolder.ln_widget_editorial_fp.visibility = View.GONE
                newsHolder.wd_video.visibility = View.GONE
                newsHolder.wd_city.visibility = View.GONE
                newsHolder.wd_state.visibility = View.GONE
                newsHolder.wd_foreign.visibility = View.GONE
                newsHolder.wd_sports.visibility = View.GONE
                newsHolder.wd_entertainment.visibility = View.GONE
                newsHolder.wd_gallery.visibility = View.GONE
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                // This destroys the shared ad views held by this holder a second time on this
                // bind, after the teardown at the top.
                if (ownsAdView) mPublisherAdView.destroy()
                if (ownsAdViewEdt) mPublisherAdView_edt.destroy()
            }



            // Shortens the description and title texts of every section's cards, hidden ones
            // included. Each view holds whatever text its latest fill wrote, which may come from
            // an earlier row shown in this holder.
            ellipsizeTextDesc(newsHolder.tv_home_large_desc)
            ellipsizeTextDesc(newsHolder.tv_home_2nd_desc)
            ellipsizeTextDesc(newsHolder.tv_rokhabor_large_desc)
            ellipsizeTextDesc(newsHolder.tv_rokhabor_2nd_desc)
            ellipsizeTextDesc(newsHolder.tv_featured_large_desc1)
            ellipsizeTextDesc(newsHolder.tv_featured_large_desc2)
            ellipsizeTextDesc(newsHolder.tv_edt_desc1)
            ellipsizeTextDesc(newsHolder.tv_edt_desc2)
            ellipsizeTextDesc(newsHolder.tv_city_large_desc1)
            ellipsizeTextDesc(newsHolder.tv_city_large_desc2)
            ellipsizeTextDesc(newsHolder.tv_entertain_desc1)
            ellipsizeTextDesc(newsHolder.tv_entertain_desc2)
            ellipsizeTextDesc(newsHolder.tv_entertain_desc1)
            ellipsizeTextDesc(newsHolder.tv_entertain_desc2)
            ellipsizeTextDesc(newsHolder.tv_sports_large_desc1)
            ellipsizeTextDesc(newsHolder.tv_ls_desc1)
            ellipsizeTextDesc(newsHolder.tv_ls_desc2)
            // Titles use the 85-character limit, while the descriptions above use 140.
            ellipsizeTextTitle(newsHolder.tv_featured_large_title)
            ellipsizeTextTitle(newsHolder.tv_featured_large_title2)
            ellipsizeTextTitle(newsHolder.tv_rokhabor_large_title)
            ellipsizeTextTitle(newsHolder.tv_rokhabor_2nd_title)
            ellipsizeTextTitle(newsHolder.tv_home_large_title)
            ellipsizeTextTitle(newsHolder.tv_home_2nd_title)
            ellipsizeTextTitle(newsHolder.tv_edt_title1)
            ellipsizeTextTitle(newsHolder.tv_edt_title2)
            ellipsizeTextTitle(newsHolder.tv_vid_title1)
            ellipsizeTextTitle(newsHolder.tv_vid_title2)
            ellipsizeTextTitle(newsHolder.tv_city_large_title)
            ellipsizeTextTitle(newsHolder.tv_city_large_title2)
            ellipsizeTextTitle(newsHolder.tv_entertain_title1)
            ellipsizeTextTitle(newsHolder.tv_entertain_title2)
            ellipsizeTextTitle(newsHolder.tv_ls_title1)
            ellipsizeTextTitle(newsHolder.tv_ls_title2)
            ellipsizeTextTitle(newsHolder.tv_sports_large_title)

            // Click listeners are replaced on each bind that gets this far. Where a screen name is
            // set, the handler writes it to AppApplication before navigating. The handler then
            // opens a card from the section array stored last, which may come from a different
            // row.
            newsHolder.ln_home_large.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // FIREBASE_SCREEN_NAME is a global in AppApplication, so the latest tap
                    // decides its value.
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_ATF_STORY
                    // Index 0 is the large card and index 1 the second card of the stored Regular
                    // ATF array.
                    goToNewsDetail(0)
                }
            })
            newsHolder.ln_home_2nd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_ATF_STORY
                    goToNewsDetail(1)
                }
            })
            // More News taps set their own screen name, then read sec_MoreNews_home_jarr.
            newsHolder.ln_news_large_rokhabor.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_MORE_NEWS_STORY
                    goToNewsDetail_rokhabor(0)
                }
            })
            newsHolder.ln_rokhabor_2nd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_MORE_NEWS_STORY
                    goToNewsDetail_rokhabor(1)
                }
            })
            // Featured taps use the special collection screen name and the Featured array.
            newsHolder.ln_featured_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_SPECIAL_COLLECTION_STORY
                    goToNewsDetail_featured(0)
                }
            })
            newsHolder.ln_featured_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_SPECIAL_COLLECTION_STORY
                    goToNewsDetail_featured(1)
                }
            })
            // Editorial taps use the editorial screen name and sec_edt_home_jarr.
            newsHolder.ln_edt_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
                    goToNewsDetail_editorial(0)
                }
            })
            newsHolder.ln_edt_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
                    goToNewsDetail_editorial(1)
                }
            })
            // Video taps use the video screen name and sec_vid_home_jarr.
            newsHolder.ln_vid_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_VIDEO_COLLECTIONS_STORY
                    goToNewsDetail_vid(0)
                }
            })
            newsHolder.ln_vid_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_VIDEO_COLLECTIONS_STORY
                    goToNewsDetail_vid(1)
                }
            })
            // City taps first reload the array from this row through the position captured at bind
            // time. They therefore open the tapped row's item even after other City rows have been
            // bound. No screen name is set for them.
            newsHolder.ln_city_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sec_city_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                    goToNewsDetail_city(0)
                }
            })
            newsHolder.ln_city_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sec_city_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                    goToNewsDetail_city(1)
                }
            })
            // Sports has only the index 0 card. This handler and the Entertainment, Gallery and
            // Lifestyle ones below set no screen name.
            newsHolder.ln_sports_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_sports(0)
                }
            })

            // Entertainment taps read sec_ent_home_jarr at index 0 or 1.
            newsHolder.ln_entertain_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_ent(0)
                }
            })
            newsHolder.ln_entertain_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_ent(1)
                }
            })
            // Gallery taps read sec_gal_home_jarr at index 0 or 1.
            newsHolder.ln_gall_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_gal(0)
                }
            })
            newsHolder.ln_gall_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_gal(1)
                }
            })
            // Lifestyle taps read sec_ls_home_jarr at index 0 or 1.
            newsHolder.ln_ls_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_LS(0)
                }
            })
            newsHolder.ln_ls_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_LS(1)
                }
            })


            // The "more" links pass the whole row object to appoTItemClick, but only when the
            // row's title equals the literal checked by that link. Otherwise a tap does nothing.
            newsHolder.tv_fp_morenews_city.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        // Accepts either of two titles. position is the value captured at bind
                        // time, so after list changes without a rebind it can point at another
                        // row.
                        if (arrListNews!![position]!!.getString("title").equals("Kolkata") || arrListNews!![position]!!.getString("title").equals("India")) {
                            if (appoTItemClick != null) {
                                // A missing title key throws JSONException inside the click, and
                                // nothing here catches it.
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            // The State link requires the row title to be the literal State.
            newsHolder.tv_fp_morenews_state.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("State")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })


            // The editorial link requires the row title to be the literal Editorial.
            newsHolder.tv_fp_morenews_edt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Editorial")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            // The World link requires the row title to be the literal World.
            newsHolder.tv_fp_morenews_world.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("World")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })


            // The Sports link requires the row title to be the literal Sports.
            newsHolder.tv_fp_morenews_sports.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Sports")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            // The Entertainment link requires the row title to be the literal Entertainment.
            newsHolder.tv_fp_morenews_ent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Entertainment")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })
            // The Lifestyle link requires the row title to be the literal Lifestyle.
            newsHolder.tv_fp_morenews_ls.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Lifestyle")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

    }

    /**
     * Casts the context to AppoTItemClick. A non-null context that does not implement the
     * interface throws ClassCastException, and null clears the listener.
     */
    fun setAppoTItemClick(con: Context?) {
        appoTItemClick = con as AppoTItemClick?
    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setOnDataFetchListener(fetchMoreData: FetchMoreData) {
        this.fetchMoreData = fetchMoreData
    }

    /**
     * Writes the same field as setAppoTItemClick, without a cast.
     */
    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }

    /**
     * Both callbacks only log. A banner that fails to load keeps its ad section visible.
     */
    private fun setPAdListener(adView: PublisherAdView) {
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Print.makePrint("adview fail")
            }

            override fun onAdLoaded() {
                Print.makePrint("adview load called")
            }
        })
    }

    /**
     * Opens the detail screen for item news_position of the last stored Regular ATF array. It sets
     * HOME_PAGE_SECTION first, then passes the item as JSON text under news_detail with PAGE_FROM
     * set to HOME, and hands the fragment to the hosting BaseActivity. The context cast throws
     * ClassCastException for any other kind of context.
     */
    private fun goToNewsDetail(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "Regular_ATF"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        // getJSONObject throws JSONException when the entry is not an object. The other helpers
        // use get, which accepts any value and fails only for an index out of range.
        args.putString("news_detail", sec_Regular_ATF_jarr.getJSONObject(news_position).toString())
        args.putString("PAGE_FROM", "HOME")
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The same flow for More News, reading sec_MoreNews_home_jarr.
     */
    private fun goToNewsDetail_rokhabor(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "MORE NEWS"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        // get throws JSONException when news_position is past the end of the array. Binds only
        // show this section with at least 6 items.
        args.putString("news_detail", sec_MoreNews_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The Featured variant, which also logs the item after handing off the fragment.
     */
    private fun goToNewsDetail_featured(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "FEATURED"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("news_detail", sec_featured_home_jarr.get(news_position).toString())
        args.putString("PAGE_FROM", "HOME")
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
        // This runs after loadFragment, so the fragment has already been requested when the log
        // line is written.
        Print.makePrint("FEATURED-DETAIL-->" + sec_featured_home_jarr.get(news_position).toString())
    }

    /**
     * The Editorial variant, reading sec_edt_home_jarr under the EDITORIAL section label.
     */
    private fun goToNewsDetail_editorial(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "EDITORIAL"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_edt_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The Video variant, reading sec_vid_home_jarr under the VIDEO label.
     */
    private fun goToNewsDetail_vid(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "VIDEO"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_vid_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The City variant, used by both City and Country rows under the CITY label.
     */
    private fun goToNewsDetail_city(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "CITY"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_city_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The Sports variant. Only index 0 is requested by its click handler.
     */
    private fun goToNewsDetail_sports(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "SPORTS"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_sports_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * The Entertainment variant, reading sec_ent_home_jarr.
     */
    private fun goToNewsDetail_ent(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_ent_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * Gallery taps set HOME_PAGE_SECTION to the same ENTERTAINMENT label that entertainment taps
     * use.
     */
    private fun goToNewsDetail_gal(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_gal_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * Lifestyle taps also set the ENTERTAINMENT label, then read sec_ls_home_jarr.
     */
    private fun goToNewsDetail_LS(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_ls_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    @Throws(JSONException::class)
    private fun setData(holder: NewsViewHolder, main_i: Int, array_i: Int, jobjSecRegularAtf: JSONObject) {
        if (array_i == 0) {
            // A missing or JSON-null alternate_lead_image falls back to image, and so does an
            // empty one. When both are empty no load starts, and the ImageView keeps whatever an
            // earlier bind put there.
            if (!jobjSecRegularAtf.isNull("alternate_lead_image")) {
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    // Picasso loads in the background and shows the placeholder until the image
                    // arrives.
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            } else {
                if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            }
            // strap is set unconditionally. A JSON-null strap reads as the text "null".
            holder.tv_home_large_desc.setText(jobjSecRegularAtf.getString("strap"))
            // An empty alternate_display_headline falls back to display_headline.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }
            // article_type_name is lowercased in the default locale and matched against three
            // string resources. The regular type hides the icon, photo shows the camera image and
            // video shows the video image. Any other value hides the icon.
            if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_home_large_type.setVisibility(View.GONE)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_home_large_type)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                //VIDEO
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_home_large_type)
            } else {
                holder.img_home_large_type.setVisibility(View.GONE)
            }
        }
        // The second card gets no image and no type icon.
        if (array_i == 1) {
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }
            holder.tv_home_2nd_desc.setText(jobjSecRegularAtf.getString("strap"))
        }
    }

  /**
   * Applies the same image, headline, strap and icon rules as setData to the More News views.
   */
  private fun setDataMoreNewsHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjSecMorenewsHome: JSONObject) {
    if (array_i==0){  //for large news image

      if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {   //check for alternate lead image from json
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
      if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
        holder.tv_rokhabor_large_title.text=jobjSecMorenewsHome.getString("alternate_display_headline")
      }
      else {
        holder.tv_rokhabor_large_title.text=jobjSecMorenewsHome.getString("display_headline")
      }

    }// if (i==0) ends

    //set title
    if (array_i==1){  //for second news item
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

    // The Featured cards follow the same rules. Only the loads from the image field also set
    // Picasso's error image to the placeholder.
    if (array_i==0){  //set featured large top items
      if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {  //check for alternate lead image from json
        if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {  //check for alternate lead image from json
          Picasso.get()
            .load(jobjSecFeaturedHome.getString("alternate_lead_image"))
            .placeholder(R.mipmap.place_holder)
            .into(holder.img_featured_large)
        }
        else if (!jobjSecFeaturedHome.getString("image").equals("")) {  //check for normal lead image from json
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

    // The Editorial cards follow the same rules. Index 1 sets only the second headline and strap.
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

    // The City and Country cards follow the same rules, writing to the city views.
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



    // Binds the sports, video and entertainment sections of the news list to their holder views.

    private fun setDataSportsdHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {
        // Only index 0 is handled, because Sports shows a single card.
        if (array_i == 0) {
            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                if (jobjSportsHome.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                } else {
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

            // The same icon choice as the other cards, using lowercase with the default locale.
            if (jobjSportsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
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
                holder.img_sports_large_type.visibility = View.GONE
            }

            if (jobjSportsHome.getString("alternate_display_headline") != "") {
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("alternate_display_headline")
            } else {
                holder.tv_sports_large_title.text = jobjSportsHome.getString("display_headline")
            }
            holder.tv_sports_large_desc1.text = jobjSportsHome.getString("strap")
        }
    }

    private fun setDataVideodHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {
        // Both video cards get an image, a headline and a type icon, but no strap.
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

    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {
        // Both entertainment cards get an image, headline, strap and type icon.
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

    // Binds the item view's child widgets for the news sections.
    /**
     * Every view field is lateinit, so each one must be assigned before a bind method touches it,
     * or access throws UninitializedPropertyAccessException.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row's root view.
         */
        internal lateinit var ChildItem: View
        internal lateinit var ln_breaking_news: View
        internal lateinit var tv_city_type_title: TextView
        internal lateinit var wd_video: LinearLayout
        internal lateinit var wd_city: LinearLayout
        internal lateinit var wd_state: LinearLayout
        internal lateinit var wd_foreign: LinearLayout
        /**
         * The views named wd_* or ln_widget_* are the per-section roots that onBindViewHolder
         * shows and hides.
         */
        internal lateinit var wd_ratf: LinearLayout
        internal lateinit var tv_wd_type_world: TextView
        internal lateinit var tv_fp_morenews_world: TextView
        internal lateinit var rl_featured_large: RelativeLayout
        internal lateinit var rl_rokhabor_large: RelativeLayout
        internal lateinit var rv_small_list_vertical: RecyclerView
        internal lateinit var tv_fp_morenews_city: TextView
        /**
         * Looked up by the id wd_ro_khabor_fp, so the field name differs from the layout id. More
         * News rows use it.
         */
        internal lateinit var ln_widget_ro_khabor_fp: LinearLayout
        internal lateinit var rv_list_v_fp_rokhabor: RecyclerView
        /**
         * Looked up by the id wd_corona_fp. Featured rows use it.
         */
        internal lateinit var ln_widget_corona_fp: LinearLayout
        internal lateinit var rv_list_v_fp_corona: RecyclerView
        internal lateinit var tv_fp_morenews_featured: TextView
        /**
         * Looked up by the id wd_editorial_fp. Editorial rows use it.
         */
        internal lateinit var ln_widget_editorial_fp: LinearLayout
        internal lateinit var rv_list_v_fp_edtitor: RecyclerView
        /**
         * Hosts the shared Regular ATF banner. The parent check at the top of onBindViewHolder
         * compares against this view.
         */
        internal lateinit var lnadView_RATF1: LinearLayout
        internal lateinit var ln_ad_sec1: LinearLayout
        /**
         * Looked up from the layout. The bind code places its own PublisherAdView into
         * lnadView_RATF1 instead of loading into this view.
         */
        internal lateinit var adView_RATF1: AdView
        internal lateinit var img_home_large: ImageView
        internal lateinit var tv_home_large_title: TextView
        internal lateinit var tv_home_large_desc: TextView
        internal lateinit var tv_home_2nd_title: TextView
        internal lateinit var tv_home_2nd_desc: TextView
        internal lateinit var tv_ratf_title: TextView
        internal lateinit var img_home_large_type: ImageView
        internal lateinit var rl_rf_newslarge: RelativeLayout
        internal lateinit var tv_title_morenews: TextView
        internal lateinit var img_rokhabor_large: ImageView
        internal lateinit var img_rokhabor_large_type: ImageView
        internal lateinit var tv_rokhabor_large_title: TextView
        internal lateinit var tv_rokhabor_large_desc: TextView
        internal lateinit var tv_rokhabor_2nd_title: TextView
        internal lateinit var tv_rokhabor_2nd_desc: TextView
        internal lateinit var tv_featured_type_title: TextView
        internal lateinit var tv_featured_large_desc1: TextView
        internal lateinit var tv_featured_large_desc2: TextView
        internal lateinit var tv_editorial_title: TextView
        internal lateinit var img_featured_large: ImageView
        internal lateinit var tv_featured_large_title: TextView
        internal lateinit var tv_featured_large_title2: TextView
        internal lateinit var img_featured_large_type: ImageView
        internal lateinit var ln_city_1: LinearLayout
        internal lateinit var ln_city_2: LinearLayout
        internal lateinit var img_city_large: ImageView
        internal lateinit var img_city_large_type: ImageView
        internal lateinit var tv_city_large_title: TextView
        internal lateinit var tv_city_large_desc1: TextView
        internal lateinit var tv_city_large_title2: TextView
        internal lateinit var tv_city_large_desc2: TextView
        internal lateinit var rv_list_v_fp_city: RecyclerView
        internal lateinit var img_edt_large: ImageView
        internal lateinit var img_edt_img_type: ImageView
        internal lateinit var tv_edt_title1: TextView
        internal lateinit var tv_edt_title2: TextView
        internal lateinit var tv_edt_desc1: TextView
        internal lateinit var tv_edt_desc2: TextView
        internal lateinit var ln_edt_1: LinearLayout
        internal lateinit var ln_edt_2: LinearLayout
        internal lateinit var tv_fp_morenews_edt: TextView
        internal lateinit var ln_ad_edt: LinearLayout
        /**
         * Looked up from the layout. Editorial binds add their own PublisherAdView to lnadView_edt
         * instead.
         */
        internal lateinit var adView_edt: AdView
        /**
         * Hosts the shared editorial banner and is the target of the editorial parent check.
         */
        internal lateinit var lnadView_edt: LinearLayout
        /**
         * Looked up by the id ln_news_large. Tapping it opens Regular ATF item 0.
         */
        internal lateinit var ln_home_large: LinearLayout
        internal lateinit var ln_home_2nd: LinearLayout
        internal lateinit var ln_vid_1: LinearLayout
        internal lateinit var ln_vid_2: LinearLayout
        internal lateinit var ln_news_large_rokhabor: LinearLayout
        internal lateinit var ln_rokhabor_2nd: LinearLayout
        internal lateinit var ln_featured_1: LinearLayout
        internal lateinit var ln_featured_2: LinearLayout
        internal lateinit var rv_list_video: RecyclerView
        internal lateinit var img_vid1: ImageView
        internal lateinit var img_vid2: ImageView
        internal lateinit var img_vid1_type: ImageView
        internal lateinit var img_vid2_type: ImageView
        internal lateinit var tv_vid_title1: TextView
        internal lateinit var tv_vid_title2: TextView
        internal lateinit var tv_video_title: TextView
        internal lateinit var rv_list_v_horoscope_today: RecyclerView
        internal lateinit var rv_list_v_state: RecyclerView
        internal lateinit var tv_wd_type_state: TextView
        internal lateinit var tv_fp_morenews_state: TextView
        internal lateinit var rv_list_v_foreign: RecyclerView
        internal lateinit var wd_entertainment: LinearLayout
        internal lateinit var rv_list_entertain: RecyclerView
        internal lateinit var ln_entertain_1: LinearLayout
        internal lateinit var ln_entertain_2: LinearLayout
        internal lateinit var img_entertain1: ImageView
        internal lateinit var img_entertain2: ImageView
        internal lateinit var img_entertain1_type: ImageView
        internal lateinit var img_entertain2_type: ImageView
        internal lateinit var tv_entertain_title1: TextView
        internal lateinit var tv_entertain_title2: TextView
        internal lateinit var tv_entertain_desc1: TextView
        internal lateinit var tv_entertain_desc2: TextView
        internal lateinit var tv_entertain_type: TextView
        internal lateinit var tv_fp_morenews_ent: TextView
        internal lateinit var wd_gallery: LinearLayout
        internal lateinit var ln_gall_1: LinearLayout
        internal lateinit var ln_gall_2: LinearLayout
        internal lateinit var img_gall1: ImageView
        internal lateinit var img_gall2: ImageView
        internal lateinit var img_gall1_type: ImageView
        internal lateinit var img_gall2_type: ImageView
        internal lateinit var tv_gall_title1: TextView
        internal lateinit var tv_gall_title2: TextView
        internal lateinit var rv_list_gallery: RecyclerView
        internal lateinit var tv_gal_type: TextView
        internal lateinit var wd_lifestyle: LinearLayout
        internal lateinit var tv_ls_title1: TextView
        internal lateinit var tv_ls_title2: TextView
        internal lateinit var tv_ls_desc1: TextView
        internal lateinit var tv_ls_desc2: TextView
        internal lateinit var tv_ls_header1: TextView
        internal lateinit var tv_ls_header2: TextView
        internal lateinit var img_ls_large: ImageView
        internal lateinit var img_ls_img_type: ImageView
        internal lateinit var ln_ls_1: LinearLayout
        internal lateinit var ln_ls_2: LinearLayout
        internal lateinit var rv_list_v_fp_ls: RecyclerView
        internal lateinit var tv_fp_morenews_ls: TextView
        internal lateinit var tv_wd_type_lifestyle: TextView
        internal lateinit var wd_science: LinearLayout
        internal lateinit var rv_list_v_fp_science: RecyclerView
        internal lateinit var tv_sci_type_title: TextView
        internal lateinit var wd_sports: LinearLayout
        internal lateinit var tv_sports_type_title: TextView
        internal lateinit var ln_sports_1: LinearLayout
        internal lateinit var img_sports_large: ImageView
        internal lateinit var img_sports_large_type: ImageView
        internal lateinit var tv_sports_large_title: TextView
        internal lateinit var tv_sports_large_desc1: TextView
        internal lateinit var rv_list_v_fp_sports: RecyclerView
        internal lateinit var tv_fp_morenews_sports: TextView

        /**
         * Looks up every child once when the holder is created, so later binds reuse the
         * references instead of searching the view tree.
         */
        init {
            ChildItem = itemView
            ln_breaking_news = itemView.findViewById(R.id.ln_breaking_news)
            tv_city_type_title = itemView.findViewById(R.id.tv_city_type_title)
            wd_video = itemView.findViewById(R.id.wd_video)
            wd_city = itemView.findViewById(R.id.wd_city)
            wd_state = itemView.findViewById(R.id.wd_state)
            wd_foreign = itemView.findViewById(R.id.wd_foreign)
            wd_ratf = itemView.findViewById(R.id.wd_ratf)
            tv_wd_type_world = itemView.findViewById(R.id.tv_wd_type_world)
            tv_fp_morenews_world = itemView.findViewById(R.id.tv_fp_morenews_world)
            rl_featured_large = itemView.findViewById(R.id.rl_featured_large)
            rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            tv_fp_morenews_city = itemView.findViewById(R.id.tv_fp_morenews_city)
            // The field and the id differ here, so renaming either side needs both kept in step.
            ln_widget_ro_khabor_fp = itemView.findViewById(R.id.wd_ro_khabor_fp)
            rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)
            ln_widget_corona_fp = itemView.findViewById(R.id.wd_corona_fp)
            rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona)
            tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured)
            ln_widget_editorial_fp = itemView.findViewById(R.id.wd_editorial_fp)
            rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)
            adView_RATF1 = itemView.findViewById(R.id.adView_RATF1)
            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            tv_ratf_title = itemView.findViewById(R.id.tv_ratf_title)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)
            rl_rf_newslarge = itemView.findViewById(R.id.rl_rf_newslarge)
            tv_title_morenews = itemView.findViewById(R.id.tv_title_morenews)
            img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large)
            img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type)
            tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title)
            tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc)
            tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
            tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)
            tv_featured_type_title = itemView.findViewById(R.id.tv_featured_type_title)
            tv_featured_large_desc1 = itemView.findViewById(R.id.tv_featured_large_desc1)
            tv_featured_large_desc2 = itemView.findViewById(R.id.tv_featured_large_desc2)
            tv_editorial_title = itemView.findViewById(R.id.tv_editorial_title)
            img_featured_large = itemView.findViewById(R.id.img_featured_large)
            tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title)
            tv_featured_large_title2 = itemView.findViewById(R.id.tv_featured_large_title2)
            img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type)
            ln_city_1 = itemView.findViewById(R.id.ln_city_1)
            ln_city_2 = itemView.findViewById(R.id.ln_city_2)
            img_city_large = itemView.findViewById(R.id.img_city_large)
            img_city_large_type = itemView.findViewById(R.id.img_city_large_type)
            tv_city_large_title = itemView.findViewById(R.id.tv_city_large_title)
            tv_city_large_desc1 = itemView.findViewById(R.id.tv_city_large_desc1)
            tv_city_large_title2 = itemView.findViewById(R.id.tv_city_large_title2)
            tv_city_large_desc2 = itemView.findViewById(R.id.tv_city_large_desc2)
            rv_list_v_fp_city = itemView.findViewById(R.id.rv_list_v_fp_city)
            img_edt_large = itemView.findViewById(R.id.img_edt_large)
            img_edt_img_type = itemView.findViewById(R.id.img_edt_img_type)
            tv_edt_title1 = itemView.findViewById(R.id.tv_edt_title1)
            tv_edt_title2 = itemView.findViewById(R.id.tv_edt_title2)
            tv_edt_desc1 = itemView.findViewById(R.id.tv_edt_desc1)
            tv_edt_desc2 = itemView.findViewById(R.id.tv_edt_desc2)
            ln_edt_1 = itemView.findViewById(R.id.ln_edt_1)
            ln_edt_2 = itemView.findViewById(R.id.ln_edt_2)
            tv_fp_morenews_edt = itemView.findViewById(R.id.tv_fp_morenews_edt)
            ln_ad_edt = itemView.findViewById(R.id.ln_ad_edt)
            adView_edt = itemView.findViewById(R.id.adView_edt)
            lnadView_edt = itemView.findViewById(R.id.lnadView_edt)
            // The id is ln_news_large, not ln_home_large.
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
            ln_vid_1 = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2 = itemView.findViewById(R.id.ln_vid_2)
            ln_news_large_rokhabor = itemView.findViewById(R.id.ln_news_large_rokhabor)
            ln_rokhabor_2nd = itemView.findViewById(R.id.ln_rokhabor_2nd)
            ln_featured_1 = itemView.findViewById(R.id.ln_featured_1)
            ln_featured_2 = itemView.findViewById(R.id.ln_featured_2)
            rv_list_video = itemView.findViewById(R.id.rv_list_video)
            img_vid1 = itemView.findViewById(R.id.img_vid1)
            img_vid2 = itemView.findViewById(R.id.img_vid2)
            img_vid1_type = itemView.findViewById(R.id.img_vid1_type)
            img_vid2_type = itemView.findViewById(R.id.img_vid2_type)
            tv_vid_title1 = itemView.findViewById(R.id.tv_vid_title1)
            tv_vid_title2 = itemView.findViewById(R.id.tv_vid_title2)
            tv_video_title = itemView.findViewById(R.id.tv_video_title)
            rv_list_v_horoscope_today = itemView.findViewById(R.id.rv_list_v_horoscope_today)
            rv_list_v_state = itemView.findViewById(R.id.rv_list_v_state)
            tv_wd_type_state = itemView.findViewById(R.id.tv_wd_type_state)
            tv_fp_morenews_state = itemView.findViewById(R.id.tv_fp_morenews_state)
            rv_list_v_foreign = itemView.findViewById(R.id.rv_list_v_foreign)
            wd_entertainment = itemView.findViewById(R.id.wd_entertainment)
            rv_list_entertain = itemView.findViewById(R.id.rv_list_entertain)
            ln_entertain_1 = itemView.findViewById(R.id.ln_entertain_1)
            ln_entertain_2 = itemView.findViewById(R.id.ln_entertain_2)
            img_entertain1 = itemView.findViewById(R.id.img_entertain1)
            img_entertain2 = itemView.findViewById(R.id.img_entertain2)
            img_entertain1_type = itemView.findViewById(R.id.img_entertain1_type)
            img_entertain2_type = itemView.findViewById(R.id.img_entertain2_type)
            tv_entertain_title1 = itemView.findViewById(R.id.tv_entertain_title1)
            tv_entertain_title2 = itemView.findViewById(R.id.tv_entertain_title2)
            tv_entertain_desc1 = itemView.findViewById(R.id.tv_entertain_desc1)
            tv_entertain_desc2 = itemView.findViewById(R.id.tv_entertain_desc2)
            tv_entertain_type = itemView.findViewById(R.id.tv_entertain_type)
            tv_fp_morenews_ent = itemView.findViewById(R.id.tv_fp_morenews_ent)
            wd_gallery = itemView.findViewById(R.id.wd_gallery)
            ln_gall_1 = itemView.findViewById(R.id.ln_gall_1)
            ln_gall_2 = itemView.findViewById(R.id.ln_gall_2)
            img_gall1 = itemView.findViewById(R.id.img_gall1)
            img_gall2 = itemView.findViewById(R.id.img_gall2)
            img_gall1_type = itemView.findViewById(R.id.img_gall1_type)
            img_gall2_type = itemView.findViewById(R.id.img_gall2_type)
            tv_gall_title1 = itemView.findViewById(R.id.tv_gall_title1)
            tv_gall_title2 = itemView.findViewById(R.id.tv_gall_title2)
            rv_list_gallery = itemView.findViewById(R.id.rv_list_gallery)
            tv_gal_type = itemView.findViewById(R.id.tv_gal_type)
            wd_lifestyle = itemView.findViewById(R.id.wd_lifestyle)
            tv_ls_title1 = itemView.findViewById(R.id.tv_ls_title1)
            tv_ls_title2 = itemView.findViewById(R.id.tv_ls_title2)
            tv_ls_desc1 = itemView.findViewById(R.id.tv_ls_desc1)
            tv_ls_desc2 = itemView.findViewById(R.id.tv_ls_desc2)
            tv_ls_header1 = itemView.findViewById(R.id.tv_ls_header1)
            tv_ls_header2 = itemView.findViewById(R.id.tv_ls_header2)
            img_ls_large = itemView.findViewById(R.id.img_ls_large)
            img_ls_img_type = itemView.findViewById(R.id.img_ls_img_type)
            ln_ls_1 = itemView.findViewById(R.id.ln_ls_1)
            ln_ls_2 = itemView.findViewById(R.id.ln_ls_2)
            rv_list_v_fp_ls = itemView.findViewById(R.id.rv_list_v_fp_ls)
            tv_fp_morenews_ls = itemView.findViewById(R.id.tv_fp_morenews_ls)
            tv_wd_type_lifestyle = itemView.findViewById(R.id.tv_wd_type_lifestyle)
            wd_science = itemView.findViewById(R.id.wd_science)
            rv_list_v_fp_science = itemView.findViewById(R.id.rv_list_v_fp_science)
            tv_sci_type_title = itemView.findViewById(R.id.tv_sci_type_title)
            wd_sports = itemView.findViewById(R.id.wd_sports)
            tv_sports_type_title = itemView.findViewById(R.id.tv_sports_type_title)
            ln_sports_1 = itemView.findViewById(R.id.ln_sports_1)
            img_sports_large = itemView.findViewById(R.id.img_sports_large)
            img_sports_large_type = itemView.findViewById(R.id.img_sports_large_type)
            tv_sports_large_title = itemView.findViewById(R.id.tv_sports_large_title)
            tv_sports_large_desc1 = itemView.findViewById(R.id.tv_sports_large_desc1)
            rv_list_v_fp_sports = itemView.findViewById(R.id.rv_list_v_fp_sports)
            tv_fp_morenews_sports = itemView.findViewById(R.id.tv_fp_morenews_sports)
        }
    }

    //function for setting data
    private fun setDataGallerydHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjGalHome: JSONObject) {
        // Both gallery cards get an image, headline and type icon, but no strap.
        if (array_i == 0) {
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                } else {
                    if (!jobjGalHome.getString("image").equals(""))
                        Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                }
            } else if (!jobjGalHome.getString("image").equals(""))
                Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall1)


            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title1.text = jobjGalHome.getString("alternate_display_headline")
            } else {
                holder.tv_gall_title1.text = jobjGalHome.getString("display_headline")
            }

            if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_gall1_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall1_type)
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall1_type)
            } else {
                holder.img_gall1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                } else {
                    if (!jobjGalHome.getString("image").equals(""))
                        Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                }
            } else if (!jobjGalHome.getString("image").equals(""))
                Picasso.get().load(jobjGalHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_gall2)


            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title2.text = jobjGalHome.getString("alternate_display_headline")
            } else {
                holder.tv_gall_title2.text = jobjGalHome.getString("display_headline")
            }
            if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_gall2_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall2_type)
            } else if (jobjGalHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall2_type)
            } else {
                holder.img_gall2_type.visibility = View.GONE
            }
        }


    }

    //function for setting data
    private fun setDataLSHome(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjLsHome: JSONObject) {
        if (array_i == 0) {
            // getString runs before the null check. A missing key throws JSONException, while a
            // JSON null sets the text "null", which is then hidden.
            holder.tv_ls_header1.text = jobjLsHome.getString("primary_section_display_name")

            // The header is hidden for a null or empty value and shown otherwise.
            if (jobjLsHome.isNull("primary_section_display_name")) {
                holder.tv_ls_header1.visibility = View.GONE
            } else {
                if (jobjLsHome.getString("primary_section_display_name").equals("")) {
                    holder.tv_ls_header1.visibility = View.GONE
                } else {
                    holder.tv_ls_header1.visibility = View.VISIBLE
                }
            }

            // The same image fallback as the other cards, for img_ls_large.
            if (!jobjLsHome.isNull("alternate_lead_image")) {
                if (!jobjLsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjLsHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                } else {
                    if (!jobjLsHome.getString("image").equals(""))
                        Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                }
            } else if (!jobjLsHome.getString("image").equals(""))
                Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_ls_large)

            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_ls_title1.text = jobjLsHome.getString("alternate_display_headline")
            } else {
                holder.tv_ls_title1.text = jobjLsHome.getString("display_headline")
            }

            holder.tv_ls_desc1.text = jobjLsHome.getString("strap")

            if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))) {
                holder.img_ls_img_type.visibility = View.GONE
            } else if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_ls_img_type)
            } else if (jobjLsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_ls_img_type)
            } else {
                holder.img_ls_img_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            // The second Lifestyle card sets its strap, header and headline, but no image or type
            // icon.
            holder.tv_ls_desc2.text = jobjLsHome.getString("strap")
            holder.tv_ls_header2.text = jobjLsHome.getString("primary_section_display_name")

            if (jobjLsHome.isNull("primary_section_display_name")) {
                holder.tv_ls_header2.visibility = View.GONE
            } else {
                if (jobjLsHome.getString("primary_section_display_name").equals("")) {
                    holder.tv_ls_header2.visibility = View.GONE
                } else {
                    holder.tv_ls_header2.visibility = View.VISIBLE
                }
            }

            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_ls_title2.text = jobjLsHome.getString("alternate_display_headline")
            } else {
                holder.tv_ls_title2.text = jobjLsHome.getString("display_headline")
            }
        }


    }

    // Cuts texts longer than 140 characters down to 137 characters followed by "..."
    fun ellipsizeTextDesc(tv: TextView) {
        // For example, a 200-character text becomes its first 137 characters plus "...", 140 in
        // total. A text of exactly 140 characters is left unchanged.
        val maxCharCount = 140
        if (tv.text.length > maxCharCount) {
            // The result is a plain String, so any styling spans on the text are lost.
            tv.setText(tv.text.toString().substring(0, 137) + "...")
        }
    }

    // Cuts texts longer than 85 characters down to 82 characters followed by "..."
    fun ellipsizeTextTitle(tv: TextView) {
        // For example, a 90-character title becomes its first 82 characters plus "...", 85 in
        // total, which equals the limit.
        val maxCharCount = 85
        if (tv.text.length > maxCharCount) {
            // As with descriptions, spans are dropped because the text is rebuilt from toString.
            tv.setText(tv.text.toString().substring(0, 82) + "...")
        }
    }

}
