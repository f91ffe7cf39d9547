/*
 * Runs the launch screen: when a connection is available it builds the Retrofit service client,
 * response wrapper and preferences helper, then issues the home-menu and emergency-banner requests
 * without waiting between them. The menu callback fills the shared category list in AppApplication
 * and then opens HomeActivity and closes this screen. The banner callback only stores banner flags
 * in preferences and refills the shared banner list, so opening the home screen never waits for
 * it. With no connection a network alert dialog is shown and no request is made.
 */
package com.renrara.acitivity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.networking.controller.RetrofitResponse
import com.renrara.networking.controller.RetrofitServiceGenerator
import com.renrara.networking.controller.ServiceClient
import com.renrara.utils.InternetConnectionCheck
import com.renrara.utils.Print
import com.renrara.utils.SharedHelper

import org.json.JSONException
import org.json.JSONObject

class SplashActivity : BaseActivity() {
    /**
     * The lateinit fields are assigned only on the online branch of onCreate, so reading any of
     * them after the offline branch throws UninitializedPropertyAccessException.
     */
    internal lateinit var retrofitResponse: RetrofitResponse
    internal lateinit var serviceClient: ServiceClient
    internal lateinit var retrofitServiceGenerator: RetrofitServiceGenerator
    val splashTime: Long = 3000
    internal lateinit var msharedPref_: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (InternetConnectionCheck.isInternetAvailable(this)) {
            retrofitServiceGenerator = RetrofitServiceGenerator()
            serviceClient = retrofitServiceGenerator.createService(ServiceClient::class.java)
            retrofitResponse = RetrofitResponse(this)
            msharedPref_ = SharedHelper(this)
            try {
                fetchMenuData()
                fetchEmgBanner()
            } catch (e: Exception) {
            }

        } else {
            showNetWorkAlertDialog()
        }
    }

    private fun fetchMenuData() {
        retrofitResponse.getWebServiceResponse(
            serviceClient.get_HOME_MENU(),
            object : RetrofitResponse.DataFetchResult {
                override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                    Print.makePrint("getHOME_MENU=====>" + jsonResponse)
                    // On any code other than 200 a toast is shown and this screen stays open,
                    // because only the success path calls gotoNextScreen.
                    if (code == 200) {
                        AppApplication.menuCategoryList.clear()
                        // Keeps only entries whose status string equals "1"; for example, statuses
                        // "1", "0", "1" leave two categories in the list. jresponseMenu is
                        // replaced with the whole response only when at least one entry is active.
                        for (i in 0 until jsonResponse.getJSONArray("data").length()) {
                            if (jsonResponse.getJSONArray("data").getJSONObject(i).getString("status")
                                    .equals("1")
                            ) {
                                AppApplication.jresponseMenu = jsonResponse
                                AppApplication.menuCategoryList.add(
                                    jsonResponse.getJSONArray("data").getJSONObject(i)
                                )
                            }
                            Print.makePrint("menuCategoryList=====>" + AppApplication.menuCategoryList)
                        }
                        // Runs after the list is filled, so HomeActivity can read the categories;
                        // the banner request may still be pending at this point.
                        gotoNextScreen()
                    } else {
                        Toast.makeText(this@SplashActivity, "Something went wrong..", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    private fun checkForForceUpgradeVales() {
    }

    private fun fetchEmgBanner() {
        retrofitResponse.getWebServiceResponse(serviceClient.get_EMGbanner(),
            object : RetrofitResponse.DataFetchResult {
                override fun onDataFetchComplete(jsonResponse: JSONObject, code: Int) {
                    if (code == 200) {
                        val bundle = Bundle()
                        fireEvent(AppApplication.TELEGRAPH_LOGO, bundle)
                        // Unlike the banner loop below, this read is not inside the JSONException
                        // catch.
                        msharedPref_.savePreferancce(
                            msharedPref_.BANNER_ENABLE,
                            jsonResponse.getString("enable")
                        )
                        // Each successful banner fetch turns display back on and resets the
                        // position to the first banner.
                        msharedPref_.savePreferancce(msharedPref_.BANNER_DISPLAY_FLAG, true)
                        msharedPref_.savePreferancce(msharedPref_.BANNER_DISPLAY_POS, 0)
                        try {
                            // Clearing first replaces the banners from an earlier fetch instead of
                            // appending to them.
                            AppApplication.bannerList.clear()
                            for (i in 0 until jsonResponse.getJSONArray("banners").length()) {
                                AppApplication.bannerList.add(
                                    jsonResponse.getJSONArray("banners").getJSONObject(i)
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    private fun gotoNextScreen() {
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        val i = Intent(this@SplashActivity, HomeActivity::class.java)
        val intent = intent
        // Hands the intent that launched this screen to the deep-link handler; the new intent i is
        // started without any added extras.
        addExtraIntentForDeeplinking(intent)
        startActivity(i)
        finish()
    }


    private fun addExtraIntentForDeeplinking(intent: Intent) {
        try {
            val intent_ = getIntent()
            var data = intent_.data

            if (data != null) {
                var value: String? = data.toString()
                Log.d("jdoe", "value :" + value!!)
                // last path segment of the deep-link URI
                val index_assmtMence = value.lastIndexOf("/") + 1
                val endindex_assmtMence = value.length;
                // Keeps the text after the last slash, so "a/b/c" gives "c"; a URI ending in "/"
                // gives an empty string.
                value = value.substring(index_assmtMence, endindex_assmtMence)
                TextUtils.isEmpty(value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



}
