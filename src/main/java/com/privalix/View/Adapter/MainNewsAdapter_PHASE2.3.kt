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
import org.json.JSONException
import org.json.JSONObject

class MainNewsAdapter_PHASE2(
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isFooterVisible: Boolean = false

    // JSONArrays
    lateinit var sec_Regular_ATF_jarr: JSONArray
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray


    private var fetchMoreData: FetchMoreData? = null
    private var appoTItemClick: AppoTItemClick? = null

    /**
     * This only stores the flag; nothing here redraws the list, so the caller has to refresh it.
     */
    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
    }

    interface FetchMoreData {
        fun fetchMoreDataRequest()
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDataFetchListener(fetchMoreData: FetchMoreData) {
        this.fetchMoreData = fetchMoreData
    }

    interface AppoTItemClick {
        /**
         * Implementations may throw JSONException, which then propagates to the caller.
         */
        @Throws(JSONException::class)
        fun fetchSelectedAppoT(selectedAssmT: JSONObject)
    }

    fun setOnAppoTItemClickSelected(appoTItemClick: AppoTItemClick) {
        this.appoTItemClick = appoTItemClick
    }

    private fun setPAdListener(adView: PublisherAdView) {
        // Both callbacks only log, and the error code is ignored, so a failed ad leaves the view
        // as it is.
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Print.makePrint("adview fail")
            }

            override fun onAdLoaded() {
                Print.makePrint("adview load called")
            }
        })
    }

    /**
     * The array must be assigned before this runs, or the lateinit access throws. An out-of-range
     * position or a non-object element throws JSONException.
     */
    private fun goToNewsDetail(news_position: Int) {
        // The section name is set before the fragment is built and loaded, so it is already in
        // place when the fragment starts.
        AppApplication.setHOME_PAGE_SECTION("Regular_ATF")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("news_detail", sec_Regular_ATF_jarr.getJSONObject(news_position).toString())
        args.putString("PAGE_FROM", "HOME")
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_rokhabor(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("MORE NEWS")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        // get() accepts any element type, unlike getJSONObject, and its toString() is passed on as
        // the detail payload.
        args.putString("news_detail", sec_MoreNews_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_featured(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("FEATURED")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("news_detail", sec_featured_home_jarr.get(news_position).toString())
        args.putString("PAGE_FROM", "HOME")
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
        // This logs after loadFragment, so the section's array and position must still be valid at
        // that point.
        Print.makePrint("FEATURED-DETAIL-->" + sec_featured_home_jarr.get(news_position).toString())
    }

    private fun goToNewsDetail_editorial(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("EDITORIAL")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_edt_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_vid(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("VIDEO")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_vid_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_city(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("CITY")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_city_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_sports(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("SPORTS")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_sports_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_ent(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("ENTERTAINMENT")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_ent_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_gal(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("ENTERTAINMENT")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_gal_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    private fun goToNewsDetail_LS(news_position: Int) {
        AppApplication.setHOME_PAGE_SECTION("ENTERTAINMENT")
        val fragment = NewsDetailFragment()
        val args = Bundle()
        args.putString("PAGE_FROM", "HOME")
        args.putString("news_detail", sec_ls_home_jarr.get(news_position).toString())
        fragment.arguments = args
        (context as BaseActivity).loadFragment(fragment, "NewsDetailFragment")
    }

    @Throws(JSONException::class)
    private fun setData(holder: NewsViewHolder, main_i: Int, array_i: Int, jobjSecRegularAtf: JSONObject) {
        if (array_i == 0) {
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case falls through to "image".
            if (!jobjSecRegularAtf.isNull("alternate_lead_image")) {
                // A present but empty alternate image falls back to "image"; if that is empty too,
                // no load is started.
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            } else {
                if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            }
            // getString throws JSONException when a key is missing, so "strap",
            // "display_headline", "alternate_display_headline" and "article_type_name" are
            // required for slot 0.
            holder.tv_home_large_desc.setText(jobjSecRegularAtf.getString("strap"))
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_large_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }
            // The type is lowercased before comparing with the string resources; any unmatched
            // type hides the icon, just like the regular type.
            if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.regular_)) {
                holder.img_home_large_type.setVisibility(View.GONE)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_home_large_type)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                //VIDEO
                holder.img_home_large_type.setVisibility(View.VISIBLE)
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_home_large_type)
            } else {
                holder.img_home_large_type.setVisibility(View.GONE)
            }
        }
        if (array_i == 1) {
            // Slot 1 shows the alternate headline whenever it is non-empty and also requires
            // "strap".
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("alternate_display_headline"))
            } else {
                holder.tv_home_2nd_title.setText(jobjSecRegularAtf.getString("display_headline"))
            }
            holder.tv_home_2nd_desc.setText(jobjSecRegularAtf.getString("strap"))
        }
    }

}
