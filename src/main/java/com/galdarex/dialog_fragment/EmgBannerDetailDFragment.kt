/*
 * Opens a full-screen dialog that loads the "url" of the first banner entry into a WebView with
 * JavaScript enabled. If URLUtil rejects the value, it shows a toast instead. Links followed in
 * the page load in the same WebView, and the close icon dismisses the dialog.
 */
package com.galdarex.dialog_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.utils.SharedHelper
import org.json.JSONObject

class EmgBannerDetailDFragment : DialogFragment() {
    internal lateinit var msharedPref: SharedHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.df_emg_banner_detail, container, false)
        // requestFeature has to run before the window's content is set. The !! operators throw
        // when the fragment has no dialog window.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // MATCH_PARENT in both directions makes the window fill the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        msharedPref = SharedHelper(context)

        val myWebView = requireView().findViewById<WebView>(R.id.wb_banner_detail)
        // Returning true after loading the URL here keeps every link navigation inside this
        // WebView rather than passing it to another app.
        myWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

        // Like the banner dialog, this throws on an empty list, a non-JSONObject first item, or a
        // missing "url" key.
        val jsonObj = AppApplication.bannerList.get(0) as JSONObject

        val url = jsonObj.getString("url")
        // JavaScript is switched on before loadUrl, so scripts run from the very first page load.
        requireView().findViewById<WebView>(R.id.wb_banner_detail)?.settings?.javaScriptEnabled =
            true
        // A value that lacks a scheme prefix URLUtil recognizes is rejected and leaves the WebView
        // empty.
        if (URLUtil.isValidUrl(url)) {
            requireView().findViewById<WebView>(R.id.wb_banner_detail)?.loadUrl(url)
        } else {
            Toast.makeText(context, "Invalid Url", Toast.LENGTH_SHORT).show()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_close_rfd).setOnClickListener {
            dismiss()
        }
    }
}
