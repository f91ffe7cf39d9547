/*
 * Runs the home screen: a navigation drawer, a tabbed ViewPager2 of news sections, a three-item
 * footer, info pages and sticky banner ads. onCreate wires the views and listeners, then loads the
 * section menu either from the cache kept in AppApplication or from the menu endpoint, and builds
 * NewsVPAdapter and the tab titles from AppApplication.menuCategoryList. Tab, drawer and logo
 * actions write shared values in AppApplication (main_nav_pos, IS_CHILD_SELECTED,
 * IS_SUBMENU_SELECTED, IS_NAV_SELECTED, FIREBASE_SCREEN_NAME), and the screen name is always set
 * before callFirebaseE logs it. The homepage request fills AppApplication.HOMEPAGE_APP_ADD_LIST,
 * which displayStickyADs turns into banners that onDestroy releases.
 */
package com.renrara.acitivity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.renrara.R
import com.renrara.adapter.NewsVPAdapter
import com.renrara.application.AppApplication
import com.renrara.fragment.AbpInfoFragment
import com.renrara.networking.controller.RetrofitResponse
import com.renrara.networking.controller.RetrofitServiceGenerator
import com.renrara.networking.controller.ServiceClient
import com.renrara.utils.InternetConnectionCheck
import com.renrara.utils.Print
import com.renrara.utils.SharedHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galdarex.adapter.NavMenuAdapter
import com.solsavik.sdk.SolsavikSDK
import com.solsavik.sdk.SolsavikSDKConfig
import kotlinx.android.synthetic.main.activity_home.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for every registered view, as the drawer menu's item-click
 * callback and as the pager adapter's more-button callback, so all three kinds of event end up in
 * methods of this class.
 */
