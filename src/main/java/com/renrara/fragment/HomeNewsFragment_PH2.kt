/*
 * Shows one news category inside a shared home screen as one of three views: the home feed, a flat
 * section list, or a section whose children appear as tabs. The arguments carry the menu JSON,
 * which onViewCreated filters to active entries. Each onResume reads the current navigation
 * position and child selection from AppApplication, rebuilds the adapters and tabs, and starts the
 * matching fetch. Every fetch goes through RetrofitResponse with a callback that refills a local
 * or AppApplication list, stops the shimmer, notifies the adapter and logs an analytics event. Tab
 * and pull-to-refresh listeners, attached at the end of onResume, repeat these fetches for the
 * chosen child or section.
 */
package com.renrara.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.networking.controller.RetrofitResponse
import com.renrara.networking.controller.RetrofitServiceGenerator
import com.renrara.networking.controller.ServiceClient
import com.renrara.utils.Print
import com.privalix.View.Adapter.CityNewsAdapter
import com.privalix.View.Adapter.MainNewsAdapter_PHASE2
import com.privalix.View.Adapter.StateNewsAdapter
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.solsavik.sdk.SolsavikEvent
import com.solsavik.sdk.SolsavikSDK

import kotlinx.android.synthetic.main.fragment_home_news.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * The category index used at runtime comes from AppApplication.main_nav_pos on every resume. The
 * "objPosition" argument is read once in onViewCreated and then overwritten.
 */
class HomeNewsFragment_PH2 : BaseFragment() {
    /**
     * Holds the active entries of a flat section response. The same instance is handed to
     * CityNewsAdapter in onResume, so fetchSectionData refills it in place and never replaces it.
     */
    private val newsCityJList = ArrayList<JSONObject>()
    /**
     * Index into menuCategoryList, not into the raw "data" array, because inactive entries are
     * dropped first; the value 0 selects the home layout in onResume.
     */
    var main_category_position = 0
    var PAGENO = 0
    /**
     * Top-level menu entries whose "status" is "1", kept in server order; every lookup by
     * main_category_position reads from this list.
     */
    internal var menuCategoryList = ArrayList<JSONObject>()

