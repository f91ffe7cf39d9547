/*
 * Shows a web page in a WebView behind a shimmer placeholder. onCreateView inflates the layout.
 * onViewCreated switches the host activity's toolbar to back mode, sets its news-detail flag and
 * starts the shimmer. onActivityCreated then builds the address from the "ABPinfo" argument,
 * configures the WebView and loads it. The context must be a BaseActivity, or the casts throw.
 */
package com.renrara.fragment

import android.annotation.SuppressLint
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
import com.renrara.utils.Print
import com.facebook.shimmer.ShimmerFrameLayout

class AbpInfoFragment : BaseFragment() {

    var url_info: String = ""
    var ABPinfo: String = ""



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_abp_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as BaseActivity).setMenuSet(TOOLBAR_NV_BACK_WHITE_r)
        (context as BaseActivity).NEWSDETAILOPENED = true
        view.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_info).startShimmer()

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the argument is missing, calling toString on the null result gives the text "null",
        // which then becomes the page path.
        ABPinfo = arguments?.getString("ABPinfo").toString()
        // The base comes from the story.url system property, falling back to a built-in default,
        // so ABPinfo "about" gives base + "/about".
        val url = "${System.getProperty("story.url", "https://www.anandabazar.com")}/$ABPinfo"
        Print.makePrint("url_info-->$url")
        requireView().findViewById<WebView?>(R.id.wb_app_info)?.webViewClient = (object : WebViewClient() {
            // Loading the clicked address in this same WebView and returning true keeps link
            // navigation inside the app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url!!)
                return true
            }

        })
        requireView().findViewById<WebView?>(R.id.wb_app_info)?.settings?.javaScriptEnabled = true
        requireView().findViewById<WebView?>(R.id.wb_app_info)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        requireView().findViewById<WebView?>(R.id.wb_app_info)?.settings?.domStorageEnabled = true


        // isValidUrl checks only the form of the address. When it fails, the shimmer is left
        // running and only a toast is shown.
        if (URLUtil.isValidUrl(url)) {
            requireView().findViewById<WebView?>(R.id.wb_app_info)?.loadUrl(url)
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_info).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout_info).visibility = View.GONE
            requireView().findViewById<WebView>(R.id.wb_app_info).visibility = View.VISIBLE
        } else {
            Toast.makeText(context, "Invalid Url", Toast.LENGTH_SHORT).show()
        }
    }


}
