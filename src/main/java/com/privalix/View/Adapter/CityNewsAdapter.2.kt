package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Adapter for the home-page news sections: onBindViewHolder fills the sections of a NewsViewHolder
// and attaches their click listeners.
class CityNewsAdapter(context: Context, position: Int, shimmerLayout: ShimmerFrameLayout, arrListNews: ArrayList<JSONObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One JSONObject per row. The keys read are widget_type, display_name, status and
     * sorter_contents.
     */
    private val arrListNews: ArrayList<JSONObject>
    /**
     * Shared across binds and passed to each child adapter. Every section sets it before building
     * its adapter.
     */
    private var NEW_TYPE_FP: String = ""

    /*Rokhabor*/
    lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_MoreNews_home_jarr: JSONArray
    /*LS*/
    lateinit var sec_ls_home_jarr: JSONArray

    /*Featured*/
    lateinit var sec_featured_home_jarr: JSONArray
    /*Edt*/
    lateinit var sec_edt_home_jarr: JSONArray
    /*Vid*/
    lateinit var sec_vid_home_jarr: JSONArray
    /*city*/
    lateinit var sec_city_home_jarr: JSONArray

    /*foreign*/
    lateinit var sec_world_home_jarr: JSONArray
    /*sports*/
    lateinit var sec_sports_home_jarr: JSONArray
    /*ent*/
    lateinit var sec_ent_home_jarr: JSONArray
    /*gal*/
    lateinit var sec_gal_home_jarr: JSONArray

    lateinit var sec_state_home_jarr: JSONArray

    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    lateinit var listNewsAdapterState: StateListingAdapter

    /**
     * Index into AppApplication.menuCategoryList, used for the category heading.
     */
    private val main_category_position: Int

    /**
     * Shared with the caller. It is hidden on the first bind and never shown again here.
     */
    private val shimmerLayout: ShimmerFrameLayout


     /**
      * Both ad views exist from construction so the first bind has something to tear down. Each ad
      * branch builds a fresh PublisherAdView instead of reusing one that has been destroyed.
      */
     private var mPublisherAdView: PublisherAdView = PublisherAdView(context)
     private var mPublisherAdView_edt: PublisherAdView = PublisherAdView(context)

    /**
     * Only used to choose the scroll log message in onBindViewHolder.
     */
    private var lastItemPosition = 0


    /**
     * Replaced on every bind, so it holds only the list of the latest bound section.
     */
    lateinit var narrListSamllListV: ArrayList<JSONObject>

    private val context: Context


    companion object {
        var fetchAgain: Boolean = false
    }

    /**
     * Stores the constructor arguments. The ad views above are created before this block runs,
     * from the same context.
     */
    init {
        this.context = context
        this.main_category_position = position
        this.shimmerLayout = shimmerLayout
        this.arrListNews = arrListNews
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // The shimmer placeholder is stopped and hidden as soon as any row binds. Calling this
        // again on later binds has no further visible effect.
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE

        // The cast throws ClassCastException if this adapter is given any other holder type. Every
        // later `holder` access relies on it.
        holder as NewsViewHolder

        if (position == 0) {
            // The category heading is hidden on every position. Its text is still set below.
            holder.tv_cat_name.setVisibility(View.GONE);
        } else {
            holder.tv_cat_name.setVisibility(View.GONE);
        }

        // This is outside the try block, so an out-of-range main_category_position or a missing
        // "title" key is not caught here.
        holder.tv_cat_name.setText(AppApplication.menuCategoryList[main_category_position].getString("title"))

        // Both scroll directions run the same teardown: the ad views from the previous bind are
        // emptied, destroyed and hidden before this row is bound. lastItemPosition only chooses
        // which log line is printed.
        if (position > lastItemPosition) {
            Print.makePrint("|||||||||||ScrolledDown")
            mPublisherAdView.removeAllViews()
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView.destroy()
            mPublisherAdView_edt.destroy()
            mPublisherAdView.visibility = View.GONE
            mPublisherAdView_edt.visibility = View.GONE


        } else {
            Print.makePrint("|||||||||||ScrolledUp")

            mPublisherAdView.removeAllViews()
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView.destroy()
            mPublisherAdView_edt.destroy()

            mPublisherAdView.visibility = View.GONE
            mPublisherAdView_edt.visibility = View.GONE
        }

        // Recorded after the teardown, so the next bind compares against this row's position.
        lastItemPosition = position

        try {

            // Rows without widget_type skip content binding and ellipsizing. They still get click
            // listeners and have the more-news labels hidden below.
            if (arrListNews[position].has("widget_type")) {

                Print.makePrint("ADapterPositions************>" + arrListNews[position].getString("widget_type"))

                when {

                    // The branches compare against string resources in order, and the first match
                    // wins. A widget_type matching none falls through to the else branch.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_regular_atf)) -> {

                        // An empty display_name hides the heading; the text is still set, to the
                        // empty string.
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_ratf_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_ratf_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_ratf_title.setText(arrListNews[position].getString("display_name"))
                        // Holders are recycled across widget types, so every branch hides all the
                        // other sections. A holder last used for a different widget would
                        // otherwise keep showing them. This branch's own section is shown or
                        // hidden below, based on status and item count.
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        // Only the first inner array of sorter_contents is read. If the key is
                        // missing or not an array of arrays, a JSONException goes to the outer
                        // catch and the rest of the content binding for this row is skipped.
                        sec_Regular_ATF_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        // A new list is made for every bind. Each child adapter keeps its own
                        // list, and a later bind never changes a list an earlier adapter holds.
                        narrListSamllListV = ArrayList()

                        // Only status "1" shows the section. Any other value hides it without
                        // reading the items.
                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Regular ATF needs at least 13 items. With 12 or fewer the whole
                                // widget stays hidden and nothing is bound to it.
                                if (sec_Regular_ATF_jarr.length() < 13) {
                                    holder.wd_ratf.setVisibility(View.GONE)

                                } else {
                                    holder.wd_ratf.setVisibility(View.VISIBLE)

                                    // Every item goes to setData_ratf with its index, and items
                                    // from index 2 on also go into the vertical list. With 13
                                    // items, indexes 0 and 1 fill the two large slots and 11 go to
                                    // the list.
                                    for (i in 0 until sec_Regular_ATF_jarr.length()) {
                                        val record = sec_Regular_ATF_jarr.getJSONObject(i)
                                        setData_ratf(holder, position, i, record)
                                        // Index 0 and 1 are left out of the small list because
                                        // setData_ratf places them in the large slots.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_regular_atf)
                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    // The `!!` throws if the holder has no such list. The
                                    // exception is caught by the outer catch, like the JSON
                                    // errors.
                                    holder.rv_small_list_vertical!!.layoutManager = manager
                                    // The nested list is vertical and does not resize with its
                                    // contents. A new adapter is attached on every bind.
                                    holder.rv_small_list_vertical!!.setHasFixedSize(true)


                                    // listNewsAdapter is overwritten on every bind, so the field
                                    // holds only the adapter from the most recent bind of any
                                    // section.
                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_small_list_vertical!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()


                                }
                            }

                            else -> {
                                holder.wd_ratf.setVisibility(View.GONE)
                            }
                        }


                        // The ATF ad uses only entry 0 of HOMEPAGE_APP_ADD_LIST, and only on
                        // adapter position 0. The loop does nothing for other indexes.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {


                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {
                                if (i == 0) {
                                    var jobjads: JSONObject? = null

                                    try {
                                        // Newlines and spaces are stripped from the whole string
                                        // before parsing, including any spaces inside values.
                                        // Malformed JSON is caught just below, leaving ln_ad_sec1
                                        // as it was.
                                        val jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[i].trim().toString().replace("\n", "").replace(" ", "")
                                        jobjads = JSONObject(jsonstring)
                                        Print.makePrint("jobjads->" + jobjads)

                                        // On positions other than 0, ln_ad_sec1 visibility is not
                                        // changed here.
                                        if (position == 0) {

                                            // Any adtype other than "banner" hides the ad section.
                                            // A missing adtype or adcode key throws and is caught
                                            // below.
                                            if (jobjads.getString("adtype") == "banner") {
                                                val adrequest = jobjads.getString("adcode")

                                                // This replaces the field, so the next bind's
                                                // teardown destroys this view. The view is added to
                                                // lnadView_RATF1 before loading so it is attached
                                                // when the ad arrives.
                                                mPublisherAdView = PublisherAdView(context)
                                                val adSize = AdSize.MEDIUM_RECTANGLE;
                                                mPublisherAdView.setAdSizes(adSize);
                                                mPublisherAdView.adUnitId = adrequest
                                                Print.makePrint(" adView.adUnitId_0->"+mPublisherAdView.adUnitId)
                                                holder.lnadView_RATF1.addView(mPublisherAdView)
                                                var adRequest = PublisherAdRequest.Builder().build()
                                                // Start loading the ad in the background.
                                                mPublisherAdView.loadAd(adRequest)
                                                holder.ln_ad_sec1.visibility = View.VISIBLE
                                                // The listener is attached after loadAd on the same
                                                // view that was added to the container.
                                                setAdListener(mPublisherAdView)
                                            } else {
                                                holder.ln_ad_sec1.visibility = View.GONE
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // Parse failures are only logged, and the ATF ad section
                                        // keeps its earlier visibility.
                                        e.printStackTrace()
                                    }

                                }


                            }
                        } else {

                            // An empty ad list hides the ATF ad section.
                            holder.ln_ad_sec1.visibility = View.GONE
                        }


                    }


                    // More News hides wd_ratf instead of its own container, which is shown or
                    // hidden by item count below.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_more_news)) -> {
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_title_morenews.setVisibility(View.GONE)
                        } else {
                            holder.tv_title_morenews.setVisibility(View.VISIBLE)
                        }
                        holder.tv_title_morenews.setText(arrListNews[position].getString("display_name"))
                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_MoreNews_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {
                                // More News needs at least 6 items. With 6, indexes 0 and 1 fill
                                // the large slots and 4 go to the list.
                                if (sec_MoreNews_home_jarr.length() < 6) {
                                    holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_ro_khabor_fp.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_MoreNews_home_jarr.length()) {
                                        val record = sec_MoreNews_home_jarr.getJSONObject(i)
                                        setDataMoreNewsHome(holder, position, i, record)
                                        // More News keeps indexes 0 and 1 for the large slots that
                                        // ln_news_large_rokhabor and ln_rokhabor_2nd open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_more_news)

                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_rokhabor!!.layoutManager = manager
                                    holder.rv_list_v_fp_rokhabor!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_rokhabor!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                            }
                        }
                    }

                    // Featured shows its items in ln_widget_corona_fp and hides every other
                    // section first.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Featured)) -> {
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_featured_type_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_featured_type_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_featured_type_title.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_featured_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // The Featured section's container is ln_widget_corona_fp, and it
                                // needs at least 6 items.
                                if (sec_featured_home_jarr.length() < 6) {
                                    holder.ln_widget_corona_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_corona_fp.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_featured_home_jarr.length()) {
                                        val record = sec_featured_home_jarr.getJSONObject(i)
                                        setDataFeaturedHome(holder, position, i, record)
                                        // Featured keeps indexes 0 and 1 for the large slots that
                                        // ln_featured_1 and ln_featured_2 open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_Featured)

                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_corona!!.layoutManager = manager
                                    holder.rv_list_v_fp_corona!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_corona!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.ln_widget_corona_fp.setVisibility(View.GONE)
                            }
                        }
                    }

                    // Editorial binds its own section and then, for the matching display_name, its
                    // ad.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Editorial)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_editorial_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_editorial_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_editorial_title.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_edt_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Editorial needs only 5 items. With 5, 2 are shown large and 3
                                // are listed.
                                if (sec_edt_home_jarr.length() < 5) {
                                    holder.ln_widget_editorial_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_editorial_fp.setVisibility(View.VISIBLE)




                                    for (i in 0 until sec_edt_home_jarr.length()) {
                                        val record = sec_edt_home_jarr.getJSONObject(i)
                                        setDataEDTdHome(holder, position, i, record)
                                        // Editorial keeps indexes 0 and 1 for the large slots that
                                        // ln_edt_1 and ln_edt_2 open.
                                        if (i > 1) {
                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_Editorial)


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_edtitor!!.layoutManager = manager
                                    holder.rv_list_v_fp_edtitor!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_edtitor!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                            }
                        }






                        // The editorial ad needs at least 3 list entries because it reads entry 2.
                        // It is shown only when display_name equals R.string.menu7. Otherwise
                        // ln_ad_edt is left unchanged.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                            if (arrListNews[position].getString("display_name").equals(context.getString(R.string.menu7))) {

                                for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {
                                    if (i == 2) {
                                        var jobjads: JSONObject? = null

                                        try {
                                            // Newlines and spaces are stripped from the whole
                                            // string before parsing, including inside values.
                                            val jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[i].trim().toString().replace("\n", "").replace(" ", "")
                                            Print.makePrint("jsonstring->" + jsonstring.trim().toString())
                                            jobjads = JSONObject(jsonstring)
                                            Print.makePrint("jobjads->" + jobjads)


                                            // A missing adtype or adcode key throws and is caught
                                            // below, leaving ln_ad_edt unchanged.
                                            if (jobjads.getString("adtype") == "banner") {
                                                val adrequest = jobjads.getString("adcode")

                                                // This replaces mPublisherAdView_edt, so the next
                                                // bind's teardown destroys this view as well.
                                                mPublisherAdView_edt = PublisherAdView(context)
                                                val adSize = AdSize.MEDIUM_RECTANGLE;
                                                mPublisherAdView_edt.setAdSizes(adSize);
                                                mPublisherAdView_edt.adUnitId = adrequest
                                                Print.makePrint(" adView.adUnitId_2->"+adrequest)
                                                holder.lnadView_edt.addView(mPublisherAdView_edt)
                                                var adRequest = PublisherAdRequest.Builder().build()
                                                // Start loading the ad in the background.
                                                mPublisherAdView_edt.loadAd(adRequest)
                                                holder.ln_ad_edt.visibility = View.VISIBLE
                                                // The listener is attached after loadAd on the same
                                                // view that was added to lnadView_edt.
                                                setAdListener(mPublisherAdView_edt)

                                            } else {

                                                holder.ln_ad_edt.visibility = View.GONE

                                            }

                                        } catch (e: JSONException) {
                                            // Parse failures are only logged, and the editorial ad
                                            // section keeps its earlier visibility.
                                            e.printStackTrace()
                                        }


                                    }

                                }


                            }
                        } else {

                            // With fewer than 3 ad entries the editorial ad section is hidden.
                            holder.ln_ad_edt.visibility = View.GONE

                        }


                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Video)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_video_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_video_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_video_title.setText(arrListNews[position].getString("display_name"))


                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_vid_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Video needs at least 6 items: 2 large and the rest listed.
                                if (sec_vid_home_jarr.length() < 6) {
                                    holder.wd_video.setVisibility(View.GONE)

                                } else {
                                    holder.wd_video.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_vid_home_jarr.length()) {
                                        val record = sec_vid_home_jarr.getJSONObject(i)
                                        setDataVideodHome(holder, position, i, record)
                                        // Video keeps indexes 0 and 1 for the large slots that
                                        // ln_vid_1 and ln_vid_2 open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_Video)


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_video!!.layoutManager = manager
                                    holder.rv_list_video!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_video!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.wd_video.setVisibility(View.GONE)
                            }
                        }
                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_City)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_city_type_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_city_type_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_city_type_title.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                if (sec_city_home_jarr.length() < 6) {
                                    holder.wd_city.setVisibility(View.GONE)

                                } else {
                                    holder.wd_city.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_city_home_jarr.length()) {
                                        val record = sec_city_home_jarr.getJSONObject(i)
                                        setDataCitydHome(holder, position, i, record)
                                        // City keeps indexes 0 and 1 for the large slots that
                                        // ln_city_1 and ln_city_2 open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    // This is the widget_type value itself, which equals
                                    // R.string.code_City because the branch matched. It is the
                                    // same string as the resource lookup used by other sections.
                                    NEW_TYPE_FP = arrListNews[position].getString("widget_type")


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_city!!.layoutManager = manager
                                    holder.rv_list_v_fp_city!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_city!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()

                                }
                            }

                            else -> {
                                holder.wd_city.setVisibility(View.GONE)
                            }
                        }
                    }

                    // Country reuses the City views, the City array field and setDataCitydHome,
                    // but needs only 5 items instead of 6. A Country row and a City row therefore
                    // fill the same holder fields.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Country)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_city_type_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_city_type_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_city_type_title.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                if (sec_city_home_jarr.length() < 5) {
                                    holder.wd_city.setVisibility(View.GONE)

                                } else {
                                    holder.wd_city.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_city_home_jarr.length()) {
                                        val record = sec_city_home_jarr.getJSONObject(i)
                                        setDataCitydHome(holder, position, i, record)
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = arrListNews[position].getString("widget_type")


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_city!!.layoutManager = manager
                                    holder.rv_list_v_fp_city!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_city!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()

                                }
                            }

                            else -> {
                                holder.wd_city.setVisibility(View.GONE)
                            }
                        }
                    }

                    // State hides every other section and always builds a StateListingAdapter
                    // below.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_State)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_wd_type_state.setVisibility(View.GONE)
                        } else {
                            holder.tv_wd_type_state.setVisibility(View.VISIBLE)
                        }
                        holder.tv_wd_type_state.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_state_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                if (sec_state_home_jarr.length() < 4) {
                                    holder.wd_state.setVisibility(View.GONE)

                                } else {
                                    holder.wd_state.setVisibility(View.VISIBLE)

                                }

                                // Unlike the other sections, State fills the list even when fewer
                                // than 4 items hide the widget. When status is not "1" the list
                                // stays empty.
                                for (i in 0 until sec_state_home_jarr.length()) {
                                    val record = sec_state_home_jarr.getJSONObject(i)
                                    narrListSamllListV.add(record)
                                }
                            }

                            else -> {
                                holder.wd_state.setVisibility(View.GONE)
                            }
                        }

                        // These steps sit outside the status check, so a StateListingAdapter is
                        // always attached to rv_list_v_state, possibly with an empty list.
                        NEW_TYPE_FP = context.getString(R.string.code_State)


                        val manager = LinearLayoutManager(context)
                        manager.orientation = LinearLayoutManager.VERTICAL
                        holder.rv_list_v_state!!.layoutManager = manager
                        holder.rv_list_v_state!!.setHasFixedSize(true)


                        // The State list uses StateListingAdapter, stored in listNewsAdapterState.
                        listNewsAdapterState = StateListingAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                        holder.rv_list_v_state!!.adapter = listNewsAdapterState
                        listNewsAdapterState.notifyDataSetChanged()


                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_World)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_wd_type_world.setVisibility(View.GONE)
                        } else {
                            holder.tv_wd_type_world.setVisibility(View.VISIBLE)
                        }
                        holder.tv_wd_type_world.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_world_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                if (sec_world_home_jarr.length() < 4) {
                                    holder.wd_foreign.setVisibility(View.GONE)

                                } else {
                                    holder.wd_foreign.setVisibility(View.VISIBLE)

                                    // World has no large slots: every item goes to the list and no
                                    // setData helper is called.
                                    for (i in 0 until sec_world_home_jarr.length()) {
                                        val record = sec_world_home_jarr.getJSONObject(i)
                                        narrListSamllListV.add(record)
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_World)


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_foreign!!.layoutManager = manager
                                    holder.rv_list_v_foreign!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_foreign!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()


                                }
                            }

                            else -> {
                                holder.wd_foreign.setVisibility(View.GONE)
                            }
                        }


                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Sports)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_sports_type_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_sports_type_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_sports_type_title.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_sports_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Sports needs at least 7 items because only index 0 is shown
                                // large.
                                if (sec_sports_home_jarr.length() < 7) {
                                    holder.wd_sports.setVisibility(View.GONE)

                                } else {
                                    holder.wd_sports.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_sports_home_jarr.length()) {
                                        val record = sec_sports_home_jarr.getJSONObject(i)
                                        setDataSportsdHome(holder, position, i, record)
                                        // Sports keeps only one large slot, so items from index 1
                                        // on are listed. With 7 items, 1 is shown large and 6 go
                                        // to the list. This matches the single ln_sports_1 click
                                        // listener.
                                        if (i > 0) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = arrListNews[position].getString("widget_type")

                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_sports!!.layoutManager = manager
                                    holder.rv_list_v_fp_sports!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_v_fp_sports!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()

                                }
                            }

                            else -> {
                                holder.wd_sports.setVisibility(View.GONE)
                            }
                        }
                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Entertain)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_entertain_type.setVisibility(View.GONE)
                        } else {
                            holder.tv_entertain_type.setVisibility(View.VISIBLE)
                        }
                        holder.tv_entertain_type.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_ent_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Entertainment needs at least 6 items: 2 large and the rest
                                // listed.
                                if (sec_ent_home_jarr.length() < 6) {
                                    holder.wd_entertainment.setVisibility(View.GONE)

                                } else {
                                    holder.wd_entertainment.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_ent_home_jarr.length()) {
                                        val record = sec_ent_home_jarr.getJSONObject(i)
                                        setDataEntertaindHome(holder, position, i, record)
                                        // Entertainment keeps indexes 0 and 1 for the large slots
                                        // that ln_entertain_1 and ln_entertain_2 open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = arrListNews[position].getString("widget_type")


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_entertain!!.layoutManager = manager
                                    holder.rv_list_entertain!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_entertain!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.wd_entertainment.setVisibility(View.GONE)
                            }
                        }
                    }

                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_Gallery)) -> {

                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_gal_type.setVisibility(View.GONE)
                        } else {
                            holder.tv_gal_type.setVisibility(View.VISIBLE)
                        }
                        holder.tv_gal_type.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_gal_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Gallery needs at least 6 items: 2 large and the rest listed.
                                if (sec_gal_home_jarr.length() < 6) {
                                    holder.wd_gallery.setVisibility(View.GONE)

                                } else {
                                    holder.wd_gallery.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_gal_home_jarr.length()) {
                                        val record = sec_gal_home_jarr.getJSONObject(i)
                                        setDataGallerydHome(holder, position, i, record)
                                        // Gallery keeps indexes 0 and 1 for the large slots that
                                        // ln_gall_1 and ln_gall_2 open.
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = arrListNews[position].getString("widget_type")


                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_gallery!!.layoutManager = manager
                                    holder.rv_list_gallery!!.setHasFixedSize(true)


                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_list_gallery!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.wd_gallery.setVisibility(View.GONE)
                            }
                        }
                    }
                    /*Life Style*/
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_LS)) -> {
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_wd_type_lifestyle.setVisibility(View.GONE)
                        } else {
                            holder.tv_wd_type_lifestyle.setVisibility(View.VISIBLE)
                        }
                        holder.tv_wd_type_lifestyle.setText(arrListNews[position].getString("display_name"))

                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        sec_ls_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // With 9 items, 2 fill the large slots through setDataLSHome and 7
                                // go to the list.
                                if (sec_ls_home_jarr.length() < 9) {
                                    holder.wd_lifestyle.setVisibility(View.GONE)

                                } else {
                                    holder.wd_lifestyle.setVisibility(View.VISIBLE)


                                    for (i in 0 until sec_ls_home_jarr.length()) {
                                        val record = sec_ls_home_jarr.getJSONObject(i)
                                        setDataLSHome(holder, position, i, record)
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_LS)

                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_list_v_fp_ls!!.layoutManager = manager
                                    holder.rv_list_v_fp_ls!!.setHasFixedSize(true)


                                    // Life Style uses its own adapter type and field. It needs at
                                    // least 9 items, and items from index 2 on are listed.
                                    listNewsAdapterLS = LifeStyleListingAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder!!.rv_list_v_fp_ls!!.adapter = listNewsAdapterLS
                                    listNewsAdapterLS.notifyDataSetChanged()
                                }
                            }

                            else -> {
                                holder.wd_lifestyle.setVisibility(View.GONE)
                            }
                        }
                    }


                    else -> {

                        // An unknown widget_type hides every section. Headings and ad containers
                        // are not touched.
                        holder.wd_ratf.setVisibility(View.GONE)
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        holder.wd_video.setVisibility(View.GONE)
                        holder.wd_city.setVisibility(View.GONE)
                        holder.wd_state.setVisibility(View.GONE)
                        holder.wd_foreign.setVisibility(View.GONE)
                        holder.wd_sports.setVisibility(View.GONE)
                        holder.wd_entertainment.setVisibility(View.GONE)
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)
                    }


                }

                // Ellipsizing runs on every listed text view whatever the widget type, after the
                // when block has set the texts. Views missing from the holder are skipped by the
                // null checks.
                if (holder!!.tv_home_large_desc != null)
                    ellipsizeTextDesc(holder!!.tv_home_large_desc)
                if (holder!!.tv_home_2nd_desc != null)
                    ellipsizeTextDesc(holder!!.tv_home_2nd_desc)
                if (holder!!.tv_rokhabor_large_desc != null)
                    ellipsizeTextDesc(holder!!.tv_rokhabor_large_desc)
                if (holder!!.tv_rokhabor_2nd_desc != null)
                    ellipsizeTextDesc(holder!!.tv_rokhabor_2nd_desc)
                if (holder!!.tv_featured_large_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_featured_large_desc1)
                if (holder!!.tv_featured_large_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_featured_large_desc2)
                if (holder!!.tv_edt_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_edt_desc1)
                if (holder!!.tv_edt_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_edt_desc2)
                if (holder!!.tv_city_large_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_city_large_desc1)
                if (holder!!.tv_city_large_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_city_large_desc2)
                if (holder!!.tv_entertain_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_entertain_desc1)
                if (holder!!.tv_entertain_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_entertain_desc2)
                if (holder!!.tv_entertain_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_entertain_desc1)
                if (holder!!.tv_entertain_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_entertain_desc2)
                if (holder!!.tv_sports_large_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_sports_large_desc1)

                if (holder!!.tv_ls_desc1 != null)
                    ellipsizeTextDesc(holder!!.tv_ls_desc1)
                if (holder!!.tv_ls_desc2 != null)
                    ellipsizeTextDesc(holder!!.tv_ls_desc2)

                if (holder!!.tv_featured_large_title != null)
                    ellipsizeTextTitle(holder!!.tv_featured_large_title)
                if (holder!!.tv_featured_large_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_featured_large_title2)

                if (holder!!.tv_rokhabor_large_title != null)
                    ellipsizeTextTitle(holder!!.tv_rokhabor_large_title)
                if (holder!!.tv_rokhabor_2nd_title != null)
                    ellipsizeTextTitle(holder!!.tv_rokhabor_2nd_title)

                if (holder!!.tv_home_large_title != null)
                    ellipsizeTextTitle(holder!!.tv_home_large_title)
                if (holder!!.tv_home_2nd_title != null)
                    ellipsizeTextTitle(holder!!.tv_home_2nd_title)

                if (holder!!.tv_edt_title1 != null)
                    ellipsizeTextTitle(holder!!.tv_edt_title1)
                if (holder!!.tv_edt_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_edt_title2)

                if (holder!!.tv_vid_title1 != null)
                    ellipsizeTextTitle(holder!!.tv_vid_title1)
                if (holder!!.tv_vid_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_vid_title2)
                if (holder!!.tv_city_large_title != null)
                    ellipsizeTextTitle(holder!!.tv_city_large_title)
                if (holder!!.tv_city_large_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_city_large_title2)
                if (holder!!.tv_entertain_title1 != null)
                    ellipsizeTextTitle(holder!!.tv_entertain_title1)
                if (holder!!.tv_entertain_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_entertain_title2)
                if (holder!!.tv_ls_title1 != null)
                    ellipsizeTextTitle(holder!!.tv_ls_title1)
                if (holder!!.tv_ls_title2 != null)
                    ellipsizeTextTitle(holder!!.tv_ls_title2)

                if (holder!!.tv_sports_large_title != null)
                    ellipsizeTextTitle(holder!!.tv_sports_large_title)
            }
        } catch (e: Exception) {
            // Any failure while binding content is logged and swallowed. Sections set before the
            // failure keep their state, and the code below still runs.
            e.printStackTrace()
        }


        // Click listeners are set outside the try block, so they are attached even when content
        // binding failed. Index 0 and 1 refer to the two large slots, which are the items kept out
        // of the small list.
        holder!!.ln_news_large_rokhabor.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // FIREBASE_SCREEN_NAME is set before navigating so the value is in place when
                // goToNewsDetail_rokhabor runs.
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY

                goToNewsDetail_rokhabor(0)
            }
        })

        holder!!.ln_rokhabor_2nd.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY

                goToNewsDetail_rokhabor(1)
            }
        })

        holder!!.ln_featured_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The Featured slots set their own screen name before opening the story.
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY

                goToNewsDetail_featured(0)
            }
        })

        holder!!.ln_featured_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY

                goToNewsDetail_featured(1)
            }
        })

        holder!!.ln_edt_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The Editorial slots set their own screen name before opening the story.
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY

                goToNewsDetail_editorial(0)
            }
        })

        holder!!.ln_edt_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY

                goToNewsDetail_editorial(1)
            }
        })

        holder!!.ln_vid_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The Video slots set their own screen name before opening the story.
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_VIDEO_COLLECTIONS_STORY

                goToNewsDetail_vid(0)
            }
        })

        holder!!.ln_vid_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_VIDEO_COLLECTIONS_STORY

                goToNewsDetail_vid(1)
            }
        })

        // The City listeners also serve Country rows, since both fill the same views. These
        // listeners leave FIREBASE_SCREEN_NAME unchanged.
        holder!!.ln_city_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_city(0)
            }
        })

        holder!!.ln_city_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_city(1)
            }
        })

        // Sports has only one large slot, so only index 0 has a listener.
        holder!!.ln_sports_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_sports(0)
            }
        })

        holder!!.ln_entertain_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // The Entertainment listeners leave FIREBASE_SCREEN_NAME unchanged.
                goToNewsDetail_ent(0)
            }
        })

        holder!!.ln_entertain_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_ent(1)
            }
        })

        holder!!.ln_gall_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // The Gallery listeners leave FIREBASE_SCREEN_NAME unchanged.
                goToNewsDetail_gal(0)
            }
        })

        holder!!.ln_gall_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_gal(1)
            }
        })

        /*Life Style*/

        holder!!.ln_ls_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // The Life Style listeners leave FIREBASE_SCREEN_NAME unchanged.
                goToNewsDetail_LS(0)
            }
        })

        holder!!.ln_ls_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_LS(1)
            }
        })



        // The more-news labels are hidden on every bind, whatever the widget type.
        holder!!.tv_fp_morenews_city.setVisibility(View.GONE)

        holder!!.tv_fp_morenews_state.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_edt.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_world.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_sports.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_ent.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_ls.setVisibility(View.GONE)
    }
}