    /**
     * Active children of the current category. Tab positions index this list because tabs are
     * added only for the same active children. Example: children with statuses "1", "0", "1" give
     * tabs 0 and 1, which map to children 0 and 2.
     */
    internal var selected_sub_menuCategoryList = ArrayList<JSONObject>()
    /**
     * Raw "children" array of the current category, set on the child-selected path and in the tab
     * listeners. The children refresh listener rebuilds its filtered list from this field instead
     * of re-reading menuCategoryList.
     */
    internal var selected_sub_menu_JSArray = JSONArray()
    /**
     * The three adapters are created again on each onResume, so they always carry the position and
     * lists current at that resume.
     */
    lateinit var newMainNewsAdapter_PHASE2: MainNewsAdapter_PHASE2
    lateinit var cityPageAdapter: CityNewsAdapter
    lateinit var statePageAdapter: StateNewsAdapter
    /**
     * Created by API_CALL_INTIAL. Every fetch method uses serviceClient and retrofitResponse, so
     * API_CALL_INTIAL must run before any of them.
     */
    internal lateinit var retrofitServiceGenerator: RetrofitServiceGenerator
    internal lateinit var serviceClient: ServiceClient
    internal lateinit var retrofitResponse: RetrofitResponse

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as BaseActivity).showOnlyViewP(true)
        shimmerLayout?.startShimmer()
        // getInt returns 0 when the key is missing, so the exception is thrown only when there are
        // no arguments at all.
        main_category_position = (arguments?.getInt("objPosition")) ?: throw NullPointerException()
        // A missing "category" string throws here; the string is the JSON serialised by
        // newInstance.
        val categoryJson = JSONObject(arguments?.getString("category") ?: throw NullPointerException())
        menuCategoryList.clear()
        // Only entries with "status" "1" are kept, so a menu with statuses "1", "0", "1" gives a
        // two-entry list whose indexes 0 and 1 refer to raw entries 0 and 2.
        for (i in 0 until categoryJson.getJSONArray("data").length()) {
            if (categoryJson.getJSONArray("data").getJSONObject(i).getString("status").equals("1")) {
                val obj = categoryJson.getJSONArray("data").getJSONObject(i)
                menuCategoryList.add(obj)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        val layoutMgr = LinearLayoutManager(context)
        layoutMgr.orientation = LinearLayoutManager.VERTICAL
        (rv_page_news ?: throw NullPointerException()).layoutManager = layoutMgr
        val layoutMgr2 = LinearLayoutManager(context)
        layoutMgr2.orientation = LinearLayoutManager.VERTICAL
        (rv_news_city ?: throw NullPointerException()).layoutManager = layoutMgr2
        val layoutMgr3 = LinearLayoutManager(context)
        layoutMgr3.orientation = LinearLayoutManager.VERTICAL
        (rv_State_news ?: throw NullPointerException()).layoutManager = layoutMgr3
    }

    override fun onResume() {
        super.onResume()
        Print.makePrint("main_nav_pos--onresume-->" + AppApplication.main_nav_pos)
        // If main_nav_pos is not below menuCategoryList.size, every lookup that follows throws
        // IndexOutOfBoundsException.
        main_category_position = AppApplication.main_nav_pos
        if (menuCategoryList[main_category_position].has("children")) {
            // This is a local array; the field of the same name is left unchanged here and is set
            // later on the child-selected path or by a tab event.
            val selected_sub_menu_JSArray = menuCategoryList[main_category_position].getJSONArray("children")
            // Listeners are removed before the tabs are rebuilt, because the first addTab into an
            // empty TabLayout selects that tab, and a listener still attached would start a fetch.
            tab_layout_subcategory.clearOnTabSelectedListeners()
            tab_layout_subcategory.removeAllTabs()
            selected_sub_menuCategoryList.clear()
            for (i in 0 until selected_sub_menu_JSArray.length()) {
                if (selected_sub_menu_JSArray.getJSONObject(i).getString("status").equals("1")) {
                    tab_layout_subcategory.addTab(tab_layout_subcategory.newTab().setText(selected_sub_menu_JSArray.getJSONObject(i).getString("title")))
                }
            }
            tab_layout_subcategory.visibility = View.VISIBLE
        }
        // The home adapter must exist before API_CALL_INTIAL, because fetchHomeData attaches it to
        // rv_page_news at once. It reads the shared HOMEPAGE_DATA_LIST.
        newMainNewsAdapter_PHASE2 = MainNewsAdapter_PHASE2(context ?: throw NullPointerException(), AppApplication.HOMEPAGE_DATA_LIST, main_category_position, shimmerLayout)
        // The home feed is requested on every resume, whatever category is showing.
        API_CALL_INTIAL()
        cityPageAdapter = CityNewsAdapter(context ?: throw NullPointerException(), main_category_position, shimmerLayout, newsCityJList)
        // statePageAdapter is created before the branches below because the empty-url path
        // notifies it straight away, without waiting for a response.
        statePageAdapter = StateNewsAdapter(context ?: throw NullPointerException(), AppApplication.sectionWithChildrenList, main_category_position, shimmerLayout)
        // Three layouts are chosen: a category with "children" shows the tab container, position 0
        // shows the home feed, and any other category shows the flat section list in fm_city.
        if (menuCategoryList[main_category_position].has("children")) {
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.VISIBLE
            rl_pagination.visibility = View.GONE
            fm_city.visibility = View.GONE
            tab_layout_subcategory.visibility = View.VISIBLE

            main_category_position = AppApplication.main_nav_pos//WhichChildSelected
            // With a child selected, the tab at NAV_CHILD_POSITION is highlighted and its child is
            // loaded. Otherwise the parent section is loaded with no tab highlighted.
            if (AppApplication.IS_CHILD_SELECTED) {
                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.home_toolbar_red))
                selected_sub_menu_JSArray = menuCategoryList[main_category_position].getJSONArray("children")
                selected_sub_menuCategoryList.clear()
                for (i in 0 until selected_sub_menu_JSArray.length()) {
                    if (selected_sub_menu_JSArray.getJSONObject(i).getString("status").equals("1")) {
                        selected_sub_menuCategoryList.add(selected_sub_menu_JSArray.getJSONObject(i))
                    }
                }
                // If NAV_CHILD_POSITION is past the number of active children, the first tab is
                // used instead.
                if (selected_sub_menuCategoryList.size > AppApplication.NAV_CHILD_POSITION) {
                    // The tab listener is still cleared at this point and is attached again
                    // further down, so select() starts no fetch; the fetch happens explicitly
                    // below.
                    tab_layout_subcategory.getTabAt(AppApplication.NAV_CHILD_POSITION)?.select() ?: throw NullPointerException()
                    AppApplication.subMENU_KEY = selected_sub_menuCategoryList[AppApplication.NAV_CHILD_POSITION].getString("url")
                    AppApplication.subMENU_NAME = selected_sub_menuCategoryList[AppApplication.NAV_CHILD_POSITION].getString("title")
                } else {
                    // With no active children, getTabAt(0) returns null and the elvis throws.
                    tab_layout_subcategory.getTabAt(0)?.select() ?: throw NullPointerException()
                    AppApplication.subMENU_KEY = selected_sub_menuCategoryList[0].getString("url")
                    AppApplication.subMENU_NAME = selected_sub_menuCategoryList[0].getString("title")
                }
                Print.makePrint("SubSecMENU_KEY_position: " + AppApplication.NAV_CHILD_POSITION + "-" + AppApplication.subMENU_KEY)
                // An empty child url means there is nothing to request, so the shared list is
                // cleared and the adapter notified, which removes stale rows.
                if (!AppApplication.subMENU_KEY.equals("")) {
                    fetchSubSectionList(AppApplication.subMENU_KEY)
                } else {
                    shimmerLayout?.stopShimmer()
                    shimmerLayout?.visibility = View.GONE
                    AppApplication.sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }
            } else {
                // The parent section is shown with the indicator hidden, so no child tab looks
                // selected.
                tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT);
                Print.makePrint("title_withChild-->" + menuCategoryList[main_category_position].getString("title"))
                // An empty parent url starts no request, and the view keeps whatever the section
                // list already holds.
                if (!menuCategoryList[main_category_position].getString("url").equals("")) {
                    AppApplication.MENU_SECTIONAME = menuCategoryList[main_category_position].getString("url")
                    tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.transparent))
                    tab_layout_subcategory.isSelected = false
                    fetchSecWithChildren(main_category_position, AppApplication.MENU_SECTIONAME)
                }

            }
        } else if (main_category_position == 0) {
            // The home feed was already requested by API_CALL_INTIAL above, so this branch only
            // switches the visible containers.
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.VISIBLE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.GONE
        } else if (!menuCategoryList[main_category_position].has("children")) {
            //NO CHILD MENU
            if (!menuCategoryList[main_category_position].getString("url").equals("")) {
                AppApplication.MENU_SECTIONAME = menuCategoryList[main_category_position].getString("url")
                fetchSectionData(main_category_position, AppApplication.MENU_SECTIONAME)
            }
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.VISIBLE

        } else {
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.GONE
            shimmerLayout?.stopShimmer()
            shimmerLayout?.visibility = View.GONE
        }
        Print.makePrint("*****menuCategoryList-->" + main_category_position + "==" + menuCategoryList[main_category_position])
        Print.makePrint("*****menuCategorySIZE-->" + menuCategoryList.size)
        // The listener is attached only after the programmatic tab setup above, so only later user
        // selections trigger it.
        tab_layout_subcategory.clearOnTabSelectedListeners()
        tab_layout_subcategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Hides the child list and shows the shimmer. It then re-reads the children of the
            // current category, so tab.position is matched against a freshly filtered list, and
            // loads that child.
            override fun onTabSelected(tab: TabLayout.Tab) {
                rv_State_news?.visibility = View.GONE
                shimmerLayout?.visibility = View.VISIBLE
                shimmerLayout?.startShimmer()
                AppApplication.IS_SUBMENU_SELECTED = true
                Print.makePrint("onsubTabSelected-->" + tab.position)
                selected_sub_menu_JSArray = menuCategoryList[main_category_position].getJSONArray("children")
                selected_sub_menuCategoryList.clear()
                for (i in 0 until selected_sub_menu_JSArray.length()) {
                    if (selected_sub_menu_JSArray.getJSONObject(i).getString("status").equals("1")) {
                        selected_sub_menuCategoryList.add(selected_sub_menu_JSArray.getJSONObject(i))
                    }
                }

                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.home_toolbar_red))
                if (selected_sub_menuCategoryList[tab.position].getString("status").equals("1")) {
                    AppApplication.subMENU_KEY = selected_sub_menuCategoryList[tab.position].getString("url")
                    AppApplication.subMENU_NAME = selected_sub_menuCategoryList[tab.position].getString("title")
                    Print.makePrint("SubMENU_KEY_position: " + AppApplication.NAV_CHILD_POSITION + "-" + AppApplication.subMENU_KEY)
                }
                // An empty key clears the shared list instead of requesting, which drops the
                // previous child's rows.
                if (!AppApplication.subMENU_KEY.equals("")) {
                    fetchSubSectionList(AppApplication.subMENU_KEY)
                } else {
                    shimmerLayout?.stopShimmer()
                    shimmerLayout?.visibility = View.GONE
                    AppApplication.sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }
            }

            // TabLayout reports the old tab as unselected before it reports the new tab as
            // selected, so when the user switches tabs IS_SUBMENU_SELECTED ends up true.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT)
                AppApplication.IS_SUBMENU_SELECTED = false
                shimmerLayout?.stopShimmer()
                shimmerLayout?.visibility = View.GONE
            }

            // Tapping the current tab again reloads the same child. Unlike onTabSelected, the
            // empty-url path here shows rv_State_news again.
            override fun onTabReselected(tab: TabLayout.Tab) {
                Print.makePrint("onsubTabReselected-->" + tab.position)
                rv_State_news?.visibility = View.GONE
                shimmerLayout?.startShimmer()
                shimmerLayout?.visibility = View.VISIBLE
                selected_sub_menu_JSArray = menuCategoryList[main_category_position].getJSONArray("children")
                selected_sub_menuCategoryList.clear()
                for (i in 0 until selected_sub_menu_JSArray.length()) {
                    if (selected_sub_menu_JSArray.getJSONObject(i).getString("status").equals("1")) {
                        selected_sub_menuCategoryList.add(selected_sub_menu_JSArray.getJSONObject(i))
                    }
                }
                if (selected_sub_menuCategoryList[tab.position].getString("status").equals("1")) {

                    tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.home_toolbar_red))
                    AppApplication.IS_SUBMENU_SELECTED = true

                    AppApplication.subMENU_KEY = selected_sub_menuCategoryList[tab.position].getString("url")
                    AppApplication.subMENU_NAME = selected_sub_menuCategoryList[tab.position].getString("title")
                    Print.makePrint("SubMENU_KEY_position: " + AppApplication.NAV_CHILD_POSITION + "-" + selected_sub_menuCategoryList[tab.position])
                }
                if (!AppApplication.subMENU_KEY.equals("")) {
                    fetchSubSectionList(AppApplication.subMENU_KEY)
                } else {
                    shimmerLayout?.stopShimmer()
                    shimmerLayout?.visibility = View.GONE
                    rv_State_news?.visibility = View.VISIBLE
                    AppApplication.sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }
            }
        })

        // The first child of the TabLayout is the strip that holds the tab views. Giving it a 2x1
        // px black divider puts a thin separator between tabs; the padding is in pixels.
        val tabStrip = tab_layout_subcategory.getChildAt(0)
        if (tabStrip is LinearLayout) {
            tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.black))
            drawable.setSize(2, 1)
            tabStrip.setPadding(20, 40, 20, 40)
            tabStrip.dividerDrawable = drawable
        }

        // Reloading the home feed always switches back to the home container, whatever category is
        // current.
        swipeRef_homepage.setOnRefreshListener {
            fetchHomeData()
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.VISIBLE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.GONE
        }

        // Reloads the current flat section from its url and keeps the section container visible.
        swipeRef_sections.setOnRefreshListener {
            if (!menuCategoryList[main_category_position].getString("url").equals("")) {
                AppApplication.MENU_SECTIONAME = menuCategoryList[main_category_position].getString("url")
                fetchSectionData(main_category_position, AppApplication.MENU_SECTIONAME)
            }
            rl_pagination.visibility = View.GONE
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.GONE
            fm_city.visibility = View.VISIBLE
        }

        swipeRef_sectionWithChildren.setOnRefreshListener {
            // With neither a child nor a submenu selected, the parent section is reloaded.
            // Otherwise the child behind the selected tab is reloaded.
            if (!AppApplication.IS_CHILD_SELECTED&&!AppApplication.IS_SUBMENU_SELECTED) {
                Print.makePrint("title_withChild-->" + menuCategoryList[main_category_position].getString("title"))
                if (!menuCategoryList[main_category_position].getString("url").equals("")) {
                    AppApplication.MENU_SECTIONAME = menuCategoryList[main_category_position].getString("url")
                    tab_layout_subcategory.setSelectedTabIndicatorColor(Color.TRANSPARENT);
                    tab_layout_subcategory.isSelected = false
                    fetchSecWithChildren(main_category_position, AppApplication.MENU_SECTIONAME)
                }
            } else {
                tab_layout_subcategory.setSelectedTabIndicatorColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.home_toolbar_red))
                // The child behind the currently selected tab is reloaded.
                val childPos = tab_layout_subcategory.selectedTabPosition
                main_category_position = AppApplication.main_nav_pos//WhichChildSelected
                selected_sub_menuCategoryList.clear()
                // The list is rebuilt from the stored selected_sub_menu_JSArray field, not from
                // menuCategoryList, so it reflects the array last set on the child path or by a
                // tab event.
                for (i in 0 until selected_sub_menu_JSArray.length()) {
                    if (selected_sub_menu_JSArray.getJSONObject(i).getString("status").equals("1")) {
                        selected_sub_menuCategoryList.add(selected_sub_menu_JSArray.getJSONObject(i))
                    }
                }

                // childPos indexes the filtered list, matching how the tabs were added.
                AppApplication.subMENU_KEY = selected_sub_menuCategoryList[childPos].getString("url")
                AppApplication.subMENU_NAME = selected_sub_menuCategoryList[childPos].getString("title")
                Print.makePrint("SubMENU_KEY_position: " + childPos + "-" + AppApplication.subMENU_KEY)
                if (!AppApplication.subMENU_KEY.equals("")) {
                    fetchSubSectionList(AppApplication.subMENU_KEY)
                } else {
                    shimmerLayout?.stopShimmer()
                    shimmerLayout?.visibility = View.GONE
                    AppApplication.sectionWithChildrenList.clear()
                    statePageAdapter.notifyDataSetChanged()
                }
            }
            // After a refresh of either kind, the children container stays visible and the other
            // three are hidden.
            fm_maincategory_container.visibility = View.GONE
            fm_subcategory_container.visibility = View.VISIBLE
            rl_pagination.visibility = View.GONE
            fm_city.visibility = View.GONE

        }
    }

    /**
     * The generator, client and response wrapper are built fresh on each resume, so fetches
     * started after this call use the new objects. The home feed is then requested.
     */
    private fun API_CALL_INTIAL() {
        retrofitServiceGenerator = RetrofitServiceGenerator()
        serviceClient = retrofitServiceGenerator.createService(ServiceClient::class.java)
        retrofitResponse = RetrofitResponse(context ?: throw NullPointerException())

        fetchHomeData()
    }

    /**
     * Loads a parent section that has children into the shared sectionWithChildrenList, which
     * statePageAdapter displays.
     */
    private fun fetchSecWithChildren(mainCatPosition: Int, menuSectioname: String) {
        Print.makePrint("MENU_SECTIONAME_w_c=====>" + AppApplication.MENU_SECTIONAME)
        retrofitResponse.getWebServiceResponse(
                serviceClient.get_SECTION_(menuSectioname),
                object : RetrofitResponse.DataFetchResult {
                    override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                        // Both shared lists are cleared before the status check, so a non-200
                        // response leaves them empty, and the adapter is not notified in that
                        // case.
                        AppApplication.sectionWithChildrenList.clear()
                        AppApplication.HOMEPAGE_APP_ADD_LIST.clear()
                        if (code == 200) {
                            if (!jsonResponse.isNull("data") && jsonResponse.getJSONArray("data").length() > 0) {
                                for (i in 0 until jsonResponse.getJSONArray("data").length()) {
                                    val dataObj = jsonResponse.getJSONArray("data").getJSONObject(i)
                                    // Only entries with "status" "1" are kept, the same filter
                                    // used for menus and children.
                                    if (jsonResponse.getJSONArray("data").getJSONObject(i).getString("status").equals("1")) {
                                        AppApplication.sectionWithChildrenList.add(dataObj)
                                    }
                                    Print.makePrint("section_PList=====>" + AppApplication.sectionWithChildrenList)
                                }

                            }
                            // HOMEPAGE_APP_ADD_LIST is shared by every fetch in this class. Each
                            // one clears and refills it (the home fetch only while the home
                            // category is current), so the last response to arrive decides
                            // its contents.
                            if (!jsonResponse.isNull("app_ads") && jsonResponse.getJSONArray("app_ads").length() > 0) {
                                for (i in 0 until jsonResponse.getJSONArray("app_ads").length()) {
                                    val appads = jsonResponse.getJSONArray("app_ads").getString(i)
                                    AppApplication.HOMEPAGE_APP_ADD_LIST.add(appads)
                                }
                            }
                            // The adapter is attached on every success, so rv_State_news shows
                            // this adapter even after another view used the list.
                            rv_State_news?.adapter = statePageAdapter
                            shimmerLayout?.stopShimmer()
                            shimmerLayout?.visibility = View.GONE

                            Print.makePrint("section_PList=====>" + AppApplication.sectionWithChildrenList)
                            statePageAdapter.notifyDataSetChanged()
                            callFirebaseE(AppApplication.SECTIONPAGE_PROTHOMPATA_CLICK)
                        }
                        // The refresh indicator is stopped whatever the response code.
                        swipeRef_sectionWithChildren?.isRefreshing = false
                    }
                })
    }

    /**
     * Loads one child section into the same shared lists that fetchSecWithChildren fills, so
     * whichever response arrives last decides what rv_State_news shows.
     */
    private fun fetchSubSectionList(submenuKey: String) {
        Print.makePrint("subSECmenuKey=====>" + submenuKey)
        retrofitResponse.getWebServiceResponse(
                serviceClient.get_subSECTION_(submenuKey),
                object : RetrofitResponse.DataFetchResult {
                    override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                        if (code == 200) {
                            // Here the lists are cleared only on a 200 response, so a failed child
                            // fetch keeps the previous rows.
                            AppApplication.sectionWithChildrenList.clear()
                            AppApplication.HOMEPAGE_APP_ADD_LIST.clear()

                            Print.makePrint("subsecdata-->" + jsonResponse)
                            if (!jsonResponse.isNull("data") && jsonResponse.getJSONArray("data").length() > 0) {
                                for (i in 0 until jsonResponse.getJSONArray("data").length()) {
                                    val dataObj = jsonResponse.getJSONArray("data").getJSONObject(i)
                                    if (jsonResponse.getJSONArray("data").getJSONObject(i).getString("status").equals("1")) {
                                        AppApplication.sectionWithChildrenList.add(dataObj)
                                    }
                                    Print.makePrint("sunsectionList-->" + AppApplication.sectionWithChildrenList)
                                }
                            }

                            if (!jsonResponse.isNull("app_ads") && jsonResponse.getJSONArray("app_ads").length() > 0) {
                                for (i in 0 until jsonResponse.getJSONArray("app_ads").length()) {
                                    val appads = jsonResponse.getJSONArray("app_ads").getString(i)
                                    AppApplication.HOMEPAGE_APP_ADD_LIST.add(appads)
                                }
                            }
                            rv_State_news?.adapter = statePageAdapter
                            statePageAdapter.notifyDataSetChanged()
                            shimmerLayout?.stopShimmer()
                            shimmerLayout?.visibility = View.GONE
                            // The list hidden by the tab listeners is shown again 500 ms after the
                            // new data is bound.
                            Handler().postDelayed({
                                rv_State_news?.visibility = View.VISIBLE
                            }, 500)

                            callFirebaseE(AppApplication.SECTIONPAGE_PROTHOMPATA_CLICK)
                        }
                        swipeRef_sectionWithChildren?.isRefreshing = false
                    }
                })
    }

    private fun fetchHomeData() {
        // The adapter is attached before the request, so rows already held in HOMEPAGE_DATA_LIST
        // show while the request is in flight.
        rv_page_news?.adapter = newMainNewsAdapter_PHASE2
        retrofitResponse.getWebServiceResponse(
                serviceClient.get_HOMEPAGE_DATA(),
                object : RetrofitResponse.DataFetchResult, MainNewsAdapter_PHASE2.AppoTItemClick {
                    override fun fetchSelectedAppoT(selectedAssmT: JSONObject) {
                        // Forwards the tapped item to the companion listener; nothing happens if
                        // no listener has been registered.
                        moreNavInterfece?.setMoreNav(selectedAssmT)
                    }

                    override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                        // The shimmer is stopped on any response code, before the code is checked.
                        shimmerLayout?.stopShimmer()
                        shimmerLayout?.visibility = View.GONE
                        Print.makePrint("getHOME_=====>" + jsonResponse.toString())
                        if (code == 200) {
                            // The home data list is shared and refilled even when another category
                            // is showing; the shared ads list only while the home category is current.
                            AppApplication.HOMEPAGE_DATA_LIST.clear()
                            if (main_category_position == 0) AppApplication.HOMEPAGE_APP_ADD_LIST.clear()

                            shimmerLayout?.stopShimmer()
                            shimmerLayout?.visibility = View.GONE

                            if (!jsonResponse.isNull("data") && jsonResponse.getJSONArray("data").length() > 0) {

                                for (i in 0 until jsonResponse.getJSONArray("data").length()) {
                                    val dataObj = jsonResponse.getJSONArray("data").getJSONObject(i)
                                    if (jsonResponse.getJSONArray("data").getJSONObject(i).getString("status").equals("1")) {
                                        AppApplication.HOMEPAGE_DATA_LIST.add(dataObj)
                                    }
                                }
                            }
                            if (main_category_position == 0 && !jsonResponse.isNull("app_ads") && jsonResponse.getJSONArray("app_ads").length() > 0) {

                                for (i in 0 until jsonResponse.getJSONArray("app_ads").length()) {
                                    val appads = jsonResponse.getJSONArray("app_ads").getString(i)
                                    AppApplication.HOMEPAGE_APP_ADD_LIST.add(appads)
                                }
                            }
                            // Only the home category notifies the adapter and registers the click
                            // listener. For other categories the shared list is refilled without a
                            // notification.
                            if (main_category_position == 0) {
                                newMainNewsAdapter_PHASE2.notifyDataSetChanged()
                                newMainNewsAdapter_PHASE2.setOnAppoTItemClickSelected(this)
                            }
                            // The analytics event and the SDK event below are sent only after a
                            // 200 response.
                            callFirebaseE(AppApplication.HOME_PROTHOMPATA_CLICK)

                            //***************SOLSAVIK EVENT***************//
                            solsavikEvent()
                            //***************SOLSAVIK EVENT***************//

                        }
                        swipeRef_homepage?.isRefreshing = false
                    }
                })
    }

    /**
     * Loads a flat section, one without children, into newsCityJList for cityPageAdapter.
     */
    private fun fetchSectionData(mainCatPosition: Int, menuSectioname: String) {
        Print.makePrint("MENU_ONLYSECTIONAME=====>" + menuSectioname)
        retrofitResponse.getWebServiceResponse(
                serviceClient.get_SECTION_(menuSectioname),
                object : RetrofitResponse.DataFetchResult {
                    override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                        shimmerLayout?.stopShimmer()
                        shimmerLayout?.visibility = View.GONE
                        // rv_State_news belongs to the children layout, so it is hidden while a
                        // flat section loads.
                        rv_State_news?.visibility = View.GONE

                        Print.makePrint("getsec_=====>" + jsonResponse.toString())
                        // Both lists are cleared before the status check, so a non-200 response
                        // leaves the section list empty.
                        newsCityJList.clear()
                        AppApplication.HOMEPAGE_APP_ADD_LIST.clear()

                        if (code == 200) {
                            if (!jsonResponse.isNull("data") && jsonResponse.getJSONArray("data").length() > 0) {

                                for (i in 0 until jsonResponse.getJSONArray("data").length()) {
                                    val dataObj = jsonResponse.getJSONArray("data").getJSONObject(i)
                                    if (jsonResponse.getJSONArray("data").getJSONObject(i).getString("status").equals("1")) {
                                        newsCityJList.add(dataObj)
                                    }
                                }
                            }
                            if (!jsonResponse.isNull("app_ads") && jsonResponse.getJSONArray("app_ads").length() > 0) {

                                for (i in 0 until jsonResponse.getJSONArray("app_ads").length()) {
                                    val appads = jsonResponse.getJSONArray("app_ads").getString(i)
                                    AppApplication.HOMEPAGE_APP_ADD_LIST.add(appads)
                                }
                            }
                            // The adapter is attached on each success, then notified that
                            // newsCityJList has been refilled in place.
                            rv_news_city?.adapter = cityPageAdapter

                            cityPageAdapter.notifyDataSetChanged()
                            callFirebaseE(AppApplication.SECTIONPAGE_PROTHOMPATA_CLICK)

                        } else {
                            shimmerLayout?.stopShimmer()
                            shimmerLayout?.visibility = View.GONE
                        }
                        // The section refresh indicator is stopped whatever the response code.
                        swipeRef_sections?.isRefreshing = false
                    }

                })
    }

    //--------------------Call Firebase Event----------------------------------
    fun callFirebaseE(s: String) {
        // Sends a Firebase Analytics event named by AppApplication.FIREBASE_SCREEN_NAME, with a
        // fixed screen class and the given string as the screen name.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HomeActivity")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, s)
        AppApplication.firebaseAnalytics.logEvent(AppApplication.FIREBASE_SCREEN_NAME, bundle)
    }

    //--------------------End Firebase Event----------------------------------
    interface MoreNavInterface {
        /**
         * Receives the JSON item the user tapped in the home list, forwarded from the adapter
         * through fetchHomeData's callback.
         */
        fun setMoreNav(selectedAssmT: JSONObject)
    }

    companion object {

        /**
         * A null counter throws. The menu JSON is stored as a string and parsed again in
         * onViewCreated.
         */
        fun newInstance(counter: Int?, jsonResponseMenu: JSONObject): HomeNewsFragment_PH2 {
            val myFragment = HomeNewsFragment_PH2()
            val bundle = Bundle()
            bundle.putInt("objPosition", counter ?: throw NullPointerException())
            bundle.putString("category", jsonResponseMenu.toString())
            myFragment.arguments = bundle
            return myFragment
        }

        /**
         * Held in the companion object, so a single listener is shared by every instance of this
         * fragment, and each call to setOnMoreNavClick replaces the previous one.
         */
        var moreNavInterfece: MoreNavInterface? = null

        fun setOnMoreNavClick(moreNavInterface: MoreNavInterface) {
            this.moreNavInterfece = moreNavInterface
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //***************SOLSAVIK EVENT***************//
    private fun solsavikEvent() {
        // Builds an event with the given id, sets param1 to the page-loading label and passes it
        // to SolsavikSDK.trackEvent; it is called only after a successful home fetch.
        val event = SolsavikEvent("YOUR_SOLSAVIK_EVENT_ID")
        event.param1 = "HOME_PAGE_LOADING"
        SolsavikSDK.trackEvent(event)
    }
    //***************SOLSAVIK EVENT***************//
}
