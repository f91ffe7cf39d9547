/*
 * Serves one HomeNewsFragment_PH2 page per tab to a ViewPager2, and passes that adapter's static
 * "more" callback on to a listener registered through setOnMoreButtonClick. A page's "more"
 * selection goes from the fragment to setMoreNav and then to the listener, if one is set.
 */
package com.renrara.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renrara.acitivity.HomeActivity
import com.renrara.fragment.HomeNewsFragment_PH2

import org.json.JSONObject

class NewsVPAdapter(
    private val myContext: Context, internal var totalTabs: Int,
    var fragmentManager: FragmentManager, activity: HomeActivity,
    var jsonResponseMenu: JSONObject
) :FragmentStateAdapter(activity),
    HomeNewsFragment_PH2.MoreNavInterface {

    var setMoreButtonInfc: SetMoreButtonInfc? = null

    override fun getItemCount(): Int {
        return totalTabs
    }

    /**
     * Each page creation registers this adapter again as the fragment class's static listener, so
     * the adapter that created a page most recently receives later "more" events.
     */
    override fun createFragment(position: Int): Fragment {
        HomeNewsFragment_PH2.setOnMoreNavClick(this)
        return HomeNewsFragment_PH2.newInstance(position, jsonResponseMenu)
    }

    /**
     * Does nothing when no listener has been registered.
     */
    override fun setMoreNav(selectedAssmT: JSONObject) {
        if (setMoreButtonInfc != null) {
            setMoreButtonInfc!!.setTabForMoreButton(selectedAssmT)
        }
    }

    fun setOnMoreButtonClick(setMoreButtonInfc: SetMoreButtonInfc) {
        this.setMoreButtonInfc = setMoreButtonInfc
    }

   interface SetMoreButtonInfc {
        fun setTabForMoreButton(selectedAssmT: JSONObject)
    }

    fun getItemPosition(objct: Any): Int {
        // POSITION_NONE
        return -2
    }
}
