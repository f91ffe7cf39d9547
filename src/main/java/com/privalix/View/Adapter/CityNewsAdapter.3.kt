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

class CityNewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var sec_MoreNews_home_jarr: JSONArray
    lateinit var sec_city_home_jarr: JSONArray
    lateinit var sec_edt_home_jarr: JSONArray
    lateinit var sec_ent_home_jarr: JSONArray
    lateinit var sec_featured_home_jarr: JSONArray
    lateinit var sec_gal_home_jarr: JSONArray
    lateinit var sec_ls_home_jarr: JSONArray
    lateinit var sec_sports_home_jarr: JSONArray
    lateinit var sec_vid_home_jarr: JSONArray

    companion object {
         /**
          * Shared by every adapter instance because it lives in the companion object, so setting
          * it on one adapter affects all of them.
          */
         var fetchAgain: kotlin.Boolean = false
    }

    

    /**
     * Opens the detail screen with the whole row serialised as JSON. The context must be a
     * BaseActivity or the cast throws ClassCastException.
     */
    private fun goToNewsDetail(jobj_row_data: JSONObject) {
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("news_detail", jobj_row_data.toString())
        b.putString("PAGE_FROM", AppApplication.SEC_PG)

        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    /**
     * The section arrays are lateinit, so calling any of these before its array is assigned throws
     * UninitializedPropertyAccessException. A position outside the array makes get() throw
     * JSONException.
     */
    private fun goToNewsDetail_rokhabor(news_position: Int) {
        // The global section name is set before loadFragment runs, so it is already in place when
        // navigation starts.
        AppApplication.HOME_PAGE_SECTION = "MORE NEWS"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_MoreNews_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_featured(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "FEATURED"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("news_detail", sec_featured_home_jarr.get(news_position).toString())
        b.putString("PAGE_FROM", "HOME")

        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")

        // Logging happens after loadFragment, so a failing get() above stops the method before
        // anything is printed.
        Print.makePrint("FEATURED-DETAIL-->" +  sec_featured_home_jarr.get(news_position).toString())
    }

    private fun goToNewsDetail_editorial(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "EDITORIAL"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_edt_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_vid(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "VIDEO"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_vid_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_city(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "CITY"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_city_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_sports(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "SPORTS"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_sports_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_ent(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_ent_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_gal(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_gal_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    private fun goToNewsDetail_LS(news_position: Int) {
        AppApplication.HOME_PAGE_SECTION = "ENTERTAINMENT"
        val news = NewsDetailFragment()
        val b = Bundle()
        b.putString("PAGE_FROM", "HOME")
        b.putString("news_detail", sec_ls_home_jarr.get(news_position).toString())
        news.arguments = b
        (context as BaseActivity).loadFragment(news, "NewsDetailFragment")
    }

    //Ad
    private fun setAdListener(adView: PublisherAdView) {
        // Assigning a new listener replaces any earlier one on this view. These callbacks do
        // nothing.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
                // Code to be executed when the user has clicked on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        }
    }

   

    /**
     * Declared for Java callers: every getString below throws JSONException when its key is
     * missing.
     */
    @Throws(JSONException::class)
    private fun setData_ratf(holder: NewsViewHolder, adapter_position: Int, array_i: Int, jobjSecRegularAtf: JSONObject) {

        // array_i picks the slot: 0 fills the large card, 1 fills the second card, and any other
        // value leaves the holder untouched.
        if (array_i == 0) {

            // The listener captures this row's object, so rebinding a recycled holder replaces the
            // previous row's target.
            holder.ln_home_large.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                    goToNewsDetail(jobjSecRegularAtf)
                }
            })


            //set image
            if (!jobjSecRegularAtf.isNull("alternate_lead_image")) {
                // isNull is checked first because getString on a JSON null returns the text
                // "null", not an empty string.
                if (jobjSecRegularAtf.getString("alternate_lead_image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("alternate_lead_image"))
                            .placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                } else {
                    // Falls back to "image", which must exist or getString throws. When both are
                    // empty nothing is loaded, and the view keeps the drawable it already had.
                    if (jobjSecRegularAtf.getString("image") != "") {
                        Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                    }
                }
            } else {
                if (jobjSecRegularAtf.getString("image") != "") {
                    Picasso.get().load(jobjSecRegularAtf.getString("image")).placeholder(R.mipmap.place_holder).into(holder.img_home_large)
                }
            }

            holder.tv_home_large_desc.text = jobjSecRegularAtf.getString("strap")

            // An empty alternate headline falls back to display_headline, but the key itself must
            // be present.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_large_title.text = jobjSecRegularAtf.getString("alternate_display_headline")
            } else {
                holder.tv_home_large_title.text = jobjSecRegularAtf.getString("display_headline")
            }

            // article_type_name


            val article_type = jobjSecRegularAtf.getString("article_type_name").toLowerCase()
            // The type name is lowercased and compared with string resources, so a match depends
            // on those resource values. Types that match none of them hide the icon.
            if (article_type == context.getString(R.string.regular_)) {
                holder.img_home_large_type.visibility = View.GONE
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.photo_)) {
                holder.img_home_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.camera_normal).into(holder.img_home_large_type)
            } else if (jobjSecRegularAtf.getString("article_type_name").toLowerCase() == context.getString(R.string.video_)) {
                holder.img_home_large_type.visibility = View.VISIBLE
                Picasso.get().load(R.mipmap.video_normal).into(holder.img_home_large_type)
            } else {
                holder.img_home_large_type.visibility = View.GONE
            }
        }// end of array index 0 zero check


        if (array_i == 1) {
            holder.ln_home_2nd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppApplication.FIREBASE_SCREEN_NAME = AppApplication.SECTIONPAGE_ATF_STORY
                    goToNewsDetail(jobjSecRegularAtf)
                }
            })


            // The second slot shows only a title and strap, with no image or type icon.
            if (jobjSecRegularAtf.getString("alternate_display_headline") != "") {
                holder.tv_home_2nd_title.text = jobjSecRegularAtf.getString("alternate_display_headline")
            } else {
                holder.tv_home_2nd_title.text = jobjSecRegularAtf.getString("display_headline")
            }

            holder.tv_home_2nd_desc.text = jobjSecRegularAtf.getString("strap")


        }// end of array index 1 check
    }


}
