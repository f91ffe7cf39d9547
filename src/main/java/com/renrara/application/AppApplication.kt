/*
 * Keeps application-wide setup and state for the app process. When Android creates the
 * application, onCreate initializes the default Firebase app, records the instance, stores the
 * small channel icon resource id and then obtains the analytics handle. The companion object holds
 * mutable globals for menu and navigation selection, home and menu data lists, section sizes and
 * codes, plus string keys for widgets and click events. Because these live in the companion, every
 * screen in the process reads and writes the same values, and they reset only when the process
 * restarts.
 */
package com.renrara.application

import androidx.multidex.MultiDexApplication
import com.renrara.R
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.ArrayList
import org.json.JSONObject

class AppApplication : MultiDexApplication() {

    /**
     * The order matters: initializeApp runs before Firebase.analytics is read, so the analytics
     * handle is taken from an already initialized default app.
     */
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        appInstance = this
        smallChannelIcon = R.drawable.ic_tt_
        //Firebase Initialization
        firebaseAnalytics = Firebase.analytics
    }

    companion object {
        /**
         * Assigned only in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var firebaseAnalytics : FirebaseAnalytics
        /**
         * Holds 0 until onCreate stores the drawable resource id.
         */
        var smallChannelIcon : Int = 0
        private var appInstance: AppApplication? = null
        /**
         * Returns null before onCreate runs, so callers must handle the null case.
         */
        val instance: AppApplication?
            get() = appInstance


        const val TR_DEV_KEY="YOUR_TR_DEV_KEY"
        var MIN_SDK_VERSION=17
        var MENU_SECTIONAME: String = ""

        var subMENU_NAME: String = ""
        var subMENU_KEY: String = ""
        var FIREBASE_SCREEN_NAME: String = ""
        var FIREBASE_PAGE_TYPE: String = ""
        var HOME_PAGE_SECTION: String = ""
        var NAV_CHILD_POSITION =0
        /**
         * Has no value until some caller assigns it; reading it first throws
         * UninitializedPropertyAccessException.
         */
        lateinit var jresponseMenu: JSONObject
        /**
         * These selection values are shared by all screens and keep their state across screen
         * changes for the life of the process.
         */
        var main_nav_pos = 0
        var IS_NAV_SELECTED = false
        var IS_CHILD_SELECTED = false
        var IS_SUBMENU_SELECTED = false

        // Sizes
        var SIZE_REGULAR_ATF=9
        var SIZE_FEATURED=6
        var SIZE_V_REGULAR_ATF=11
        var SIZE_MORENEWS=6
        var SIZE_NEWS_FEED=10

        // Codes
        var CODE_REGULAR_ATF="RATF"
        var CODE_FEATURED="Featured"
        var CODE_MORENEWS="MoreNews"


        //// ArrayList for Home Page Data
        var HOMEPAGE_DATA_LIST: ArrayList<JSONObject> = ArrayList()
        var HOMEPAGE_APP_ADD_LIST: ArrayList<String> = ArrayList()

        //// ArrayList For Menu Data
        internal var menuCategoryList: ArrayList<JSONObject> = ArrayList()
        /**
         * These lists are created empty when the class loads; callers fill and clear them, and
         * their contents persist for the process lifetime.
         */
        internal var sectionWithChildrenList: ArrayList<JSONObject> = ArrayList()
        internal var bannerList: ArrayList<JSONObject> = ArrayList()

        /**
         * Each hm- constant is a fixed string key, so changing a value changes it for every place
         * that uses the key.
         */
        val NAVBAR = "hm-navbar"//hm-navbar
        val TELEGRAPH_LOGO = "hm-brandlogo"

        ///// HomePage
        val HOME_ATF_STORY="HOME_ATF_STORY"
        val HOME_OTHERSECTION_CLICK="HOME_OTHERSECTION_CLICK"
        val HOME_EDITORIAL_COLLECTIONS_STORY="HOME_EDITORIAL_COLLECTIONS_STORY"
        val HOME_SPECIAL_COLLECTION_STORY="HOME_SPECIAL_COLLECTION_STORY"
        val HOME_MORE_NEWS_STORY="HOME_MORE_NEWS_STORY"
        val HOME_NAVBAR_CLICK="HOME_NAVBAR_CLICK"
        val HOME_PROTHOMPATA_CLICK="HOME_PROTHOMPATA_CLICK"
        /**
         * The stored string is HOME_BRAND_LOGO_CLICK with an extra underscore, so searches for
         * this event must use the value, not the constant name.
         */
        val HOME_BRANDLOGO_CLICK="HOME_BRAND_LOGO_CLICK"
        val HOME_VIDEO_COLLECTIONS_STORY="HOME_VIDEO_COLLECTIONS_STORY"

        ///// SectionPage
        val SECTIONPAGE_ATF_STORY="SECTIONPAGE_ATF_STORY"
        val SECTIONPAGE_MORE_FROM_SECTION_STORY="SECTIONPAGE_MORE_FROM_SECTION_STORY"
        val SECTIONPAGE_NAVBAR_CLICK="SECTIONPAGE_NAVBAR_CLICK"
        val SECTIONPAGE_BRANDLOGO_CLICK="SECTIONPAGE_BRANDLOGO_CLICK"
        val SECTIONPAGE_PROTHOMPATA_CLICK="SECTIONPAGE_PROTHOMPATA_CLICK"


        // HomePage & Section Page constant
        val HOME_PG = "HOME_PG"
        val SEC_PG = "SEC_PG"

        // HomePage constants
        val BREADCRUMP = "hm-brandlogo" //hm-brandlogo
        val FOR_3_STRY = "hm-pq-stry" // hm-pq-stry
        val TOP_STORIES = "hm-top-story"//hm-top-story
        val OPINION_WIDGET = "hm-opinion"//hm-opinion
        val INFOCUS_WIDGET = "hm-infocus"//hm-infocus
        val TRENDING_WIDGET = "hm-trending"//hm-trending
        val LATEST = "hm-latest"//hm-latest
        val SUDOKU = "hm-sudoku"//hm-sudoku
        val CROSSWORD = "hm-crossword"//hm-crossword
        val EDITOR_S_PICK = "hm-editpick"//hm-editpick
        val CULTURE = "hm-culture"//hm-culture
        val SPECIAL_EVENT = "hm-special-event"//special event
        val GALLERY = "hm-gallery"//gallery

        //Section Page constants
        val NEWDELHI = "hm-newdelhi"//hm-newdelhi
        val INDIA = "hm-India"//hm-India
        val WORLD = "hm-World"//hm-World

        // Details Page constants
        val ALSO_READ = "hm-AlsoRead"//hm-AlsoRead
        val AUTHOR_RELATES_STORY = "hm-AuthorRelatedStory"//hm-AuthorRelatedStory
        val MORE_NEWS = "hm-MoreNews"//hm-MoreNews
        val RELATES_STORY = "hm-RelatedStory"//hm-RelatedStory
        val BOOKMARK = "hm-BookMark"//hm-BookMark
        val SEARCH = "hm-Search"//hm-Search
        val DEEPLINKING="hm-deeplinking"
        val NOTIFICATION="hm-notification"
        val STRINGOFPEARLS="hm-stringOfPearls"//String Of Pearls
        val CREATIVE1 = "creative_1"
        val CREATIVE2 = "creative_2"
    }


}
