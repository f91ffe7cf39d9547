package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Renders the home page as one row per widget entry in arrListNews. Every row inflates the same
 * layout, which holds every widget section, and the bind shows only the section that matches the
 * entry's "widget_type". Each entry needs the keys "widget_type", "display_name", "status" and
 * "sorter_contents". A missing key makes getString or getJSONArray throw a JSONException, which is
 * not caught in onBindViewHolder.
 */
class MainNewsAdapter_PHASE2(private val context: Context,
                             private val arrListNews: ArrayList<JSONObject?>?) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * The two ad views are adapter fields, not per-holder views. Each Regular ATF or Editorial
     * bind replaces the field with a new instance, so the field always points at the most recently
     * created ad.
     */
    private lateinit var mPublisherAdView: PublisherAdView
    private lateinit var mPublisherAdView_edt: PublisherAdView
    /**
     * This is the position of the previous bind. It is compared with the current position only to
     * choose the scroll-direction log line.
     */
    private var lastItemPosition =0
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_state_home_jarr:JSONArray
    lateinit var sec_world_home_jarr:JSONArray
    lateinit var sec_sci_home_jarr:JSONArray
    lateinit var sec_ls_home_jarr:JSONArray
    /**
     * Replaced with a new list in each branch. The nested adapter receives this list for the row
     * being bound.
     */
    private lateinit var narrListSamllListV: ArrayList<JSONObject?>
    lateinit var sec_MoreNews_home_jarr:JSONArray
    lateinit var sec_Regular_ATF_jarr:JSONArray
    private lateinit var NEW_TYPE_FP: String
    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var listNewsAdapterState: StateListingAdapter
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter



    /**
     * There is only one view type. Every row gets the full multi-section layout, and visibility
     * decides what shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_newshome_phase2, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)  {

            // This cast holds because onCreateViewHolder only ever returns a NewsViewHolder.
            val newsHolder = holder as NewsViewHolder
            // Every bind tears down the two shared ad views before anything else. Their children
            // are removed, then they are destroyed, then they are hidden. A new ad is only built
            // later in this bind, for a Regular ATF or Editorial row. Both branches run the same
            // teardown; only the log text differs.
            if (position > lastItemPosition) {
                Print.makePrint("|||||||||||ScrolledDown")
                mPublisherAdView!!.removeAllViews()
                mPublisherAdView_edt!!.removeAllViews()
                mPublisherAdView.destroy()
                mPublisherAdView_edt.destroy()
                mPublisherAdView.setVisibility(View.GONE)
                mPublisherAdView_edt!!.setVisibility(View.GONE)
            } else {
                Print.makePrint("|||||||||||ScrolledUp")
                mPublisherAdView.removeAllViews()
                mPublisherAdView_edt!!.removeAllViews()
                mPublisherAdView.destroy()
                mPublisherAdView_edt.destroy()
                mPublisherAdView.setVisibility(View.GONE)
                mPublisherAdView_edt!!.setVisibility(View.GONE)
            }
            lastItemPosition = position

            //---------------------------Regular ATF starts ---------------------------
            if (arrListNews!![position]!!.getString("widget_type").equals(context!!.getString(R.string.code_regular_atf))) {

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

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_ratf_title.visibility = View.GONE
                } else {
                    newsHolder.tv_ratf_title.visibility = View.GONE
                }
                newsHolder.tv_ratf_title.setText(arrListNews!![position]!!.getString("display_name"))

                // Only the first inner array of "sorter_contents" is read. If "sorter_contents" is
                // empty, getJSONArray(0) throws a JSONException.
                sec_Regular_ATF_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)

                // A fresh list is made on each bind, so the nested adapter never shares items with
                // a row bound earlier.
                narrListSamllListV = ArrayList()
                // "status" is compared as the string "1". Any other value hides the section.
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // The section needs at least 13 items, or it is hidden. Items 0 and 1 go to
                    // setData for the two top cards, which the ln_home_large and ln_home_2nd
                    // clicks open as items 0 and 1. Items from index 2 on go to the nested list.
                    // Example: 13 items give 11 rows in rv_small_list_vertical.
                    if(sec_Regular_ATF_jarr.length()<13){
                        newsHolder.wd_ratf.visibility=View.GONE
                    }else{
                        newsHolder.wd_ratf.visibility=View.VISIBLE

                        for (i in 0 until sec_Regular_ATF_jarr.length()) {


                            // getJSONObject throws a JSONException if an element of the array is
                            // not an object.
                            val jobj_items = sec_Regular_ATF_jarr.getJSONObject(i)

                            setData(newsHolder,position,i, jobj_items)

                            if (i > 1) {
                                narrListSamllListV.add(jobj_items)
                            }
                        }



                        // The string passed here is the type code the nested adapter receives,
                        // together with HOME_PG.
                        NEW_TYPE_FP=context.getString(R.string.code_regular_atf)
                        val linearLayoutManager = LinearLayoutManager(context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        // A LayoutManager can be attached to only one RecyclerView at a time, so
                        // each bind creates a new one.
                        newsHolder.rv_small_list_vertical!!.setLayoutManager(linearLayoutManager)
                        newsHolder.rv_small_list_vertical!!.setHasFixedSize(true)
                        // listNewsAdapter is overwritten by every branch that builds a list. It
                        // only ever refers to the adapter of the last row bound.
                        listNewsAdapter = ListNewsAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                        newsHolder.rv_small_list_vertical.setAdapter(listNewsAdapter)
                        listNewsAdapter.notifyDataSetChanged()



                    }






                    // Ad slot 0 of HOMEPAGE_APP_ADD_LIST feeds the Regular ATF row. The Editorial
                    // row reads slot 2.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {
                        try {
                            var jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[0]
                            // All spaces and newlines are removed before parsing, including those
                            // inside values. An "adcode" that contains spaces therefore reaches
                            // the ad view without them.
                            jsonstring = jsonstring.trim().replace("\n", "")
                                    .replace(" ", "")
                            val jobjads = JSONObject(jsonstring)
                            Print.makePrint("jobjads->$jobjads")
                            // Only "banner" entries are shown. Any other "adtype" hides the slot.
                            // A missing "adtype" or "adcode" ends up in the catch below.
                            if (jobjads.getString("adtype").equals("banner")) {

                                val adcode_medium_rectangle = jobjads.getString("adcode")
                                // The ads SDK requires the ad unit id and the size to be set
                                // before loadAd. The ad unit id can be set only once per ad view,
                                // which is one reason a new view is made here rather than the old
                                // one being reused.
                                mPublisherAdView = PublisherAdView(context)
                                mPublisherAdView.adUnitId = adcode_medium_rectangle
                                Print.makePrint(" adView.adUnitId_0->$adcode_medium_rectangle")
                                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                val adRequest = PublisherAdRequest.Builder().build()
                                mPublisherAdView.loadAd(adRequest)
                                // The ad view is added to this row's container. The top of the
                                // next bind destroys it and hides it, wherever it is attached.
                                newsHolder.lnadView_RATF1.addView(mPublisherAdView)
                                newsHolder.ln_ad_sec1.visibility = View.VISIBLE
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
                    newsHolder.wd_ratf.visibility=View.GONE
                }

            }
            //---------------------------Regular ATF end------------------------------

            //---------------------------More News start------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_more_news))) {
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_title_morenews.visibility = View.GONE
                } else {
                    newsHolder.tv_title_morenews.visibility = View.VISIBLE
                }
                newsHolder.tv_title_morenews.setText(arrListNews!![position]!!.getString("display_name"))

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

                sec_MoreNews_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // More News needs at least 6 items. Items 0 and 1 fill the two top cards,
                    // which the rokhabor clicks open as items 0 and 1. Items from index 2 on go to
                    // the nested list. Example: 6 items give 4 list rows.
                    if(sec_MoreNews_home_jarr.length()<6){
                        newsHolder.ln_widget_ro_khabor_fp.visibility=View.GONE
                    }else{
                        newsHolder.ln_widget_ro_khabor_fp.visibility=View.VISIBLE

                        for (i in 0 until sec_MoreNews_home_jarr.length()) {

                            val jobj_items = sec_MoreNews_home_jarr.getJSONObject(i)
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
                        listNewsAdapter.notifyDataSetChanged()
                    }



                }else{
                    newsHolder.ln_widget_ro_khabor_fp.visibility=View.GONE
                }
            }
            //---------------------------More News end------------------------------


            //---------------------------Featured start------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Featured))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_featured_type_title.visibility = View.GONE
                } else {
                    newsHolder.tv_featured_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_featured_type_title.setText(arrListNews!![position]!!.getString("display_name"))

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

                sec_featured_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {
                    // Featured needs at least 6 items. Its section is ln_widget_corona_fp, with
                    // list rv_list_v_fp_corona. Items 0 and 1 fill the top cards, and the rest go
                    // to the list.
                    if(sec_featured_home_jarr.length()<6){
                        newsHolder.ln_widget_corona_fp.visibility=View.GONE
                    }else{
                        newsHolder.ln_widget_corona_fp.visibility=View.VISIBLE

                        for (i in 0 until sec_featured_home_jarr.length()) {


                            val jobj_items = sec_featured_home_jarr.getJSONObject(i)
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
                    newsHolder.ln_widget_corona_fp.visibility=View.GONE
                }

            }
            //---------------------------Featured end------------------------------


            //---------------------------Editorial ---------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Editorial))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_editorial_title.visibility = View.GONE
                } else {
                    newsHolder.tv_editorial_title.visibility = View.VISIBLE
                }
                newsHolder.tv_editorial_title.setText(arrListNews!![position]!!.getString("display_name"))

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




                sec_edt_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Editorial needs at least 5 items. Items 0 and 1 fill the top cards. Example:
                    // 5 items give 3 list rows.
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


                        // The Editorial ad is read from slot 2, so the list needs at least 3
                        // entries. If it has 2 or fewer, the ad section is hidden.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                            // The ad is built only when display_name equals the menu7 string
                            // resource. Otherwise ln_ad_edt keeps the visibility the recycled
                            // holder already had.
                            if (arrListNews!![position]!!.getString("display_name").equals(context.getString(R.string.menu7))) {
                                try {
                                    var jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[2]
                                    jsonstring = jsonstring.trim().replace("\n", "")
                                            .replace(" ", "")
                                    Print.makePrint("jsonstring->" + jsonstring.trim())
                                    val jobjads = JSONObject(jsonstring)
                                    Print.makePrint("jobjads->$jobjads")

                                    if (jobjads.getString("adtype").equals("banner")) {
                                        val adcode_medium_rectangle = jobjads.getString("adcode")

                                        // This is a separate ad view from the Regular ATF one, so
                                        // that both can exist at once on rows that are both bound.
                                        mPublisherAdView_edt = PublisherAdView(context)
                                        mPublisherAdView_edt.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                        mPublisherAdView_edt.adUnitId = adcode_medium_rectangle
                                        Print.makePrint(" adView.adUnitId_2->$adcode_medium_rectangle")
                                        val adRequest = PublisherAdRequest.Builder().build()
                                        mPublisherAdView_edt.loadAd(adRequest)
                                        newsHolder.lnadView_edt.addView(mPublisherAdView_edt)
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
                            newsHolder.ln_ad_edt.visibility = View.GONE
                        }
                    }

                }else{
                    newsHolder.ln_widget_editorial_fp.visibility=View.GONE
                }

            }
            //---------------------------Editorial end ---------------------------
            // ---------------------------Video --------------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Video))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_video_title.visibility = View.GONE
                } else {
                    newsHolder.tv_video_title.visibility = View.VISIBLE
                }
                newsHolder.tv_video_title.setText(arrListNews!![position]!!.getString("display_name"))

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

                sec_vid_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Video needs at least 6 items. Items 0 and 1 fill the top cards opened by
                    // ln_vid_1 and ln_vid_2.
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
                    newsHolder.wd_video.visibility=View.GONE
                }


            }//-----------------------video end ------------------------------
            //---------------------------------City----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_City)) || arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Country))) {
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_city_type_title.setVisibility(View.GONE)
                } else {
                    newsHolder.tv_city_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_city_type_title.setText(arrListNews!![position]!!.getString("display_name"))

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

                sec_city_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // City and Country share the wd_city section and its list. They differ only in
                    // the minimum item count: 6 for City and 5 for Country.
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

                            // The raw "widget_type" is passed rather than a resource string, so
                            // the nested adapter can tell City from Country.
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

                    newsHolder.wd_city.visibility=View.GONE
                }

            }//---------------------------------City end--------------------------

            //---------------------------State----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_State))) {


                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_state.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_state.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_state.setText(arrListNews!![position]!!.getString("display_name"))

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

                // For State, the 4-item minimum only controls visibility. Every item, from index 0
                // on, goes into the list. No top cards are filled.
                if(sec_state_home_jarr.length()<4){
                    newsHolder.wd_state.visibility=View.GONE
                }else{
                    newsHolder.wd_state.visibility=View.VISIBLE
                }
                    for (i in 0 until sec_state_home_jarr.length()) {
                        val jobj_items = sec_state_home_jarr.getJSONObject(i)

                            narrListSamllListV.add(jobj_items)
                    }

                }else{

                        newsHolder.wd_state.visibility=View.GONE
                    }

                    // This setup sits outside the status check, so it runs on every State bind.
                    // When status is not "1", the list is empty and the section is hidden.
                    NEW_TYPE_FP=context.getString(R.string.code_State)
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    newsHolder.rv_list_v_state!!.setLayoutManager(linearLayoutManager)
                    newsHolder.rv_list_v_state!!.setHasFixedSize(true)
                    // State uses StateListingAdapter rather than ListNewsAdapter, and it is kept
                    // in its own field.
                    listNewsAdapterState = StateListingAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)
                    newsHolder.rv_list_v_state.setAdapter(listNewsAdapterState)
                    listNewsAdapterState.notifyDataSetChanged()

            }//---------------------------State end--------------------------
            //---------------------------World----------------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_World))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_world.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_world.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_world.setText(arrListNews!![position]!!.getString("display_name"))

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

                    // World needs at least 4 items. All of them, from index 0 on, go to the list,
                    // and setData is not called.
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

                    newsHolder.wd_foreign.visibility=View.GONE
                }


            }//---------------------------World end--------------------------
            //---------------------------Sports start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Sports))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_sports_type_title.visibility = View.GONE
                } else {
                    newsHolder.tv_sports_type_title.visibility = View.VISIBLE
                }
                newsHolder.tv_sports_type_title.setText(arrListNews!![position]!!.getString("display_name"))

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

                    // Sports needs at least 7 items and has only one top card, so only index 0 is
                    // held back. Example: 7 items give 6 list rows.
                    if(sec_sports_home_jarr.length()<7){
                        newsHolder.wd_sports.visibility=View.GONE
                    }else{
                        newsHolder.wd_sports.visibility=View.VISIBLE
                        for (i in 0 until sec_sports_home_jarr.length()) {
                            val jobj_items = sec_sports_home_jarr.getJSONObject(i)
                            setDataSportsdHome(newsHolder,position,i, jobj_items)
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

                    newsHolder.wd_sports.visibility=View.GONE

                }


            }//---------------------------Sports end--------------------------
            //---------------------------Entertainment start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type")
                            .equals(context.getString(R.string.code_Entertain))) {
                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_entertain_type.visibility = View.GONE
                } else {
                    newsHolder.tv_entertain_type.visibility = View.VISIBLE
                }
                newsHolder.tv_entertain_type.setText(arrListNews!![position]!!.getString("display_name"))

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
                newsHolder.wd_lifestyle.visibility = View.GONE
                newsHolder.wd_science.visibility = View.GONE

                sec_ent_home_jarr = arrListNews!![position]!!.getJSONArray("sorter_contents").getJSONArray(0)
                narrListSamllListV = ArrayList()
                if (arrListNews!![position]!!.getString("status").equals("1")) {

                    // Entertainment needs at least 6 items. Items 0 and 1 fill the top cards
                    // opened by ln_entertain_1 and ln_entertain_2.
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

                    newsHolder.wd_entertainment.setVisibility(View.GONE)
                }


            }//---------------------------Entertainment end--------------------------
            //---------------------------Gallery start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Gallery))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_gal_type.visibility = View.GONE
                } else {
                    newsHolder.tv_gal_type.visibility = View.VISIBLE
                }
                newsHolder.tv_gal_type.setText(arrListNews!![position]!!.getString("display_name"))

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

                    // Gallery needs at least 6 items. Items 0 and 1 fill the top cards opened by
                    // ln_gall_1 and ln_gall_2.
                    if(sec_gal_home_jarr.length() <6){
                        newsHolder.wd_gallery.setVisibility(View.GONE)
                    }else{
                        newsHolder.wd_gallery.setVisibility(View.VISIBLE)

                        for (i in 0 until sec_gal_home_jarr.length()) {
                            val jobj_items = sec_gal_home_jarr.getJSONObject(i)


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

                    newsHolder.wd_gallery.setVisibility(View.GONE)
                }


            }//---------------------------Gallery end--------------------------
            //---------------------------Lifestyle start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_LS))) {

                if (arrListNews!![position]!!.getString("display_name").equals("")) {
                    newsHolder.tv_wd_type_lifestyle.visibility = View.GONE
                } else {
                    newsHolder.tv_wd_type_lifestyle.visibility = View.VISIBLE
                }
                newsHolder.tv_wd_type_lifestyle.setText(arrListNews!![position]!!.getString("display_name"))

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

                    // Lifestyle needs at least 9 items. Items 0 and 1 fill the top cards, and the
                    // rest go to a LifeStyleListingAdapter. Example: 9 items give 7 list rows.
                    if(sec_ls_home_jarr.length() <9){
                        newsHolder.wd_lifestyle.setVisibility(View.GONE)
                    }else{
                        newsHolder.wd_lifestyle.setVisibility(View.VISIBLE)
                        for (i in 0 until sec_ls_home_jarr.length()) {
                            val jobj_items = sec_ls_home_jarr.getJSONObject(i)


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
                        listNewsAdapterLS = LifeStyleListingAdapter(context!!, narrListSamllListV, NEW_TYPE_FP,AppApplication.HOME_PG)

                        newsHolder.rv_list_v_fp_ls.setAdapter(listNewsAdapterLS)
                        listNewsAdapterLS.notifyDataSetChanged()


                    }

                }else{

                    newsHolder.wd_lifestyle.setVisibility(View.GONE)
                }

            }//---------------------------Lifestyle end--------------------------
            //---------------------------Science start--------------------------
            else if (arrListNews!![position]!!.getString("widget_type").equals(context.getString(R.string.code_Science))) {

                // The Science section is considered only when display_name equals this exact
                // literal. Any other display name hides wd_science.
                if(arrListNews!![position]!!.getString("display_name").equals("বিজ্ঞান")){

                    if (arrListNews!![position]!!.getString("display_name").equals("")) {
                        newsHolder.tv_sci_type_title.visibility = View.GONE
                    } else {
                        newsHolder.tv_sci_type_title.visibility = View.VISIBLE
                    }
                    newsHolder.tv_sci_type_title.setText(arrListNews!![position]!!.getString("display_name"))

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
                    narrListSamllListV = ArrayList()
                    if (arrListNews!![position]!!.getString("status").equals("1")) {



                        // Science needs at least 4 items. All of them go to the list, and no top
                        // cards are filled.
                        if(sec_sci_home_jarr.length() <4){
                            newsHolder.wd_science.setVisibility(View.GONE)
                        }else{
                            newsHolder.wd_science.setVisibility(View.VISIBLE)
                            for (i in 0 until sec_sci_home_jarr.length()) {
                                val jobj_items = sec_sci_home_jarr.getJSONObject(i)


                                narrListSamllListV.add(jobj_items)


                            }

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
                    newsHolder.wd_science.setVisibility(View.GONE)
                }






            }//---------------------------Science end--------------------------

            else {
                // A "widget_type" that matches no branch hides every section, so a recycled holder
                // shows nothing for this row.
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

                // This destroys the shared ad views a second time on this bind, after the teardown
                // at the top.
                mPublisherAdView.destroy()
                mPublisherAdView_edt.destroy()
            }



            // These calls run for every row whatever its type, because all sections live in the
            // one inflated layout.
            newsHolder.tv_home_large_desc.ellipsizeTextDesc()
            newsHolder.tv_home_2nd_desc.ellipsizeTextDesc()
            newsHolder.tv_rokhabor_large_desc.ellipsizeTextDesc()
            newsHolder.tv_rokhabor_2nd_desc.ellipsizeTextDesc()
            newsHolder.tv_featured_large_desc1.ellipsizeTextDesc()
            newsHolder.tv_featured_large_desc2.ellipsizeTextDesc()
            newsHolder.tv_edt_desc1.ellipsizeTextDesc()
            newsHolder.tv_edt_desc2.ellipsizeTextDesc()
            newsHolder.tv_city_large_desc1.ellipsizeTextDesc()
            newsHolder.tv_city_large_desc2.ellipsizeTextDesc()
            newsHolder.tv_entertain_desc1.ellipsizeTextDesc()
            newsHolder.tv_entertain_desc2.ellipsizeTextDesc()
            newsHolder.tv_entertain_desc1.ellipsizeTextDesc()
            newsHolder.tv_entertain_desc2.ellipsizeTextDesc()
            newsHolder.tv_sports_large_desc1.ellipsizeTextDesc()
            newsHolder.tv_ls_desc1.ellipsizeTextDesc()
            newsHolder.tv_ls_desc2.ellipsizeTextDesc()
            newsHolder.tv_featured_large_title.ellipsizeTextTitle()
            newsHolder.tv_featured_large_title2.ellipsizeTextTitle()
            newsHolder.tv_rokhabor_large_title.ellipsizeTextTitle()
            newsHolder.tv_rokhabor_2nd_title.ellipsizeTextTitle()
            newsHolder.tv_home_large_title.ellipsizeTextTitle()
            newsHolder.tv_home_2nd_title.ellipsizeTextTitle()
            newsHolder.tv_edt_title1.ellipsizeTextTitle()
            newsHolder.tv_edt_title2.ellipsizeTextTitle()
            newsHolder.tv_vid_title1.ellipsizeTextTitle()
            newsHolder.tv_vid_title2.ellipsizeTextTitle()
            newsHolder.tv_city_large_title.ellipsizeTextTitle()
            newsHolder.tv_city_large_title2.ellipsizeTextTitle()
            newsHolder.tv_entertain_title1.ellipsizeTextTitle()
            newsHolder.tv_entertain_title2.ellipsizeTextTitle()
            newsHolder.tv_ls_title1.ellipsizeTextTitle()
            newsHolder.tv_ls_title2.ellipsizeTextTitle()
            newsHolder.tv_sports_large_title.ellipsizeTextTitle()

            // The screen name is a global that is set just before navigation, so that it holds
            // this section's value when goToNewsDetail runs.
            newsHolder.ln_home_large.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_ATF_STORY
                    goToNewsDetail(0)
                }
            })
            newsHolder.ln_home_2nd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppApplication.FIREBASE_SCREEN_NAME=AppApplication.HOME_ATF_STORY
                    goToNewsDetail(1)
                }
            })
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
            // The City, Sports, Entertainment, Gallery and Lifestyle cards leave
            // FIREBASE_SCREEN_NAME as it was last set.
            newsHolder.ln_city_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_city(0)
                }
            })
            newsHolder.ln_city_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_city(1)
                }
            })
            newsHolder.ln_sports_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToNewsDetail_sports(0)
                }
            })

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


            // The link forwards the whole widget entry only when "title" is exactly "Kolkata" or
            // "India". With no listener set, the tap does nothing. A missing "title" throws a
            // JSONException inside the click.
            newsHolder.tv_fp_morenews_city.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        // position is the value captured at bind time, not a fresh adapter
                        // position.
                        if (arrListNews!![position]!!.getString("title").equals("Kolkata") || arrListNews!![position]!!.getString("title").equals("India")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            // Each of these links fires only for its own exact English "title". For any other
            // title the tap is ignored.
            newsHolder.tv_fp_morenews_state.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("State")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })


            newsHolder.tv_fp_morenews_edt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Editorial")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            newsHolder.tv_fp_morenews_world.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("World")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })


            newsHolder.tv_fp_morenews_sports.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Sports")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })

            newsHolder.tv_fp_morenews_ent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        if (arrListNews!![position]!!.getString("title").equals("Entertainment")) {
                            if (appoTItemClick != null) {
                                appoTItemClick!!.fetchSelectedAppoT(arrListNews!![position])
                            }
                        }
                }
            })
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

    override fun getItemCount(): Int {
        Print.makePrint("???getItemCount" + arrListNews!!.size)
        return if (arrListNews != null) {
            arrListNews!!.size
        } else {
            0
        }
    }

    /**
     * Listener notified when a widget's more-news link is tapped
     */
    interface AppoTItemClick {
        @Throws(JSONException::class)
        fun fetchSelectedAppoT(selectedAssmT: JSONObject?)
    }

    private var appoTItemClick: AppoTItemClick? = null

    /**
     * The Context itself must implement AppoTItemClick, otherwise the cast throws a
     * ClassCastException. Passing null clears the listener.
     */
    fun setAppoTItemClick(con: Context?) {
        appoTItemClick = con as AppoTItemClick?
    }



    companion object {
        var fetchAgain = false
    }
}
