package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renrara.R

// The views of activity_home that HomeActivity reads by id name, as the Kotlin Android
// Extensions plugin used to generate them.
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.ibtn_menu: AppCompatImageView get() = findViewById(R.id.ibtn_menu)
val Activity.ibtn_navigation_back_rwhite: AppCompatImageView get() = findViewById(R.id.ibtn_navigation_back_rwhite)
val Activity.imgAppLogo: ImageView get() = findViewById(R.id.imgAppLogo)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.newspager: ViewPager2 get() = findViewById(R.id.newspager)
val Activity.adView_sticky: LinearLayout get() = findViewById(R.id.adView_sticky)
val Activity.ln_F_home: LinearLayout get() = findViewById(R.id.ln_F_home)
val Activity.ln_F_trending: LinearLayout get() = findViewById(R.id.ln_F_trending)
val Activity.ln_F_more_sec: LinearLayout get() = findViewById(R.id.ln_F_more_sec)
val Activity.menu_navigation_back: ImageView get() = findViewById(R.id.menu_navigation_back)
val Activity.nav_menu_title: TextView get() = findViewById(R.id.nav_menu_title)
val Activity.rv_nav_menu: RecyclerView get() = findViewById(R.id.rv_nav_menu)
val Activity.tv_about_us: TextView get() = findViewById(R.id.tv_about_us)
val Activity.tv_privacy: TextView get() = findViewById(R.id.tv_privacy)
val Activity.tv_termsofuse: TextView get() = findViewById(R.id.tv_termsofuse)
val Activity.tv_community_guidelines: TextView get() = findViewById(R.id.tv_community_guidelines)
val Activity.tv_app_release_version: TextView get() = findViewById(R.id.tv_app_release_version)
