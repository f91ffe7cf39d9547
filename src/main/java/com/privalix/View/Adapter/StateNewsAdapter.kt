/*
 * Renders a list of home-page widgets, one per row, where each row is a JSONObject whose
 * "widget_type" is compared with a set of code strings from resources. onBindViewHolder reads the
 * row's "display_name", "status" and the first inner array of "sorter_contents". It shows the
 * block for that type when status is "1" and the array is long enough, fills the one or two lead
 * cards through the setData* helpers, and gives the remaining items to a nested vertical
 * RecyclerView. Each chosen array is also kept in a per-type field, and the tap listeners set on
 * every bind read those fields later through the goToNewsDetail_* methods, which pack one item
 * into a NewsDetailFragment and load it through BaseActivity. Two PublisherAdView fields are torn
 * down at the top of each bind and rebuilt from AppApplication.HOMEPAGE_APP_ADD_LIST for the ATF
 * widget at position 0 and for one editorial widget. Global values in AppApplication pick the
 * header text, and some are written just before a detail screen opens.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.json.JSONArray
import org.json.JSONObject
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.squareup.picasso.Picasso
import org.json.JSONException
import java.util.Locale

/**
 * Binds section rows where each row is a JSONObject widget. Its "widget_type" picks which block of
 * the one NewsViewHolder layout is shown. Every branch hides the blocks of the other types,
 * because a recycled holder still shows whatever the previous row turned on.
 *
 * The context must be a BaseActivity, because every tap casts it to one to load the fragment. Any
 * other context makes the tap throw.
 */
