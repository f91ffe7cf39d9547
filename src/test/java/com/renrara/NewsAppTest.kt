package com.renrara

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.renrara.acitivity.HomeActivity
import com.renrara.acitivity.SplashActivity
import com.renrara.application.AppApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The news app's jobs N1 to N9, driven from the launcher as a user does. */
@RunWith(RobolectricTestRunner::class)
class NewsAppTest {
    private val driver = NewsAppDriver()

    @Before
    fun startServers() {
        AppApplication.menuCategoryList.clear()
        AppApplication.IS_CHILD_SELECTED = false
        FirebaseAnalytics.loggedEvents.clear()
        driver.startServers()
    }

    @After
    fun stopServers() = driver.stopServers()

    private fun home(): HomeActivity {
        val home = driver.launch() as HomeActivity
        driver.settle()
        driver.tap("Close")
        return home
    }

    private fun texts(view: View): List<String> {
        val texts = ArrayList<String>()
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts
    }

    private fun visible(view: View, id: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view.id == id) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visible(view.getChildAt(i), id)?.let { return it }
        return null
    }

    @Test
    fun splashOpensHomeWithActiveCategories() {
        val home = driver.launch()
        assertTrue(home is HomeActivity)
        assertEquals(listOf("Home", "State", "Sports", "Entertainment", "Editorial"),
            AppApplication.menuCategoryList.map { it.getString("title") })
    }

    @Test
    fun splashOfflineShowsTheCustomAlert() {
        driver.setOnline(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestDialog()
        assertNotNull(dialog)
        assertEquals("Please check your internet connection",
            dialog.findViewById<TextView>(R.id.tv_alert_message).text.toString())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun splashShowsToastOnErrorAnswer() {
        System.setProperty("newsapi.url", System.getProperty("newsapi.url") + "missing/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        driver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong..", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun homeShowsTabsVersionStickyAdAndMenu() {
        val home = home()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Home", "State", "Sports", "Entertainment", "Editorial"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Version: 3.1", home.findViewById<TextView>(R.id.tv_app_release_version).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ln_stickyad).visibility)
        val sticky = home.findViewById<android.view.ViewGroup>(R.id.adView_sticky).getChildAt(0) as PublisherAdView
        assertEquals("/1000/home_sticky", sticky.adUnitId)

        driver.tap("Menu")
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START))
        assertEquals(listOf("Home", "State", "Sports", "Entertainment", "Editorial"),
            texts(home.findViewById(R.id.rv_nav_menu)).filter { it.isNotBlank() && it != "+" && it != "−" })
        driver.tap("Sports")
        assertEquals(2, home.findViewById<ViewPager2>(R.id.newspager).currentItem)
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START))
    }

    @Test
    fun menuChildOpensItsSubSection() {
        val home = home()
        driver.tap("Menu")
        driver.tap("+")
        driver.tap("Southland")
        assertEquals(1, home.findViewById<ViewPager2>(R.id.newspager).currentItem)
        driver.settle()
        val stateNews = home.findViewById<RecyclerView>(R.id.rv_State_news)
        assertTrue(texts(stateNews).contains("New bridge halves the morning commute"))
    }

    @Test
    fun homeFeedShowsWidgetsAndMoreSwitchesTab() {
        val home = home()
        val feed = home.findViewById<RecyclerView>(R.id.rv_page_news)
        val shown = texts(feed)
        assertTrue(shown.contains("Boats fill the river as the festival opens"))
        assertTrue(shown.contains("Top Stories"))
        assertTrue(shown.contains("More News"))
        assertTrue(shown.contains("বিজ্ঞান"))
        visible(feed, R.id.tv_fp_morenews_state)!!.performClick()
        driver.settle()
        assertEquals(1, home.findViewById<ViewPager2>(R.id.newspager).currentItem)
    }

    @Test
    fun sectionWithoutChildrenListsItsStories() {
        val home = home()
        driver.tap("Entertainment")
        val city = home.findViewById<RecyclerView>(R.id.rv_news_city)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fm_city).visibility)
        assertTrue(texts(city).contains("Film week hands out its awards"))
    }

    @Test
    fun sectionWithChildrenShowsSubTabsAndEachLists() {
        val home = home()
        driver.tap("State")
        val subTabs = home.findViewById<TabLayout>(R.id.tab_layout_subcategory)
        assertEquals(listOf("Northland", "Southland"), (0 until subTabs.tabCount).map { subTabs.getTabAt(it)!!.text.toString() })
        val stateNews = home.findViewById<RecyclerView>(R.id.rv_State_news)
        assertTrue(texts(stateNews).contains("Boats fill the river as the festival opens"))
        driver.tap("Southland")
        assertTrue(texts(stateNews).contains("New bridge halves the morning commute"))
        driver.tap("Northland")
        assertTrue(texts(stateNews).contains("Heavy rain warning for the coast"))
        assertFalse(texts(stateNews).contains("New bridge halves the morning commute"))
    }

    @Test
    fun storyOpensDetailAndBackReturns() {
        val home = home()
        driver.tap("New bridge halves the morning commute")
        val web = home.findViewById<WebView>(R.id.wb_newsdetail)
        assertEquals(System.getProperty("story.url") + "/app/new-bridge-traffic", shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rl_home).visibility)
        driver.back()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rl_home).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.container).visibility)
        assertFalse(home.isFinishing)
    }

    @Test
    fun infoPagesOpenTheirWebPage() {
        val home = home()
        for ((label, path) in listOf("About us" to "app/aboutus", "Privacy policy" to "app/privacy",
                "Terms of use" to "app/termsofuse", "Community guidelines" to "app/community-guidelines")) {
            driver.tap("Menu")
            driver.tap(label)
            val web = home.findViewById<WebView>(R.id.wb_app_info)
            assertEquals(System.getProperty("story.url") + "/" + path, shadowOf(web).lastLoadedUrl)
            driver.back()
        }
    }

    @Test
    fun emergencyBannerOpensItsDetail() {
        driver.launch()
        driver.settle()
        assertNotNull(driver.find("Banner"))
        driver.tap("Banner")
        val web = driver.roots().last().findViewById<WebView>(R.id.wb_banner_detail)
        assertEquals(System.getProperty("newsweb.url") + "static/ad-banners/notice.html", shadowOf(web).lastLoadedUrl)
        driver.tap("Close")
        assertEquals(null, driver.find("Banner"))
    }

    @Test
    fun tracksFirebaseAndSolsavikEvents() {
        home()
        driver.idleUntil { driver.solsavik.received().size >= 2 }
        val received = driver.solsavik.received()
        assertEquals("install", received[0].kind)
        assertTrue(received.any { it.kind == "event" && it.body.get("param1")?.asString == "HOME_PAGE_LOADING" })
        assertTrue(FirebaseAnalytics.loggedEvents.any { it.name == "hm-brandlogo" })
        assertTrue(FirebaseAnalytics.loggedEvents.any {
            it.params.getString(FirebaseAnalytics.Param.SCREEN_NAME) == AppApplication.HOME_PROTHOMPATA_CLICK
        })
    }
}
