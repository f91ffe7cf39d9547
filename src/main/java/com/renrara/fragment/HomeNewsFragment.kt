/*
 * Shows the news for one entry of a category menu. The menu JSON and the entry's index come in
 * through the arguments and are parsed in onViewCreated. onResume then picks one of three panes:
 * sub-category tabs, the home list, or a flat section list. The choice depends on whether the
 * entry has "children" and on whether its index is 0. onResume also builds the three adapters and
 * the network client, and it must do so before any fetch runs. Each fetch fills a list that its
 * adapter holds, stops the shimmer placeholder and ends the pull-to-refresh spinner. Selection and
 * keys are shared with other screens through AppApplication companion fields such as
 * IS_CHILD_SELECTED, NAV_CHILD_POSITION and subMENU_KEY.
 */
package com.renrara.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.application.AppApplication.Companion.FIREBASE_SCREEN_NAME
import com.renrara.application.AppApplication.Companion.HOMEPAGE_DATA_LIST
import com.renrara.application.AppApplication.Companion.HOME_PROTHOMPATA_CLICK
import com.renrara.application.AppApplication.Companion.IS_CHILD_SELECTED
import com.renrara.application.AppApplication.Companion.IS_SUBMENU_SELECTED
import com.renrara.application.AppApplication.Companion.MENU_SECTIONAME
import com.renrara.application.AppApplication.Companion.NAV_CHILD_POSITION
import com.renrara.application.AppApplication.Companion.SECTIONPAGE_PROTHOMPATA_CLICK
import com.renrara.application.AppApplication.Companion.firebaseAnalytics
import com.renrara.application.AppApplication.Companion.sectionWithChildrenList
import com.renrara.application.AppApplication.Companion.subMENU_KEY
import com.renrara.application.AppApplication.Companion.subMENU_NAME
import com.renrara.networking.controller.RetrofitResponse
import com.renrara.networking.controller.RetrofitServiceGenerator
import com.renrara.networking.controller.ServiceClient
import com.renrara.utils.Print
import com.privalix.View.Adapter.CityNewsAdapter
import com.privalix.View.Adapter.MainNewsAdapter
import com.privalix.View.Adapter.StateNewsAdapter
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_home_news.*

import org.json.JSONArray
import org.json.JSONObject

class HomeNewsFragment : BaseFragment() {

    /**
     * Rows for the flat section pane. The list is handed to CityNewsAdapter at construction and is
     * never reassigned: fetchSectionData clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    private val newsCityJList = ArrayList<JSONObject>()
    var PAGENO = 0
    /**
     * These three are set only by API_CALL_INTIAL. Calling any fetch before it runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var serviceClient: ServiceClient
    internal lateinit var retrofitServiceGenerator: RetrofitServiceGenerator
    internal lateinit var retrofitResponse: RetrofitResponse
    /**
     * All three adapters are rebuilt in onResume. The fetch callbacks and the empty-key branches
     * call notifyDataSetChanged on them.
     */
    lateinit var newMainAdapter: MainNewsAdapter
    lateinit var statePageAdapter: StateNewsAdapter
    lateinit var cityPageAdapter: CityNewsAdapter
    /**
     * Index into menuCategoryList, read from "objPosition". It is overwritten with
     * AppApplication.main_nav_pos whenever a child tab is restored, so the tab listeners and
     * refresh handlers then read that entry.
     */
    var main_category_position=0;

    companion object {
        /**
         * The menu is stored as a JSON string because a Bundle cannot hold a JSONObject;
         * onViewCreated parses it back. A null counter throws a NullPointerException at the !!
         * below.
         */
        fun newInstance(counter: Int?, jsonResponseMenu: JSONObject): HomeNewsFragment {
            val fragment = HomeNewsFragment()
            val args = Bundle()
            args.putInt("objPosition", counter!!)
            args.putString("category", jsonResponseMenu.toString())
            fragment.setArguments(args)
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_news, container, false)

    }

