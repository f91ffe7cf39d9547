/*
 * Shows a news article in a WebView and reports the screen view to Firebase Analytics. The article
 * arrives as a JSON string in the fragment arguments. onViewCreated sets the host activity's
 * toolbar and news-detail flag and starts the shimmer. onActivityCreated parses the arguments,
 * builds the article address from its slug, configures the WebView and loads it. onResume then
 * logs an event with the parsed id and that address, relying on onActivityCreated having set both
 * earlier in the fragment lifecycle.
 */
package com.renrara.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONObject

/**
 * Argument key under which the caller stores the article as a JSON string.
 */
private const val news_detail = "news_detail"

/**
 * A simple [Fragment] subclass.
 * This Fragment shows news details,
 * showing webview to redirect to RenraRa News Details Page
 */
class NewsDetailFragment : BaseFragment() {
    internal var detailData: String = ""
    internal var PAGE_FROM: String = ""

    /**
     * Set in onActivityCreated and read again in onResume for the article id.
     */
    internal lateinit var jobjNewsDetail: JSONObject
    var url_new_detail: String = ""

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as BaseActivity).setMenuSet(TOOLBAR_NV_BACK_WHITE_r)
        (context as BaseActivity).NEWSDETAILOPENED = true

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_detail).startShimmer()


    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both arguments are required. A missing key makes !! throw NullPointerException, and text
        // that is not a JSON object makes the JSONObject constructor throw JSONException.
        this.detailData = arguments?.getString(news_detail)!!
        this.PAGE_FROM = arguments?.getString("PAGE_FROM")!!
        this.jobjNewsDetail = JSONObject(detailData)
        Print.makePrint("jobjNewsDetail-->$jobjNewsDetail")
        // The slug goes under /app/, so slug "x-123" gives base + "/app/x-123". getString throws
        // JSONException if the object has no article_slug.
        url_new_detail = "${System.getProperty("story.url", "https://www.anandabazar.com")}/app/${jobjNewsDetail.getString("article_slug")}"
        Print.makePrint("url_new_detail-->$url_new_detail")

        requireView().findViewById<WebView?>(R.id.wb_newsdetail)?.settings?.javaScriptEnabled = true
        requireView().findViewById<WebView?>(R.id.wb_newsdetail)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView?>(R.id.wb_newsdetail)?.reload()

        requireView().findViewById<WebView?>(R.id.wb_newsdetail)?.webViewClient = (object : WebViewClient() {
            // Returning true after loading the address here keeps every followed link inside this
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url!!)
                return true
            }
        })

        if (URLUtil.isValidUrl(url_new_detail)) {
            requireView().findViewById<WebView?>(R.id.wb_newsdetail)?.loadUrl(url_new_detail)
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_detail).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_detail).visibility = View.GONE
            requireView().findViewById<WebView>(R.id.wb_newsdetail).visibility = View.VISIBLE

        } else {

            Toast.makeText(context, "Invalid Url", Toast.LENGTH_SHORT).show()

        }

    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HomeActivity")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppApplication.FIREBASE_SCREEN_NAME)
        // getString throws JSONException if the parsed article has no id key.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, jobjNewsDetail.getString("id"))
        bundle.putString("content", url_new_detail)

        // The comparison is case-sensitive, so any value other than exactly "HOME" is reported as
        // a section page with the menu section name.
        if (PAGE_FROM.equals("HOME")) {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home PAGE")
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, AppApplication.HOME_PAGE_SECTION)
        } else {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SECTION PAGE")
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, AppApplication.MENU_SECTIONAME)
        }
        (context as BaseActivity).fireEvent(AppApplication.FIREBASE_SCREEN_NAME, bundle)
    }

}