class HomeActivity : BaseActivity(), View.OnClickListener,
    NavMenuAdapter.MenuItemClick, NewsVPAdapter.SetMoreButtonInfc {
    /**
     * The service client and the response helper are assigned in initializeAPIfetch and assigned
     * again in fetchHomeData; fetchMenuData uses whichever pair was set last, so
     * initializeAPIfetch must run before it.
     */
    internal lateinit var serviceClient: ServiceClient
    internal lateinit var retrofitResponse: RetrofitResponse
    internal lateinit var retrofitServiceGenerator: RetrofitServiceGenerator
    internal lateinit var navMenuAdapter: NavMenuAdapter

    /**
     * Created in initView before displayEmgBanner reads it.
     */
    internal lateinit var msharedPref: SharedHelper
    /**
     * Replaced by a new instance on every menu load, tab reselection and matching drawer item, so
     * it always refers to the adapter currently on newspager.
     */
    lateinit var newsVPadapter : NewsVPAdapter
    /**
     * Holds only the most recently created sticky banner; earlier banners are still reachable as
     * children of adView_sticky.
     */
    lateinit var mPublisherAdView : PublisherAdView

    /**
     * The order of calls matters: initView creates msharedPref before the banner reads it,
     * initializeAPIfetch sets the network fields that fetchMenuData uses, and initaildrawer gives
     * rv_nav_menu its layout manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initView()
        initializeAPIfetch()
        initaildrawer()
        intializeFooterMenuClick()
        initializeComScore()
        initializeGoogleAds()
        SolsavikJOB()
        // Any exception thrown while starting the homepage request is swallowed, so the screen
        // still opens without sticky ads.
        try {
            fetchHomeData()
        }catch (e:Exception){
        }

    }

    private fun SolsavikJOB(){
        // Starts the SDK with this activity as its context, a key string and the "production"
        // environment.
        SolsavikSDK.initialize(SolsavikSDKConfig(this, "YOUR_SOLSAVIK_SDK_KEY", "production"))

    }

    private fun initializeGoogleAds() {
        // The completion callback is empty, so nothing waits for initialization; banners are
        // requested later in displayStickyADs regardless of its status.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
        })
    }
    // getting homepage api data
    private fun fetchHomeData(){
        // Builds a fresh service and response helper, replacing the pair that initializeAPIfetch
        // set.
        retrofitServiceGenerator = RetrofitServiceGenerator()
        serviceClient = retrofitServiceGenerator.createService(ServiceClient::class.java)
        retrofitResponse= RetrofitResponse(this)

        retrofitResponse.getWebServiceResponse(serviceClient.get_HOMEPAGE_DATA(),
            object : RetrofitResponse.DataFetchResult {
                override fun onDataFetchComplete(jresponseHomeadds: JSONObject, code: Int) {
                    // Only a 200 response changes the ad list; any other code leaves the previous
                    // list in place and shows no banner.
                    if (code == 200){
                        // The list is cleared before it is refilled, so a repeated call does not
                        // duplicate entries.
                        AppApplication.HOMEPAGE_APP_ADD_LIST.clear()
                        // isNull is true both for a missing key and for a JSON null, and an empty
                        // array is skipped as well, so in all three cases the list stays empty.
                        if(!(jresponseHomeadds.isNull("app_ads")) &&
                            jresponseHomeadds.getJSONArray("app_ads").length() > 0){
                            val apparray = jresponseHomeadds.getJSONArray("app_ads").length()
                            for (h in 0 until apparray){
                                // Each element is stored in its string form; for an object entry
                                // this is its JSON text, which displayStickyADs parses again.
                                val appstring = jresponseHomeadds.getJSONArray("app_ads").getString(h)
                                AppApplication.HOMEPAGE_APP_ADD_LIST.add(appstring)
                            }
                        }
                        // Runs even when the list is empty, so that displayStickyADs hides the
                        // sticky row in that case.
                        displayStickyADs()
                    }

                }
            })
    }


    // for testing Crash
    private fun testCrashAnalytics() {
        // To test crashes, add a button to your app that will cause a crash.
        val button = Button(this)
        button.text = "Crash!"
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                throw RuntimeException("Test Crash")
            }
        })
        addContentView(
            button,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initializeAPIfetch() {
        retrofitServiceGenerator = RetrofitServiceGenerator()
        serviceClient = retrofitServiceGenerator.createService(ServiceClient::class.java)
        retrofitResponse= RetrofitResponse(this)

        // When offline, nothing is loaded, and the drawer and tabs stay empty until the activity
        // is created again.
        if(InternetConnectionCheck.isInternetAvailable(this)) {
            // An empty cache triggers a network fetch; otherwise the screen is rebuilt from the
            // category list and menu JSON kept in AppApplication from an earlier load.
            if(AppApplication.menuCategoryList.size==0) {
                try {
                    fetchMenuData()
                }catch (e:Exception){
                }
            } else {
                val navContentAdapter = AppApplication.menuCategoryList// for side menu

                // The drawer menu is built from the same category list that drives the tabs, so
                // drawer rows and pages stay aligned.
                navMenuAdapter = NavMenuAdapter(this, navContentAdapter)
                rv_nav_menu.adapter = navMenuAdapter
                navMenuAdapter.setOnMenuItemClickLIstener(this)
                navMenuAdapter.notifyDataSetChanged()

                tab_layout.addTab(tab_layout.newTab())

                // The page count equals the number of cached categories, and the full menu JSON is
                // passed along with it.
                newsVPadapter =
                    NewsVPAdapter(
                        this,
                        AppApplication.menuCategoryList.size,
                        this.supportFragmentManager,
                        this,
                        AppApplication.jresponseMenu
                    )
                newspager.adapter = newsVPadapter
                // Here the activity itself receives more-button clicks.
                newsVPadapter.setOnMoreButtonClick(this)
                // Each tab's label is the "title" of the category at the same index. For example,
                // categories titled Home, Sports and World give three tabs in that order.
                TabLayoutMediator(
                    tab_layout,
                    newspager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.text =
                            AppApplication.menuCategoryList[position]
                                .getString("title")
                    }).attach()

                // this is used for tab click
                tab_layout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener,
                    NewsVPAdapter.SetMoreButtonInfc {
                    // Selecting a tab records its index as the main navigation position and clears
                    // the submenu flag. Index 0 is logged as the home navbar click and any other
                    // index as a section navbar click.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        AppApplication.IS_SUBMENU_SELECTED = false
                        AppApplication.main_nav_pos = tab.position

                        if (tab.position == 0) {
                            AppApplication.FIREBASE_SCREEN_NAME =
                                AppApplication.HOME_NAVBAR_CLICK
                        } else {
                            AppApplication.FIREBASE_SCREEN_NAME =
                                AppApplication.SECTIONPAGE_NAVBAR_CLICK
                        }
                        callFirebaseE()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    // Reselecting a tab resets the submenu, child and child-position state, then
                    // replaces the pager adapter and jumps back to the same index, so the section
                    // is reloaded from its first state.
                    override fun onTabReselected(tab: TabLayout.Tab) {
                        AppApplication.IS_SUBMENU_SELECTED = false
                        AppApplication.IS_CHILD_SELECTED = false
                        AppApplication.NAV_CHILD_POSITION = 0
                        AppApplication.main_nav_pos = tab.position
                        newsVPadapter =
                            NewsVPAdapter(
                                this@HomeActivity,
                                AppApplication.menuCategoryList.size,
                                this@HomeActivity.supportFragmentManager,
                                this@HomeActivity,
                                AppApplication.jresponseMenu
                            )
                        newspager.adapter = newsVPadapter

                        findViewById<ViewPager2>(R.id.newspager).currentItem =
                            tab.position

                        newsVPadapter.notifyDataSetChanged()
                        // From here on, more-button clicks go to this tab listener, whose handler
                        // has the same body as the activity's.
                        newsVPadapter.setOnMoreButtonClick(this)
                    }
                    // Switches the pager to the category whose "title" equals the clicked item's
                    // "display_name". With titles Home, Sports, World and a display_name of World,
                    // the pager moves to index 2; if nothing matches, the page is unchanged.
                    override fun setTabForMoreButton(selectedAssmT: JSONObject) {
                        for (i in 0 until AppApplication.menuCategoryList.size) {
                            if (AppApplication.menuCategoryList[i]
                                    .getString("title") == selectedAssmT.getString("display_name")
                            ) {
                                var pos = 0
                                pos = i
                                newspager.currentItem = pos
                            }
                        }
                    }
                })
            }

        }
    }

    // getting menu data api
    private fun fetchMenuData(){
        retrofitResponse.getWebServiceResponse(serviceClient.get_HOME_MENU(),
            object : RetrofitResponse.DataFetchResult, NewsVPAdapter.SetMoreButtonInfc {
                override fun onDataFetchComplete(jresponse: JSONObject, code: Int) {
                    // Only a 200 response rebuilds the menu; any other code leaves the drawer and
                    // tabs empty.
                    if (code == 200){
                        // Kept in AppApplication so that a later initializeAPIfetch can rebuild
                        // the screen from the cache without a network call.
                        AppApplication.jresponseMenu = jresponse
                        AppApplication.menuCategoryList.clear()
                        val serviceData = jresponse.getJSONArray("data").length()
                        for (i in 0 until serviceData){
                            // Only entries whose "status" is the string "1" become categories. For
                            // example, statuses 1, 0, 1 give two tabs. getString throws if an
                            // entry has no "status".
                            if(jresponse.getJSONArray("data").getJSONObject(i).getString("status")=="1") {
                                val serviceContent = jresponse.getJSONArray("data").getJSONObject(i)
                                AppApplication.menuCategoryList.add(serviceContent)
                            }
                        }
                        Print.makePrint("menuCategoryList=====>${AppApplication.menuCategoryList}")
                        // The drawer menu and the pager are both built from the filtered list, so
                        // their indexes match.
                        navMenuAdapter = NavMenuAdapter(this@HomeActivity, AppApplication.menuCategoryList)
                        rv_nav_menu.adapter = navMenuAdapter
                        navMenuAdapter.setOnMenuItemClickLIstener(this@HomeActivity)

                        tab_layout.addTab(tab_layout.newTab())

                        newsVPadapter =
                            NewsVPAdapter(
                                this@HomeActivity,
                                AppApplication.menuCategoryList.size,
                                this@HomeActivity.supportFragmentManager,
                                this@HomeActivity,
                                AppApplication.jresponseMenu
                            )
                        newspager.adapter = newsVPadapter
                        // Here the callback object itself receives more-button clicks, through its
                        // own setTabForMoreButton.
                        newsVPadapter.setOnMoreButtonClick(this)
                        TabLayoutMediator(
                            tab_layout,
                            newspager,
                            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                                tab.text =
                                    AppApplication.menuCategoryList[position]
                                        .getString("title")
                            }).attach()
                        // Same selection and reselection rules as in the cached path of
                        // initializeAPIfetch.
                        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab) {
                                AppApplication.IS_SUBMENU_SELECTED = false
                                AppApplication.main_nav_pos = tab.position
                                if (tab.position == 0) {
                                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.HOME_NAVBAR_CLICK
                                } else {
                                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_NAVBAR_CLICK
                                }
                                callFirebaseE()
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab) {
                            }

                            override fun onTabReselected(tab: TabLayout.Tab) {
                                AppApplication.IS_SUBMENU_SELECTED = false
                                AppApplication.IS_CHILD_SELECTED = false
                                AppApplication.NAV_CHILD_POSITION = 0
                                AppApplication.main_nav_pos = tab.position
                                newsVPadapter = NewsVPAdapter(this@HomeActivity, AppApplication.menuCategoryList.size, this@HomeActivity.supportFragmentManager, this@HomeActivity, AppApplication.jresponseMenu)
                                newspager.adapter = newsVPadapter
                                newspager.currentItem = tab.position
                                newsVPadapter.notifyDataSetChanged()
                                // After a reselection, more-button clicks go to the activity
                                // instead of this callback object.
                                newsVPadapter.setOnMoreButtonClick(this@HomeActivity)
                            }
                        })
                    }

                }

                // Same title-to-display_name scan as the activity's setTabForMoreButton.
                override fun setTabForMoreButton(selectedAssmT: JSONObject) {
                    for (i in 0 until AppApplication.menuCategoryList.size) {
                        if (AppApplication.menuCategoryList[i]
                                .getString("title") == selectedAssmT.getString("display_name")
                        ) {
                            var pos = 0
                            pos = i
                            newspager.currentItem = pos
                        }
                    }
                }
            })

    }

    private fun initaildrawer() {
        // Both drawer callbacks only call super, so the toggle keeps its default behaviour.
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, drawer_layout,
            R.string.drawer_open, R.string.drawer_close
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }
        }
        actionBarDrawerToggle.isDrawerIndicatorEnabled = true
        drawer_layout.addDrawerListener(actionBarDrawerToggle)
        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState()
        val mayoutManager = LinearLayoutManager(this)
        rv_nav_menu.layoutManager = mayoutManager
        // The drawer list is declared fixed in size, so changes to its content are not expected to
        // resize the RecyclerView.
        rv_nav_menu.setHasFixedSize(true)
    }

    private fun intializeFooterMenuClick() {

        // Every footer item and drawer link routes to onClick in this activity.
        ln_F_home.setOnClickListener(this)
        ln_F_trending.setOnClickListener(this)
        ln_F_more_sec.setOnClickListener(this)
        tv_about_us.setOnClickListener(this)
        tv_privacy.setOnClickListener(this)
        tv_termsofuse.setOnClickListener(this)
        tv_community_guidelines.setOnClickListener(this)
        ibtn_navigation_back_rwhite.setOnClickListener(this)
        // The screen starts with the home footer item selected.
        setFooterSelection(ln_F_home.id)
    }

    private fun initView() {
        // Must be set before displayEmgBanner uses it two lines below.
        msharedPref = SharedHelper(this)
        ibtn_menu.setOnClickListener(this)
        menu_navigation_back.setOnClickListener(this)
        nav_menu_title.setOnClickListener(this)
        imgAppLogo.setOnClickListener(this)
        // Each new home screen starts from the first main navigation position.
        AppApplication.main_nav_pos = 0

        tv_app_release_version.text = "Version: 3.1"
        displayEmgBanner(msharedPref)

    }

    override fun onClick(v: View?) {

        // Footer items are matched by the ids of their synthetic views; the other views are
        // matched by resource id.
        when (v?.id) {
            /* FOOTER MENU ITEMS*/
            ln_F_home.id -> {
                // Each footer item only changes the footer highlight; only the home item also
                // moves the pager, in setFooterSelection.
                setFooterSelection(ln_F_home.id)
            }
            ln_F_trending.id -> {
                setFooterSelection(ln_F_trending.id)
            }
            ln_F_more_sec.id -> {
                setFooterSelection(ln_F_more_sec.id)
            }

            // The menu button toggles the drawer from the start edge.
            R.id.ibtn_menu -> {
                hideKeyboard()
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                } else {
                    drawer_layout.openDrawer(Gravity.START)
                }
            }
            R.id.menu_navigation_back->{
                hideKeyboard()
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
            }
           // Tapping the drawer title closes the drawer and returns the pager to its first page.
           R.id.nav_menu_title->{
                hideKeyboard()
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
                findViewById<ViewPager2>(R.id.newspager).currentItem =0

            }
            R.id.imgAppLogo -> {

                hideKeyboard()
                // While a news detail is open, the logo hides the detail container, shows the home
                // layout, restores the hamburger toolbar, clears the flag and pops the back stack,
                // and it is logged as a section-page logo click. Otherwise it is logged as a home
                // logo click.
                if (NEWSDETAILOPENED) {
                    findViewById<RelativeLayout>(R.id.container).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_home).visibility = View.VISIBLE
                    setMenuSet(TOOLBAR_Hamburger)
                    NEWSDETAILOPENED = false
                    AppApplication.FIREBASE_SCREEN_NAME =
                            AppApplication.SECTIONPAGE_BRANDLOGO_CLICK
                    supportFragmentManager.popBackStack()
                } else {
                    AppApplication.FIREBASE_SCREEN_NAME =
                            AppApplication.HOME_BRANDLOGO_CLICK
                }
                // In both cases the pager returns to the first page before the event is logged.
                findViewById<ViewPager2>(R.id.newspager).currentItem = 0
                callFirebaseE()
            }

            R.id.ibtn_navigation_back_rwhite-> {
                onBackPressed()
            }

            R.id.tv_about_us -> {
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
                // Each info link closes the drawer and opens AbpInfoFragment with a path under the
                // "ABPinfo" key, such as "app/aboutus" for About Us, always with the same fragment
                // tag.
                val mfragment = AbpInfoFragment()
                val bundle = Bundle()
                bundle.putString("ABPinfo", "app/aboutus")
                mfragment.arguments = bundle
                loadFragment(mfragment, "AbpInfoFragment")
            }
            R.id.tv_privacy -> {
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
                val mfragment = AbpInfoFragment()
                val bundle = Bundle()
                bundle.putString("ABPinfo", "app/privacy")
                mfragment.arguments = bundle
                loadFragment(mfragment, "AbpInfoFragment")
            }
            R.id.tv_termsofuse -> {
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
                val mfragment = AbpInfoFragment()
                val bundle = Bundle()
                bundle.putString("ABPinfo", "app/termsofuse")
                mfragment.arguments = bundle
                loadFragment(mfragment, "AbpInfoFragment")
            }
            R.id.tv_community_guidelines -> {
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START)
                }
                val mfragment = AbpInfoFragment()
                val bundle = Bundle()
                bundle.putString("ABPinfo", "app/community-guidelines")
                mfragment.arguments = bundle
                loadFragment(mfragment, "AbpInfoFragment")
            }
        }
    }

    /**
     * Highlights one of the three footer items. The chosen item gets footer_color_nonselected as
     * its background and footer_color_selected as its text colour, and the other two get the
     * reverse. An id that matches no item changes nothing.
     */
    private fun setFooterSelection(ln_name:Int) {
        when (ln_name) {
            ln_F_home.id -> {
                // Only the home item moves the pager, back to page 0; the trending and more items
                // leave the current page as it is.
                findViewById<ViewPager2>(R.id.newspager).currentItem = 0
                findViewById<ToggleButton>(R.id.tg_home).isChecked = true
                findViewById<ToggleButton>(R.id.tg_trending).isChecked = false
                findViewById<ToggleButton>(R.id.tg_more_sec).isChecked = false

                findViewById<LinearLayout>(R.id.ln_F_home)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.footer_color_nonselected))
                ln_F_trending.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.footer_color_selected
                    )
                )
                ln_F_more_sec.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.footer_color_selected
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_footer_home).setTextColor(ContextCompat.getColor(this,R.color.footer_color_selected))
                findViewById<AppCompatTextView>(R.id.tv_footer_trending).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))
                findViewById<AppCompatTextView>(R.id.tv_footer_more_sec).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))

            }
            ln_F_trending.id -> {
                findViewById<ToggleButton>(R.id.tg_home).isChecked = false
                findViewById<ToggleButton>(R.id.tg_trending).isChecked = true
                findViewById<ToggleButton>(R.id.tg_more_sec).isChecked = false
                findViewById<LinearLayout>(R.id.ln_F_home)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.footer_color_selected))
                ln_F_trending.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.footer_color_nonselected
                    )
                )
                ln_F_more_sec.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.footer_color_selected
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_footer_home).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))
                findViewById<AppCompatTextView>(R.id.tv_footer_trending).setTextColor(ContextCompat.getColor(this,R.color.footer_color_selected))
                findViewById<AppCompatTextView>(R.id.tv_footer_more_sec).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))

            }

            ln_F_more_sec.id -> {
                findViewById<ToggleButton>(R.id.tg_home).isChecked = false
                findViewById<ToggleButton>(R.id.tg_trending).isChecked = false
                findViewById<ToggleButton>(R.id.tg_more_sec).isChecked = true
                findViewById<LinearLayout>(R.id.ln_F_home)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.footer_color_selected))
                ln_F_trending.setBackgroundColor(ContextCompat.getColor(this,R.color.footer_color_selected))
                ln_F_more_sec.setBackgroundColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))
                findViewById<AppCompatTextView>(R.id.tv_footer_home).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))
                findViewById<AppCompatTextView>(R.id.tv_footer_trending).setTextColor(ContextCompat.getColor(this,R.color.footer_color_nonselected))
                findViewById<AppCompatTextView>(R.id.tv_footer_more_sec).setTextColor(ContextCompat.getColor(this,R.color.footer_color_selected))

            }
        }
    }

    // for side Menu click
    override fun onMenuItemClick(jsonObjectMenu: JSONObject) {
        // Unless a child menu entry is selected, the pager first returns to the stored main
        // navigation position.
        Print.makePrint("main_nav_pos--onMenuItemClick-->${AppApplication.main_nav_pos}")
        if (!AppApplication.IS_CHILD_SELECTED) {
            findViewById<ViewPager2>(R.id.newspager).currentItem = AppApplication.main_nav_pos
        }

        // The clicked entry is matched by its "title" against string resources. The checks are
        // separate if blocks, so each one that matches rebuilds the pager adapter and restores
        // main_nav_pos.
        if(jsonObjectMenu.getString("title")==getString(R.string.menu4)) {
            AppApplication.IS_CHILD_SELECTED =false
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            if(newspager.adapter!=null)
                newspager.adapter!!.notifyDataSetChanged()
        }

        // Top-level entries in these checks clear IS_CHILD_SELECTED.
        if(jsonObjectMenu.getString("title")==getString(R.string.menu14)  ) {
            AppApplication.IS_CHILD_SELECTED =false
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            if(newspager.adapter!=null)
                newspager.adapter!!.notifyDataSetChanged()
        } else if(jsonObjectMenu.getString("title")==getString(R.string.menu14_1) || jsonObjectMenu.getString("title")==getString(R.string.menu14_2) || jsonObjectMenu.getString("title")==getString(R.string.menu14_2)|| jsonObjectMenu.getString("title")==getString(R.string.menu14_3)) {
            // Sub-entries set IS_NAV_SELECTED instead and leave IS_CHILD_SELECTED as it is.
            AppApplication.IS_NAV_SELECTED =true
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            newsVPadapter.notifyDataSetChanged()
        }

        if(jsonObjectMenu.getString("title")==getString(R.string.menu10)) {
            AppApplication.IS_CHILD_SELECTED =false
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            if(newspager.adapter!=null)
                newspager.adapter!!.notifyDataSetChanged()
        } else if(jsonObjectMenu.getString("title")==getString(R.string.menu10_1) || jsonObjectMenu.getString("title")==getString(R.string.menu10_2)) {
            // Same rebuild as the other sub-entries, for the two menu10 children.
            AppApplication.IS_NAV_SELECTED =true
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            newsVPadapter.notifyDataSetChanged()
        }

        // Any of the seven m4sub titles marks navigation as selected and rebuilds the pager at the
        // stored position.
        if(jsonObjectMenu.getString("title")==getString(R.string.m4sub1) || jsonObjectMenu.getString("title")==getString(R.string.m4sub2) || jsonObjectMenu.getString("title")==getString(R.string.m4sub3) || jsonObjectMenu.getString("title")==getString(R.string.m4sub4) || jsonObjectMenu.getString("title")==getString(R.string.m4sub5) || jsonObjectMenu.getString("title")==getString(R.string.m4sub6) || jsonObjectMenu.getString("title")==getString(R.string.m4sub7) ) {
            AppApplication.IS_NAV_SELECTED =true
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            newsVPadapter.notifyDataSetChanged()
        }

        // Unlike the other top-level checks, menu7 sets IS_NAV_SELECTED and does not clear
        // IS_CHILD_SELECTED.
        if(jsonObjectMenu.getString("title")==getString(R.string.menu7)) {
            AppApplication.IS_NAV_SELECTED =true
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            if(newspager.adapter!=null)
                newspager.adapter!!.notifyDataSetChanged()
        } else if(jsonObjectMenu.getString("title")==getString(R.string.m7sub1) || jsonObjectMenu.getString("title")==getString(R.string.m7sub2) || jsonObjectMenu.getString("title")==getString(R.string.m7sub3)) {
            AppApplication.IS_NAV_SELECTED =true
            newsVPadapter =
                NewsVPAdapter(
                    this,
                    AppApplication.menuCategoryList.size,
                    this.supportFragmentManager,
                    this,
                    AppApplication.jresponseMenu
                )
            newspager.adapter = newsVPadapter
            newspager.currentItem = AppApplication.main_nav_pos
            newsVPadapter.notifyDataSetChanged()
        }

        // Rebinds the more-button callback to the activity on whichever adapter is current after
        // the checks above.
        newsVPadapter.setOnMoreButtonClick(this)

        // The drawer closes after every menu click, whether or not a title matched.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
        }
    }

    override fun onBackPressed() {
        // f_check is the fragment currently in the container, or null when the container holds no
        // fragment.
        val backStackCount= supportFragmentManager.backStackEntryCount
        f_check = supportFragmentManager.findFragmentById(R.id.container)
        // An open drawer takes priority: back only closes it.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)

        } else {
            Print.makePrint("backStackCount-->$backStackCount")
            Print.makePrint("f_check-->$f_check")
            // With no fragment in the container, back closes the activity.
            if (f_check==null) {
                finish()
            }
            if(f_check!=null ){
                // With a fragment present, back is passed to backStackPOPUpWork only while a news
                // detail is open; otherwise the activity finishes.
                if (NEWSDETAILOPENED) {
                    backStackPOPUpWork(f_check!!,backStackCount)
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Collapses the clicked group and returns false, so a caller that reads the result as 'click
     * handled' treats the click as not handled.
     */
    fun onGroupClick(parent: ExpandableListView, v: View?, groupPosition: Int, id: Long): Boolean {
        parent.collapseGroup(groupPosition)
        return false
    }

    /**
     * FIREBASE_SCREEN_NAME is used both as the event name and as the screen-name parameter, so
     * callers set it first; the screen class is always "HomeActivity".
     */
    private fun callFirebaseE() {
        val fBundle = Bundle()
        fBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,"HomeActivity")
        fBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppApplication.FIREBASE_SCREEN_NAME)
        fireEvent(AppApplication.FIREBASE_SCREEN_NAME,fBundle)
    }

    /**
     * Moves the pager to the category whose "title" equals the clicked item's "display_name".
     * Every match sets the page, so with duplicate titles the last one wins; with no match the
     * pager stays put. getString throws if either key is missing.
     */
    override fun setTabForMoreButton(selectedAssmT: JSONObject) {
        for (i in 0 until AppApplication.menuCategoryList.size) {
            if (AppApplication.menuCategoryList[i]
                    .getString("title") == selectedAssmT.getString("display_name")
            ) {
                var pos = 0
                pos = i
                newspager.currentItem = pos
            }
        }
    }

    // shows a sticky banner for each "sticky" entry in the homepage ad list
    fun displayStickyADs() {

        // Each entry has every space and newline stripped before parsing, including those inside
        // values. For example, { "adtype" : "sticky" } becomes {"adtype":"sticky"}, so an adcode
        // or adtype containing a space is matched without it. A non-sticky entry hides
        // ln_stickyad only while no banner has been added. For example, with ["sticky", "inline"]
        // the banner stays visible.
        if (AppApplication.HOMEPAGE_APP_ADD_LIST.size > 0) {
            // A JSONException, whether from malformed text or a missing "adtype" or "adcode", ends
            // the loop at that entry. Banners added before it remain, and later entries are not
            // processed.
            try {
                // Every sticky entry adds its own banner, so two sticky entries stack two banners
                // in adView_sticky.
                for (j in 0 until AppApplication.HOMEPAGE_APP_ADD_LIST.size ) {
                    var jsonstring= AppApplication.HOMEPAGE_APP_ADD_LIST[j]
                    jsonstring=jsonstring.trim().replace("\n", "").replace(" ", "")
                    Print.makePrint("jsonstringSticky->${jsonstring.trim()}")
                    val jobjads = JSONObject(jsonstring)
                    Print.makePrint("jobjadsSticky->${jobjads}")
                    // The comparison is exact and case-sensitive, so for example "Sticky" is
                    // treated as a non-sticky entry.
                    if(jobjads.getString("adtype")=="sticky") {
                        val adkeycode = jobjads.getString("adcode")
                        // A new banner view is created for each sticky entry, using the entry's
                        // "adcode" as its ad unit id and the standard banner size.
                        mPublisherAdView = PublisherAdView(this)
                        mPublisherAdView.setAdSizes(AdSize.BANNER)
                        mPublisherAdView.adUnitId = adkeycode
                        Print.makePrint("adsSticky->${mPublisherAdView.adUnitId}")
                        // The banner is added to the layout before it is loaded and made visible.
                        adView_sticky.addView(mPublisherAdView)
                        val adRequest: PublisherAdRequest =
                            PublisherAdRequest.Builder().build()
                        mPublisherAdView.loadAd(adRequest)
                        // The safe call makes this a no-op if the layout has no ln_stickyad view.
                        findViewById<View>(R.id.ln_stickyad)?.visibility = View.VISIBLE
                        // The listener is attached after loadAd has been called on this banner.
                        setAdListener(mPublisherAdView)
                    } else if (adView_sticky.childCount == 0) {
                        // Runs only while no banner has been added yet, so the row stays hidden
                        // until a sticky entry appears.
                        findViewById<View>(R.id.ln_stickyad)?.visibility = View.GONE
                    }
                }
            } catch (e: JSONException) {
            }
        }else {
            // An empty ad list always hides the sticky row.
            findViewById<View>(R.id.ln_stickyad)?.visibility = View.GONE
        }
    }

    // used to listen to the Ad events.
    private fun setAdListener(adView : PublisherAdView) {
        // Replaces any earlier listener on this banner; apart from the empty failure handler, each
        // callback only prints its event name.
        adView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                Print.makePrint("onAdLoaded")
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {

            }
            override fun onAdOpened() {
                Print.makePrint("onAdOpened")
            }
            override fun onAdClicked() {
                Print.makePrint("onAdClicked")
            }
            override fun onAdLeftApplication() {
                Print.makePrint("onAdLeftApplication")
            }
            override fun onAdClosed() {
                Print.makePrint("onAdClosed")
            }
        }
    }

    /** Called before the activity is destroyed  */
    override fun onDestroy() {
        // Releases every banner that displayStickyADs added to adView_sticky; the cast skips any
        // child that is not a PublisherAdView.
        super.onDestroy()
        for (i in 0 until adView_sticky.childCount) {
            (adView_sticky.getChildAt(i) as? PublisherAdView)?.destroy()
        }
        // mPublisherAdView is lateinit and is assigned only when a sticky entry was found, so it
        // is checked before use.
        if (::mPublisherAdView.isInitialized) {
            mPublisherAdView.destroy()
        }
    }

}