    /**
     * Holds the items of the menu's "data" array in their original order. main_category_position
     * must be below its size, or every lookup in onResume throws IndexOutOfBoundsException.
     */
    internal var menuCategoryList = ArrayList<JSONObject>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as BaseActivity).showOnlyViewP(true)
        // The placeholder runs until a fetch callback, or an empty-key branch, stops it and hides
        // it.
        shimmerLayout?.startShimmer()
        main_category_position = arguments!!.getInt("objPosition")
        val strMenuCategory = arguments!!.getString("category")

        Print.makePrint("objPosition-->" + main_category_position)
        // For example, a category string of {"data":[{...},{...}]} yields two entries, at indexes
        // 0 and 1. A missing "data" key throws JSONException here.
        val jsonMainObject = JSONObject(strMenuCategory!!)
        val length: Int = jsonMainObject.getJSONArray("data").length()
        for (i in 0 until length) {
            val jsonObject: JSONObject = jsonMainObject.getJSONArray("data").getJSONObject(i)
            menuCategoryList.add(jsonObject)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews. Adapters are set later, in onResume or in the fetch
        // callbacks.
        val layout = LinearLayoutManager(context)
        layout.orientation = RecyclerView.VERTICAL
        rv_page_news.setLayoutManager(layout)

        val layoutnewscity = LinearLayoutManager(context)
        layoutnewscity.orientation = RecyclerView.VERTICAL
        rv_news_city.setLayoutManager(layoutnewscity)

        val layoutstate = LinearLayoutManager(context)
        layoutstate.orientation = RecyclerView.VERTICAL
        rv_State_news.setLayoutManager(layoutstate)

    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to this screen and adds a listener near its end, so
        // clearing first keeps only one listener. It also means the automatic selection of the
        // first tab during addTab does not trigger a fetch.
        tab_layout_subcategory.clearOnTabSelectedListeners()


        // Tab i is titled from children[i].title. The listeners map tab.position back to the same
        // index: with children [{"title":"A","url":"a"},{"title":"B","url":""}], tab 1 takes the
        // empty-url branch.
        if (menuCategoryList[main_category_position].has("children")) {
            val subObject: JSONArray = menuCategoryList[main_category_position].getJSONArray("children")
            tab_layout_subcategory.removeAllTabs()
            val tabSubLength: Int = subObject.length()
            for (i in 0 until tabSubLength) {
                tab_layout_subcategory.addTab(tab_layout_subcategory.newTab().setText(subObject.getJSONObject(i).getString("title")))

            }
            tab_layout_subcategory.visibility = View.VISIBLE
        }

        // The adapters are built here rather than in onActivityCreated because they take
        // shimmerLayout from the inflated view. A new set is created on every resume.
        newMainAdapter = MainNewsAdapter(context!!,HOMEPAGE_DATA_LIST,main_category_position,shimmerLayout)
        cityPageAdapter = CityNewsAdapter(context!!,main_category_position,shimmerLayout,newsCityJList)
        statePageAdapter = StateNewsAdapter(context!!,sectionWithChildrenList,main_category_position,shimmerLayout)

        // Must run before any fetch below, since those fetches use serviceClient and
        // retrofitResponse.
        API_CALL_INTIAL()


        // The children check comes first, so index 0 shows the home list only when its entry has
        // no children.
        if (menuCategoryList[main_category_position].has("children")) {
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.VISIBLE
            rl_pagination.visibility = View.GONE
            fm_city.visibility = View.GONE
            tab_layout_subcategory.visibility = View.VISIBLE


            // Restores a child chosen elsewhere. The tab listener is not yet attached at this
            // point, so select() only moves the indicator, and the load is started explicitly
            // below. tab!! throws if NAV_CHILD_POSITION is beyond the tab count.
            if (IS_CHILD_SELECTED) {
                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.home_toolbar_red))
                val tab = tab_layout_subcategory.getTabAt(NAV_CHILD_POSITION)
                tab!!.select()

                // After this assignment, the child's url and title are read from the entry at
                // main_nav_pos, not from the one whose children built the tabs.
                main_category_position = AppApplication.main_nav_pos
                subMENU_KEY = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(NAV_CHILD_POSITION).getString("url")
                subMENU_NAME = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(NAV_CHILD_POSITION).getString("title")
                Print.makePrint("SubSecMENU_KEY_position: $NAV_CHILD_POSITION-$subMENU_KEY")

                // An empty url means there is nothing to request. The shimmer is hidden, and the
                // shared list is emptied so rows from the previously chosen child do not stay on
                // screen.
                if(!AppApplication.subMENU_KEY.equals("")){
                    fetchSubSectionList(subMENU_KEY)
                }else{
                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }

                    sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }

            } else {
                // With no child chosen, the parent entry's own section feed fills the same state
                // list. The transparent indicator keeps any tab from looking chosen.
                Print.makePrint("title_withChild-->" + menuCategoryList[main_category_position].getString("title"))
                if( !menuCategoryList[main_category_position].getString("url").equals("") ){
                    MENU_SECTIONAME  = menuCategoryList[main_category_position].getString("url")
                    tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT)
                    tab_layout_subcategory.isSelected = false
                    fetchSecWithChildren(main_category_position,MENU_SECTIONAME)

                }

            }



        } else if (main_category_position == 0) {
            // No request is made here: the home list shows whatever HOMEPAGE_DATA_LIST already
            // holds. fetchHomeData runs only when swipeRef_homepage is pulled.
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.VISIBLE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.GONE

        } else if (!menuCategoryList[main_category_position].has("children")) {

            // An entry without children loads its section into newsCityJList and shows it in the
            // fm_city pane. An empty url skips the request.
            if( !menuCategoryList[main_category_position].getString("url").equals("") ){
                MENU_SECTIONAME  = menuCategoryList[main_category_position].getString("url")
                fetchSectionData(main_category_position,MENU_SECTIONAME)
            }
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.VISIBLE

        }else {
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.GONE
            if (null != shimmerLayout) {
                shimmerLayout?.stopShimmer()
            }
            if (null != shimmerLayout) {
                shimmerLayout?.visibility = View.GONE
            }
        }

        Print.makePrint("*****menuCategoryList-->" + menuCategoryList[main_category_position])




        // Selecting a tab and tapping the current tab again both load that tab's child feed, so a
        // repeat tap reloads it. TabLayout reports the old tab as unselected before it reports the
        // new one as selected, so IS_SUBMENU_SELECTED ends up true after a switch.
        tab_layout_subcategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {



                AppApplication.IS_SUBMENU_SELECTED = true
                Print.makePrint("onsubTabSelected-->" + tab.position)
                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.home_toolbar_red))
                // tab.position indexes the children of the entry at main_category_position, in the
                // order the tabs were added.
                subMENU_KEY  = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(tab.position).getString("url")
                subMENU_NAME  = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(tab.position).getString("title")
                Print.makePrint("SubMENU_KEY_position: $NAV_CHILD_POSITION-$subMENU_KEY")


                if(!AppApplication.subMENU_KEY.equals("")){
                    fetchSubSectionList(subMENU_KEY)
                }else{
                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }

                    sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }

            }

            // Clearing the flag lets the sectionWithChildren refresh fall back to
            // NAV_CHILD_POSITION, or to the parent section, when no tab was picked by the user.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT)

                AppApplication.IS_SUBMENU_SELECTED = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                Print.makePrint("onsubTabReselected-->" + tab.position)
                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.home_toolbar_red))




                AppApplication.IS_SUBMENU_SELECTED=true
                subMENU_KEY  = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(tab.position).getString("url")
                subMENU_NAME  = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(tab.position).getString("title")
                Print.makePrint("SubMENU_KEY_position: $NAV_CHILD_POSITION-" + menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(tab.position))

                if(!AppApplication.subMENU_KEY.equals("")){
                    fetchSubSectionList(subMENU_KEY)
                }else{
                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }
                    sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }

            }
        })

        // Draws thin dividers between the sub-category tabs
        val vg: View = tab_layout_subcategory.getChildAt(0)
        // The first child is treated as the tab strip only when it is a LinearLayout; otherwise no
        // dividers or padding are applied.
        if (vg is LinearLayout) {
            val vgTab: LinearLayout = vg
            vgTab.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(context!!, R.color.black))
            // The 2 by 1 pixel intrinsic size gives a 2-pixel-wide divider between neighbouring
            // tabs. The padding of 20 left and right and 40 top and bottom, in pixels, is applied
            // to the whole strip.
            drawable.setSize(2, 1)
            vg.setPadding(20, 40, 20, 40)
            vgTab.dividerDrawable = drawable
        }




        // Only the home list gets its adapter here. The state and city lists get theirs inside
        // their fetch callbacks, once data has arrived.
        if (null != rv_page_news) {
            rv_page_news.adapter = newMainAdapter
        }


        // Pulling the section list repeats the flat-section load for the current entry and shows
        // the fm_city pane again.
        swipeRef_sections.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {

                if( !menuCategoryList[main_category_position].getString("url").equals("") ){
                    MENU_SECTIONAME  = menuCategoryList[main_category_position].getString("url")
                    fetchSectionData(main_category_position,MENU_SECTIONAME)
                }

                rl_pagination.visibility = View.GONE
                fm_maincategory_container.visibility = View.GONE
                fm_subcategory_container.visibility = View.GONE
                fm_city.visibility = View.VISIBLE

            }

        })
        // This is the only path that calls fetchHomeData. The home list is refreshed only when
        // this fragment's index is 0.
        swipeRef_homepage.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {

                fetchHomeData()

                rl_pagination.visibility = View.GONE
                fm_maincategory_container.visibility = View.VISIBLE
                fm_subcategory_container.visibility = View.GONE
                fm_city.visibility = View.GONE

            }

        })
        swipeRef_sectionWithChildren.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {

                // The refresh reloads a child feed if a child was restored or a tab was picked;
                // otherwise it reloads the parent section.
                if (IS_CHILD_SELECTED || IS_SUBMENU_SELECTED) {
                    tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.home_toolbar_red))
                    // A user-picked tab wins. For example, with IS_SUBMENU_SELECTED true and tab 2
                    // selected, childPos is 2. When no tab is selected, selectedTabPosition is -1
                    // and NAV_CHILD_POSITION is used.
                    val childPos = if (IS_SUBMENU_SELECTED && tab_layout_subcategory.selectedTabPosition >= 0) tab_layout_subcategory.selectedTabPosition else AppApplication.NAV_CHILD_POSITION
                    val tab = tab_layout_subcategory.getTabAt(childPos)
                    // Unlike the select() in the restore path of onResume, the listener is
                    // attached by now, so this select() also runs onTabSelected or
                    // onTabReselected.
                    tab!!.select()

                    main_category_position = AppApplication.main_nav_pos
                    subMENU_KEY = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(childPos).getString("url")
                    subMENU_NAME = menuCategoryList[main_category_position].getJSONArray("children").getJSONObject(childPos).getString("title")
                    Print.makePrint("SubMENU_KEY_position: $NAV_CHILD_POSITION-$subMENU_KEY")

                    if(!AppApplication.subMENU_KEY.equals("")){
                        fetchSubSectionList(subMENU_KEY)
                    }else{
                        if (null != shimmerLayout) {
                            shimmerLayout?.stopShimmer()
                        }
                        if (null != shimmerLayout) {
                            shimmerLayout?.visibility = View.GONE
                        }
                        sectionWithChildrenList.clear()
                        statePageAdapter.notifyDataSetChanged()
                    }


                } else {
                    Print.makePrint("title_withChild-->" + menuCategoryList[main_category_position].getString("title"))
                    if( !menuCategoryList[main_category_position].getString("url").equals("") ){
                        MENU_SECTIONAME  = menuCategoryList[main_category_position].getString("url")
                        tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT)
                        tab_layout_subcategory.isSelected = false
                        fetchSecWithChildren(main_category_position,MENU_SECTIONAME)
                    }



                }





                fm_maincategory_container.visibility = View.GONE
                fm_subcategory_container.visibility = View.VISIBLE
                rl_pagination.visibility = View.GONE
                fm_city.visibility = View.GONE
            }

        })


    }

    /**
     * Builds the service interface and the response wrapper. context!! requires the fragment to be
     * attached when this runs.
     */
    private fun API_CALL_INTIAL() {
        retrofitServiceGenerator = RetrofitServiceGenerator()
        serviceClient = retrofitServiceGenerator.createService(ServiceClient::class.java)
        retrofitResponse = RetrofitResponse(context!!)
    }

    /**
     * Each element of "app_ads" is read as a string and parsed into its own JSONObject, so the
     * array is expected to hold JSON-encoded strings. A non-JSON element throws JSONException.
     */
    private fun fetchAdData() {
        val call = serviceClient.get_checkads()
        retrofitResponse.getWebServiceResponse(call, object : RetrofitResponse.DataFetchResult {
            override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                if (code == 200) {
                    val getlist = ArrayList<JSONObject>()

                    if (!jsonResponse.isNull("app_ads")) {
                        if (jsonResponse.getJSONArray("app_ads").length() > 0) {
                            for (i in 0 until jsonResponse.getJSONArray("app_ads").length() - 0) {
                                val strBanner = jsonResponse.getJSONArray("app_ads")
                                    .getString(i)
                                getlist.add(JSONObject(strBanner))
                                Print.makePrint("adlist=====>$getlist")
                            }

                        }
                    }

                }
            }
        })
    }

    /**
     * Clears the shared list and the adapter before checking the status code, so a non-200 reply
     * leaves the state list empty. On 200 the items of "data" are copied in order, the adapter is
     * attached and an analytics event is logged. The spinner is stopped in every case.
     */
    private fun fetchSecWithChildren(mainCatPosition: Int, menuSectioname: String) {

        Print.makePrint("MENU_SECTIONAME_w_c=====>" + AppApplication.MENU_SECTIONAME)

        val call = serviceClient.get_SECTION_(menuSectioname)
        retrofitResponse.getWebServiceResponse(call, object : RetrofitResponse.DataFetchResult {
            override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {

                if (null != shimmerLayout) {
                    shimmerLayout?.stopShimmer()
                }
                if (null != shimmerLayout) {
                    shimmerLayout?.visibility = View.GONE
                }

                sectionWithChildrenList.clear()
                statePageAdapter.notifyDataSetChanged()

                if (code == 200) {
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // leaves the list empty instead of throwing.
                    if (!jsonResponse.isNull("data")) {
                        if (jsonResponse.getJSONArray("data").length() > 0) {
                            for (i in 0 until jsonResponse.getJSONArray("data").length() - 0) {
                                val strBanner = jsonResponse.getJSONArray("data").getJSONObject(i)
                                sectionWithChildrenList.add(strBanner)
                                Print.makePrint("section_PList=====>$sectionWithChildrenList")
                            }

                        }
                    }
                    // The ?. and null checks let the callback finish when the view is already gone
                    // by the time the reply arrives.
                    if (null != rv_State_news) {
                        rv_State_news.adapter = statePageAdapter
                    }
                    Print.makePrint("section_PList=====>$sectionWithChildrenList")
                    statePageAdapter.notifyDataSetChanged()

                    callFirebaseE(SECTIONPAGE_PROTHOMPATA_CLICK)

                }
                swipeRef_sectionWithChildren?.isRefreshing = false
            }
        })
    }

    /**
     * Hides the shimmer before the request is sent, not when the reply arrives. The list is
     * cleared only on 200, so a failed reply keeps the rows that are already shown.
     */
    private fun fetchSubSectionList(submenuKey: String) {

        if (null != shimmerLayout) {
            shimmerLayout?.stopShimmer()
        }
        if (null != shimmerLayout) {
            shimmerLayout?.visibility = View.GONE
        }

        Print.makePrint("subSECmenuKey=====>$submenuKey")
        val call = serviceClient.get_subSECTION_(submenuKey)
        retrofitResponse.getWebServiceResponse(call, object : RetrofitResponse.DataFetchResult {
            override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                if (code == 200) {
                    // The shared list is cleared just before refilling, so the rows of a
                    // previously chosen child are replaced, not appended to.
                    sectionWithChildrenList.clear()
                    Print.makePrint("subsecdata-->$jsonResponse")
                    if (!jsonResponse.isNull("data")) {
                        if (jsonResponse.getJSONArray("data").length() > 0) {
                            for (i in 0 until jsonResponse.getJSONArray("data").length() - 0) {
                                val strBanner = jsonResponse.getJSONArray("data").getJSONObject(i)
                                sectionWithChildrenList.add(strBanner)

                                Print.makePrint("sunsectionList-->" + sectionWithChildrenList);
                            }

                        }
                    }

                    if (null != rv_State_news) {
                        rv_State_news.adapter = statePageAdapter
                    }
                    statePageAdapter.notifyDataSetChanged()


                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }

                    callFirebaseE(SECTIONPAGE_PROTHOMPATA_CLICK)
                }
                swipeRef_sectionWithChildren?.isRefreshing = false
            }
        })
    }

    /**
     * HOMEPAGE_DATA_LIST is cleared only on a 200 reply, so a failed refresh keeps the old home
     * rows. The shimmer is stopped before and after the status check, so it is hidden either way.
     */
    private fun fetchHomeData() {

        val call = serviceClient.get_HOMEPAGE_DATA()
        retrofitResponse.getWebServiceResponse(call, object : RetrofitResponse.DataFetchResult {
            override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {

                if (null != shimmerLayout) {
                    shimmerLayout?.stopShimmer()
                }
                if (null != shimmerLayout) {
                    shimmerLayout?.visibility = View.GONE
                }
                if (code == 200) {
                    HOMEPAGE_DATA_LIST.clear()

                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }

                    if (!jsonResponse.isNull("data")) {
                        if (jsonResponse.getJSONArray("data").length() > 0) {
                            for (i in 0 until jsonResponse.getJSONArray("data").length() - 0) {
                                val strBanner = jsonResponse.getJSONArray("data").getJSONObject(i)
                                HOMEPAGE_DATA_LIST.add(strBanner)

                            }

                        }
                    }

                    // newMainAdapter is notified only when this fragment holds index 0, the one
                    // that shows the home pane.
                    if (main_category_position == 0) {
                        newMainAdapter.notifyDataSetChanged()
                    }

                    callFirebaseE(HOME_PROTHOMPATA_CLICK)
                }
                swipeRef_homepage?.isRefreshing = false
            }
        })
    }

    /**
     * Clears newsCityJList and notifies before the status check, so a non-200 reply leaves the
     * city list empty. On 200 the reply's "data" items fill it in order.
     */
    private fun fetchSectionData(mainCatPosition: Int, menuSectioname: String) {



        Print.makePrint("MENU_ONLYSECTIONAME=====>" + menuSectioname)

        val call = serviceClient.get_SECTION_(menuSectioname)
        retrofitResponse.getWebServiceResponse(call, object : RetrofitResponse.DataFetchResult {
            override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {

                if (null != shimmerLayout) {
                    shimmerLayout?.stopShimmer()
                }
                if (null != shimmerLayout) {
                    shimmerLayout?.visibility = View.GONE
                }
                Print.makePrint("getsec_=====>$jsonResponse")
                newsCityJList.clear()
                cityPageAdapter.notifyDataSetChanged()
                if (code == 200) {
                    if (!jsonResponse.isNull("data")) {
                        if (jsonResponse.getJSONArray("data").length() > 0) {
                            for (i in 0 until jsonResponse.getJSONArray("data").length() - 0) {
                                val strBanner = jsonResponse.getJSONArray("data").getJSONObject(i)
                                newsCityJList.add(strBanner)

                            }

                        }
                    }
                    if (null != rv_news_city) {
                        rv_news_city.adapter = cityPageAdapter
                    }
                    cityPageAdapter.notifyDataSetChanged()

                    callFirebaseE(SECTIONPAGE_PROTHOMPATA_CLICK)

                }else{

                    if (null != shimmerLayout) {
                        shimmerLayout?.stopShimmer()
                    }
                    if (null != shimmerLayout) {
                        shimmerLayout?.visibility = View.GONE
                    }


                }
                swipeRef_sections?.isRefreshing = false
            }
        })
    }

    /**
     * Logs one analytics event named by FIREBASE_SCREEN_NAME. screen_class is always
     * "HomeActivity"; screen_name is the caller's constant, either the home one or the section
     * one.
     */
    private fun callFirebaseE(name: String) {
        val params = Bundle()
        params.putString("screen_class", "HomeActivity")
        params.putString("screen_name", name)
        firebaseAnalytics.logEvent(FIREBASE_SCREEN_NAME, params)
    }

}
