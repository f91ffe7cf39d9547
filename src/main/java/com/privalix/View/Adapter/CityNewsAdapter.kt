/*
 * Turns a list of JSON section records into the rows of a home-page feed. Every row inflates one
 * layout that holds a container for each section kind, and onBindViewHolder reads the record's
 * widget_type to show one container and hide the others. In a shown section, the first one or two
 * articles fill fixed large and second slots through the setData* helpers. The remaining articles
 * go to a nested vertical RecyclerView backed by ListNewsAdapter, StateListingAdapter or
 * LifeStyleListingAdapter. Adapter fields such as the sec_*_jarr arrays, NEW_TYPE_FP and the two
 * PublisherAdView instances are shared by all rows and overwritten on each bind, and the click
 * handlers later read those arrays to open a NewsDetailFragment. Banner ads from
 * AppApplication.HOMEPAGE_APP_ADD_LIST are placed in the regular-ATF row at position 0 and in the
 * editorial row named by the menu7 string, and long titles and descriptions are cut to fixed
 * lengths after every bind.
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
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import java.util.ArrayList
import org.json.JSONException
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

// Adapter for the home-page news sections: onBindViewHolder fills the sections of a NewsViewHolder
// and attaches their click listeners.
class CityNewsAdapter(
    private val context: Context,
    private val main_category_position: Int,
    private val shimmerLayout: ShimmerFrameLayout,
    private val arrListNews: ArrayList<JSONObject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Kept in the companion object, so a single fetchAgain value is shared by every
         * CityNewsAdapter instance and is reachable as CityNewsAdapter.fetchAgain without an
         * adapter reference; it starts as true.
         */
        var fetchAgain = true
    }
    private val FOOTER_VIEW = 1
    private val LIST_VIEW = 2
    private var isFooterVisible = true
    internal var selectedPosition = -1
    /**
     * Holds the type code of the section bound most recently. Each section branch assigns it just
     * before it builds its nested adapter and passes it in, so between binds its value describes
     * the last row bound, not any particular row.
     */
    internal var NEW_TYPE_FP = ""
    /**
     * Banner view for the regular-ATF row at position 0. Each time that row is bound with a banner
     * entry, the current view is destroyed and removed from the row and then replaced, so the
     * field always refers to the newest of these views.
     */
    var mPublisherAdView: PublisherAdView
    /**
     * Banner view for the editorial row whose display_name matches the menu7 string. It follows
     * the same destroy, remove and replace cycle as mPublisherAdView, but it is configured from
     * entry 2 of HOMEPAGE_APP_ADD_LIST and is placed in lnadView_edt.
     */
    var mPublisherAdView_edt: PublisherAdView
    /**
     * Holds the position of the previous bind. Starting at -1 makes the first bind at position 0
     * count as scrolling down. Example: binding 0, 1, 2 and then 1 sends ScrolledDown three times
     * and then ScrolledUp to Print.makePrint.
     */
    var lastItemPosition = -1
    /**
     * Holds the callback stored by setOnAppoTItemClickSelected. It stays null until that setter is
     * called, and each later call replaces it.
     */
    private var appoTItemClick: AppoTItemClick? = null

    /**
     * Every section branch that uses a ListNewsAdapter replaces this field with a new one. After a
     * bind it therefore points at the nested adapter of the last section bound, while each nested
     * RecyclerView keeps its own reference to the adapter it was given.
     */
    lateinit var listNewsAdapter: ListNewsAdapter
    /**
     * Nested adapter of the state section. A new one is built on every state bind, including binds
     * where the state container ends up hidden.
     */
    lateinit var listNewsAdapterState: StateListingAdapter
    /**
     * Nested adapter of the lifestyle section. It is built only when the lifestyle record has
     * status "1" and at least 9 items.
     */
    lateinit var listNewsAdapterLS: LifeStyleListingAdapter
    /**
     * Holds the records for the nested list of the section being bound. Each branch assigns a
     * fresh ArrayList before filling it, so a list already handed to a nested adapter is never
     * appended to by a later bind.
     */
    internal lateinit var narrListSamllListV: ArrayList<JSONObject>
    /**
     * Each sec_*_jarr field keeps the first inner array of sorter_contents from the last row of
     * its section type that was bound. The fields are shared by all rows and are lateinit, so each
     * holds a value only after a row of that type has been bound at least once.
     */
    internal lateinit var sec_Regular_ATF_jarr: JSONArray
    /**
     * Read by goToNewsDetail_rokhabor when either more-news slot is tapped.
     */
    lateinit var sec_MoreNews_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_featured when ln_featured_1 or ln_featured_2 is tapped.
     */
    lateinit var sec_featured_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_editorial when ln_edt_1 or ln_edt_2 is tapped.
     */
    lateinit var sec_edt_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_vid when ln_vid_1 or ln_vid_2 is tapped.
     */
    lateinit var sec_vid_home_jarr: JSONArray
    /**
     * Written by the city branch, by the country branch and by the two city click handlers. The
     * handlers reload it from their own row just before calling goToNewsDetail_city.
     */
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_state_home_jarr: JSONArray
    lateinit var sec_world_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_sports when the single sports slot is tapped.
     */
    lateinit var sec_sports_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_ent when either entertainment slot is tapped.
     */
    lateinit var sec_ent_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_gal when either gallery slot is tapped.
     */
    lateinit var sec_gal_home_jarr: JSONArray
    /**
     * Read by goToNewsDetail_LS when either lifestyle slot is tapped.
     */
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_sci_home_jarr: JSONArray

    /**
     * Both ad fields are created up front, so neither is ever uninitialized. The first banner bind
     * can then call destroy() and removeAllViews() on a real view before it assigns the
     * replacement.
     */
    init {
        mPublisherAdView = PublisherAdView(context)
        mPublisherAdView_edt = PublisherAdView(context)
    }

    /**
     * Callback type that hands a selected JSONObject to the code that registered it through
     * setOnAppoTItemClickSelected.
     */
    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    /**
     * Every row uses the same child_news_city layout, whatever viewType is. The section that
     * appears is chosen later in onBindViewHolder from the row's widget_type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed so that the layout's params are resolved against the RecyclerView.
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.child_news_city, parent, false)
            return CityNewsAdapter.NewsViewHolder(view)
    }

    /**
     * One row per JSONObject in arrListNews, with each object describing one home-page section.
     */
    override fun getItemCount(): Int {
        return  arrListNews.size
    }

    /**
     * Binds one section row in three stages: the section fill inside the try, then click listeners
     * on every slot, then hiding the more-news labels. The listener and label stages sit after the
     * catch, so they run even when the section fill throws partway.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Runs on every bind. The first bound row means data is on screen, so the loading shimmer
        // is stopped and removed; later calls leave it stopped and gone.
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE

        // Every holder comes from onCreateViewHolder as a NewsViewHolder, so this cast succeeds
        // and smart-casts holder for the rest of the method.
        holder as NewsViewHolder

        // Both branches hide the category label, so it is hidden at every position, 0 included.
        if (position == 0) {
            holder.tv_cat_name.setVisibility(View.GONE);
        } else {
            holder.tv_cat_name.setVisibility(View.GONE);
        }

        // The label text is still set from the category at main_category_position in
        // AppApplication.menuCategoryList, even though the view was just hidden.
        holder.tv_cat_name.setText(AppApplication.menuCategoryList[main_category_position].getString("title"))

        // Ad views are not torn down here, because the row that shows one may still be on screen.
        // Each ad view is destroyed and removed when its own row is bound again. lastItemPosition
        // only chooses which log line is printed.
        if (position > lastItemPosition) {
            Print.makePrint("|||||||||||ScrolledDown")


        } else {
            Print.makePrint("|||||||||||ScrolledUp")
        }

        // Recorded here, so the next bind compares against this row's position.
        lastItemPosition = position

        // Any exception thrown while filling the section, such as a missing JSON key or a missing
        // sorter_contents array, ends this block. Views already filled keep their new values, and
        // the rest keep what the previous bind of this holder left in them.
        try {

            // A record without widget_type skips both the section fill and the ellipsize pass. The
            // row then keeps the visibility and text left by its layout or by an earlier bind.
            if (arrListNews[position].has("widget_type")) {

                Print.makePrint("ADapterPositions************>" + arrListNews[position].getString("widget_type"))

                // Branches are tried in order, and the first whose code string equals widget_type
                // wins. Each branch shows at most its own container and hides the other section
                // containers, so a row never shows more than one section.
                when {

                    // Regular-ATF section. Slots 0 and 1 are filled by setData_ratf, the later
                    // items go to rv_small_list_vertical, and a banner built from
                    // HOMEPAGE_APP_ADD_LIST entry 0 may be added when the row is at position 0.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_regular_atf)) -> {

                        // The title view is hidden when display_name is empty, but its text is set
                        // either way, so an empty name leaves an empty, hidden view. Every section
                        // branch below follows the same title rule with its own title view.
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_ratf_title.setVisibility(View.GONE)
                        } else {
                            holder.tv_ratf_title.setVisibility(View.VISIBLE)
                        }
                        holder.tv_ratf_title.setText(arrListNews[position].getString("display_name"))
                        // Every section container except wd_ratf is hidden here. wd_ratf itself is
                        // shown or hidden below, based on status and item count.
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

                        // Only the first inner array of sorter_contents is used. getJSONArray
                        // throws JSONException when that array is missing or is not an array, and
                        // the outer catch then ends the fill.
                        sec_Regular_ATF_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        // status is compared as a string. Any value other than "1", such as "0" or
                        // an empty string, hides the section.
                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // At least 13 items are needed. Example: 12 items hide wd_ratf.
                                // With 15 items, index 0 fills the large slot, index 1 fills the
                                // second slot, and the other 13 go to the nested list.
                                if (sec_Regular_ATF_jarr.length() < 13) {
                                    holder.wd_ratf.setVisibility(View.GONE)

                                } else {
                                    holder.wd_ratf.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_Regular_ATF_jarr.length()) {
                                        val record = sec_Regular_ATF_jarr.getJSONObject(i)
                                        // setData_ratf acts only for indexes 0 and 1. Later
                                        // indexes pass through it without any change and are added
                                        // to the nested list below.
                                        setData_ratf(holder, position, i, record)
                                        if (i > 1) {

                                            narrListSamllListV.add(record)
                                        }
                                    }

                                    NEW_TYPE_FP = context.getString(R.string.code_regular_atf)
                                    // A new vertical LinearLayoutManager replaces the one set on
                                    // the previous bind of this holder, since a RecyclerView keeps
                                    // one layout manager at a time.
                                    val manager = LinearLayoutManager(context)
                                    manager.orientation = LinearLayoutManager.VERTICAL
                                    holder.rv_small_list_vertical!!.layoutManager = manager
                                    // setHasFixedSize(true) tells the nested RecyclerView that
                                    // adapter changes do not alter its own size, so it can skip
                                    // resizing itself when its contents change.
                                    holder.rv_small_list_vertical!!.setHasFixedSize(true)


                                    // A new adapter is built on every bind around the fresh list.
                                    // notifyDataSetChanged right after setting the adapter asks it
                                    // to redraw every row it holds.
                                    listNewsAdapter = ListNewsAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                                    holder.rv_small_list_vertical!!.adapter = listNewsAdapter
                                    listNewsAdapter.notifyDataSetChanged()


                                }
                            }

                            else -> {
                                holder.wd_ratf.setVisibility(View.GONE)
                            }
                        }


                        // When there are no ad entries, the ATF banner container is hidden. When
                        // there are entries, only entry 0 is used.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {


                            // The loop acts only when i is 0, so it has the same effect as reading
                            // entry 0 once.
                            for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {
                                if (i == 0) {
                                    var jobjads: JSONObject? = null

                                    try {
                                        // Leading and trailing whitespace, newlines and every
                                        // space are removed before parsing. The space removal also
                                        // applies inside string values, so adtype and adcode are
                                        // read with no spaces in them.
                                        val jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[i].trim().toString().replace("\n", "").replace(" ", "")
                                        jobjads = JSONObject(jsonstring)
                                        Print.makePrint("jobjads->" + jobjads)

                                        // The ATF banner is built only for the row at position 0.
                                        // At other positions, ln_ad_sec1 keeps whatever visibility
                                        // it already had.
                                        if (position == 0) {

                                            // Only adtype "banner" builds an ad, and any other
                                            // value hides the container. A missing adtype or
                                            // adcode key throws JSONException, which is caught
                                            // below.
                                            if (jobjads.getString("adtype") == "banner") {
                                                val adrequest = jobjads.getString("adcode")

                                                // The previous view is destroyed and removed from
                                                // lnadView_RATF1 before the field is replaced. The
                                                // new view is added before loading so it is
                                                // attached when the ad arrives.
                                                mPublisherAdView.destroy()
                                                holder.lnadView_RATF1.removeAllViews()
                                                mPublisherAdView = PublisherAdView(context)
                                                // The size and the ad unit ID are both set before
                                                // loadAd, because the Google Mobile Ads SDK needs
                                                // them in place before a request is made.
                                                val adSize = AdSize.MEDIUM_RECTANGLE;
                                                mPublisherAdView.setAdSizes(adSize);
                                                mPublisherAdView.adUnitId = adrequest
                                                Print.makePrint(" adView.adUnitId_0->"+mPublisherAdView.adUnitId)
                                                holder.lnadView_RATF1.addView(mPublisherAdView)
                                                // The request is built with default options only.
                                                var adRequest = PublisherAdRequest.Builder().build()
                                                // Start loading the ad in the background.
                                                mPublisherAdView.loadAd(adRequest)
                                                // The container is shown as soon as loading starts,
                                                // before any ad content has arrived.
                                                holder.ln_ad_sec1.visibility = View.VISIBLE
                                                // setAdListener installs an AdListener whose
                                                // callbacks have empty bodies.
                                                setAdListener(mPublisherAdView)
                                            } else {
                                                holder.ln_ad_sec1.visibility = View.GONE
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // A malformed entry costs only the banner. The stack trace
                                        // is printed, and the section content filled above stays
                                        // as it is.
                                        e.printStackTrace()
                                    }

                                }


                            }
                        } else {

                            holder.ln_ad_sec1.visibility = View.GONE
                        }


                    }


                    // More-news section. It follows the regular-ATF steps with a threshold of 6
                    // items, fills its slots with setDataMoreNewsHome, lists the rest in
                    // rv_list_v_fp_rokhabor, and has no banner.
                    arrListNews[position].getString("widget_type").equals(context.getString(R.string.code_more_news)) -> {
                        if (arrListNews[position].getString("display_name").equals("")) {

                            holder.tv_title_morenews.setVisibility(View.GONE)
                        } else {
                            holder.tv_title_morenews.setVisibility(View.VISIBLE)
                        }
                        holder.tv_title_morenews.setText(arrListNews[position].getString("display_name"))
                        // Hides every section container except ln_widget_ro_khabor_fp, whose
                        // visibility is decided below from status and size.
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

                        // Kept in the shared field because both more-news click handlers read
                        // items 0 and 1 from it through goToNewsDetail_rokhabor.
                        sec_MoreNews_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {
                                // Example: 5 items hide the section. 6 items fill the two fixed
                                // slots and leave 4 records for rv_list_v_fp_rokhabor.
                                if (sec_MoreNews_home_jarr.length() < 6) {
                                    holder.ln_widget_ro_khabor_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_ro_khabor_fp.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_MoreNews_home_jarr.length()) {
                                        val record = sec_MoreNews_home_jarr.getJSONObject(i)
                                        // setDataMoreNewsHome fills the large slot at index 0 and
                                        // the second slot at index 1, and does nothing for later
                                        // indexes.
                                        setDataMoreNewsHome(holder, position, i, record)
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

                    // Featured section. It uses the ln_widget_corona_fp container and the
                    // rv_list_v_fp_corona list, needs 6 items, and fills its two slots with
                    // setDataFeaturedHome.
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

                        // Stored for goToNewsDetail_featured, which reads item 0 or 1 of this
                        // array when ln_featured_1 or ln_featured_2 is tapped.
                        sec_featured_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 8 items show the section, with items 0 and 1 in the
                                // fixed slots and 6 records in rv_list_v_fp_corona.
                                if (sec_featured_home_jarr.length() < 6) {
                                    holder.ln_widget_corona_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_corona_fp.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_featured_home_jarr.length()) {
                                        val record = sec_featured_home_jarr.getJSONObject(i)
                                        setDataFeaturedHome(holder, position, i, record)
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

                    // Editorial section. It needs 5 items, fills two slots with setDataEDTdHome,
                    // lists the rest in rv_list_v_fp_edtitor, and may add a banner built from ad
                    // entry 2.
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

                        // Stored for goToNewsDetail_editorial, which the ln_edt_1 and ln_edt_2
                        // handlers call.
                        sec_edt_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // The smallest count shown is 5, which gives two fixed slots plus
                                // 3 records in the nested list.
                                if (sec_edt_home_jarr.length() < 5) {
                                    holder.ln_widget_editorial_fp.setVisibility(View.GONE)

                                } else {
                                    holder.ln_widget_editorial_fp.setVisibility(View.VISIBLE)




                                    for (i in 0 until sec_edt_home_jarr.length()) {
                                        val record = sec_edt_home_jarr.getJSONObject(i)
                                        setDataEDTdHome(holder, position, i, record)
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






                        // More than 2 entries are needed so that entry 2 exists. With 2 or fewer
                        // entries, the editorial banner container is hidden.
                        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 2) {

                            // Only the editorial row whose display_name equals the menu7 string
                            // gets a banner. For any other editorial row, ln_ad_edt keeps its
                            // earlier visibility.
                            if (arrListNews[position].getString("display_name").equals(context.getString(R.string.menu7))) {

                                for (i in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size) {
                                    // As in the ATF path, the loop acts for a single index, here
                                    // 2.
                                    if (i == 2) {
                                        var jobjads: JSONObject? = null

                                        try {
                                            // Uses the same whitespace removal as the ATF ad
                                            // entry, including the removal of spaces inside
                                            // values.
                                            val jsonstring = AppApplication.HOMEPAGE_APP_ADD_LIST[i].trim().toString().replace("\n", "").replace(" ", "")
                                            Print.makePrint("jsonstring->" + jsonstring.trim().toString())
                                            jobjads = JSONObject(jsonstring)
                                            Print.makePrint("jobjads->" + jobjads)


                                            // A banner entry rebuilds the editorial ad view, and
                                            // any other adtype hides its container.
                                            if (jobjads.getString("adtype") == "banner") {
                                                val adrequest = jobjads.getString("adcode")

                                                // The previous view is destroyed and removed from
                                                // lnadView_edt before the field is replaced.
                                                mPublisherAdView_edt.destroy()
                                                holder.lnadView_edt.removeAllViews()
                                                mPublisherAdView_edt = PublisherAdView(context)
                                                // Uses the same MEDIUM_RECTANGLE size as the ATF
                                                // banner, set before the ad unit ID and before the
                                                // load.
                                                val adSize = AdSize.MEDIUM_RECTANGLE;
                                                mPublisherAdView_edt.setAdSizes(adSize);
                                                mPublisherAdView_edt.adUnitId = adrequest
                                                Print.makePrint(" adView.adUnitId_2->"+adrequest)
                                                holder.lnadView_edt.addView(mPublisherAdView_edt)
                                                var adRequest = PublisherAdRequest.Builder().build()
                                                // Start loading the ad in the background.
                                                mPublisherAdView_edt.loadAd(adRequest)
                                                // The container is shown immediately, and the ad
                                                // content arrives later.
                                                holder.ln_ad_edt.visibility = View.VISIBLE
                                                setAdListener(mPublisherAdView_edt)

                                            } else {

                                                holder.ln_ad_edt.visibility = View.GONE

                                            }

                                        } catch (e: JSONException) {
                                            // A parse failure costs only the editorial banner, and
                                            // the section content stays filled.
                                            e.printStackTrace()
                                        }


                                    }

                                }


                            }
                        } else {

                            holder.ln_ad_edt.visibility = View.GONE

                        }


                    }

                    // Video section. It needs 6 items, fills two slots with image, title and type
                    // icon through setDataVideodHome, and lists the rest in rv_list_video.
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

                        // Stored for goToNewsDetail_vid, which the ln_vid_1 and ln_vid_2 handlers
                        // call.
                        sec_vid_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 6 items give the two video slots plus 4 list rows,
                                // while 5 items hide wd_video.
                                if (sec_vid_home_jarr.length() < 6) {
                                    holder.wd_video.setVisibility(View.GONE)

                                } else {
                                    holder.wd_video.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_vid_home_jarr.length()) {
                                        val record = sec_vid_home_jarr.getJSONObject(i)
                                        setDataVideodHome(holder, position, i, record)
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

                    // City section. It needs 6 items, fills its two slots with setDataCitydHome,
                    // and lists the rest in rv_list_v_fp_city.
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

                        // The city click handlers reload this array from their own row when
                        // tapped. A later city or country bind that overwrites the field therefore
                        // does not change what those handlers open.
                        sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 7 items give slots 0 and 1 plus 5 list rows.
                                if (sec_city_home_jarr.length() < 6) {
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

                                    // This branch only runs when widget_type equals the code_City
                                    // string, so the value here is the same one the other branches
                                    // read with getString.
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

                    // Country section. It reuses the city views (tv_city_type_title, wd_city and
                    // rv_list_v_fp_city) and the sec_city_home_jarr field, but needs only 5 items.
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

                        // Shares sec_city_home_jarr with the city branch, so the field holds the
                        // array of whichever city or country row was bound last.
                        sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 5 items show wd_city with two slots and 3 list rows,
                                // while 4 items hide it.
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

                                    // As in the city branch, widget_type here equals the matched
                                    // country code string.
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

                    // State section. It has no fixed slots and builds its StateListingAdapter on
                    // every bind, outside the status check.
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

                                // With status "1" and fewer than 4 items, the container is hidden
                                // but the items are still collected below. Example: 3 items hide
                                // wd_state and still give the nested adapter 3 records.
                                if (sec_state_home_jarr.length() < 4) {
                                    holder.wd_state.setVisibility(View.GONE)

                                } else {
                                    holder.wd_state.setVisibility(View.VISIBLE)

                                }

                                // All records go to the list, index 0 included, because this
                                // section has no fixed slots.
                                for (i in 0 until sec_state_home_jarr.length()) {
                                    val record = sec_state_home_jarr.getJSONObject(i)
                                    narrListSamllListV.add(record)
                                }
                            }

                            else -> {
                                // With any other status the list stays empty, so the adapter below
                                // is built with no records.
                                holder.wd_state.setVisibility(View.GONE)
                            }
                        }

                        // Runs for every state row, whatever its status or size, so
                        // rv_list_v_state gets a new layout manager and adapter on each bind.
                        NEW_TYPE_FP = context.getString(R.string.code_State)


                        val manager = LinearLayoutManager(context)
                        manager.orientation = LinearLayoutManager.VERTICAL
                        holder.rv_list_v_state!!.layoutManager = manager
                        holder.rv_list_v_state!!.setHasFixedSize(true)


                        // StateListingAdapter is given the same four arguments that the other
                        // branches give ListNewsAdapter.
                        listNewsAdapterState = StateListingAdapter(context, narrListSamllListV, NEW_TYPE_FP, AppApplication.HOME_PG)
                        holder.rv_list_v_state!!.adapter = listNewsAdapterState
                        listNewsAdapterState.notifyDataSetChanged()


                    }

                    // World section. It needs 4 items, has no fixed slots, and puts every record
                    // into rv_list_v_foreign.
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

                                // Example: 4 items show wd_foreign with 4 list rows. 3 items hide
                                // it and build no adapter.
                                if (sec_world_home_jarr.length() < 4) {
                                    holder.wd_foreign.setVisibility(View.GONE)

                                } else {
                                    holder.wd_foreign.setVisibility(View.VISIBLE)

                                    // Starts at index 0, unlike the branches with fixed slots,
                                    // because no setData helper fills anything here.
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

                    // Sports section. It needs 7 items, has one fixed slot filled by
                    // setDataSportsdHome, and lists the rest in rv_list_v_fp_sports.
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

                        // Stored for goToNewsDetail_sports, which the ln_sports_1 handler calls
                        // with index 0.
                        sec_sports_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 7 items give the large slot plus 6 list rows.
                                if (sec_sports_home_jarr.length() < 7) {
                                    holder.wd_sports.setVisibility(View.GONE)

                                } else {
                                    holder.wd_sports.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_sports_home_jarr.length()) {
                                        val record = sec_sports_home_jarr.getJSONObject(i)
                                        setDataSportsdHome(holder, position, i, record)
                                        // The list starts at index 1, not 2, because sports has
                                        // only one fixed slot, so index 1 goes to the list.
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

                    // Entertainment section. It needs 6 items, fills two slots with
                    // setDataEntertaindHome, and lists the rest in rv_list_entertain.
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
                        holder.wd_gallery.setVisibility(View.GONE)
                        holder.wd_lifestyle.setVisibility(View.GONE)
                        holder.wd_science.setVisibility(View.GONE)

                        // Stored for goToNewsDetail_ent, which the ln_entertain_1 and
                        // ln_entertain_2 handlers call.
                        sec_ent_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 10 items give two slots plus 8 list rows.
                                if (sec_ent_home_jarr.length() < 6) {
                                    holder.wd_entertainment.setVisibility(View.GONE)

                                } else {
                                    holder.wd_entertainment.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_ent_home_jarr.length()) {
                                        val record = sec_ent_home_jarr.getJSONObject(i)
                                        setDataEntertaindHome(holder, position, i, record)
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

                    // Gallery section. It needs 6 items, fills two slots with setDataGallerydHome,
                    // and lists the rest in rv_list_gallery.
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

                        // Stored for goToNewsDetail_gal, which the ln_gall_1 and ln_gall_2
                        // handlers call.
                        sec_gal_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 6 items give two slots plus 4 list rows.
                                if (sec_gal_home_jarr.length() < 6) {
                                    holder.wd_gallery.setVisibility(View.GONE)

                                } else {
                                    holder.wd_gallery.setVisibility(View.VISIBLE)

                                    for (i in 0 until sec_gal_home_jarr.length()) {
                                        val record = sec_gal_home_jarr.getJSONObject(i)
                                        setDataGallerydHome(holder, position, i, record)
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
                        // Lifestyle section. It needs 9 items, fills two slots with setDataLSHome,
                        // and lists the rest through a LifeStyleListingAdapter instead of
                        // ListNewsAdapter.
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

                        // Stored for goToNewsDetail_LS, which the ln_ls_1 and ln_ls_2 handlers
                        // call.
                        sec_ls_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)

                        narrListSamllListV = ArrayList()

                        when (arrListNews[position].getString("status")) {
                            "1" -> {

                                // Example: 9 items give two slots plus 7 list rows, while 8 items
                                // hide wd_lifestyle.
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


                                    // A new LifeStyleListingAdapter is built on each qualifying
                                    // bind and kept in listNewsAdapterLS.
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

                        // An unknown widget_type hides every section container, which leaves the
                        // row with no visible section. Titles and ad containers are not touched.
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

                // Runs after whichever branch matched and trims every listed title and description
                // view in the holder, including those of hidden sections. Views not filled on this
                // bind keep their earlier text, which was already trimmed.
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
                // A second call on the same view changes nothing. After the first call the text is
                // at most 140 characters, which fails the greater-than-140 test.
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

                // Titles go through ellipsizeTextTitle, which allows up to 85 characters instead
                // of 140.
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
            // The stack trace is printed, and binding continues with the click listeners below.
            e.printStackTrace()
        }


        // Listeners are attached on every bind and outside the try, so each slot gets one even
        // when its section is hidden or the fill failed. Setting a new listener replaces the one
        // from the previous bind.
        holder!!.ln_news_large_rokhabor.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // FIREBASE_SCREEN_NAME is assigned before navigation, so it already holds this
                // section's value when the detail fragment is loaded.
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY

                // Opens index 0 of sec_MoreNews_home_jarr, which holds the array of the last
                // more-news row bound.
                goToNewsDetail_rokhabor(0)
            }
        })

        holder!!.ln_rokhabor_2nd.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_MORE_NEWS_STORY

                // Index 1 is the item shown in the second more-news slot.
                goToNewsDetail_rokhabor(1)
            }
        })

        holder!!.ln_featured_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The featured slots follow the same pattern, reading sec_featured_home_jarr
                // through goToNewsDetail_featured.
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
                // The editorial slots read sec_edt_home_jarr through goToNewsDetail_editorial.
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
                // The video slots read sec_vid_home_jarr through goToNewsDetail_vid.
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

        holder!!.ln_city_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Reloads the array of the row at the position captured when the listener was set.
                // The tap therefore opens this row's item even if another city or country row was
                // bound afterwards.
                sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
                goToNewsDetail_city(0)
            }
        })

        holder!!.ln_city_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Same reload as the first city slot, then opens index 1.
                sec_city_home_jarr = arrListNews[position].getJSONArray("sorter_contents").getJSONArray(0)
                goToNewsDetail_city(1)
            }
        })

        holder!!.ln_sports_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // Sports has a single fixed slot, so only index 0 has a handler.
                // FIREBASE_SCREEN_NAME is not changed here.
                goToNewsDetail_sports(0)
            }
        })

        holder!!.ln_entertain_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // The entertainment handlers read sec_ent_home_jarr and leave FIREBASE_SCREEN_NAME
                // as it was.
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

                // The gallery handlers read sec_gal_home_jarr through goToNewsDetail_gal.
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

                // The lifestyle handlers read sec_ls_home_jarr through goToNewsDetail_LS.
                goToNewsDetail_LS(0)
            }
        })

        holder!!.ln_ls_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                goToNewsDetail_LS(1)
            }
        })



        // These labels are hidden on every bind, after the section fill, so no section branch can
        // leave one of them visible.
        holder!!.tv_fp_morenews_city.setVisibility(View.GONE)

        holder!!.tv_fp_morenews_state.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_edt.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_world.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_sports.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_ent.setVisibility(View.GONE)
        holder!!.tv_fp_morenews_ls.setVisibility(View.GONE)
    }

    /**
     * Opens the detail screen for a record captured by a regular-ATF slot listener, so the record
     * comes from that listener and not from a shared field. The record's JSON text goes in under
     * news_detail. context must be a BaseActivity, or the cast below throws ClassCastException.
     */
    private fun goToNewsDetail(jobj_row_data: JSONObject) {
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("news_detail", jobj_row_data.toString())
        // PAGE_FROM is AppApplication.SEC_PG here, whereas the section-specific helpers below pass
        // "HOME".
        b.putString("PAGE_FROM", AppApplication.SEC_PG)

        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Sets AppApplication.HOME_PAGE_SECTION, then hands item news_position of
     * sec_MoreNews_home_jarr, as JSON text, with PAGE_FROM "HOME" to a new NewsDetailFragment. The
     * fragment is loaded through BaseActivity.loadFragment with the tag NewsDetailFragment.
     */
    private fun goToNewsDetail_rokhabor(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "MORE NEWS"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        // JSONArray.get throws JSONException when news_position falls outside the array. The
        // callers pass only 0 or 1, and a shown more-news section has at least 6 items.
        b.putString("news_detail", sec_MoreNews_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_featured_home_jarr with the section label FEATURED, using
     * the same bundle keys as the other helpers.
     */
    private fun goToNewsDetail_featured(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "FEATURED"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("news_detail", sec_featured_home_jarr.get(news_position).toString())
        b.putString("PAGE_FROM", "HOME")

        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")

        // The item is printed after the fragment has been handed to loadFragment.
        Print.makePrint("FEATURED-DETAIL-->" +  sec_featured_home_jarr.get(news_position).toString())
    }

    /**
     * Opens item news_position of sec_edt_home_jarr with the section label EDITORIAL.
     */
    private fun goToNewsDetail_editorial(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "EDITORIAL"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_edt_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_vid_home_jarr with the section label VIDEO.
     */
    private fun goToNewsDetail_vid(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "VIDEO"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_vid_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_city_home_jarr with the section label CITY. The city
     * handlers refresh that field from their own row just before calling this.
     */
    private fun goToNewsDetail_city(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "CITY"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_city_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_sports_home_jarr with the section label SPORTS. Only index 0
     * is ever passed.
     */
    private fun goToNewsDetail_sports(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "SPORTS"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_sports_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_ent_home_jarr with the section label ENTERTAINMENT.
     */
    private fun goToNewsDetail_ent(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_ent_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_gal_home_jarr with the section label GALLERY.
     */
    private fun goToNewsDetail_gal(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "GALLERY"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_gal_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * Opens item news_position of sec_ls_home_jarr after setting HOME_PAGE_SECTION, with the same
     * bundle and loadFragment call as the other helpers.
     */
    private fun goToNewsDetail_LS(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_ls_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    //Ad
    private fun setAdListener(adView: PublisherAdView) {
        // Replaces any listener already set on adView. Every callback below has an empty body, so
        // load results, clicks and closes change nothing in this adapter.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
                // Code to be executed when the user has clicked on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        }
    }

   

    /**
     * Fills the two fixed regular-ATF slots. Index 0 gets the large image, type icon, headline and
     * strap, index 1 gets headline and strap, and each slot's listener captures its own record.
     * Other indexes do nothing. A missing key throws JSONException to onBindViewHolder, whose
     * catch ends the fill.
     */
    @Throws(JSONException::class)
    private fun setData_ratf(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjSecRegularAtf: JSONObject) {

        if (array_i == 0) {

            // The listener captures jobjSecRegularAtf itself, so a tap opens this record no matter
            // which rows are bound later.
            holder.ln_home_large.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                    goToNewsDetail(jobjSecRegularAtf)
                }
            })


            //set image
            if (!jobjSecRegularAtf.isNull("alternate_lead_image")) {
                // A non-empty alternate_lead_image wins; otherwise image is used if it is
                // non-empty. Example: alternate_lead_image "" and image "a.jpg" loads a.jpg. When
                // both are empty nothing is loaded and the view keeps its earlier picture. The
                // empty checks also keep an empty path away from Picasso.load, which rejects one.
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else {
                    if (jobjSecRegularAtf.getString("image") != "") {
                        Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                    }
                }
            } else {
                if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            }

            // strap becomes the description, and the ellipsize pass in onBindViewHolder trims it
            // after the whole section is bound.
            holder.tv_home_large_desc.text = jobjSecRegularAtf.getString("strap")

            // A non-empty alternate_display_headline replaces display_headline. All the slot
            // helpers below use the same headline rule.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.text = jobjSecRegularAtf.getString("alternate_display_headline")
            } else {
                holder.tv_home_large_title.text = jobjSecRegularAtf.getString("display_headline")
            }

            // article_type_name


            val article_type = jobjSecRegularAtf.getString("article_type_name").toLowerCase()
            // The type name is lower-cased and compared with the regular_, photo_ and video_
            // strings. A regular name hides the icon, photo shows camera_normal, video shows
            // video_normal, and any other name hides the icon. All the slot helpers below repeat
            // this check.
            if (article_type == context.getString(R.string.regular_)) {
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
        }// end of array index 0 zero check


        // The second slot gets no image, only headline, strap and its own listener.
        if (array_i == 1) {
            holder.ln_home_2nd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                    goToNewsDetail(jobjSecRegularAtf)
                }
            })


            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.text = jobjSecRegularAtf.getString("alternate_display_headline")
            } else {
                holder.tv_home_2nd_title.text = jobjSecRegularAtf.getString("display_headline")
            }

            holder.tv_home_2nd_desc.text = jobjSecRegularAtf.getString("strap")


        }// end of array index 1 check
    }


    // Fills the home-screen news sections (rokhabor, featured, EDT and city) of a NewsViewHolder
    // from a JSON object, choosing the image, article-type icon and headline for each slot.


    private fun setDataMoreNewsHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int, jobjSecMorenewsHome: JSONObject) {
        // Large more-news slot: image, type icon, strap and headline, with the same fallbacks as
        // setData_ratf. No listener is set here, because onBindViewHolder attaches the more-news
        // handlers.
        if (array_i == 0) {
            if (!jobjSecMorenewsHome.isNull("alternate_lead_image")) {
                if (!jobjSecMorenewsHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
                } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
                }
            } else if (!jobjSecMorenewsHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecMorenewsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_rokhabor_large)
            }

            // Same lower-cased type check as setData_ratf, written as nested ifs.
            if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_rokhabor_large_type.visibility = View.GONE

            } else {
                if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                holder!!.img_rokhabor_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal)
                    .into(holder!!.img_rokhabor_large_type)
                } else {
                    if (jobjSecMorenewsHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_rokhabor_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_rokhabor_large_type)
                    } else {
                        holder!!.img_rokhabor_large_type.visibility = View.GONE
                    }
                }
            }
            holder!!.tv_rokhabor_large_desc.text = jobjSecMorenewsHome.getString("strap")

            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_rokhabor_large_title.text =
                    jobjSecMorenewsHome.getString("display_headline")
            }

        }
        // The second slot gets headline and strap only.
        if (array_i == 1) {

            if (!jobjSecMorenewsHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_rokhabor_2nd_title.text =
                    jobjSecMorenewsHome.getString("display_headline")
            }
            holder!!.tv_rokhabor_2nd_desc.text = jobjSecMorenewsHome.getString("strap")
        }

    }

    /**
     * Fills the two featured slots. Index 0 gets image, headline, strap and type icon, index 1
     * gets headline and strap, and other indexes do nothing.
     */
    private fun setDataFeaturedHome(holder: NewsViewHolder,adapter_position:Int, array_i: Int,jobjSecFeaturedHome: JSONObject) {

        if (array_i == 0) {
            if (!jobjSecFeaturedHome.isNull("alternate_lead_image")) {
                if (!jobjSecFeaturedHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecFeaturedHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
                } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                    // Only this helper adds error(place_holder), so a failed download of the image
                    // fallback also ends on the placeholder.
                    Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder)
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
                }
            } else if (!jobjSecFeaturedHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecFeaturedHome.getString("image")).error(R.mipmap.place_holder)
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_featured_large)
            }
            // The headline is set after the image request is queued. Picasso loads the image
            // asynchronously, so the text appears without waiting for it.
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_featured_large_title.text =
                    jobjSecFeaturedHome.getString("display_headline")
            }

            holder!!.tv_featured_large_desc1.text = jobjSecFeaturedHome.getString("strap")

            if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_featured_large_type.visibility = View.GONE

            } else {
                if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_featured_large_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_featured_large_type)
                } else {
                    if (jobjSecFeaturedHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_featured_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_featured_large_type)
                    } else {
                        holder!!.img_featured_large_type.visibility = View.GONE
                    }
                }
            }

        } else if (array_i == 1) {
            if (!jobjSecFeaturedHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_featured_large_title2.text =
                    jobjSecFeaturedHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_featured_large_title2.text =
                    jobjSecFeaturedHome.getString("display_headline")
            }
            holder!!.tv_featured_large_desc2.text = jobjSecFeaturedHome.getString("strap")
        }

    }

    /**
     * Fills the two editorial slots. Index 0 gets image, type icon, headline and strap, and index
     * 1 gets headline and strap.
     */
    private fun setDataEDTdHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int,jobjSecEDTHome: JSONObject) {
        if (array_i == 0) {
            if (!jobjSecEDTHome.isNull("alternate_lead_image")) {
                if (!jobjSecEDTHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
                } else if (!jobjSecEDTHome.getString("image").equals("")) {
                    Picasso.get().load(jobjSecEDTHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
                }
            } else if (!jobjSecEDTHome.getString("image").equals("")) {
                Picasso.get().load(jobjSecEDTHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_edt_large)
            }

            if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_edt_img_type.visibility = View.GONE

            } else {
                if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_edt_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_edt_img_type)
                } else {
                    if (jobjSecEDTHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_edt_img_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_edt_img_type)
                    } else {
                        holder!!.img_edt_img_type.visibility = View.GONE
                    }
                }
            }
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_edt_title1.text = jobjSecEDTHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_edt_title1.text = jobjSecEDTHome.getString("display_headline")
            }

            holder!!.tv_edt_desc1.text = jobjSecEDTHome.getString("strap")

        } else if (array_i == 1) {
            if (!jobjSecEDTHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_edt_title2.text = jobjSecEDTHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_edt_title2.text = jobjSecEDTHome.getString("display_headline")
            }

            holder!!.tv_edt_desc2.text = jobjSecEDTHome.getString("strap")
        }

    }

    /**
     * Fills the two city slots for both the city and the country sections, which share these
     * views. Index 0 gets image, type icon, headline and strap, and index 1 gets headline and
     * strap.
     */
    private fun setDataCitydHome(holder: NewsViewHolder, adapter_position:Int,array_i: Int,jobjCityHome: JSONObject) {
        if (array_i == 0) {
            if (!jobjCityHome.isNull("alternate_lead_image")) {
                if (!jobjCityHome.getString("alternate_lead_image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
                } else if (!jobjCityHome.getString("image").equals("")) {
                    Picasso.get().load(jobjCityHome.getString("image"))
                        .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
                }
            } else if (!jobjCityHome.getString("image").equals("")) {
                Picasso.get().load(jobjCityHome.getString("image"))
                    .placeholder(R.mipmap.place_holder).into(holder!!.img_city_large)
            }

            if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.regular_)) {
                holder!!.img_city_large_type.visibility = View.GONE

            } else {
                if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.photo_)) {
                    holder!!.img_city_large_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal)
                        .into(holder!!.img_city_large_type)
                } else {
                    if (jobjCityHome.getString("article_type_name").lowercase(Locale.getDefault()) == context.getString(R.string.video_)) {
                        holder!!.img_city_large_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal)
                            .into(holder!!.img_city_large_type)
                    } else {
                        holder!!.img_city_large_type.visibility = View.GONE
                    }
                }
            }

            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_city_large_title.text =
                    jobjCityHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_city_large_title.text = jobjCityHome.getString("display_headline")
            }
            holder!!.tv_city_large_desc1.text = jobjCityHome.getString("strap")

        } else if (array_i == 1) {
            if (!jobjCityHome.getString("alternate_display_headline").equals("")) {
                holder!!.tv_city_large_title2.text =
                    jobjCityHome.getString("alternate_display_headline")
            } else {
                holder!!.tv_city_large_title2.text = jobjCityHome.getString("display_headline")
            }
            holder!!.tv_city_large_desc2.text = jobjCityHome.getString("strap")
        }
    }



    /**
     * Fills the single sports slot at index 0 with image, type icon, headline and strap. Every
     * other index is ignored, which matches onBindViewHolder sending index 1 onward to the list.
     */
    private fun setDataSportsdHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSportsHome: JSONObject
    ) {
        if (array_i == 0) {
            if (!jobjSportsHome.isNull("alternate_lead_image")) {
                // In these braceless if/else lines, the else-if belongs to the inner test, so
                // image is tried only when alternate_lead_image is non-null but empty.
                if (!jobjSportsHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSportsHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_sports_large)
                else if (!jobjSportsHome.getString("image").equals(""))
                    Picasso.get().load(jobjSportsHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_sports_large)

            } else if (!jobjSportsHome.getString("image").equals(""))
                Picasso.get().load(jobjSportsHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_sports_large)

            if (jobjSportsHome.getString("article_type_name").toLowerCase().equals(context.getString(R.string.regular_))) {
                holder.img_sports_large_type.visibility = View.GONE
            } else if (jobjSportsHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_sports_large_type)

            } else if (jobjSportsHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_sports_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_sports_large_type)
            } else {
                holder.img_sports_large_type.visibility = View.GONE
            }
            if (!jobjSportsHome.getString("alternate_display_headline").equals(""))
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("alternate_display_headline")
            else
                holder.tv_sports_large_title.text =
                    jobjSportsHome.getString("display_headline")

            holder.tv_sports_large_desc1.text = jobjSportsHome.getString("strap")
        }


    }

    /**
     * Fills both video slots with image, headline and type icon, and neither slot gets a strap.
     */
    private fun setDataVideodHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecVidHome: JSONObject
    ) {

        if (array_i == 0) {
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid1)
                else if (!jobjSecVidHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid1)

            } else if (!jobjSecVidHome.getString("image").equals(""))
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_vid1)

            if (!jobjSecVidHome.getString("alternate_display_headline").equals(""))
                holder.tv_vid_title1.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            else
                holder.tv_vid_title1.text =
                    jobjSecVidHome.getString("display_headline")

            if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_vid1_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid1_type)

            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_vid1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid1_type)
            } else {
                holder.img_vid1_type.visibility = View.GONE
            }
        } else if (array_i == 1) {

            // The second video slot repeats the image, headline and type logic of the first slot
            // on img_vid2, tv_vid_title2 and img_vid2_type.
            if (!jobjSecVidHome.isNull("alternate_lead_image")) {
                if (!jobjSecVidHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid2)
                else if (!jobjSecVidHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecVidHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_vid2)

            } else if (!jobjSecVidHome.getString("image").equals(""))
                Picasso.get().load(jobjSecVidHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_vid2)

            if (!jobjSecVidHome.getString("alternate_display_headline").equals(""))
                holder.tv_vid_title2.text =
                    jobjSecVidHome.getString("alternate_display_headline")
            else
                holder.tv_vid_title2.text =
                    jobjSecVidHome.getString("display_headline")

            if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_vid2_type.visibility = View.GONE
            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_vid2_type)

            } else if (jobjSecVidHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_vid2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_vid2_type)
            } else {
                holder.img_vid2_type.visibility = View.GONE
            }
        }

    }


    /**
     * Fills both entertainment slots with image, headline, strap and type icon.
     */
    private fun setDataEntertaindHome(
        holder: NewsViewHolder,
        adapter_position: Int,
        array_i: Int,
        jobjSecEntHome: JSONObject
    ) {

        if (array_i == 0) {
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain1)
                else if (!jobjSecEntHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain1)


            } else if (!jobjSecEntHome.getString("image").equals(""))

                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_entertain1)

            if (!jobjSecEntHome.getString("alternate_display_headline").equals(""))
                holder.tv_entertain_title1.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            else
                holder.tv_entertain_title1.text =
                    jobjSecEntHome.getString("display_headline")

            holder.tv_entertain_desc1.text = jobjSecEntHome.getString("strap")

            if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_entertain1_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain1_type)

            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_entertain1_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain1_type)
            } else {
                holder.img_entertain1_type.visibility = View.GONE
            }


        } else if (array_i == 1) {


            // The second entertainment slot repeats the first slot's steps on the views ending in
            // 2.
            if (!jobjSecEntHome.isNull("alternate_lead_image")) {
                if (!jobjSecEntHome.getString("alternate_lead_image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("alternate_lead_image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain2)
                else if (!jobjSecEntHome.getString("image").equals(""))
                    Picasso.get().load(jobjSecEntHome.getString("image"))
                        .placeholder(R.mipmap.place_holder)
                        .into(holder.img_entertain2)

            } else if (!jobjSecEntHome.getString("image").equals(""))

                Picasso.get().load(jobjSecEntHome.getString("image"))
                    .placeholder(R.mipmap.place_holder)
                    .into(holder.img_entertain2)

            if (!jobjSecEntHome.getString("alternate_display_headline").equals(""))
                holder.tv_entertain_title2.text =
                    jobjSecEntHome.getString("alternate_display_headline")
            else
                holder.tv_entertain_title2.text =
                    jobjSecEntHome.getString("display_headline")
            holder.tv_entertain_desc2.text = jobjSecEntHome.getString("strap")


            if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.regular_)
            ) {
                holder.img_entertain2_type.visibility = View.GONE
            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.photo_)
            ) {

                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_entertain2_type)

            } else if (jobjSecEntHome.getString("article_type_name")
                    .toLowerCase() == context.getString(R.string.video_)
            ) {

                holder.img_entertain2_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_entertain2_type)
            } else {
                holder.img_entertain2_type.visibility = View.GONE
            }

        }

    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView rebinds a holder
     * only at the position it was created for, as long as positions do not shift.
     * onCreateViewHolder still inflates the same layout for every type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /** Binds one of the two gallery items; intPos selects the first or second slot. */
    private fun setDataGallerydHome(mHolder: NewsViewHolder, position: Int, intPos: Int, objJsonGallery: JSONObject) {
        // Gallery slots 0 and 1 both get image, headline and type icon, and this section has no
        // strap.
        when (intPos) {
            0 -> {
                if (!objJsonGallery.isNull("alternate_lead_image")) {
                    if(objJsonGallery.getString("alternate_lead_image") != "")
                        // objJsonGallery[key] calls JSONObject.get. For a string value, toString
                        // gives the same text as getString, and a missing key throws JSONException
                        // either way.
                        Picasso.get().load(objJsonGallery["alternate_lead_image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    else if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    }
                }
                else{
                    if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall1)
                    }

                }

                // Same headline rule as the other helpers, written with get and toString.
                if(objJsonGallery.getString("alternate_display_headline") != "")
                    mHolder.tv_gall_title1.text = objJsonGallery["alternate_display_headline"].toString()
                else
                    mHolder.tv_gall_title1.text = objJsonGallery["display_headline"].toString()

                // The when takes the first matching type, regular, photo or video, and otherwise
                // hides the icon.
                when {
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.GONE
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.photo_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_gall1_type)
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.video_).toString() -> {
                        mHolder.img_gall1_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_gall1_type)
                    }
                    else -> {
                        mHolder.img_gall1_type.visibility = View.GONE
                    }
                }

            }
            // The second slot repeats the first slot's steps on img_gall2, tv_gall_title2 and
            // img_gall2_type.
            1 -> {
                if (!objJsonGallery.isNull("alternate_lead_image")) {

                    if(objJsonGallery.getString("alternate_lead_image") != "")
                        Picasso.get().load(objJsonGallery["alternate_lead_image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    else if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    }

                }
                else{
                    if(objJsonGallery["image"].toString() != ""){
                        Picasso.get().load(objJsonGallery["image"].toString())
                            .placeholder(R.mipmap.place_holder).into(mHolder.img_gall2)
                    }

                }

                if(objJsonGallery.getString("alternate_display_headline") != "")
                    mHolder.tv_gall_title2.text = objJsonGallery["alternate_display_headline"].toString()
                else
                    mHolder.tv_gall_title2.text = objJsonGallery["display_headline"].toString()

                when {
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.GONE
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.photo_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_gall2_type)
                    }
                    objJsonGallery["article_type_name"].toString().lowercase(Locale.getDefault())
                            == context.getString(R.string.video_).toString() -> {
                        mHolder.img_gall2_type.visibility = View.VISIBLE
                        Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_gall2_type)
                    }
                    else -> {
                        mHolder.img_gall2_type.visibility = View.GONE
                    }
                }
            }

        }


    }

    /** Binds one of the two lifestyle items; only the first slot shows an image and type icon. */
    private fun setDataLSHome(mHolder: NewsViewHolder, position: Int, intPos: Int, objJsonLs: JSONObject) {
        // The first lifestyle slot gets header, image, headline, strap and type icon.
        if (intPos == 0) {

            // JSONObject.get throws for a missing key but returns JSONObject.NULL for a JSON null,
            // whose toString is "null". In that case the check below hides the header.
            mHolder.tv_ls_header1.text = objJsonLs["primary_section_display_name"]?.toString()

            // The header is hidden when the section name is JSON null or empty, and shown
            // otherwise.
            if(objJsonLs.isNull("primary_section_display_name")){
                mHolder.tv_ls_header1.visibility = View.GONE
            }else if(objJsonLs.getString("primary_section_display_name") == ""){
                mHolder.tv_ls_header1.visibility = View.GONE
            }else{
                mHolder.tv_ls_header1.visibility = View.VISIBLE
            }

            // Same image fallback as the other helpers, written with get and toString.
            if (!objJsonLs.isNull("alternate_lead_image")) {

                if(objJsonLs.getString("alternate_lead_image") != "")
                    Picasso.get().load(objJsonLs["alternate_lead_image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                else if(objJsonLs["image"].toString() != ""){
                    Picasso.get().load(objJsonLs["image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                }

            }
            else{
                if(objJsonLs["image"].toString() != ""){
                    Picasso.get().load(objJsonLs["image"].toString())
                        .placeholder(R.mipmap.place_holder).into(mHolder.img_ls_large)
                }

            }

            // Same headline rule as the other helpers.
            if(objJsonLs.getString("alternate_display_headline") != "")
                mHolder.tv_ls_title1.text = objJsonLs["alternate_display_headline"].toString()
            else
            mHolder.tv_ls_title1.text = objJsonLs["display_headline"].toString()

            // strap fills the first description, which the ellipsize pass trims later.
            mHolder.tv_ls_desc1.text = objJsonLs["strap"].toString()

            when {
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault()) == context.getString(R.string.regular_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.GONE
                }
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault())
                        == context.getString(R.string.photo_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.camera_normal).into(mHolder.img_ls_img_type)
                }
                objJsonLs["article_type_name"].toString().lowercase(Locale.getDefault())
                        == context.getString(R.string.video_).toString() -> {
                    mHolder.img_ls_img_type.visibility = View.VISIBLE
                    Picasso.get().load(R.mipmap.video_normal).into(mHolder.img_ls_img_type)
                }
                else -> {
                    mHolder.img_ls_img_type.visibility = View.GONE
                }
            }

        }
        else if (intPos == 1) {
            // The second slot gets strap, header and headline, but no image or type icon.
            mHolder.tv_ls_desc2.text = objJsonLs["strap"].toString()
            mHolder.tv_ls_header2.text = objJsonLs["primary_section_display_name"]?.toString()

            if(objJsonLs.isNull("primary_section_display_name")){
                mHolder.tv_ls_header2.visibility = View.GONE
            }else if(objJsonLs.getString("primary_section_display_name") == ""){
                mHolder.tv_ls_header2.visibility = View.GONE
            }else{
                mHolder.tv_ls_header2.visibility = View.VISIBLE
            }


            // Same headline rule as the first slot.
            if(objJsonLs.getString("alternate_display_headline") != "")
                mHolder.tv_ls_title2.text = objJsonLs["alternate_display_headline"].toString()
            else
                mHolder.tv_ls_title2.text = objJsonLs["display_headline"].toString()

        }
    }



    /**
     * Defers to RecyclerView.Adapter, which returns RecyclerView.NO_ID by default.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }


    /**
     * Stores the callback in appoTItemClick, replacing any earlier one.
     */
    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }

    /**
     * Cuts descriptions longer than 140 characters to their first 137 characters plus "...", which
     * gives exactly 140. Example: 200 characters become 137 + 3 = 140, while a 140-character text
     * is left alone.
     */
    fun ellipsizeTextDesc(tv: TextView){
        val aText = tv.text.length
            if(aText > 140){
            val aString = tv.text.toString()
            // substring(0, 137) cannot run past the end, because the text is known to be longer
            // than 140 characters.
            tv.text = aString.substring(0, 137) + "..."
        }
    }

    /**
     * Applies the same rule to titles with a limit of 85. Example: a 100-character title becomes
     * 82 characters plus "...", while 85 or fewer characters are left alone.
     */
    fun ellipsizeTextTitle(tv: TextView){
        val aText = tv.text.length
        if(aText > 85){
            val aString = tv.text.toString()
            tv.text = aString.substring(0, 82) + "..."
        }
    }

    /**
     * Only calls the base method, so ad views in detached rows are not destroyed here.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

    }

    /**
     * The adapter is typed on the base RecyclerView.ViewHolder, so holders reach binding as that base
     * type. They must be checked or cast to NewsViewHolder before any of its fields can be used.
     */
    // Holds the views of one news row; every view is looked up from the item layout once.
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Home
        var ChildItem: View
        /**
         * Category label, which onBindViewHolder hides on every bind.
         */
        var tv_cat_name: TextView

        /**
         * Root of the regular-ATF section. The wd_* and ln_widget_* containers are the per-section
         * roots that onBindViewHolder shows or hides.
         */
        var wd_ratf: LinearLayout
        var img_home_large:ImageView
        var tv_home_large_title:TextView
        var tv_home_large_desc:TextView
        var tv_home_2nd_title:TextView
        var tv_home_2nd_desc:TextView
        var img_home_large_type:ImageView
        /**
         * Nested list for regular-ATF items from index 2 onward.
         */
        var rv_small_list_vertical: RecyclerView
        /**
         * Large regular-ATF slot, looked up by the ln_news_large id.
         */
        var ln_home_large: LinearLayout
        var ln_home_2nd: LinearLayout
        /**
         * Parent of the ATF banner view; its children are removed before a new banner is added.
         */
        var lnadView_RATF1: LinearLayout
        /**
         * Outer ATF ad container, whose visibility shows or hides the banner.
         */
        var ln_ad_sec1: LinearLayout
        /**
         * Title of the city section, which the country section also uses.
         */
        var tv_city_type_title:TextView

        //local
        var wd_video: LinearLayout
        var wd_city: LinearLayout
        var wd_state: LinearLayout
        var wd_foreign: LinearLayout

        var tv_wd_type_world:TextView
        var tv_fp_morenews_world:TextView
        //ro khabor
        var rl_featured_large: RelativeLayout
        var rl_rokhabor_large: RelativeLayout
        var tv_fp_morenews_city:TextView
        /**
         * More-news container, looked up by the wd_ro_khabor_fp id.
         */
        var ln_widget_ro_khabor_fp:LinearLayout

        var rv_list_v_fp_rokhabor:RecyclerView

        /**
         * Featured container, looked up by the wd_corona_fp id.
         */
        var ln_widget_corona_fp:LinearLayout
        var rv_list_v_fp_corona:RecyclerView
        var tv_fp_morenews_featured:TextView

        /**
         * Editorial container, looked up by the wd_editorial_fp id.
         */
        var ln_widget_editorial_fp:LinearLayout
        var rv_list_v_fp_edtitor: RecyclerView

        var tv_ratf_title:TextView
        var tv_title_morenews:TextView

        var img_rokhabor_large:ImageView
        var img_rokhabor_large_type:ImageView
        var tv_rokhabor_large_title: TextView
        var tv_rokhabor_large_desc: TextView
        var tv_rokhabor_2nd_title:TextView
        var tv_rokhabor_2nd_desc:TextView

        var tv_featured_type_title:TextView
        var tv_featured_large_desc1: TextView
        var tv_featured_large_desc2: TextView

        var tv_editorial_title: TextView


        var img_featured_large:ImageView
        var tv_featured_large_title:TextView
        var tv_featured_large_title2:TextView

        var img_featured_large_type:ImageView


        /**
         * Click targets for the two city slots, whose handlers reload the city array from their
         * own row.
         */
        var ln_city_1: LinearLayout
        var ln_city_2: LinearLayout

        var img_city_large:ImageView
        var img_city_large_type:ImageView
        var tv_city_large_title: TextView
        var tv_city_large_desc1: TextView
        var tv_city_large_title2: TextView
        var tv_city_large_desc2: TextView
        var rv_list_v_fp_city:RecyclerView

        var img_edt_large:ImageView
        var img_edt_img_type:ImageView

        var tv_edt_title1: TextView
        var tv_edt_title2: TextView
        var tv_edt_desc1: TextView
        var tv_edt_desc2: TextView

        var ln_edt_1: LinearLayout
        var ln_edt_2: LinearLayout
        var tv_fp_morenews_edt: TextView



        /**
         * Outer editorial ad container, whose visibility shows or hides the banner.
         */
        var ln_ad_edt: LinearLayout
        var adView_edt: AdView


        /**
         * Parent that the editorial PublisherAdView is added to after its children are removed.
         */
        var lnadView_edt: LinearLayout


        //video
        var ln_vid_1: LinearLayout
        var ln_vid_2: LinearLayout
        /**
         * Click targets for the more-news and featured slots.
         */
        var ln_news_large_rokhabor: LinearLayout
        var ln_rokhabor_2nd: LinearLayout
        var ln_featured_1: LinearLayout
        var ln_featured_2: LinearLayout
        var rv_list_video: RecyclerView

        var img_vid1: ImageView
        var img_vid2: ImageView

        var img_vid1_type: ImageView
        var img_vid2_type: ImageView

        var tv_vid_title1: TextView
        var tv_vid_title2: TextView
        var tv_video_title:TextView

        //state
        var rv_list_v_state: RecyclerView

        var tv_wd_type_state:TextView
        var tv_fp_morenews_state:TextView

        //foreign
        var rv_list_v_foreign: RecyclerView

        //entertainment
        var wd_entertainment: LinearLayout
        var rv_list_entertain: RecyclerView

        var ln_entertain_1: LinearLayout
        var ln_entertain_2: LinearLayout

        var img_entertain1: ImageView
        var img_entertain2: ImageView

        var img_entertain1_type: ImageView
        var img_entertain2_type: ImageView

        var tv_entertain_title1: TextView
        var tv_entertain_title2: TextView
        var tv_entertain_desc1: TextView
        var tv_entertain_desc2: TextView
        var tv_entertain_type:TextView
        var tv_fp_morenews_ent: TextView

        //gallery
        var wd_gallery: LinearLayout
        var ln_gall_1: LinearLayout
        var ln_gall_2: LinearLayout
        var img_gall1: ImageView
        var img_gall2: ImageView
        var img_gall1_type: ImageView
        var img_gall2_type: ImageView
        var tv_gall_title1: TextView
        var tv_gall_title2: TextView
        var rv_list_gallery: RecyclerView

        var tv_gal_type:TextView

        //lifestyle
        var wd_lifestyle: LinearLayout
        var tv_ls_title1: TextView
        var tv_ls_title2: TextView
        var tv_ls_desc1: TextView
        var tv_ls_desc2: TextView
        var tv_ls_header1: TextView
        var tv_ls_header2: TextView
        var img_ls_large: ImageView
        var img_ls_img_type: ImageView
        var ln_ls_1: LinearLayout
        var ln_ls_2: LinearLayout
        var rv_list_v_fp_ls: RecyclerView
        var tv_fp_morenews_ls:TextView

        var tv_wd_type_lifestyle:TextView


        //science
        var wd_science: LinearLayout
        /**
         * Science views. The adapter only ever hides wd_science.
         */
        var rv_list_v_fp_science: RecyclerView
        var tv_sci_type_title:TextView

        //sports
        var wd_sports: LinearLayout
        var tv_sports_type_title:TextView
        var ln_sports_1: LinearLayout
        var img_sports_large: ImageView
        var img_sports_large_type: ImageView
        var tv_sports_large_title: TextView
        var tv_sports_large_desc1: TextView

        var rv_list_v_fp_sports: RecyclerView
        var tv_fp_morenews_sports:TextView

        /**
         * Each field is filled with findViewById from the row's layout. The view class is taken
         * from the field's declared type, so a layout view of a different class throws
         * ClassCastException here.
         */
        init {
            ChildItem = itemView
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name)

            wd_ratf = itemView.findViewById(R.id.wd_ratf)
            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            // The field name differs from its id, since ln_home_large comes from the ln_news_large
            // id.
            ln_home_large = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd = itemView.findViewById(R.id.ln_home_2nd)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)
            tv_city_type_title = itemView.findViewById(R.id.tv_city_type_title)
            wd_video = itemView.findViewById(R.id.wd_video)
            wd_city = itemView.findViewById(R.id.wd_city)
            wd_state = itemView.findViewById(R.id.wd_state)
            wd_foreign = itemView.findViewById(R.id.wd_foreign)
            wd_ratf  = itemView.findViewById(R.id.wd_ratf)
            tv_wd_type_world = itemView.findViewById(R.id.tv_wd_type_world)
            tv_fp_morenews_world = itemView.findViewById(R.id.tv_fp_morenews_world)

            rl_featured_large = itemView.findViewById(R.id.rl_featured_large)
            rl_rokhabor_large = itemView.findViewById(R.id.rl_rokhabor_large)
            rv_small_list_vertical = itemView.findViewById(R.id.rv_small_list_vertical)
            tv_fp_morenews_city = itemView.findViewById(R.id.tv_fp_morenews_city)

            ln_widget_ro_khabor_fp = itemView.findViewById(R.id.wd_ro_khabor_fp)
            rv_list_v_fp_rokhabor = itemView.findViewById(R.id.rv_list_v_fp_rokhabor)
            ln_widget_corona_fp = itemView.findViewById(R.id.wd_corona_fp)
            rv_list_v_fp_corona = itemView.findViewById(R.id.rv_list_v_fp_corona)
            tv_fp_morenews_featured = itemView.findViewById(R.id.tv_fp_morenews_featured)
            ln_widget_editorial_fp  = itemView.findViewById(R.id.wd_editorial_fp)
            rv_list_v_fp_edtitor = itemView.findViewById(R.id.rv_list_v_fp_edtitor)
            lnadView_RATF1 = itemView.findViewById(R.id.lnadView_RATF1)
            ln_ad_sec1 = itemView.findViewById(R.id.ln_ad_sec1)

            img_home_large = itemView.findViewById(R.id.img_home_large)
            tv_home_large_title = itemView.findViewById(R.id.tv_home_large_title)
            tv_home_large_desc = itemView.findViewById(R.id.tv_home_large_desc)
            tv_home_2nd_title = itemView.findViewById(R.id.tv_home_2nd_title)
            tv_home_2nd_desc = itemView.findViewById(R.id.tv_home_2nd_desc)
            img_home_large_type = itemView.findViewById(R.id.img_home_large_type)

            tv_ratf_title  = itemView.findViewById(R.id.tv_ratf_title)
            tv_title_morenews = itemView.findViewById(R.id.tv_title_morenews)

            img_rokhabor_large = itemView.findViewById(R.id.img_rokhabor_large)
            img_rokhabor_large_type = itemView.findViewById(R.id.img_rokhabor_large_type)
            tv_rokhabor_large_title = itemView.findViewById(R.id.tv_rokhabor_large_title)
            tv_rokhabor_large_desc = itemView.findViewById(R.id.tv_rokhabor_large_desc)
            tv_rokhabor_2nd_title = itemView.findViewById(R.id.tv_rokhabor_2nd_title)
            tv_rokhabor_2nd_desc = itemView.findViewById(R.id.tv_rokhabor_2nd_desc)


            tv_featured_type_title  = itemView.findViewById(R.id.tv_featured_type_title)
            tv_featured_large_desc1  = itemView.findViewById(R.id.tv_featured_large_desc1)
            tv_featured_large_desc2  = itemView.findViewById(R.id.tv_featured_large_desc2)

            tv_editorial_title  = itemView.findViewById(R.id.tv_editorial_title)

            img_featured_large = itemView.findViewById(R.id.img_featured_large)
            tv_featured_large_title = itemView.findViewById(R.id.tv_featured_large_title)
            tv_featured_large_title2 = itemView.findViewById(R.id.tv_featured_large_title2)
            img_featured_large_type = itemView.findViewById(R.id.img_featured_large_type)



            ln_city_1 = itemView.findViewById(R.id.ln_city_1)
            ln_city_2 = itemView.findViewById(R.id.ln_city_2)


            img_city_large = itemView.findViewById(R.id.img_city_large)
            img_city_large_type = itemView.findViewById(R.id.img_city_large_type)
            tv_city_large_title  = itemView.findViewById(R.id.tv_city_large_title)
            tv_city_large_desc1  = itemView.findViewById(R.id.tv_city_large_desc1)
            tv_city_large_title2  = itemView.findViewById(R.id.tv_city_large_title2)
            tv_city_large_desc2  = itemView.findViewById(R.id.tv_city_large_desc2)
            rv_list_v_fp_city = itemView.findViewById(R.id.rv_list_v_fp_city)

            img_edt_large  = itemView.findViewById(R.id.img_edt_large)
            img_edt_img_type = itemView.findViewById(R.id.img_edt_img_type)
            tv_edt_title1  = itemView.findViewById(R.id.tv_edt_title1)
            tv_edt_title2  = itemView.findViewById(R.id.tv_edt_title2)
            tv_edt_desc1  = itemView.findViewById(R.id.tv_edt_desc1)
            tv_edt_desc2  = itemView.findViewById(R.id.tv_edt_desc2)

            ln_edt_1  = itemView.findViewById(R.id.ln_edt_1)
            ln_edt_2  = itemView.findViewById(R.id.ln_edt_2)
            tv_fp_morenews_edt = itemView.findViewById(R.id.tv_fp_morenews_edt)

            ln_ad_edt = itemView.findViewById(R.id.ln_ad_edt)
            adView_edt = itemView.findViewById(R.id.adView_edt)
            lnadView_edt  = itemView.findViewById(R.id.lnadView_edt)


            ln_home_large  = itemView.findViewById(R.id.ln_news_large)
            ln_home_2nd  = itemView.findViewById(R.id.ln_home_2nd)

            ln_vid_1  = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2  = itemView.findViewById(R.id.ln_vid_2)
            ln_news_large_rokhabor  = itemView.findViewById(R.id.ln_news_large_rokhabor)
            ln_rokhabor_2nd  = itemView.findViewById(R.id.ln_rokhabor_2nd)

            ln_featured_1  = itemView.findViewById(R.id.ln_featured_1)
            ln_featured_2  = itemView.findViewById(R.id.ln_featured_2)

            //Video
            rv_list_video  = itemView.findViewById(R.id.rv_list_video)
            img_vid1  = itemView.findViewById(R.id.img_vid1)
            img_vid2  = itemView.findViewById(R.id.img_vid2)
            img_vid1_type  = itemView.findViewById(R.id.img_vid1_type)
            img_vid2_type  = itemView.findViewById(R.id.img_vid2_type)
            tv_vid_title1  = itemView.findViewById(R.id.tv_vid_title1)
            tv_vid_title2  = itemView.findViewById(R.id.tv_vid_title2)
            tv_video_title  = itemView.findViewById(R.id.tv_video_title)

            ln_vid_1  = itemView.findViewById(R.id.ln_vid_1)
            ln_vid_2  = itemView.findViewById(R.id.ln_vid_2)
            rv_list_v_state = itemView.findViewById(R.id.rv_list_v_state)

            tv_wd_type_state = itemView.findViewById(R.id.tv_wd_type_state)
            tv_fp_morenews_state = itemView.findViewById(R.id.tv_fp_morenews_state)

            rv_list_v_foreign = itemView.findViewById(R.id.rv_list_v_foreign)
            wd_entertainment  = itemView.findViewById(R.id.wd_entertainment)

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

            tv_entertain_type  = itemView.findViewById(R.id.tv_entertain_type)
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
            tv_gal_type  = itemView.findViewById(R.id.tv_gal_type)


            wd_lifestyle  = itemView.findViewById(R.id.wd_lifestyle)

            tv_ls_title1 = itemView.findViewById(R.id.tv_ls_title1)
            tv_ls_title2 = itemView.findViewById(R.id.tv_ls_title2)
            tv_ls_desc1 = itemView.findViewById(R.id.tv_ls_desc1)
            tv_ls_desc2 = itemView.findViewById(R.id.tv_ls_desc2)

            tv_ls_header1 = itemView.findViewById(R.id.tv_ls_header1)
            tv_ls_header2 = itemView.findViewById(R.id.tv_ls_header2)

            img_ls_large = itemView.findViewById(R.id.img_ls_large)
            img_ls_img_type  = itemView.findViewById(R.id.img_ls_img_type)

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
            tv_sports_large_title  = itemView.findViewById(R.id.tv_sports_large_title)
            tv_sports_large_desc1  = itemView.findViewById(R.id.tv_sports_large_desc1)

            rv_list_v_fp_sports = itemView.findViewById(R.id.rv_list_v_fp_sports)
            tv_fp_morenews_sports = itemView.findViewById(R.id.tv_fp_morenews_sports)

        }
    }
}