class StateNewsAdapter(
    private val context: Context,
    private val arrListNews: ArrayList<JSONObject>,
    private var valmain_category_position: Int,
    private val shimmerLayout: ShimmerFrameLayout
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var samllVerticalListAdapter: SamllVerticalListAdapter

    /**
     * View type codes. getItemViewType returns FOOTER_VIEW only for a position equal to the list
     * size, and getItemCount never lets RecyclerView ask for that position, so every bound row
     * reports LIST_VIEW.
     */
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    /**
     * Starts true and changes only through setFooterVisibility; the item count and view type do
     * not depend on it.
     */
    private var isFooterVisible = true

    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * Null until setOnAppoTItemClickSelected registers a listener; a later call replaces the
     * earlier one.
     */
    private var appoTItemClick: AppoTItemClick? = null

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Null until setOnDataFetchListener registers a callback; each registration replaces the
     * previous callback.
     */
    private var fetchMoreData: FetchMoreData? = null
    internal var selectedPosition: Int = -1
    /**
     * Each widget branch assigns a brand-new ArrayList here before filling it, so the nested
     * adapter built in an earlier bind keeps its own list and is not changed by later binds. Only
     * the list from the most recent bind stays in this field.
     */
    internal var narrListSamllListV: ArrayList<JSONObject> = ArrayList()
    /**
     * These adapter fields each keep only the nested adapter made by the latest bind of a branch
     * that uses that adapter class. Rows bound earlier still hold theirs through their own nested
     * RecyclerView, which is where the list is reached from.
     */
    lateinit var listNewsAdapter: ListNewsAdapter
    lateinit var stateSectionListAdapter: StateSectionListAdapter
    lateinit var listNewsAdapterState: StateListingAdapter
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter

    internal var statesecArrList: ArrayList<JSONObject> = ArrayList()
    /**
     * Set in each branch just before the nested adapter is created and passed to it as the widget
     * code. Some branches copy the row's "widget_type" and others the matching resource string;
     * both give the same text, because the branch was chosen by that exact match.
     */
    internal var NEW_TYPE_FP: String = ""

    /**
     * Each section array field holds the sorter_contents[0] array from the latest bind of that
     * widget type. The goToNewsDetail_* methods read them when a card is tapped, not when the row
     * is bound, so they see whatever the last bind of that type stored. Reading one before any
     * bind of its type has assigned it throws UninitializedPropertyAccessException, as Kotlin does
     * for any unset lateinit property.
     */
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    internal lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_world_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_sci_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray
    lateinit var sec_state_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    /**
     * Built from context when the adapter is constructed, so the teardown at the top of the first
     * bind already has an instance to clear and destroy. The ATF branch replaces it with a new
     * PublisherAdView whenever it builds an ad, and the replaced instance is not referenced by
     * this adapter after that.
     */
    var mPublisherAdView: PublisherAdView = PublisherAdView(context)
    /**
     * Same arrangement for the editorial ad: the teardown runs on this field at every bind, and
     * the editorial branch assigns a new instance when it loads a banner.
     */
    var mPublisherAdView_edt: PublisherAdView = PublisherAdView(context)
    var lastItemPosition: Int = -1

    companion object {
        /**
         * A companion object property, so one value is shared by every StateNewsAdapter instance
         * in the process.
         */
        var fetchAgain: Boolean = true
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is not consulted: every row inflates child_news_state, which contains the
        // blocks of all widget types, and the bind hides all but one of them. Passing false for
        // attachToRoot leaves it to RecyclerView to add the view to parent.
        val inflatedView = LayoutInflater.from(context).inflate(
            R.layout.child_news_state, parent,
            false
        )
        // Every holder is a NewsViewHolder, which is what lets onBindViewHolder cast without a
        // check.
        return NewsViewHolder(inflatedView)
    }

    /**
     * Rows map one to one onto arrListNews; no extra footer row is added to the count, so an empty
     * list shows no rows at all.
     */
    override fun getItemCount(): Int {
        return arrListNews.size
    }

    /**
     * Defers to RecyclerView.Adapter, which returns RecyclerView.NO_ID unless stable ids have been
     * turned on.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * True only for the index one past the last element of arrListNews.
     */
    private fun isPositionFooter(position: Int): Boolean {
        return (position == arrListNews.size)
    }

    /**
     * RecyclerView asks only for positions below getItemCount, so in practice this returns
     * LIST_VIEW for every row it binds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) FOOTER_VIEW else LIST_VIEW
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder creates only NewsViewHolder instances.
        val holder = holder as NewsViewHolder
        // Debug output of the current global menu section and submenu names before binding.
        Print.makePrint("scetion_name==>" + AppApplication.MENU_SECTIONAME)
        Print.makePrint("SubMENU_NAME==>" + AppApplication.subMENU_NAME)



        // The header gets the submenu name when a child item or submenu is selected, else the
        // "title" of the menuCategoryList entry at valmain_category_position.
        if (AppApplication.IS_CHILD_SELECTED || AppApplication.IS_SUBMENU_SELECTED){
            holder.tv_title_withsubmenu.setText(AppApplication.subMENU_NAME)
        }else{
            // This call is outside the try block further down, so a missing "title" key
            // (JSONException) or a position outside menuCategoryList (IndexOutOfBoundsException)
            // leaves onBindViewHolder instead of being caught there.
            holder.tv_title_withsubmenu.setText(AppApplication.menuCategoryList.get(valmain_category_position).getString("title"))
        }



        // Both branches do the same teardown, so scroll direction only changes the log line. The
        // comparison needs lastItemPosition to hold the previous bind's position; it starts at -1,
        // so a first bind at position 0 takes the "down" branch.
        if (position > lastItemPosition) {
            // Scrolled down
            Print.makePrint("|||||||||||ScrolledDown")
            // The editorial ad view is cleared, destroyed and hidden on every bind, and the ATF ad
            // view only when row 0 is bound, before any ad is rebuilt further down. A row that
            // gets an ad therefore always gets a freshly built PublisherAdView rather than the
            // previous one.
            if (position == 0) {
                mPublisherAdView.removeAllViews()
                mPublisherAdView.destroy()
                mPublisherAdView.setVisibility(View.GONE)
            }
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView_edt.destroy()

            mPublisherAdView_edt.setVisibility(View.GONE)

        } else {
            // Scrolled up
            Print.makePrint("|||||||||||ScrolledUp")
            if (position == 0) {
                mPublisherAdView.removeAllViews()
                mPublisherAdView.destroy()
                mPublisherAdView.setVisibility(View.GONE)
            }
            mPublisherAdView_edt.removeAllViews()
            mPublisherAdView_edt.destroy()
            mPublisherAdView_edt.setVisibility(View.GONE)

        }
        // Recorded after the comparison above, so the next bind compares its position against this
        // one.
        lastItemPosition = position
        // Hidden at the start of every bind; only the ATF branch, at position 0 and with a banner
        // config, turns it back on. Because of this, a recycled holder never carries an ATF ad
        // container into a row that is not meant to have one.
        holder.ln_ad_sec1.setVisibility(View.GONE)

        // Both branches hide the header view, so the text set above is not shown by this adapter
        // at any position.
        if (position == 0){

            holder.tv_title_withsubmenu.visibility=View.GONE


        }else{

            holder.tv_title_withsubmenu.visibility=View.GONE
        }

        // Everything that depends on the row's JSON sits inside this try; a JSONException from any
        // getString, getJSONArray or getJSONObject ends the block and lands in the catch at the
        // end.
        try {

            // A row without "widget_type" skips every block below, including the text trimming.
            // Its holder keeps the block visibility left by whatever row it showed before; only
            // the ad teardown, the hidden header, the listeners and the hidden more-news links
            // still apply to it.
            if (arrListNews.get(position).has("widget_type")) {

                // getString("display_name") throws JSONException when the key is absent, which
                // jumps to the outer catch before any block is shown or hidden.
                Print.makePrint("ADapterPositions************>" + arrListNews.get(position).getString("widget_type"))
                Print.makePrint("display_name************>" + arrListNews.get(position).getString("display_name"))


            // Each branch compares widget_type with one code string from resources, so a row
            // matches at most one branch in this if-else chain. A type that matches none falls
            // through to the final else, which hides every block.
            if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_regular_atf))) {

                    // An empty display_name hides the title view; the text, empty in that case, is
                    // still set just below, so the view does not keep an older title.
                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_ratf_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_ratf_title.setVisibility(View.VISIBLE)
                    }


                    // The title text is set regardless of visibility, so the next bind that shows
                    // this view already has the current name.
                    holder.tv_ratf_title.setText(arrListNews.get(position).getString("display_name"))
                    // Hides every block except wd_ratf; wd_ratf itself is shown or hidden below
                    // from status and item count. These calls are what stop a recycled holder from
                    // showing the block of the row it bound last.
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


                    // Only the first inner array of sorter_contents is used. A missing key, or an
                    // outer array with no element 0, throws JSONException, and the outer catch
                    // stops the rest of the bind.
                    sec_Regular_ATF_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()


                    // The ATF block appears only when "status" is exactly the string "1" and the
                    // array has at least 13 items. Example: 12 items with status "1" hide it; 15
                    // items show it, put items 0 and 1 into the large and second cards, and the 13
                    // items from index 2 to 14 into the nested list.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // Any other status value, including a number serialized differently, takes
                        // the else below and hides the block.
                        if (sec_Regular_ATF_jarr.length() <13){
                            holder.wd_ratf.setVisibility(View.GONE)

                        }else{
                            holder.wd_ratf.setVisibility(View.VISIBLE)

                            // 0..length()-1 covers every index; this loop is reached only with 13
                            // or more items.
                            for (i in 0.. sec_Regular_ATF_jarr.length()-1) {

                                var objList = sec_Regular_ATF_jarr.getJSONObject(i)
                                // setData_ratf acts only on indices 0 and 1; later indices have no
                                // effect there and serve only to fill the nested list.
                                setData_ratf(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // The ATF code passed on as the widget code for the nested list.
                            NEW_TYPE_FP = context.getString(R.string.code_regular_atf)
                            // A new LinearLayoutManager is made on every bind, because one
                            // LayoutManager cannot be attached to two RecyclerViews at once and
                            // each holder has its own nested list.
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_small_list_vertical!!.setLayoutManager(mLayoutManager)
                            // Declares that the nested RecyclerView's own size does not depend on
                            // its adapter contents, so RecyclerView can skip requesting a new
                            // layout when items change.
                            holder.rv_small_list_vertical!!.setHasFixedSize(true)
                            // A new adapter per bind wraps the list just filled; the previous
                            // row's adapter is not reused. HOME_PG is passed as the page
                            // identifier.
                            listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                            holder.rv_small_list_vertical!!.adapter = listNewsAdapter
                            listNewsAdapter!!.notifyDataSetChanged()

                        }

                    } else {
                        holder.wd_ratf.setVisibility(View.GONE)

                    }

                    // Ad configs come from the global HOMEPAGE_APP_ADD_LIST: index 0 is used by
                    // this ATF widget and index 2 by the editorial widget further down.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {
                        try {

                            // The loop visits every entry but acts only at i == 0, so the effect
                            // equals reading element 0 once.
                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {

                                if (i == 0) {
                                        // The cast throws ClassCastException if the entry is not a
                                        // String. That is not a JSONException, so it passes the
                                        // inner catch and reaches the outer catch(Exception),
                                        // which skips the rest of the try block, the text trimming
                                        // included.
                                        val objcect_ads_custom_id = AppApplication.HOMEPAGE_APP_ADD_LIST.get(i) as String


                                    // Trims the entry, then removes every newline and every space
                                    // before parsing, so the config text is handed to JSONObject
                                    // in compact form.
                                    val jsonstring = objcect_ads_custom_id.trim()
                                        .toString().replace("\n", "")
                                        .replace(" ", "")


                                        // A malformed config throws JSONException here, caught by
                                        // the empty catch below; ln_ad_sec1 then stays hidden as
                                        // set at the start of the bind.
                                        val jobjads = JSONObject(jsonstring)

                                        Print.makePrint("jobjads->" + jobjads)

                                        // The ATF ad is only built when this widget sits at
                                        // position 0. At any other position ln_ad_sec1 stays
                                        // hidden, as set at the start of the bind.
                                        if (position == 0) {

                                            // Only an "adtype" equal to "banner" builds an ad; any
                                            // other value hides the ad container. A missing
                                            // "adtype" or "adcode" key throws JSONException into
                                            // the empty catch.
                                            if (jobjads.getString("adtype").equals("banner")) {

                                                // The ad unit id comes straight from the config
                                                // entry's "adcode".
                                                val Adcode: String = jobjads.getString("adcode")
                                                // A new PublisherAdView replaces the field. This
                                                // code runs only at position 0, where the teardown
                                                // at the top of the bind has already cleared and
                                                // destroyed the previous instance.
                                                mPublisherAdView = PublisherAdView(context)
                                                // MEDIUM_RECTANGLE is the 300 by 250 dp banner size
                                                // defined by the ads library.
                                                mPublisherAdView!!.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                                mPublisherAdView!!.setAdUnitId(Adcode)
                                                Print.makePrint(" adView.adUnitId_0->" + mPublisherAdView!!.getAdUnitId())
                                                var adLayout = holder.lnadView_RATF1;
                                                // The container is emptied before the new view is
                                                // added, so a rebound holder does not end up with
                                                // the previous ad view next to the new one.
                                                adLayout!!.removeAllViews()
                                                adLayout!!.addView(mPublisherAdView)
                                                val adRequest = PublisherAdRequest.Builder().build()
                                                // The request starts loading in the background; the
                                                // container is made visible before any result
                                                // arrives and stays visible if the load fails.
                                                mPublisherAdView!!.loadAd(adRequest)
                                                // The only place that makes the ATF ad container
                                                // visible.
                                                holder.ln_ad_sec1.setVisibility(View.VISIBLE)
                                                setAdListener(mPublisherAdView)

                                            } else {

                                                // A non-banner config at position 0 keeps the
                                                // container hidden.
                                                holder.ln_ad_sec1.setVisibility(View.GONE)

                                            }
                                        }

                                }
                            }
                        }catch (e:JSONException){
                        }

                    } else {
                        // With no config entries the ATF ad stays hidden.
                        holder.ln_ad_sec1.setVisibility(View.GONE)
                    }




            } else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_World))) {

                    // Same title handling as the ATF branch: an empty display_name hides the title
                    // view while its text is still set.
                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_wd_type_world.setVisibility(View.GONE)
                    } else {
                        holder.tv_wd_type_world.setVisibility(View.VISIBLE)
                    }


                    holder.tv_wd_type_world.setText(arrListNews.get(position).getString("display_name"))
                    // Hides every block except wd_foreign, whose state is decided below.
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


                    // The world array is kept in its field but no tap listener reads it; the world
                    // block shows only its nested list.
                    sec_world_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()


                    // World needs status "1" and at least 4 items. Unlike the ATF branch, every
                    // item, index 0 included, goes to the nested list, because this block has no
                    // lead cards. Example: 4 items show the block with 4 list rows.
                    if (arrListNews.get(position).getString("status").equals("1")) {


                        // Fewer than 4 items hide the block and leave the nested list as the
                        // previous bind of this holder set it.
                        if (sec_world_home_jarr.length() < 4){
                            holder.wd_foreign.setVisibility(View.GONE)
                        }else{
                            holder.wd_foreign.setVisibility(View.VISIBLE)

                            // No setData call here: the items are only collected for the nested
                            // adapter.
                            for (i in 0 .. sec_world_home_jarr.length()-1) {

                                var objList = sec_world_home_jarr.getJSONObject(i)
                                narrListSamllListV!!.add(objList)

                            }

                            // The world code passed on as the widget code for the nested list.
                            NEW_TYPE_FP = context.getString(R.string.code_World)
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_foreign!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_foreign!!.setHasFixedSize(true)
                            // ListNewsAdapter receives the whole world array as its list.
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


                    // Title and block hiding follow the same pattern as the other branches, with
                    // wd_state left for the checks below.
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


                    // Kept in sec_state_home_jarr; no tap handler in this adapter reads it.
                    sec_state_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()




                    // State shows wd_state only for status "1" with at least 4 items, but the loop
                    // fills the list for any length once status is "1", and the nested adapter is
                    // attached even when status is not "1", then with an empty list. Example:
                    // status "1" with 3 items hides the block while its nested RecyclerView still
                    // gets 3 items.
                    if (arrListNews.get(position).getString("status").equals("1")) {


                        if (sec_state_home_jarr.length() < 4){
                            holder.wd_state.setVisibility(View.GONE)
                        }else{
                            holder.wd_state.setVisibility(View.VISIBLE)
                        }


                        // Every item, index 0 included, goes to the nested list; the state block
                        // has no lead cards.
                        for (i in 0..sec_state_home_jarr.length() - 1) {
                            var objList = sec_state_home_jarr.getJSONObject(i)
                            narrListSamllListV!!.add(objList)
                        }

                    } else {
                        holder.wd_state.setVisibility(View.GONE)
                    }

                    // From here on the code runs whatever status and length were, unlike the other
                    // branches, which build the nested list only inside the shown case.
                    NEW_TYPE_FP = context.getString(R.string.code_State)
                    val mLayoutManager = LinearLayoutManager(context)
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                    holder.rv_list_v_state!!.setLayoutManager(mLayoutManager)
                    holder.rv_list_v_state!!.setHasFixedSize(true)
                    // StateListingAdapter is used here in place of ListNewsAdapter, with the same
                    // four arguments.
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


                    // Same title handling; the block hiding that follows leaves wd_sports for the
                    // checks below.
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


                    // Kept in sec_sports_home_jarr, which the sports card listener reads at tap
                    // time.
                    sec_sports_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()






                    // Sports needs status "1" and at least 7 items. Only index 0 has a lead card,
                    // since setDataSportsdHome ignores other indices, so the nested list takes
                    // every item from index 1: 7 items give 1 card and 6 list rows.
                    if (arrListNews.get(position).getString("status").equals("1")) {




                        if (sec_sports_home_jarr.length() < 7){
                            holder.wd_sports.setVisibility(View.GONE)
                        }else{
                            holder.wd_sports.setVisibility(View.VISIBLE)

                            // Each index is passed to setDataSportsdHome, which fills the card
                            // only for index 0.
                            for (i in 0..sec_sports_home_jarr.length() - 1) {

                                var objList = sec_sports_home_jarr.getJSONObject(i)
                                // Called before the item is added to the list, so index 0 fills
                                // the card and indices from 1 on go to the list.
                                setDataSportsdHome(holder, position, i, objList)
                                if (i > 0) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // Uses the row's own widget_type, which equals the sports code because
                            // this branch matched on it.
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


                    // Same title handling; wd_entertainment is left for the checks below.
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
                    holder.wd_gallery.setVisibility(View.GONE)
                    holder.wd_lifestyle.setVisibility(View.GONE)
                    holder.wd_science.setVisibility(View.GONE)


                    sec_ent_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    // Entertainment needs status "1" and at least 6 items; indices 0 and 1 fill
                    // the two cards and the rest go to the list, so 6 items give 2 cards and 4
                    // rows.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        if (sec_ent_home_jarr.length() < 6){
                            holder.wd_entertainment.setVisibility(View.GONE)
                        }else{
                            holder.wd_entertainment.setVisibility(View.VISIBLE)

                            for (i in 0.. sec_ent_home_jarr.length()-1) {

                                var objList = sec_ent_home_jarr.getJSONObject(i)
                                // setDataEntertaindHome fills the first card for index 0 and the
                                // second for index 1; other indices pass through without effect.
                                setDataEntertaindHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // Copies the row's widget_type, equal to the entertainment code.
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


                    // Same title handling; wd_gallery is left for the checks below.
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



                    // Gallery follows the 6-item rule: two cards from indices 0 and 1, the rest in
                    // rv_list_gallery. Example: 8 items give 2 cards and 6 rows.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        if (sec_gal_home_jarr.length() < 6){
                            holder.wd_gallery.setVisibility(View.GONE)
                        }else{
                            holder.wd_gallery.setVisibility(View.VISIBLE)

                            for (i in 0.. sec_gal_home_jarr.length()-1) {

                                var objList = sec_gal_home_jarr.getJSONObject(i)
                                // setDataGallerydHome fills image, headline and badge of cards 0
                                // and 1; the gallery cards get no strap.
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


                    // Same title handling; wd_lifestyle is left for the checks below.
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



                    // Lifestyle needs status "1" and at least 9 items. Example: 9 items give cards
                    // for indices 0 and 1 and 7 rows in the nested list; 8 items hide the block.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        if (sec_ls_home_jarr.length() < 9){
                            holder.wd_lifestyle.setVisibility(View.GONE)
                        }else{
                            holder.wd_lifestyle.setVisibility(View.VISIBLE)

                            for (i in 0..sec_ls_home_jarr.length() - 1) {

                                var objList = sec_ls_home_jarr.getJSONObject(i)
                                // setDataLSHome fills the large card for index 0 and the second
                                // card for index 1.
                                setDataLSHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // The lifestyle code from resources passed on as the widget code.
                            NEW_TYPE_FP = context.getString(R.string.code_LS)


                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                            holder.rv_list_v_fp_ls!!.setLayoutManager(mLayoutManager)
                            holder.rv_list_v_fp_ls!!.setHasFixedSize(true)
                            // LifeStyleListingAdapter, kept in its own field listNewsAdapterLS,
                            // replaces ListNewsAdapter for this type.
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


                    // Same title handling; the editorial block ln_widget_editorial_fp is the one
                    // not hidden in the list below.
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


                    // Kept in sec_edt_home_jarr, which the two editorial card listeners read at
                    // tap time.
                    sec_edt_home_jarr = arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    // Editorial needs status "1" and at least 5 items: 5 items give two cards and
                    // 3 list rows.
                    if (arrListNews.get(position).getString("status").equals("1")) {


                        if (sec_edt_home_jarr.length() < 5){
                            holder.ln_widget_editorial_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_editorial_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_edt_home_jarr.length() - 1) {

                                var objList = sec_edt_home_jarr.getJSONObject(i)
                                // setDataEDTdHome fills the large image, badge, headline and strap
                                // for index 0, and headline and strap for index 1.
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

                    // The editorial ad needs at least 3 config entries, because index 2 is read.
                    // With 2 or fewer entries the container is hidden in the else below.
                    if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                        // Only an editorial row whose display_name equals the menu7 string gets
                        // the ad. Other editorial rows, when the list has 3 or more entries, do
                        // not touch ln_ad_edt here, so it keeps the visibility its holder last
                        // had.
                        if (arrListNews.get(position).getString("display_name").equals(context.getString(R.string.menu7))) {
                        try {

                            // The loop visits every entry but acts only at i == 2.
                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {

                                if (i == 2) {

                                    // As with the ATF config, a non-String entry throws
                                    // ClassCastException, which skips the inner catch and reaches
                                    // the outer one.
                                    val objcect_ads_custom_id = AppApplication.HOMEPAGE_APP_ADD_LIST.get(i) as String

                                    val jsonstring =objcect_ads_custom_id.trim()
                                        .toString().replace("\n", "")
                                        .replace(" ", "")
                                        // Logs the compacted config text before it is parsed.
                                        Print.makePrint("jsonstring->" + jsonstring.trim())



                                        // A parse failure throws JSONException into the empty
                                        // catch below, leaving ln_ad_edt as it was.
                                        val jobjads = JSONObject(jsonstring)

                                        Print.makePrint("jobjads->" + jobjads)



                                        // Only "banner" builds the editorial ad; any other adtype
                                        // hides the container.
                                        if (jobjads.getString("adtype").equals("banner")) {

                                            val Adcode: String = jobjads.getString("adcode")
                                            // A new instance replaces the field; the previous one
                                            // was cleared and destroyed by the teardown that runs
                                            // at the top of every bind.
                                            mPublisherAdView_edt = PublisherAdView(context)
                                            mPublisherAdView_edt!!.setAdSizes(AdSize.MEDIUM_RECTANGLE)
                                            mPublisherAdView_edt!!.setAdUnitId(Adcode)
                                            Print.makePrint(" adView.adUnitId_2->" + Adcode)
                                            var adLayout = holder.lnadView_edt;
                                            adLayout!!.removeAllViews()
                                            // lnadView_edt is emptied first, so rebinding this
                                            // holder leaves one ad view inside it.
                                            adLayout!!.addView(mPublisherAdView_edt)
                                            val adRequest = PublisherAdRequest.Builder().build()
                                            mPublisherAdView_edt!!.loadAd(adRequest)
                                            // The only place that makes the editorial ad container
                                            // visible.
                                            holder.ln_ad_edt.setVisibility(View.VISIBLE)
                                            setAdListener(mPublisherAdView_edt)

                                        } else {

                                            // A non-banner editorial config hides the container.
                                            holder.ln_ad_edt.setVisibility(View.GONE)

                                        }

                                }
                            }
                        } catch (e: JSONException) {
                        }



                        }

                    } else {
                        // Two or fewer config entries hide the editorial ad container.
                        holder.ln_ad_edt.setVisibility(View.GONE)
                    }





                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_Featured))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_featured_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_featured_type_title.setVisibility(View.VISIBLE)
                    }


                    // Same title handling; the featured content is held in ln_widget_corona_fp,
                    // which is left out of the hiding list.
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



                    // Featured needs status "1" and at least 6 items; indices 0 and 1 fill the
                    // cards and the rest go to rv_list_v_fp_corona.
                    if (arrListNews.get(position).getString("status").equals("1")) {


                        if (sec_featured_home_jarr.length() < 6){
                            holder.ln_widget_corona_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_corona_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_featured_home_jarr.length() - 1) {

                                var objList = sec_featured_home_jarr.getJSONObject(i)
                                // setDataFeaturedHome fills the large card for index 0 and the
                                // second headline and strap for index 1.
                                setDataFeaturedHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // The featured code from resources passed on as the widget code.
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


                    // Same title handling; the more-news block ln_widget_ro_khabor_fp is left out
                    // of the hiding list.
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


                    // More news needs status "1" and at least 6 items; two cards from indices 0
                    // and 1, the rest in rv_list_v_fp_rokhabor.
                    if (arrListNews.get(position).getString("status").equals("1")) {


                        if (sec_MoreNews_home_jarr.length() < 6){
                            holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)
                        }else{
                            holder.ln_widget_ro_khabor_fp.setVisibility(View.VISIBLE)

                            for (i in 0..sec_MoreNews_home_jarr.length() - 1) {

                                var objList = sec_MoreNews_home_jarr.getJSONObject(i)
                                // setDataMoreNewsHome fills the large card for index 0 and the
                                // second headline and strap for index 1.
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


                    // Same title handling; wd_video is left for the checks below.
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


                        // Video needs status "1" and at least 6 items; indices 0 and 1 fill the
                        // two video cards and the rest go to rv_list_video.
                        if (sec_vid_home_jarr.length() < 6){
                            holder.wd_video.setVisibility(View.GONE)
                        }else{
                            holder.wd_video.setVisibility(View.VISIBLE)

                            for (i in 0..sec_vid_home_jarr.length() - 1) {

                                var objList = sec_vid_home_jarr.getJSONObject(i)
                                // setDataVideodHome gives each of the two cards an image, headline
                                // and type badge, but no strap.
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
                        holder.wd_video.setVisibility(View.GONE)
                    }
                }

            else if (arrListNews.get(position).getString("widget_type").equals(context.getString(R.string.code_City))) {

                    if (arrListNews.get(position).getString("display_name").equals("")) {
                        holder.tv_city_type_title.setVisibility(View.GONE)
                    } else {
                        holder.tv_city_type_title.setVisibility(View.VISIBLE)
                    }


                    // Same title handling; wd_city is left for the checks below.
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


                    // Also written by the country branch below, so this field holds whichever of
                    // the two was bound last.
                    sec_city_home_jarr= arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    // City needs status "1" and at least 6 items; two cards from indices 0 and 1,
                    // the rest in rv_list_v_fp_city.
                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // The array is stored on wd_city's tag before the length check. The city
                        // card listeners copy it back into sec_city_home_jarr when tapped, so a
                        // tap opens an item from this row's own array even after another city or
                        // country row has overwritten the field.
                        holder.wd_city.tag = sec_city_home_jarr
                        if (sec_city_home_jarr.length() < 6){
                            holder.wd_city.setVisibility(View.GONE)
                        }else{
                            holder.wd_city.setVisibility(View.VISIBLE)

                            for (i in 0..sec_city_home_jarr.length() - 1) {

                                var objList = sec_city_home_jarr.getJSONObject(i)
                                // setDataCitydHome fills the large card for index 0 and the second
                                // headline and strap for index 1.
                                setDataCitydHome(holder, position, i, objList)
                                if (i > 1) {
                                    narrListSamllListV!!.add(objList)
                                }

                            }

                            // Copies the row's widget_type, which equals the city code here.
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

                    // The country widget reuses the city views: the title view, wd_city, both city
                    // cards and rv_list_v_fp_city. It shares the hiding list and the city tap
                    // listeners as well.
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


                    // Written to the same field as the city branch.
                    sec_city_home_jarr= arrListNews.get(position).getJSONArray("sorter_contents").getJSONArray(0)

                    narrListSamllListV = ArrayList()



                    if (arrListNews.get(position).getString("status").equals("1")) {

                        // Tagged the same way as the city branch, so the city card listeners open
                        // items from this country row's own array.
                        holder.wd_city.tag = sec_city_home_jarr
                        // Country needs only 5 items where city needs 6. Example: 5 items show the
                        // block with two cards and 3 list rows.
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

                            // The row's widget_type here is the country code, so the nested
                            // adapter receives that code although the views are the city ones.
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
                    // An unmatched widget type hides every block; the trimming below still runs on
                    // whatever text the recycled holder held.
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

                // Trimming runs on all these views at every bind, not only on those of the current
                // type, and after the branch has set their text. Text already within limits is
                // left unchanged.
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
                // Titles use the shorter 85-character limit of ellipsizeTextTitle; the double
                // calls on tv_entertain_desc1 and tv_entertain_desc2 above find them already short
                // on the second pass.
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
            // Any exception inside the try is printed and dropped. The views keep the text and
            // visibility reached before the throw, and the listener setup below still runs.
            e.printStackTrace()
        }

        // rokhabor
        holder.ln_news_large_rokhabor.setOnClickListener(View.OnClickListener {

            // Listeners are set on every bind, for every widget type, on fixed card slots 0 and 1.
            // This handler first sets the global FIREBASE_SCREEN_NAME, then opens the chosen item
            // from sec_MoreNews_home_jarr.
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
            // Featured taps read sec_featured_home_jarr at tap time; the block is shown only with
            // 6 or more items, so slots 0 and 1 exist whenever the cards are visible.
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
            // Editorial taps read sec_edt_home_jarr, which has at least 5 items whenever the
            // editorial block is visible.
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
            // Video taps read sec_vid_home_jarr at tap time, with the video screen name set first.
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
            (holder.wd_city.tag as? JSONArray)?.let { sec_city_home_jarr = it }
            // The line above copies back the array this row stored in wd_city's tag, so index 0
            // comes from this row. If the tag is not a JSONArray, the field keeps its current
            // value.
            goToNewsDetail_city(0)
        })

        holder.ln_city_2.setOnClickListener(View.OnClickListener {
            (holder.wd_city.tag as? JSONArray)?.let { sec_city_home_jarr = it }
            goToNewsDetail_city(1)
        })
        // City END

        // Sports
        holder.ln_sports_1.setOnClickListener(View.OnClickListener {
            // The sports block has a single card, so only index 0 is wired. City, sports,
            // entertainment, gallery and lifestyle taps leave FIREBASE_SCREEN_NAME as it was.
            goToNewsDetail_sports(0)
        })
        // Sports End

        // Enter
        holder.ln_entertain_1.setOnClickListener(View.OnClickListener {
            // Entertainment taps read sec_ent_home_jarr at tap time, slot 0 here and slot 1 below.
            goToNewsDetail_ent(0)
        })

        holder.ln_entertain_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_ent(1)
        })
        // Enter END

        //Gallery
        holder.ln_gall_1.setOnClickListener(View.OnClickListener {
            // Gallery taps read sec_gal_home_jarr, slot 0 here and slot 1 below.
            goToNewsDetail_gal(0)
        })

        holder.ln_gall_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_gal(1)
        })
        //Gallery End

        //Ls
        holder.ln_ls_1.setOnClickListener(View.OnClickListener {
            // Lifestyle taps read sec_ls_home_jarr, slot 0 here and slot 1 below.
            goToNewsDetail_LS(0)
        })

        holder.ln_ls_2.setOnClickListener(View.OnClickListener {
            goToNewsDetail_LS(1)
        })
        //Ls End


        holder.tv_fp_morenews_city.visibility=View.GONE
        // These lines hide the more-news link views of the state, editorial, world, sports,
        // entertainment and lifestyle blocks at every bind, after the city one;
        // tv_fp_morenews_featured is not touched here.
        holder.tv_fp_morenews_state.visibility=View.GONE
        holder.tv_fp_morenews_edt.visibility=View.GONE
        holder.tv_fp_morenews_world.visibility=View.GONE
        holder.tv_fp_morenews_sports.visibility=View.GONE
        holder.tv_fp_morenews_ent.visibility=View.GONE
        holder.tv_fp_morenews_ls.visibility=View.GONE


    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }
    /**
     * Replaces any callback registered before.
     */
    fun setOnDataFetchListener(fetchMoreData: FetchMoreData) {
        this.fetchMoreData = fetchMoreData
    }
    /**
     * Replaces any listener registered before.
     */
    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }


    /**
     * Sets the global section label, puts the chosen item's JSON text under "news_detail" with
     * PAGE_FROM "HOME", and asks BaseActivity to load the fragment under the tag
     * "NewsDetailFragment". JSONArray.get throws JSONException when newsPosition is outside the
     * array, and this runs inside a click listener with no try around it.
     */
    private fun goToNewsDetail_rokhabor(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION="MORE NEWS"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        // JSONArray.get returns the element as Object; toString on a JSONObject element gives its
        // JSON text, which the fragment receives as a String.
        bundle.putString("news_detail", sec_MoreNews_home_jarr.get(newsPosition).toString())
        // Arguments are set before the fragment is handed over, so they are present when the
        // fragment is created.
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the featured array, with the "FEATURED" label.
     */
    private fun goToNewsDetail_featured(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION="FEATURED"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("news_detail", sec_featured_home_jarr.get(newsPosition).toString())
        bundle.putString("PAGE_FROM", "HOME")
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
        // Logs the item after the fragment load has been requested.
        Print.makePrint("FEATURED-DETAIL-->"+sec_featured_home_jarr.get(newsPosition).toString())
    }
    /**
     * Same steps for the editorial array, with the "EDITORIAL" label.
     */
    private fun goToNewsDetail_editorial(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION="EDITORIAL"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_edt_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the video array, with the "VIDEO" label.
     */
    private fun goToNewsDetail_vid(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "VIDEO"

        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail",sec_vid_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Reads sec_city_home_jarr, which the city listeners have just restored from the row's wd_city
     * tag.
     */
    private fun goToNewsDetail_city(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "CITY"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_city_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the sports array, with the "SPORTS" label.
     */
    private fun goToNewsDetail_sports(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "SPORTS"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_sports_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the entertainment array, with the "ENTERTAINMENT" label.
     */
    private fun goToNewsDetail_ent(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_ent_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the gallery array; it sets the same "ENTERTAINMENT" label as
     * goToNewsDetail_ent.
     */
    private fun goToNewsDetail_gal(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_gal_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Same steps for the lifestyle array, also with the "ENTERTAINMENT" label.
     */
    private fun goToNewsDetail_LS(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_ls_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    /**
     * Used by the ATF cards: it takes the item captured by the listener, not a shared field, tags
     * PAGE_FROM with AppApplication.SEC_PG instead of "HOME", and leaves HOME_PAGE_SECTION
     * unchanged.
     */
    private fun goToNewsDetail(jobj_row_data: JSONObject) {

        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("news_detail", jobj_row_data.toString())
        // PAGE_FROM comes from a global value here, unlike the home-section methods above, which
        // pass the literal "HOME".
        bundle.putString("PAGE_FROM", AppApplication.SEC_PG)
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    /**
     * Attaches a listener whose callbacks only call the superclass or do nothing. A failed load
     * therefore leaves the ad container at the visibility the bind gave it.
     */
    private fun setAdListener(adView: PublisherAdView) {
        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
            }

            // The error code is not used, and no view is hidden here.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                super.onAdOpened()
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
            }
        }
    }

    /**
     * Called for every index of an ATF array but acts only on 0 and 1. Index 0 fills the large
     * card: tap listener, image, strap, headline and type badge. Index 1 sets the second card's
     * tap listener, headline and strap.
     */
    private fun setData_ratf(holder: NewsViewHolder, adapterPosition: Int, arrayIndex: Int, jobjSecRegularAtf: JSONObject) {

        if (arrayIndex == 0) {
            // The listener captures this JSONObject, so the tap opens exactly the item bound here,
            // independent of any shared field.
            holder.ln_home_large.setOnClickListener {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                goToNewsDetail(jobjSecRegularAtf)
            }
            // alternate_lead_image wins when present, not null and not empty; otherwise "image" is
            // used when it is not empty. isNull is true for an absent key as well, so an item
            // without alternate_lead_image goes straight to "image". When both are empty no load
            // starts, and the ImageView keeps what it showed before.
            if (jobjSecRegularAtf.isNull("alternate_lead_image")) {
                if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            } else {
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            }
            // The strap is set in full here; the caller later trims it to 140 characters.
            holder.tv_home_large_desc.setText(jobjSecRegularAtf.getString("strap"))
            // An empty alternate_display_headline falls back to display_headline; getString throws
            // if either needed key is missing.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }

            // The lowercased article_type_name is compared with the regular_, photo_ and video_
            // strings: photo and video show a camera or video badge, any other value hides it.
            // toLowerCase() here uses the default locale, the same as
            // lowercase(Locale.getDefault()) in the other helpers.
            if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context!!.getString(R.string.regular_)) {
                holder.img_home_large_type.setVisibility(View.GONE)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context!!.getString(R.string.photo_)) {
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_home_large_type)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context!!.getString(R.string.video_)) {
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_home_large_type)
            } else {
                holder.img_home_large_type.setVisibility(View.GONE)
            }
        }
        // Not chained with else to the check above, but the two conditions cannot both hold for
        // one index.
        if (arrayIndex == 1) {
            // Captures the second item, so this tap also opens exactly what is shown.
            holder.ln_home_2nd.setOnClickListener {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                goToNewsDetail(jobjSecRegularAtf)
            }

            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }
            holder.tv_home_2nd_desc.setText(jobjSecRegularAtf.getString("strap"))
        }
    }

    // Holds the text-trimming helpers and the home-section binders that fill news holders from JSON.
    fun ellipsizeTextDesc(tv:TextView) {
        // Text longer than 140 characters becomes its first 137 characters plus "...", 140 in all.
        // Example: a 200-character strap keeps characters 0 to 136. Text of 140 characters or
        // fewer is left as it is. Reading tv.text picks up whatever the view currently shows,
        // including text from an earlier bind.
        if(tv.text.length>140){
            tv.text = tv.text.toString().substring(0,137) + "..."
        }
    }

    fun ellipsizeTextTitle(tv:TextView) {
        // Same rule with a limit of 85: text longer than 85 becomes its first 82 characters plus
        // "...". Example: a 90-character headline becomes 85 characters long.
        if(tv.text.length>85){
            tv.text = tv.text.toString().substring(0,82) + "..."
        }
    }

    /**
     * Fills the two more-news cards: index 0 sets the large image, type badge, strap and headline,
     * index 1 the second headline and strap, and other indices have no effect. array_i.equals(0)
     * is true only for the value 0. The cards' tap listeners are set in onBindViewHolder, not
     * here.
     */
    private fun setDataMoreNewsHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecMorenewsHome: JSONObject) {
        if (array_i.equals(0)) {
            // Same image choice as setData_ratf: a non-empty alternate_lead_image first, then a
            // non-empty "image", otherwise no load and the previous image stays.
            if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {
                if (!jobjSecMorenewsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)

                } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
                }
            } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecMorenewsHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_rokhabor_large)
            }
            // The badge rule matches the other helpers: photo shows the camera icon, video the
            // video icon, regular or anything else hides the badge.
            if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_rokhabor_large_type.visibility = View.GONE

            } else if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_rokhabor_large_type)


            } else if(jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_rokhabor_large_type)

            } else{
                holder.img_rokhabor_large_type.visibility = View.GONE
            }
            holder.tv_rokhabor_large_desc.text = jobjSecMorenewsHome.getString("strap")


            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_rokhabor_large_title.text = jobjSecMorenewsHome.getString("alternate_display_headline")

            } else {
                holder.tv_rokhabor_large_title.text = jobjSecMorenewsHome.getString("display_headline")
            }


        }
        // The second card has no image or badge, only headline and strap.
        if (array_i.equals(1)) {
            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_rokhabor_2nd_title.text = jobjSecMorenewsHome.getString("alternate_display_headline")

            } else {
                holder.tv_rokhabor_2nd_title.text = jobjSecMorenewsHome.getString("display_headline")
            }
            holder.tv_rokhabor_2nd_desc.text = jobjSecMorenewsHome.getString("strap")
        }
    }


    /**
     * Index 0 fills the large featured card and index 1 the second headline and strap. The
     * fallback loads of "image" add error(place_holder), so a failed download shows the
     * placeholder; the alternate_lead_image load has only a placeholder during loading.
     */
    private fun setDataFeaturedHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecFeaturedHome: JSONObject) {
        if (array_i.equals(0)) {
            if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {

                if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    // error() sets the drawable shown when the download fails, placeholder() the
                    // one shown while it loads.
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                }
            } else {
                if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(holder.img_featured_large)
                }
            }
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("alternate_display_headline")

            } else {
                holder.tv_featured_large_title.text = jobjSecFeaturedHome.getString("display_headline")
            }

            holder.tv_featured_large_desc1.text = jobjSecFeaturedHome.getString("strap")

            if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_featured_large_type.visibility = View.GONE
            } else if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_featured_large_type)
            } else if(jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_featured_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_featured_large_type)
            } else{
                holder.img_featured_large_type.visibility = View.GONE
            }

        }else if (array_i.equals(1)) {
            // Reached only for index 1 thanks to the else above; larger indices do nothing.
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("alternate_display_headline")

            } else {
                holder.tv_featured_large_title2.text = jobjSecFeaturedHome.getString("display_headline")
            }
            holder.tv_featured_large_desc2.text = jobjSecFeaturedHome.getString("strap")

        }
    }


    /**
     * Index 0 fills the editorial large image, badge, headline and strap; index 1 the second
     * headline and strap. Taps on both are handled by ln_edt_1 and ln_edt_2 from onBindViewHolder.
     */
    private fun setDataEDTdHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjSecEDTHome: JSONObject) {

        if (array_i.equals(0)) {
            // Same two-step image choice as the other helpers.
            if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
                if (!jobjSecEDTHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                } else if (!jobjSecEDTHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
                }
            } else if (!jobjSecEDTHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEDTHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_edt_large)
            }


            // Same badge rule, applied to img_edt_img_type.
            if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_edt_img_type.visibility = View.GONE
            } else if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_edt_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_edt_img_type)
            } else if(jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_edt_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_edt_img_type)
            } else{
                holder.img_edt_img_type.visibility = View.GONE
            }
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder.tv_edt_title1.text = jobjSecEDTHome.getString("alternate_display_headline")

            } else {
                holder.tv_edt_title1.text = jobjSecEDTHome.getString("display_headline")
            }
            holder.tv_edt_desc1.text = jobjSecEDTHome.getString("strap")

        }else if (array_i.equals(1)) {
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder.tv_edt_title2.text = jobjSecEDTHome.getString("alternate_display_headline")

            } else {
                holder.tv_edt_title2.text = jobjSecEDTHome.getString("display_headline")
            }
            holder.tv_edt_desc2.text = jobjSecEDTHome.getString("strap")

        }
    }

    /**
     * Used by both the city and the country branch. Index 0 fills the large city image, badge,
     * headline and strap; index 1 the second headline and strap.
     */
    private fun setDataCitydHome(holder:NewsViewHolder,adapter_position:Int,array_i:Int,jobjCityHome: JSONObject) {

        if (array_i.equals(0)) {
            // Same two-step image choice, with no load when both fields are empty.
            if (!jobjCityHome.isNull("alternate_lead_image")) {
                if (!jobjCityHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)
                } else if (!jobjCityHome.getString("image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)
                }

            } else if (!jobjCityHome.getString("image").equals("")) {
                Picasso.get().load(jobjCityHome.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_city_large)

            }


            if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.regular_))){
                holder.img_city_large_type.visibility = View.GONE
            } else if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.photo_))){
                holder.img_city_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_city_large_type)
            } else if(jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()).equals(context.getString(R.string.video_))){
                holder.img_city_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_city_large_type)
            } else{
                holder.img_city_large_type.visibility = View.GONE
            }

            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder.tv_city_large_title.text = jobjCityHome.getString("alternate_display_headline")

            } else {
                holder.tv_city_large_title.text = jobjCityHome.getString("display_headline")
            }
            holder.tv_city_large_desc1.text = jobjCityHome.getString("strap")
        } else if (array_i.equals(1)) {
            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder.tv_city_large_title2.text = jobjCityHome.getString("alternate_display_headline")

            } else {
                holder.tv_city_large_title2.text = jobjCityHome.getString("display_headline")
            }
            holder.tv_city_large_desc2.text = jobjCityHome.getString("strap")

        }
    }

    // Binds the sports, video and entertainment sections of a news item to a view holder, choosing
    // images, headlines, descriptions and type badges from JSON fields.
    private fun setDataSportsdHome(
        holder: StateNewsAdapter.NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {

        // Only index 0 is handled, filling the image, type badge, headline and strap of the single
        // sports card; every other index does nothing, which is why the sports branch sends every
        // index from 1 to the nested list.
        if (array_i == 0) {

            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                if (!jobjSportsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                } else if (!jobjSportsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSportsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
                }
            } else if (!jobjSportsHome.getString("image").equals("")) {
                Picasso.get().load(jobjSportsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_sports_large)
            }

            // Same badge rule as the other helpers, on img_sports_large_type.
            if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_sports_large_type.setVisibility(View.GONE)

            } else if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_sports_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_sports_large_type)

            } else if (jobjSportsHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_sports_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_sports_large_type)

            } else {
                holder.img_sports_large_type.setVisibility(View.GONE)

            }

            if (!jobjSportsHome.getString("alternate_display_headline").equals("")) {
                holder.tv_sports_large_title.setText(jobjSportsHome.getString("alternate_display_headline"))
            } else {
                holder.tv_sports_large_title.setText(jobjSportsHome.getString("display_headline"))
            }
            holder.tv_sports_large_desc1.setText(jobjSportsHome.getString("strap"))

        }
    }


    private fun setDataVideodHome(
        holder: StateNewsAdapter.NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {

        // Both video cards get image, headline and type badge; neither card's strap is set here,
        // and the trimming step in onBindViewHolder does not touch video straps either.
        if (array_i == 0) {

            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                } else if (!jobjSecVidHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
                }
            } else if (!jobjSecVidHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_vid1)
            }

            // Headline falls back to display_headline when the alternate one is empty.
            if (!jobjSecVidHome.getString("alternate_display_headline").equals("")) {
                holder.tv_vid_title1.setText(jobjSecVidHome.getString("alternate_display_headline"))
            } else {
                holder.tv_vid_title1.setText(jobjSecVidHome.getString("display_headline"))
            }


            if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_vid1_type.setVisibility(View.GONE)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_vid1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_vid1_type)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_vid1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_vid1_type)

            } else {
                holder.img_vid1_type.setVisibility(View.GONE)

            }

        } else if (array_i == 1) {


            // Card 1 repeats the image choice of card 0 on img_vid2.
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                } else if (!jobjSecVidHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
                }
            } else if (!jobjSecVidHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_vid2)
            }

            if (!jobjSecVidHome.getString("alternate_display_headline").equals("")) {
                holder.tv_vid_title2.setText(jobjSecVidHome.getString("alternate_display_headline"))
            } else {
                holder.tv_vid_title2.setText(jobjSecVidHome.getString("display_headline"))
            }

            if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_vid2_type.setVisibility(View.GONE)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_vid2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_vid2_type)

            } else if (jobjSecVidHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_vid2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_vid2_type)

            } else {
                holder.img_vid2_type.setVisibility(View.GONE)

            }
        }
    }

    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {

        // Both entertainment cards get image, headline, strap and type badge, unlike the gallery
        // and video cards.
        if (array_i == 0) {

            // Same two-step image choice as the other helpers.
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                } else if (!jobjSecEntHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
                }
            } else if (!jobjSecEntHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_entertain1)
            }

            if (!jobjSecEntHome.getString("alternate_display_headline").equals("")) {
                holder.tv_entertain_title1.setText(jobjSecEntHome.getString("alternate_display_headline"))
            } else {
                holder.tv_entertain_title1.setText(jobjSecEntHome.getString("display_headline"))
            }
            holder.tv_entertain_desc1.setText(jobjSecEntHome.getString("strap"))


            if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_entertain1_type.setVisibility(View.GONE)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_entertain1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_entertain1_type)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_entertain1_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_entertain1_type)

            } else {
                holder.img_entertain1_type.setVisibility(View.GONE)

            }

        } else if (array_i == 1) {


            // Card 1 repeats card 0's steps on its own views.
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                } else if (!jobjSecEntHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
                }
            } else if (!jobjSecEntHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_entertain2)
            }

            if (!jobjSecEntHome.getString("alternate_display_headline").equals("")) {
                holder.tv_entertain_title2.setText(jobjSecEntHome.getString("alternate_display_headline"))
            } else {
                holder.tv_entertain_title2.setText(jobjSecEntHome.getString("display_headline"))
            }

            holder.tv_entertain_desc2.setText(jobjSecEntHome.getString("strap"))


            if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.regular_))
            ) {
                holder.img_entertain2_type.setVisibility(View.GONE)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.photo_))
            ) {
                holder.img_entertain2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder.img_entertain2_type)

            } else if (jobjSecEntHome.getString("article_type_name").toLowerCase()
                    .equals(context.getString(R.string.video_))
            ) {
                holder.img_entertain2_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal)
                    .into(holder.img_entertain2_type)

            } else {
                holder.img_entertain2_type.setVisibility(View.GONE)

            }
        }
    }

    // Fills the first or second gallery slot (array_i 0 or 1) with image, headline and type icon.
    private fun setDataGallerydHome(
        holder: NewsViewHolder,
        position: Int,
        array_i: Int,
        jobjGalHome: JSONObject
    ) {
        if (array_i == 0) {
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                } else {
                    if (!jobjGalHome.getString("image").equals("")) {
                        Picasso.get().load(jobjGalHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
                    }
                }
            } else if (!jobjGalHome.getString("image").equals("")) {
                Picasso.get().load(jobjGalHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_gall1)
            }
            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title1.setText(jobjGalHome.getString("alternate_display_headline"))
            } else {
                holder.tv_gall_title1.setText(jobjGalHome.getString("display_headline"))
            }

            // Same badge rule, on img_gall1_type; index 1 below does the same on img_gall2_type.
            if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_gall1_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall1_type)

            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_gall1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall1_type)

            } else {
                holder.img_gall1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {
            // The second gallery card repeats the image choice on img_gall2.
            if (!jobjGalHome.isNull("alternate_lead_image")) {
                if (!jobjGalHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjGalHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                } else {
                    if (!jobjGalHome.getString("image").equals("")) {
                        Picasso.get().load(jobjGalHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
                    }
                }
            } else if (!jobjGalHome.getString("image").equals("")) {
                Picasso.get().load(jobjGalHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder.img_gall2)
            }
            if (!jobjGalHome.getString("alternate_display_headline").equals("")) {
                holder.tv_gall_title2.setText(jobjGalHome.getString("alternate_display_headline"))
            } else {
                holder.tv_gall_title2.setText(jobjGalHome.getString("display_headline"))
            }

            if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_gall2_type.visibility = View.GONE
            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_gall2_type)

            } else if (jobjGalHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_gall2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_gall2_type)
            } else {
                holder.img_gall2_type.visibility = View.GONE
            }
        }
    }

    // Fills the first (large, with image) or second lifestyle slot from a lifestyle item.
    private fun setDataLSHome(holder: NewsViewHolder, position: Int, array_i: Int, jobjLsHome: JSONObject) {

        // Index 0 fills the large lifestyle card with header, image, headline, strap and badge;
        // index 1 fills the second card's strap, header and headline, with no image.
        if (array_i == 0) {
            // The header text is set before the visibility check; it is then hidden when the value
            // is JSON null or empty and shown otherwise.
            holder.tv_ls_header1.setText(jobjLsHome.getString("primary_section_display_name"))
            if (jobjLsHome.isNull("primary_section_display_name")) {

                holder.tv_ls_header1.setVisibility(View.GONE)
            } else if (jobjLsHome.getString("primary_section_display_name").equals("")) {

                holder.tv_ls_header1.setVisibility(View.GONE)
            } else {

                holder.tv_ls_header1.setVisibility(View.VISIBLE)
            }



            // Same two-step image choice as the other helpers.
            if (!jobjLsHome.isNull("alternate_lead_image")) {
                if (!jobjLsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjLsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                } else {
                    if (!jobjLsHome.getString("image").equals("")) {
                        Picasso.get().load(jobjLsHome.getString("image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_ls_large)
                    }
                }
            } else if (!jobjLsHome.getString("image").equals("")) {
                Picasso.get().load(jobjLsHome.getString("image")).placeholder(R.mipmap.place_holder)
                    .into(holder.img_ls_large)
            }
            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {

                holder.tv_ls_title1.setText(jobjLsHome.getString("alternate_display_headline"))
            } else {

                holder.tv_ls_title1.setText(jobjLsHome.getString("display_headline"))
            }
            holder.tv_ls_desc1.setText(jobjLsHome.getString("strap"))

            if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_ls_img_type.visibility = View.GONE
            } else if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.photo_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_ls_img_type)
            } else if (jobjLsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.video_))) {
                holder.img_ls_img_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_ls_img_type)
            } else {
                holder.img_ls_img_type.visibility = View.GONE
            }

        } else if (array_i == 1) {
            // The second card gets the strap first; the caller trims it to 140 characters
            // afterwards.
            holder.tv_ls_desc2.setText(jobjLsHome.getString("strap"))
            holder.tv_ls_header2.setText(jobjLsHome.getString("primary_section_display_name"))
            // Same null-or-empty rule for the second header.
            if (jobjLsHome.isNull("primary_section_display_name")) {

                holder.tv_ls_header2.setVisibility(View.GONE)
            } else if (jobjLsHome.getString("primary_section_display_name").equals("")) {

                holder.tv_ls_header2.setVisibility(View.GONE)
            } else {

                holder.tv_ls_header2.setVisibility(View.VISIBLE)
            }


            if (!jobjLsHome.getString("alternate_display_headline").equals("")) {

                holder.tv_ls_title2.setText(jobjLsHome.getString("alternate_display_headline"))
            } else {

                holder.tv_ls_title2.setText(jobjLsHome.getString("display_headline"))
            }
        }
    }

    /**
     * Looks up every view of child_news_state once, when the holder is created, so findViewById
     * runs per holder rather than per bind. Property initializers and init blocks run in
     * declaration order, each one against the already inflated itemView.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root view of the row, kept under its own property name.
         */
        internal var ChildItem: View = itemView
        /**
         * Header view; onBindViewHolder sets its text and then hides it on every bind.
         */
        internal var tv_title_withsubmenu: TextView= itemView.findViewById(R.id.tv_title_withsubmenu)
        /**
         * wd_city, wd_state and wd_foreign are the block containers that the bind shows or hides;
         * wd_city also carries the row's city or country array in its tag.
         */
        internal var wd_city: LinearLayout = itemView.findViewById(R.id.wd_city)
        internal var wd_state: LinearLayout = itemView.findViewById(R.id.wd_state)
        internal var wd_foreign: LinearLayout = itemView.findViewById(R.id.wd_foreign)

        internal var img_home_large: ImageView = itemView.findViewById(R.id.img_home_large)
        internal var tv_home_large_title: TextView = itemView.findViewById(R.id.tv_home_large_title)
        internal var tv_home_large_desc: TextView = itemView.findViewById(R.id.tv_home_large_desc)
        internal var tv_home_2nd_title: TextView = itemView.findViewById(R.id.tv_home_2nd_title)
        internal var tv_home_2nd_desc: TextView = itemView.findViewById(R.id.tv_home_2nd_desc)
        internal var img_home_large_type: ImageView = itemView.findViewById(R.id.img_home_large_type)
        /**
         * Nested list of the ATF widget, filled with items from index 2 on.
         */
        internal var rv_small_list_vertical : RecyclerView = itemView.findViewById(R.id.rv_small_list_vertical)
        /**
         * The property name differs from the view id: it refers to R.id.ln_news_large, the tap
         * area of the large ATF card.
         */
        internal var ln_home_large: LinearLayout = itemView.findViewById(R.id.ln_news_large)
        internal var ln_home_2nd: LinearLayout = itemView.findViewById(R.id.ln_home_2nd)
        /**
         * Inner holder for the ATF ad view; it is emptied before each new PublisherAdView is
         * added.
         */
        internal var lnadView_RATF1 : LinearLayout = itemView.findViewById(R.id.lnadView_RATF1)
        /**
         * Outer ATF ad container, hidden at every bind and made visible only when a banner is
         * built at position 0.
         */
        internal var ln_ad_sec1 : LinearLayout = itemView.findViewById(R.id.ln_ad_sec1)

        /**
         * Container of the whole ATF block and its title view.
         */
        internal var wd_ratf: LinearLayout = itemView.findViewById(R.id.wd_ratf)
        internal var tv_ratf_title: TextView = itemView.findViewById(R.id.tv_ratf_title)

        // Ro-khabor widget
        internal var tv_title_morenews: TextView= itemView.findViewById(R.id.tv_title_morenews)
        internal var img_rokhabor_large: ImageView = itemView.findViewById(R.id.img_rokhabor_large)
        internal var img_rokhabor_large_type: ImageView = itemView.findViewById(R.id.img_rokhabor_large_type)
        internal var tv_rokhabor_large_title: TextView = itemView.findViewById(R.id.tv_rokhabor_large_title)
        internal var tv_rokhabor_large_desc: TextView = itemView.findViewById(R.id.tv_rokhabor_large_desc)
        internal var tv_rokhabor_2nd_title: TextView = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
        internal var tv_rokhabor_2nd_desc: TextView = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)
        /**
         * Container of the more-news block; its view id differs from the property name.
         */
        internal var ln_widget_ro_khabor_fp: LinearLayout = itemView.findViewById(R.id.wd_ro_khabor_fp)
        internal var rv_list_v_fp_rokhabor : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)

        internal var rl_rokhabor_large: RelativeLayout = itemView.findViewById(R.id.rl_rokhabor_large)

        ///// Featured Section //////
        internal var rl_featured_large: RelativeLayout = itemView.findViewById(R.id.rl_featured_large)
        internal var tv_featured_type_title: TextView = itemView.findViewById(R.id.tv_featured_type_title)
        internal var tv_featured_large_desc1: TextView = itemView.findViewById(R.id.tv_featured_large_desc1)
        internal var tv_featured_large_desc2: TextView = itemView.findViewById(R.id.tv_featured_large_desc2)
        internal var img_featured_large: ImageView = itemView.findViewById(R.id.img_featured_large)
        internal var tv_featured_large_title: TextView= itemView.findViewById(R.id.tv_featured_large_title)
        internal var tv_featured_large_title2: TextView= itemView.findViewById(R.id.tv_featured_large_title2)
        internal var img_featured_large_type: ImageView = itemView.findViewById(R.id.img_featured_large_type)
        /**
         * Container of the editorial block, looked up through R.id.wd_editorial_fp.
         */
        internal var ln_widget_editorial_fp: LinearLayout = itemView.findViewById(R.id.wd_editorial_fp)
        internal var rv_list_v_fp_edtitor : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
        internal var tv_editorial_title: TextView = itemView.findViewById(R.id.tv_editorial_title)

        internal var ln_city_1: LinearLayout = itemView.findViewById(R.id.ln_city_1)
        internal var ln_city_2: LinearLayout = itemView.findViewById(R.id.ln_city_2)

        // City
        internal var img_city_large: ImageView = itemView.findViewById(R.id.img_city_large)
        internal var img_city_large_type: ImageView = itemView.findViewById(R.id.img_city_large_type)
        internal var tv_city_large_title: TextView = itemView.findViewById(R.id.tv_city_large_title)
        internal var tv_city_large_desc1: TextView = itemView.findViewById(R.id.tv_city_large_desc1)
        internal var tv_city_large_title2: TextView = itemView.findViewById(R.id.tv_city_large_title2)
        internal var tv_city_large_desc2: TextView = itemView.findViewById(R.id.tv_city_large_desc2)
        internal var rv_list_v_fp_city : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_city)
        internal var tv_city_type_title: TextView = itemView.findViewById(R.id.tv_city_type_title)
        internal var tv_fp_morenews_city: TextView = itemView.findViewById(R.id.tv_fp_morenews_city)

        /// Editorial
        internal var img_edt_large: ImageView = itemView.findViewById(R.id.img_edt_large)
        internal var img_edt_img_type: ImageView = itemView.findViewById(R.id.img_edt_img_type)
        internal var tv_edt_title1: TextView= itemView.findViewById(R.id.tv_edt_title1)
        internal var tv_edt_title2: TextView= itemView.findViewById(R.id.tv_edt_title2)
        internal var tv_edt_desc1: TextView = itemView.findViewById(R.id.tv_edt_desc1)
        internal var tv_edt_desc2: TextView = itemView.findViewById(R.id.tv_edt_desc2)
        internal var ln_edt_1: LinearLayout = itemView.findViewById(R.id.ln_edt_1)
        internal var ln_edt_2: LinearLayout = itemView.findViewById(R.id.ln_edt_2)
        internal var tv_fp_morenews_edt: TextView = itemView.findViewById(R.id.tv_fp_morenews_edt)
        /**
         * Outer editorial ad container, shown only when an editorial banner is built.
         */
        internal var ln_ad_edt: LinearLayout = itemView.findViewById(R.id.ln_ad_edt)
        internal var adView_edt: AdView = itemView.findViewById(R.id.adView_edt)
        /**
         * Inner holder into which the bind adds the editorial PublisherAdView.
         */
        internal var lnadView_edt: LinearLayout = itemView.findViewById(R.id.lnadView_edt)

        /**
         * Container of the video block, shown only for the video widget with at least 6 items.
         */
        internal var wd_video: LinearLayout = itemView.findViewById(R.id.wd_video)

        // The large and second home items are looked up once more here
        init {
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
        }

        internal var ln_vid_1: LinearLayout = itemView.findViewById(R.id.ln_vid_1)
        internal var ln_vid_2: LinearLayout = itemView.findViewById(R.id.ln_vid_2)
        internal var ln_news_large_rokhabor: LinearLayout = itemView.findViewById(R.id.ln_news_large_rokhabor)
        internal var ln_rokhabor_2nd: LinearLayout = itemView.findViewById(R.id.ln_rokhabor_2nd)

        internal var ln_featured_1: LinearLayout = itemView.findViewById(R.id.ln_featured_1)
        internal var ln_featured_2: LinearLayout = itemView.findViewById(R.id.ln_featured_2)
        /**
         * Container of the featured block, looked up through R.id.wd_corona_fp; the featured
         * branch toggles it.
         */
        internal var ln_widget_corona_fp: LinearLayout = itemView.findViewById(R.id.wd_corona_fp)
        internal var rv_list_v_fp_corona : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_corona)
        internal var tv_fp_morenews_featured: TextView = itemView.findViewById(R.id.tv_fp_morenews_featured)


        // Video
        internal var rv_list_video : RecyclerView = itemView.findViewById(R.id.rv_list_video)
        internal var img_vid1: ImageView = itemView.findViewById(R.id.img_vid1)
        internal var img_vid2: ImageView = itemView.findViewById(R.id.img_vid2)
        internal var img_vid1_type: ImageView = itemView.findViewById(R.id.img_vid1_type)
        internal var img_vid2_type: ImageView = itemView.findViewById(R.id.img_vid2_type)
        internal var tv_vid_title1: TextView = itemView.findViewById(R.id.tv_vid_title1)
        internal var tv_vid_title2: TextView = itemView.findViewById(R.id.tv_vid_title2)
        internal var tv_video_title: TextView = itemView.findViewById(R.id.tv_video_title)

        // The video item rows are looked up once more here
        init {
            ln_vid_1 = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2 = itemView.findViewById(R.id.ln_vid_2)
        }

        ///////////////////////state//////////////////////////////
        internal var rv_list_v_state: RecyclerView = itemView.findViewById(R.id.rv_list_v_state)
        internal var tv_wd_type_state: TextView = itemView.findViewById(R.id.tv_wd_type_state)
        internal var tv_fp_morenews_state: TextView = itemView.findViewById(R.id.tv_fp_morenews_state)

        /// Foreign News /////
        internal var rv_list_v_foreign: RecyclerView = itemView.findViewById(R.id.rv_list_v_foreign)
        internal var tv_wd_type_world: TextView = itemView.findViewById(R.id.tv_wd_type_world)
        internal var tv_fp_morenews_world: TextView = itemView.findViewById(R.id.tv_fp_morenews_world)



        // Entertainment
        internal var wd_entertainment: LinearLayout = itemView.findViewById(R.id.wd_entertainment)
        internal var rv_list_entertain: RecyclerView = itemView.findViewById(R.id.rv_list_entertain)
        internal var ln_entertain_1: LinearLayout = itemView.findViewById(R.id.ln_entertain_1)
        internal var ln_entertain_2: LinearLayout = itemView.findViewById(R.id.ln_entertain_2)
        internal var img_entertain1: ImageView = itemView.findViewById(R.id.img_entertain1)
        internal var img_entertain2: ImageView = itemView.findViewById(R.id.img_entertain2)
        internal var img_entertain1_type: ImageView = itemView.findViewById(R.id.img_entertain1_type)
        internal var img_entertain2_type: ImageView = itemView.findViewById(R.id.img_entertain2_type)
        internal var tv_entertain_title1: TextView = itemView.findViewById(R.id.tv_entertain_title1)
        internal var tv_entertain_title2: TextView = itemView.findViewById(R.id.tv_entertain_title2)
        internal var tv_entertain_desc1: TextView = itemView.findViewById(R.id.tv_entertain_desc1)
        internal var tv_entertain_desc2: TextView = itemView.findViewById(R.id.tv_entertain_desc2)
        internal var tv_entertain_type: TextView = itemView.findViewById(R.id.tv_entertain_type)
        internal var tv_fp_morenews_ent: TextView = itemView.findViewById(R.id.tv_fp_morenews_ent)

        // Gallery
        internal var wd_gallery: LinearLayout = itemView.findViewById(R.id.wd_gallery)
        internal var ln_gall_1: LinearLayout = itemView.findViewById(R.id.ln_gall_1)
        internal var ln_gall_2: LinearLayout = itemView.findViewById(R.id.ln_gall_2)
        internal var img_gall1: ImageView = itemView.findViewById(R.id.img_gall1)
        internal var img_gall2: ImageView = itemView.findViewById(R.id.img_gall2)
        internal var img_gall1_type: ImageView = itemView.findViewById(R.id.img_gall1_type)
        internal var img_gall2_type: ImageView = itemView.findViewById(R.id.img_gall2_type)
        internal var tv_gall_title1: TextView = itemView.findViewById(R.id.tv_gall_title1)
        internal var tv_gall_title2: TextView = itemView.findViewById(R.id.tv_gall_title2)
        internal var rv_list_gallery: RecyclerView = itemView.findViewById(R.id.rv_list_gallery)
        internal var tv_gal_type: TextView = itemView.findViewById(R.id.tv_gal_type)

        // lifestyle
        internal var wd_lifestyle: LinearLayout = itemView.findViewById(R.id.wd_lifestyle)
        internal var tv_ls_title1: TextView = itemView.findViewById(R.id.tv_ls_title1)
        internal var tv_ls_title2: TextView = itemView.findViewById(R.id.tv_ls_title2)
        internal var tv_ls_desc1: TextView = itemView.findViewById(R.id.tv_ls_desc1)
        internal var tv_ls_desc2: TextView = itemView.findViewById(R.id.tv_ls_desc2)
        internal var tv_ls_header1: TextView = itemView.findViewById(R.id.tv_ls_header1)
        internal var tv_ls_header2: TextView = itemView.findViewById(R.id.tv_ls_header2)
        internal var img_ls_large: ImageView = itemView.findViewById(R.id.img_ls_large)
        internal var img_ls_img_type: ImageView = itemView.findViewById(R.id.img_ls_img_type)
        internal var ln_ls_1: LinearLayout = itemView.findViewById(R.id.ln_ls_1)
        internal var ln_ls_2: LinearLayout = itemView.findViewById(R.id.ln_ls_2)
        internal var rv_list_v_fp_ls: RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_ls)
        internal var tv_fp_morenews_ls: TextView = itemView.findViewById(R.id.tv_fp_morenews_ls)
        internal var tv_wd_type_lifestyle: TextView = itemView.findViewById(R.id.tv_wd_type_lifestyle)

        // science
        internal var wd_science: LinearLayout= itemView.findViewById(R.id.wd_science)
        /**
         * Science views; every branch of the bind hides wd_science, and none of them shows it.
         */
        internal var rv_list_v_fp_science: RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_science)
        internal var tv_sci_type_title: TextView = itemView.findViewById(R.id.tv_sci_type_title)

        // sports
        internal var wd_sports: LinearLayout= itemView.findViewById(R.id.wd_sports)
        internal var tv_sports_type_title: TextView = itemView.findViewById(R.id.tv_sports_type_title)
        internal var ln_sports_1: LinearLayout = itemView.findViewById(R.id.ln_sports_1)
        internal var img_sports_large: ImageView = itemView.findViewById(R.id.img_sports_large)
        internal var img_sports_large_type: ImageView = itemView.findViewById(R.id.img_sports_large_type)
        internal var tv_sports_large_title: TextView= itemView.findViewById(R.id.tv_sports_large_title)
        internal var tv_sports_large_desc1: TextView = itemView.findViewById(R.id.tv_sports_large_desc1)
        internal var rv_list_v_fp_sports : RecyclerView = itemView.findViewById(R.id.rv_list_v_fp_sports)
        internal var tv_fp_morenews_sports: TextView = itemView.findViewById(R.id.tv_fp_morenews_sports)



    }
}
