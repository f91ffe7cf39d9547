package com.privalix.View.Adapter

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.fragment.NewsDetailFragment
import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.squareup.picasso.Picasso

import org.json.JSONArray
import org.json.JSONObject

/**
 * Binds section-page story rows into fixed card slots and opens the detail screen on tap. The
 * context must be a BaseActivity, because every tap casts it to one to load the fragment. A null
 * or other context makes the tap throw.
 */
class StateNewsAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Lives in the companion, so it is one flag shared by every instance of this adapter, not
         * per list.
         */
        var fetchAgain = false
    }

    private var isFooterVisible = false
    private var fetchMoreData: FetchMoreData? = null
    private var appoTItemClick: AppoTItemClick? = null

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }
    interface AppoTItemClick {
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }
    fun setOnDataFetchListener(fetchMoreData: FetchMoreData) {
        this.fetchMoreData = fetchMoreData
    }
    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }


    private fun goToNewsDetail_rokhabor(newsPosition: Int) {
        // Global state, overwritten on each tap, so it always holds the last section opened.
        AppApplication.HOME_PAGE_SECTION="MORE NEWS"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        // JSONArray.get throws JSONException when newsPosition is out of range. The matching
        // lateinit array must be assigned before any tap, or access throws
        // UninitializedPropertyAccessException.
        bundle.putString("news_detail", sec_MoreNews_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_featured(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION="FEATURED"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("news_detail", sec_featured_home_jarr.get(newsPosition).toString())
        bundle.putString("PAGE_FROM", "HOME")
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
        Print.makePrint("FEATURED-DETAIL-->"+sec_featured_home_jarr.get(newsPosition).toString())
    }
    private fun goToNewsDetail_editorial(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION="EDITORIAL"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_edt_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_vid(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "VIDEO"

        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail",sec_vid_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_city(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "CITY"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_city_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_sports(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "SPORTS"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_sports_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_ent(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_ent_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
    private fun goToNewsDetail_gal(newsPosition: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("PAGE_FROM", "HOME")
        bundle.putString("news_detail", sec_gal_home_jarr.get(newsPosition).toString())
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }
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
     * Unlike the per-section variants, this passes the row object directly and leaves
     * HOME_PAGE_SECTION unchanged.
     */
    private fun goToNewsDetail(jobj_row_data: JSONObject) {

        var fragment = NewsDetailFragment()
        var bundle = Bundle()
        bundle.putString("news_detail", jobj_row_data.toString())
        // PAGE_FROM comes from the global SEC_PG at tap time, not a fixed "HOME".
        bundle.putString("PAGE_FROM", AppApplication.SEC_PG)
        fragment!!.setArguments(bundle)
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun setAdListener(adView: PublisherAdView) {
        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
            }

            // The error code is ignored and nothing retries the request.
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
    //_______________________________________________OUR ALL LISTS_____________________
    lateinit var sec_featured_home_jarr: JSONArray
    /**
     * Together with sec_featured_home_jarr, each array backs one goToNewsDetail_* method, indexed
     * by the position passed to it.
     */
    lateinit var  sec_edt_home_jarr: JSONArray
    lateinit var  sec_vid_home_jarr: JSONArray // vid
    lateinit var  sec_city_home_jarr: JSONArray
    lateinit var  sec_sports_home_jarr: JSONArray
    lateinit var  sec_ent_home_jarr: JSONArray
    lateinit var  sec_gal_home_jarr: JSONArray
    lateinit var  sec_ls_home_jarr: JSONArray
    lateinit var  sec_MoreNews_home_jarr: JSONArray


    /**
     * Only arrayIndex 0 (large card) and 1 (second card) are filled; any other index leaves the
     * holder untouched. org.json getString throws JSONException when a key is absent, so every key
     * read here must be present in the row.
     */
    private fun setData_ratf(holder: NewsViewHolder, adapterPosition: Int, arrayIndex: Int, jobjSecRegularAtf: JSONObject) {

        if (arrayIndex == 0) {
            // The listener is replaced on every bind and captures this row's object, so a recycled
            // view opens the story it currently shows.
            holder.ln_home_large.setOnClickListener {
                AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                goToNewsDetail(jobjSecRegularAtf)
            }
            // Image choice: a null alternate_lead_image means use "image". A non-empty alternate
            // wins, otherwise fall back to "image". When both are empty no load is started.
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
            holder.tv_home_large_desc.setText(jobjSecRegularAtf.getString("strap"))
            // A non-empty alternate headline takes precedence over display_headline, in both
            // cards.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }

            // The type is lowercased and compared with string resources. An unmatched type hides
            // the icon. Each branch sets visibility explicitly because a recycled holder may still
            // show the previous row's icon.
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
        if (arrayIndex == 1) {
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

}
