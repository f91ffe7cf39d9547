/*
 * A base activity that gives its subclasses shared helpers for the screen and for analytics. It
 * switches between a home layout (rl_home) and a fragment container, keeps a back stack of named
 * fragments and sets which toolbar icons are visible. It also sizes ad and 16:9 image views from
 * the display width, shows dialogs and sends events to comScore and Firebase. loadFragment and
 * backStackPOPUpWork work as a pair: loading shows the container and hides home, and popping
 * reverses that and restores the hamburger toolbar. The view helpers look views up by id, so the
 * subclass's layout must contain those views before any helper is called.
 */
package com.renrara.acitivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
import android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
import android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL
import android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.renrara.utils.SharedHelper
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.android.gms.ads.AdSize
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.galdarex.dialog_fragment.EmgBannerDFragment

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    /**
     * Set to this activity by initObjects, so it is non-null once either onCreate overload has
     * run.
     */
    var pContext: Context? = null

    var drawerLayout: DrawerLayout? = null
    /**
     * The fragment found in the container when the activity was created; both onCreate overloads
     * capture it.
     */
    internal var f_check: Fragment? = null

    val DIALOG_LOADING = 1000
    var showProgressBar = true
    var pd: ProgressBar? = null
    /**
     * The no-argument Handler binds to the creating thread's looper, which is the main thread for
     * an activity.
     */
    protected var handler = Handler()
    /**
     * Mode codes passed to setMenuSet; any other value leaves the toolbar icons unchanged.
     */
    var TOOLBAR_Hamburger = 1
    var TOOLBAR_NV_BACK_WHITE_r = 2
    /**
     * Cleared whenever backStackPOPUpWork runs.
     */
    var NEWSDETAILOPENED : Boolean =false


    private fun initObjects() {
        pContext = this@BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObjects()
        f_check = supportFragmentManager.findFragmentById(R.id.container)
    }

    /**
     * Runs the same setup as the single-argument overload, so pContext and f_check are set
     * whichever overload the framework calls.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initObjects()
        f_check = supportFragmentManager.findFragmentById(R.id.container)


    }

    /**
     * Maps the screen size class to a banner size in dp: small gives 300x220, normal gives
     * 320x250, and anything else (large, xlarge or undefined) gives 336x280. For example, a
     * typical phone reports SIZE_NORMAL and gets 320x250.
     */
    open fun setCustomAdSize(): AdSize {
        lateinit var customAdSize:AdSize
        // Masking keeps only the size-class bits of screenLayout and drops the other flags packed
        // into the same field.
        val screenLayout = resources.configuration.screenLayout and SCREENLAYOUT_SIZE_MASK
        when (screenLayout) {
            SCREENLAYOUT_SIZE_SMALL -> {
                customAdSize = AdSize(300, 220)
                Print.makePrint("SCREENLAYOUT_SIZE_SMALL")
            }
            SCREENLAYOUT_SIZE_NORMAL -> {
                customAdSize = AdSize(320, 250)
                Print.makePrint("SCREENLAYOUT_SIZE_NORMAL")
            }
            else -> {
                customAdSize = AdSize(336, 280)
                Print.makePrint("SCREENLAYOUT_SIZE_LARGE")
            }
        }
        return customAdSize
    }

     /**
      * Builds a publisher configuration from string resources and registers it before calling
      * start, so analytics begins with this client configured.
      */
     open fun initializeComScore() {
        val publisherConfig = PublisherConfiguration.Builder().publisherId(getString(com.renrara.R.string.comscore_publisher_id))
                .publisherSecret(getString(com.renrara.R.string.comscore_publisher_secret))
                .usagePropertiesAutoUpdateMode(20500)

        Analytics.getConfiguration().addClient(publisherConfig.build())
        Analytics.start(this@BaseActivity)
    }

    fun hideKeyboard() {
        // Check if no view has focus:
        var view = this.currentFocus
        if (view == null) {
            view = View(this)
        }
    }

    fun showSnackMessage(view: View?, message: String?, length: Int) {
        Snackbar.make(view!!, message!!, length).show()
    }

    fun isKeypadOpen(): Boolean {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        return imm.isActive;

    }

    /**
     * Hides the fragment container, shows home, restores the hamburger icons and clears
     * NEWSDETAILOPENED, then pops the top entry; popBackStack is asynchronous, so the pop happens
     * after this method returns.
     */
    fun backStackPOPUpWork(f_check: Fragment, backstackCount: Int) {

        val container = findViewById<RelativeLayout>(com.renrara.R.id.container)
        container.visibility = View.GONE
        val rl_home = findViewById<RelativeLayout>(com.renrara.R.id.rl_home)
        rl_home.visibility = View.VISIBLE
        setMenuSet(TOOLBAR_Hamburger)

        NEWSDETAILOPENED= false

        supportFragmentManager.popBackStack()


    }

    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount).name)
    }

    /**
     * Shows the container and pushes the fragment, using fragmentName both as the tag and as the
     * back stack name so that getCurrentFragmentTag and reFreshFragment can find it later. With
     * stack [A, B], loadFragment(x, "B") refreshes the existing B and adds no entry;
     * loadFragment(y, "C") gives [A, B, C].
     */
    fun loadFragment(fragment: Fragment, fragmentName: String) {
        val container = findViewById<RelativeLayout>(com.renrara.R.id.container)
        container.visibility = View.VISIBLE
        val rl_home = findViewById<RelativeLayout>(com.renrara.R.id.rl_home)
        rl_home.visibility = View.GONE

        val lastCount = supportFragmentManager.backStackEntryCount
        val manager = supportFragmentManager.beginTransaction()
        // The arguments are in order enter, exit, pop-enter and pop-exit.
        manager.setCustomAnimations(com.renrara.R.animator.fragment_slide_right_enter, com.renrara.R.animator.fragment_slide_left_exit, com.renrara.R.animator.fragment_slide_right_enter, com.renrara.R.animator.fragment_slide_left_exit)
        // The top-entry check runs only on a non-empty stack, because getCurrentFragmentTag reads
        // index count - 1, which would be -1 on an empty stack.
        if (lastCount >= 1) {


            if (fragmentName == getCurrentFragmentTag()) {

                reFreshFragment(fragmentName)





            } else {

                manager.replace(R.id.container, fragment, fragmentName)
                manager.addToBackStack(fragmentName)
                manager.commit()


            }


        } else {
            manager.replace(R.id.container, fragment, fragmentName)
            manager.addToBackStack(fragmentName)
            manager.commit()

        }

    }

    /**
     * Returns the name of the top back stack entry; the stack must not be empty.
     */
    private fun getCurrentFragmentTag(): String? {
        return supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
    }

    /**
     * Shows or removes the subcategory tab strip; GONE also frees its layout space.
     */
    fun SubTabDisplay(IsDisplay: Boolean) {
        if (IsDisplay) {
            val tabLayout = findViewById<TabLayout>(com.renrara.R.id.tab_layout_subcategory)
            tabLayout.visibility = View.VISIBLE
        } else {
            val tabLayout = findViewById<TabLayout>(com.renrara.R.id.tab_layout_subcategory)
            tabLayout.visibility = View.GONE

        }


    }

    fun reFreshFragment(fragmentName: String) {
        // A fragment must already be added under this tag, as loadFragment does, or the !! below
        // throws.
        val currentFragment = supportFragmentManager.findFragmentByTag(fragmentName)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Detaching and attaching in separate transactions tears down and rebuilds the fragment's view,
        // so its content reloads without a new back stack entry.
        fragmentTransaction.detach(currentFragment!!)
        // commitNow runs the detach synchronously, so it has finished before the attach
        // transaction starts.
        fragmentTransaction.commitNow()
        fragmentManager.beginTransaction().attach(currentFragment).commitNow()
    }

    /**
     * true switches to the home layout; false changes nothing.
     */
    fun showOnlyViewP(valueView: Boolean) {
        if (valueView) {
            val container = findViewById<RelativeLayout>(com.renrara.R.id.container)
            container.visibility = View.GONE

            val rl_home = findViewById<RelativeLayout>(com.renrara.R.id.rl_home)
            rl_home.visibility = View.VISIBLE
        }


    }

    /**
     * The search icon is hidden in both modes: hamburger mode shows the menu button, and back mode
     * shows only the white back button.
     */
    fun setMenuSet(valueView: Int) {
        if (valueView == TOOLBAR_Hamburger) {
            val img_menu = findViewById<AppCompatImageView>(com.renrara.R.id.ibtn_menu)
            img_menu.setVisibility(View.VISIBLE)
            val img_search = findViewById<AppCompatImageView>(com.renrara.R.id.img_search)
            img_search.setVisibility(View.GONE)
            val img_back_white = findViewById<AppCompatImageView>(com.renrara.R.id.ibtn_navigation_back_rwhite)
            img_back_white.setVisibility(View.GONE)


        } else if (valueView == TOOLBAR_NV_BACK_WHITE_r) {
            val img_menu = findViewById<AppCompatImageView>(com.renrara.R.id.ibtn_menu)
            img_menu.setVisibility(View.GONE)
            val img_search = findViewById<AppCompatImageView>(com.renrara.R.id.img_search)
            img_search.setVisibility(View.GONE)
            val img_back_white = findViewById<AppCompatImageView>(com.renrara.R.id.ibtn_navigation_back_rwhite)
            img_back_white.setVisibility(View.VISIBLE)

        }


    }


    /**
     * Inflates the custom alert layout with a fixed connectivity message; OK opens the wireless
     * settings screen and finishes this activity, so returning from settings does not resume it.
     */
    fun showNetWorkAlertDialog() {


        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(this@BaseActivity, com.renrara.R.style.AlertDialogTheme)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(com.renrara.R.layout.layout_custom_alert, null)

        val btn_ok = dialogView.findViewById<Button>(com.renrara.R.id.btn_ok)
        val tv_alert_message = dialogView.findViewById<TextView>(com.renrara.R.id.tv_alert_message)
        tv_alert_message.text = "Please check your internet connection"
        btn_ok.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivity(intent)
            finish()
        }


        builder.setView(dialogView)
        // Builder.show creates the dialog and displays it in one step.
        builder.show()


    }

    /**
     * The emergency banner dialog appears only if all three hold: the BANNER_ENABLE preference is
     * exactly the string "true", the app-wide bannerList is non-empty and the BANNER_DISPLAY_FLAG
     * preference is true.
     */
    fun displayEmgBanner(msharedPref: SharedHelper) {

        if (msharedPref.getPreferancceString(msharedPref.BANNER_ENABLE) == "true" ) {
            Print.makePrint("bannerList-->" + AppApplication.bannerList)
            if (AppApplication.bannerList.size > 0 && msharedPref.getBooleanPreference(msharedPref.BANNER_DISPLAY_FLAG )) {

                val mEmgBannerDFragment = EmgBannerDFragment()
                mEmgBannerDFragment.show(supportFragmentManager, "EmgBannerDFragment")

            }
        }


    }

    /**
     * Forwards to the Firebase Analytics instance shared on AppApplication.
     */
    open fun fireEvent(eventName: String, params: Bundle) {
        AppApplication.firebaseAnalytics.logEvent(eventName, params)
    }

    /**
     * Makes the view full display width with a 16:9 height; integer division truncates, so 1080 px
     * wide gives 9720 / 16 = 607.
     */
    fun setImageLarge(imgView: ImageView) {
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        val paramLk = imgView.layoutParams
        val imgHeight = (displayWidth * 9) / 16
        paramLk.height = imgHeight
        paramLk.width = (displayWidth)
    }

    /**
     * Uses a third of the width at 16:9; 1080 px gives 360 wide and 3240 / 16 = 202 high.
     */
    fun setImageSmall(imgView: ImageView) {
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        val paramLk = imgView.layoutParams
        val imgWidth = displayWidth / 3
        paramLk.height = (imgWidth * 9) / 16
        paramLk.width = imgWidth
    }

    /**
     * On API 30 and above, subtracts the left and right system bar insets from the window bounds,
     * so a 2340 px landscape window with a 126 px side bar gives 2214. Older versions return the
     * raw display width.
     */
    open fun getScreenWidth(activity: Activity): Int {
        val deviceWidth: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
        return deviceWidth
    }

    //fullscreen
    fun setRelativeLayout(rl_layout: RelativeLayout) {
        // Same full-width 16:9 sizing as setImageLarge, applied to a RelativeLayout.
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        val paramLk = rl_layout.layoutParams
        val textview_height = (displayWidth * 9) / 16
        paramLk.height = textview_height
        paramLk.width = (displayWidth)

    }


    // half the screen width, 16:9
    fun setRelativeLayoutWithSmallImage(rl_layout: RelativeLayout) {
        // Half the display width at 16:9; 1080 px gives 540 wide and 4860 / 16 = 303 high.
        val displayMetrics = DisplayMetrics()

        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        val paramLk = rl_layout.layoutParams
        val width = displayWidth / 2

        val textview_height = (width * 9) / 16
        paramLk.height = textview_height
        paramLk.width = width
    }

    /**
     * Returns the height setImageLarge would assign, without touching any view.
     */
    fun fixImageHeight(): Int {
        var textview_height = 0
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        textview_height = (displayWidth * 9) / 16

        return textview_height

    }
    /**
     * Raw display width with no inset subtraction, so on API 30 and above it can exceed
     * getScreenWidth.
     */
    open fun getDeviceWidth(): Int{
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return  (displayMetrics.widthPixels)

    }



}
