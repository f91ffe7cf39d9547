package com.privalix.View.Adapter

import android.content.Context
import android.view.View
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
 * Binds section rows where each row is a JSONObject widget. Its "widget_type" picks which block of
 * the one NewsViewHolder layout is shown. Every branch hides the blocks of the other types,
 * because a recycled holder still shows whatever the previous row turned on.
 */
class StateNewsAdapter(context: Context, arrList: ArrayList<JSONObject>, private var valmain_category_position:Int) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val context: Context
    private val arrListNews: ArrayList<JSONObject>
    private lateinit var narrListSamllListV: ArrayList<JSONObject>
    /**
     * Reassigned on every bind that builds a ListNewsAdapter, so it refers only to the last one
     * created, not to each row's own adapter.
     */
    lateinit var listNewsAdapter: ListNewsAdapter
    private lateinit var NEW_TYPE_FP:String
    private lateinit var mPublisherAdView: PublisherAdView
    private lateinit var mPublisherAdView_edt: PublisherAdView
    /**
     * Position of the previous bind, used only to tell scroll direction in onBindViewHolder.
     */
    private var lastItemPosition = 0
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    lateinit var listNewsAdapterState: StateListingAdapter
    /**
     * The section arrays are overwritten on each bind of a row of that type, so each one holds
     * only the most recently bound row's items.
     */
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_world_home_jarr: JSONArray
    lateinit var sec_state_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray


    companion object {
        /**
         * Kept in the companion, so it is shared by every instance of this adapter.
         */
        var fetchAgain = false
    }

    init {
        this.context = context
        arrListNews = arrList
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder must be a NewsViewHolder; any other holder type throws ClassCastException
        // here, outside the try.
        val holder = holder as NewsViewHolder
        Print.makePrint("scetion_name==>" + AppApplication.MENU_SECTIONAME)
        Print.makePrint("SubMENU_NAME==>" + AppApplication.SubMENU_NAME)



        // The section title comes from the selected submenu name when a child or submenu is
        // selected. Otherwise it is the "title" at valmain_category_position, which must be a
        // valid index into menuCategoryList, since this read is outside the try.
        if (AppApplication.IS_CHILD_SELECTED || AppApplication.IS_SUBMENU_SELECTED){
            holder.tv_title_withsubmenu.setText(AppApplication.SubMENU_NAME)
        }else{
            holder.tv_title_withsubmenu.setText(AppApplication.menuCategoryList.get(valmain_category_position).getString("title"))
        }



        // Both branches do the same teardown, so scroll direction only changes the log line. The
        // comparison needs lastItemPosition to hold the previous bind's position; it starts at 0,
        // so a first bind at position 0 takes the "up" branch.
        if (position > lastItemPosition) {
            // Scrolled down
            Print.makePrint("|||||||||||ScrolledDown")
            // The ad views are cleared, destroyed and hidden on every bind, before any ad is
            // rebuilt further down. A row that gets an ad therefore always gets a freshly built
            // PublisherAdView rather than the previous one.
            mPublisherAdView.removeAllViews()
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView.destroy()
            mPublisherAdView_edt.destroy()

            mPublisherAdView.setVisibility(View.GONE)
            mPublisherAdView_edt.setVisibility(View.GONE)

        } else {
            // Scrolled up
            Print.makePrint("|||||||||||ScrolledUp")
            mPublisherAdView.removeAllViews()
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView.destroy()
            mPublisherAdView_edt.destroy()
            mPublisherAdView.setVisibility(View.GONE)
            mPublisherAdView_edt.setVisibility(View.GONE)

        }
        // Recorded after the comparison so the next bind compares against this one.
        lastItemPosition = position

        // The title set above is hidden at every position, since both branches set GONE.
        if (position == 0){

            holder.tv_title_withsubmenu.visibility=View.GONE


        }else{

            holder.tv_title_withsubmenu.visibility=View.GONE
        }

        // Any exception in this block skips the rest of it, including the ellipsize calls, and is
        // only printed. The click listeners and the morenews hiding below sit outside the try, so
        // they still run for a row whose JSON failed to parse.
        try {

            // A row without "widget_type" changes no widget visibility at all, so it keeps the
            // state left by the holder's previous row. "display_name", "status" and
            // "sorter_contents" are read with the throwing getters, so a row missing any of them
            // drops into the catch below.
            if (arrListNews.get(position).has("widget_type")) {

                Print.makePrint("ADapterPositions************>" + arrListNews.get(position).getString("widget_type"))
                Print.makePrint("display_name************>" + arrListNews.get(position).getString("display_name"))


            if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_regular_atf))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_ratf_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_ratf_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_ratf_title.setText(arrListNews.get(position).getString("display_name"))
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


                    // Only the first inner array of "sorter_contents" is read; any further inner
                    // arrays are ignored. The same holds in every branch below.
                    sec_Regular_ATF_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    // A new list on every bind, so each nested adapter gets its own list and is
                    // not affected by later binds. The same holds in every branch.
                    narrListSamllListV = ArrayList()


                    // "status" is compared as the string "1"; any other value hides this widget
                    // without building the nested list.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The widget needs at least 13 items. Every item goes through
                        // setData_ratf, but only items from index 2 on go to the nested list: with
                        // 13 items, indices 0 and 1 fill the fixed views and the nested list gets
                        // 11.
                        if (sec_Regular_ATF_jarr.length() <13){
                            holder.wd_ratf.setVisibility(View.GONE)

                        }else{
                            holder.wd_ratf.setVisibility(View.VISIBLE)

                            for (i in 0.. sec_Regular_ATF_jarr.length()-1) {

                                var objList = sec_Regular_ATF_jarr.getJSONObject(i)
                                setData_ratf(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // The code string tells the nested ListNewsAdapter which widget its
                            // rows belong to; every nested adapter here gets
                            // AppApplication.HOME_PG as its last argument.
                            NEW_TYPE_FP = context.getString(R.string.code_regular_atf)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_small_list_vertical!!.setLayoutManager(mLayoutManager)
                            // Each bind gives the nested RecyclerView a new layout manager and a
                            // new adapter, replacing the ones left from the holder's previous row.
                            holder.rv_small_list_vertical!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_small_list_vertical!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_ratf.setVisibility(View.GONE)

                    }

                    // The ad config comes from a shared list of JSON strings held by
                    // AppApplication. Entry 0 belongs to this widget; when the list is empty the
                    // ad section is hidden.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {
                        try {

                            // Only entry 0 is used here; the other indices pass through the loop
                            // without effect.
                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {

                                if (i == 0) {
                                        // The cast requires the entry to be a String; any other
                                        // type throws ClassCastException, which is outside the
                                        // JSONException catch and lands in the outer catch.
                                        val objcect_ads_custom_id = AppApplication.HOMEPAGE_APP_ADD_LIST.get(i) as String


                                    // Newlines and every space are stripped before parsing,
                                    // including spaces inside JSON string values such as "adcode".
                                    // For example, an entry `{ "adtype": "banner" }` is parsed as
                                    // `{"adtype":"banner"}`.
                                    val jsonstring = objcect_ads_custom_id.trim()
                                        .toString().replace("\n", "")
                                        .replace(" ", "")


                                        val jobjads = JSONObject(jsonstring)

                                        Print.makePrint("jobjads->" + jobjads)

                                        // The ATF ad is only built when this widget sits at
                                        // position 0. At any other position ln_ad_sec1 keeps
                                        // whatever visibility the holder already had.
                                        if (position == 0) {

                                            // Only "banner" builds an ad, and it is always
                                            // requested at MEDIUM_RECTANGLE size with "adcode" as
                                            // the unit id. Any other adtype hides the ad section.
                                            if (jobjads.getString("adtype").equals("banner")) {

                                                val Adcode: String = jobjads.getString("adcode")
                                                mPublisherAdView = PublisherAdView(context)
                                                mPublisherAdView!!.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                                mPublisherAdView!!.setAdUnitId(Adcode)
                                                Print.makePrint(" adView.adUnitId_0->" + mPublisherAdView!!.getAdUnitId())
                                                var adLayout = holder.lnadView_RATF1;
                                                // The new view is added to lnadView_RATF1 before
                                                // loadAd, so the ad renders into a container that is
                                                // already attached.
                                                adLayout!!.addView(mPublisherAdView)
                                                val adRequest = PublisherAdRequest.Builder().build()
                                                mPublisherAdView!!.loadAd(adRequest)
                                                holder.ln_ad_sec1.setVisibility(View.VISIBLE)
                                                setAdListener(mPublisherAdView)

                                            } else {

                                                holder.ln_ad_sec1.setVisibility(View.GONE)

                                            }
                                        }

                                }
                            }
                        }catch (e:JSONException){
                        }

                    } else {
                        holder.ln_ad_sec1.setVisibility(View.GONE)
                    }




            } else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_World))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_wd_type_world.setVisibility(View.GONE)
                    } else {
                        holder.tv_wd_type_world.setVisibility(View.VISIBLE)
                    }


                    holder.tv_wd_type_world.setText(arrListNews.get(position).getString("display_name"))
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


                    // The World widget needs at least 4 items. Unlike the other widgets, it has no
                    // fixed views, so every item, index 0 included, goes to the nested list.
                    sec_world_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()


                    if (arrListNews.get(position).getString("status").equals("1")) {


                        if (sec_world_home_jarr.length() < 4){
                            holder.wd_foreign.setVisibility(View.GONE)
                        }else{
                            holder.wd_foreign.setVisibility(View.VISIBLE)

                            for (i in 0 .. sec_world_home_jarr.length()-1) {

                                var objList = sec_world_home_jarr.getJSONObject(i)
                                narrListSamllListV!!.add(objList)

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_World)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_foreign!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_foreign!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_foreign!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }


                    } else {
                        holder.wd_foreign.setVisibility(View.GONE)
                    }


            }
                else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_State))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_wd_type_state.setVisibility(View.GONE)
                    } else {
                        holder.tv_wd_type_state.setVisibility(View.VISIBLE)
                    }


                    holder.tv_wd_type_state.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_state_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()




                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // Here the item count only decides visibility. The nested list is filled
                        // whenever status is "1", and the StateListingAdapter is attached even
                        // when status is not "1", in which case it gets an empty list.
                        if (sec_state_home_jarr.length() < 4){
                            holder.wd_state.setVisibility(View.GONE)
                        }else{
                            holder.wd_state.setVisibility(View.VISIBLE)
                        }


                        for (i in 0..sec_state_home_jarr.length() - 1) {
                            var objList = sec_state_home_jarr.getJSONObject(i)
                            narrListSamllListV!!.add(objList)
                        }

                    } else {
                        holder.wd_state.setVisibility(View.GONE)
                    }

                    NEW_TYPE_FP = context.getString(R.string.code_State)
                    val mLayoutManager = LinearLayoutManager(context)
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                    holder.rv_list_v_state!!.setLayoutManager(mLayoutManager)
                    holder.rv_list_v_state!!.setHasFixedSize(true)
                    // State rows use StateListingAdapter in a separate field,
                    // listNewsAdapterState, not the ListNewsAdapter shared by the other widgets.
                    listNewsAdapterState = StateListingAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                    holder.rv_list_v_state!!.adapter = listNewsAdapterState
                    listNewsAdapterState!!.notifyDataSetChanged()
                }
            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Sports))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_sports_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_sports_type_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_sports_type_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_sports_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()






                    if (arrListNews.get(position).getString("status").equals("1")) {




                        // The Sports widget needs at least 7 items. It has one fixed slot, so only
                        // index 0 is kept out of the nested list: with 7 items, the nested list
                        // gets 6. This matches the single ln_sports_1 click listener below.
                        if (sec_sports_home_jarr.length() < 7){
                            holder.wd_sports.setVisibility(View.GONE)
                        }else{
                            holder.wd_sports.setVisibility(View.VISIBLE)

                            for (i in 0..sec_sports_home_jarr.length() - 1) {

                                var objList = sec_sports_home_jarr.getJSONObject(i)
                                setDataSportsdHome(holder, position, i, objList)
                                if (i > 0) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // Here NEW_TYPE_FP takes the row's own "widget_type". It equals the
                            // code_Sports string because this branch was entered on that equality,
                            // so it is interchangeable with the getString(R.string.code_Sports)
                            // form used elsewhere.
                            NEW_TYPE_FP = arrListNews.get(position).getString("widget_type")
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_sports!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_sports!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_sports!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_sports.setVisibility(View.GONE)
                    }
                }
            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Entertain))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_entertain_type.setVisibility(View.GONE)
                    } else {
                        holder.tv_entertain_type.setVisibility(View.VISIBLE)
                    }


                    holder.tv_entertain_type.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_ent_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The Entertain widget needs at least 6 items: indices 0 and 1 fill the
                        // fixed views and the rest go to the nested list, so 6 items leave 4 in
                        // it.
                        if (sec_ent_home_jarr.length() < 6){
                            holder.wd_entertainment.setVisibility(View.GONE)
                        }else{
                            holder.wd_entertainment.setVisibility(View.VISIBLE)

                            for (i in 0.. sec_ent_home_jarr.length()-1) {

                                var objList = sec_ent_home_jarr.getJSONObject(i)
                                setDataEntertaindHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = arrListNews.get(position).getString("widget_type")
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_entertain!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_entertain!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_entertain!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_entertainment.setVisibility(View.GONE)
                    }
                }
            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Gallery))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_gal_type.setVisibility(View.GONE)
                    } else {
                        holder.tv_gal_type.setVisibility(View.VISIBLE)
                    }


                    holder.tv_gal_type.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_gal_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The Gallery widget uses the same split as Entertain: at least 6 items,
                        // with the first two going to the fixed views.
                        if (sec_gal_home_jarr.length() < 6){
                            holder.wd_gallery.setVisibility(View.GONE)
                        }else{
                            holder.wd_gallery.setVisibility(View.VISIBLE)

                            for (i in 0.. sec_gal_home_jarr.length()-1) {

                                var objList = sec_gal_home_jarr.getJSONObject(i)
                                setDataGallerydHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = arrListNews.get(position).getString("widget_type")
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_gallery!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_gallery!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_gallery!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_gallery.setVisibility(View.GONE)
                    }
                }
            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_LS))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_wd_type_lifestyle.setVisibility(View.GONE)
                    } else {
                        holder.tv_wd_type_lifestyle.setVisibility(View.VISIBLE)
                    }


                    holder.tv_wd_type_lifestyle.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_ls_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The LS widget needs at least 9 items; indices 0 and 1 go to the fixed
                        // views, so 9 items leave 7 for LifeStyleListingAdapter.
                        if (sec_ls_home_jarr.length() < 9){
                            holder.wd_lifestyle.setVisibility(View.GONE)
                        }else{
                            holder.wd_lifestyle.setVisibility(View.VISIBLE)

                            for (i in 0..sec_ls_home_jarr.length() - 1) {

                                var objList = sec_ls_home_jarr.getJSONObject(i)
                                setDataLSHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_LS)


                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_ls!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_ls!!.setHasFixedSize(true)
                            // LS rows use LifeStyleListingAdapter in listNewsAdapterLS, not the
                            // shared listNewsAdapter.
                            listNewsAdapterLS = LifeStyleListingAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_ls!!.adapter = listNewsAdapterLS
                            listNewsAdapterLS!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_lifestyle.setVisibility(View.GONE)
                    }
                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Editorial))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_editorial_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_editorial_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_editorial_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_edt_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // The Editorial widget needs at least 5 items, with the first two going to
                        // the fixed views. This branch does not hide ln_widget_editorial_fp up
                        // front because that block is its own.
                        if (sec_edt_home_jarr.length() < 5){
                            holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_editorial_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_edt_home_jarr.length() - 1) {

                                var objList = sec_edt_home_jarr.getJSONObject(i)
                                setDataEDTdHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_Editorial)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_edtitor!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_edtitor!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_edtitor!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                    }

                    // The editorial ad reads entry 2, so the list needs at least 3 entries. The ad
                    // is only built when "display_name" equals the menu7 string; for any other
                    // name, ln_ad_edt keeps its previous visibility.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                        if (arrListNews.get(position).getString("display_name").equals(context.getString(R.string.menu7))) {
                        try {

                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {

                                // Only entry 2 is used; the loop does nothing at other indices.
                                if (i == 2) {

                                    val objcect_ads_custom_id = AppApplication.HOMEPAGE_APP_ADD_LIST.get(i) as String

                                    // Newlines and all spaces are stripped before parsing, as in
                                    // the ATF ad, which also removes spaces inside values.
                                    val jsonstring =objcect_ads_custom_id.trim()
                                        .toString().replace("\n", "")
                                        .replace(" ", "")
                                        Print.makePrint("jsonstring->" + jsonstring.trim())



                                        val jobjads = JSONObject(jsonstring)

                                        Print.makePrint("jobjads->" + jobjads)



                                        // A "banner" entry builds a MEDIUM_RECTANGLE ad into
                                        // lnadView_edt; any other adtype hides the editorial ad
                                        // section.
                                        if (jobjads.getString("adtype").equals("banner")) {

                                            val Adcode: String = jobjads.getString("adcode")
                                            mPublisherAdView_edt = PublisherAdView(context)
                                            mPublisherAdView_edt!!.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                            mPublisherAdView_edt!!.setAdUnitId(Adcode)
                                            Print.makePrint(" adView.adUnitId_2->" + Adcode)
                                            var adLayout = holder.lnadView_edt;
                                            adLayout!!.addView(mPublisherAdView_edt)
                                            val adRequest = PublisherAdRequest.Builder().build()
                                            mPublisherAdView_edt!!.loadAd(adRequest)
                                            holder.ln_ad_edt.setVisibility(View.VISIBLE)
                                            setAdListener(mPublisherAdView_edt)

                                        } else {

                                            holder.ln_ad_edt.setVisibility(View.GONE)

                                        }

                                }
                            }
                        } catch (e: JSONException) {
                        }



                        }

                    } else {
                        holder.ln_ad_edt.setVisibility(View.GONE)
                    }





                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Featured))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_featured_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_featured_type_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_featured_type_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_featured_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // The Featured widget shows its content in the ln_widget_corona_fp block
                        // and rv_list_v_fp_corona, and needs at least 6 items with the first two
                        // going to the fixed views.
                        if (sec_featured_home_jarr.length() < 6){
                            holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_corona_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_featured_home_jarr.length() - 1) {

                                var objList = sec_featured_home_jarr.getJSONObject(i)
                                setDataFeaturedHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_Featured)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_corona!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_corona!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_corona!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.ln_widget_corona_fp.setVisibility(View.GONE)
                    }
                }



            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_more_news))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_title_morenews.setVisibility(View.GONE)
                    } else {
                        holder.tv_title_morenews.setVisibility(View.VISIBLE)
                    }


                    holder.tv_title_morenews.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_MoreNews_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()


                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // The more-news widget shows its content in the ln_widget_ro_khabor_fp
                        // block. It needs at least 6 items; indices 0 and 1 go to the fixed views.
                        if (sec_MoreNews_home_jarr.length() < 6){
                            holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_ro_khabor_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_MoreNews_home_jarr.length() - 1) {

                                var objList = sec_MoreNews_home_jarr.getJSONObject(i)
                                setDataMoreNewsHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_more_news)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_rokhabor!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_rokhabor!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_rokhabor!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                    }
                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Video))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_video_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_video_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_video_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_vid_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // The Video widget needs at least 6 items, with indices 0 and 1 going to
                        // the fixed views.
                        if (sec_vid_home_jarr.length() < 6){
                            holder.wd_video.setVisibility(View.GONE)
                        }else{
                            holder.wd_video.setVisibility(View.VISIBLE)

                            for (i in 0..sec_vid_home_jarr.length() - 1) {

                                var objList = sec_vid_home_jarr.getJSONObject(i)
                                setDataVideodHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = context.getString(R.string.code_Video)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_video!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_video!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_video!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }


                    } else {
                        // When status is not "1", this branch sets wd_video to VISIBLE without
                        // filling the fixed views or building the nested list.
                        holder.wd_video.setVisibility(View.VISIBLE)
                    }
                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_City))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_city_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_city_type_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_city_type_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_city_home_jarr= arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The City widget needs at least 6 items, with the first two going to the
                        // fixed views.
                        if (sec_city_home_jarr.length() < 6){
                            holder.wd_city.setVisibility(View.GONE)
                        }else{
                            holder.wd_city.setVisibility(View.VISIBLE)

                            for (i in 0..sec_city_home_jarr.length() - 1) {

                                var objList = sec_city_home_jarr.getJSONObject(i)
                                setDataCitydHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = arrListNews.get(position).getString("widget_type")
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_city!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_city!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_city!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }



                    } else {
                        holder.wd_city.setVisibility(View.GONE)
                    }



                }
            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Country))) {

                    // Country rows reuse the City block: tv_city_type_title, wd_city,
                    // rv_list_v_fp_city and setDataCitydHome. The minimum is 5 items here instead
                    // of 6.
                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_city_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_city_type_title.setVisibility(View.VISIBLE)
                    }


                    holder.tv_city_type_title.setText(arrListNews.get(position).getString("display_name"))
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


                    sec_city_home_jarr= arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // With 5 items, indices 0 and 1 fill the city fixed views and 3 go to the
                        // nested list.
                        if (sec_city_home_jarr.length() < 5){
                            holder.wd_city.setVisibility(View.GONE)
                        }else{
                            holder.wd_city.setVisibility(View.VISIBLE)

                            for (i in 0..sec_city_home_jarr.length() - 1) {

                                var objList = sec_city_home_jarr.getJSONObject(i)
                                setDataCitydHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            NEW_TYPE_FP = arrListNews.get(position).getString("widget_type")
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_city!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_city!!.setHasFixedSize(true)
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_list_v_fp_city!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }



                    } else {
                        holder.wd_city.setVisibility(View.GONE)
                    }



                }

            else {
                    // An unrecognised widget_type hides every widget block, so a recycled holder
                    // shows none of its previous content. The title views handled by each branch
                    // are left as they were.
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

                // These calls run after the branch has filled the fixed views, so they act on the
                // text just set. They run for every row type, including views in blocks that are
                // hidden.
                ellipsizeTextDesc(holder.tv_home_large_desc)
                ellipsizeTextDesc(holder.tv_home_2nd_desc)
                ellipsizeTextDesc(holder.tv_rokhabor_large_desc)
                ellipsizeTextDesc(holder.tv_rokhabor_2nd_desc)
                ellipsizeTextDesc(holder.tv_featured_large_desc1)
                ellipsizeTextDesc(holder.tv_featured_large_desc2)
                ellipsizeTextDesc(holder.tv_edt_desc1)
                ellipsizeTextDesc(holder.tv_edt_desc2)
                ellipsizeTextDesc(holder.tv_city_large_desc1)
                ellipsizeTextDesc(holder.tv_city_large_desc2)
                ellipsizeTextDesc(holder.tv_entertain_desc1)
                ellipsizeTextDesc(holder.tv_entertain_desc2)
                ellipsizeTextDesc(holder.tv_entertain_desc1)
                ellipsizeTextDesc(holder.tv_entertain_desc2)
                ellipsizeTextDesc(holder.tv_sports_large_desc1)
                ellipsizeTextDesc(holder.tv_ls_desc1)
                ellipsizeTextDesc(holder.tv_ls_desc2)
                ellipsizeTextTitle(holder.tv_featured_large_title)
                ellipsizeTextTitle(holder.tv_featured_large_title2)
                ellipsizeTextTitle(holder.tv_rokhabor_large_title)
                ellipsizeTextTitle(holder.tv_rokhabor_2nd_title)
                ellipsizeTextTitle(holder.tv_home_large_title)
                ellipsizeTextTitle(holder.tv_home_2nd_title)
                ellipsizeTextTitle(holder.tv_edt_title1)
                ellipsizeTextTitle(holder.tv_edt_title2)
                ellipsizeTextTitle(holder.tv_vid_title1)
                ellipsizeTextTitle(holder.tv_vid_title2)
                ellipsizeTextTitle(holder.tv_city_large_title)
                ellipsizeTextTitle(holder.tv_city_large_title2)
                ellipsizeTextTitle(holder.tv_entertain_title1)
                ellipsizeTextTitle(holder.tv_entertain_title2)
                ellipsizeTextTitle(holder.tv_ls_title1)
                ellipsizeTextTitle(holder.tv_ls_title2)
                ellipsizeTextTitle(holder.tv_sports_large_title)
            }
            


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // rokhabor
        holder.ln_news_large_rokhabor.setOnClickListener(View.OnClickListener {

            // The screen name is set before navigating. Index 0 and 1 match the two items the
            // branches keep out of the nested list and show in the fixed views.
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY

            goToNewsDetail_rokhabor(0)
        })
        holder.ln_rokhabor_2nd.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY
            goToNewsDetail_rokhabor(1)
        })

        // rokhabor END



        // featured
        holder.ln_featured_1.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY
            goToNewsDetail_featured(0)
        })
        holder.ln_featured_2.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_SPECIAL_COLLECTION_STORY
            goToNewsDetail_featured(1)
        })


        // featured END


        //Editorial


        holder.ln_edt_1.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
            goToNewsDetail_editorial(0)
        })
        holder.ln_edt_2.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_EDITORIAL_COLLECTIONS_STORY
            goToNewsDetail_editorial(1)
        })


        //Editorial END

        // Video
        holder.ln_vid_1.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_VIDEO_COLLECTIONS_STORY
            goToNewsDetail_vid(0)
        })

        holder.ln_vid_2.setOnClickListener(View.OnClickListener {
            AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_VIDEO_COLLECTIONS_STORY
            goToNewsDetail_vid(1)
        })
        // Video END



        // City
        holder.ln_city_1.setOnClickListener(View.OnClickListener {
            // The City, Sports, Entertain, Gallery and LS listeners do not set
            // FIREBASE_SCREEN_NAME, so it keeps whatever value was last assigned.
            goToNewsDetail_city(0)
        })

        holder.ln_city_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_city(1)
        })
        // City END

        // Sports
        holder.ln_sports_1.setOnClickListener(View.OnClickListener {
            // Sports has only the one fixed item (index 0), matching the i > 0 filter used when
            // its nested list is built.
            goToNewsDetail_sports(0)
        })
        // Sports End

        // Enter
        holder.ln_entertain_1.setOnClickListener(View.OnClickListener {
            goToNewsDetail_ent(0)
        })

        holder.ln_entertain_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_ent(1)
        })
        // Enter END

        //Gallery
        holder.ln_gall_1.setOnClickListener(View.OnClickListener {
            goToNewsDetail_gal(0)
        })

        holder.ln_gall_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_gal(1)
        })
        //Gallery End

        //Ls
        holder.ln_ls_1.setOnClickListener(View.OnClickListener {
            goToNewsDetail_LS(0)
        })

        holder.ln_ls_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_LS(1)
        })
        //Ls End


        holder.tv_fp_morenews_city.visibility=View.GONE
        // These are hidden on every bind, outside the try, so they stay hidden even for rows whose
        // JSON failed to parse.
        holder.tv_fp_morenews_state.visibility=View.GONE
        holder.tv_fp_morenews_edt.visibility=View.GONE
        holder.tv_fp_morenews_world.visibility=View.GONE
        holder.tv_fp_morenews_sports.visibility=View.GONE
        holder.tv_fp_morenews_ent.visibility=View.GONE
        holder.tv_fp_morenews_ls.visibility=View.GONE


    }

}
