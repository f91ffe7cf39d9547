/*
 * Runs one Retrofit call that returns a raw ResponseBody and hands the result to the caller as a
 * JSONObject through DataFetchResult, with a progress dialog and user messages around it.
 * getWebServiceResponse first checks connectivity, then shows the dialog when a FragmentManager
 * was given, and enqueues the call. On a response it hides the dialog and turns the body or the
 * error body into a JSONObject. Messages go to a Snackbar once setUpSnackBar has stored a view,
 * and otherwise to a Toast on the stored context.
 */
package com.renrara.networking.controller

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.renrara.R
import com.renrara.utils.InternetConnectionCheck
import com.renrara.utils.SharedHelper
import com.google.android.material.snackbar.Snackbar

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class RetrofitResponse {
    private var fragmentManager: FragmentManager? = null
    internal lateinit var msharedPref: SharedHelper
    private var progressBarDialog: ProgressBarDialog? = null
    private var view: View? = null
    private var context: Context? = null
    private var count_401: Int = 0


    /**
     * Without a FragmentManager, showProgressDialog never displays anything, so calls made through
     * this instance run with no dialog.
     */
    constructor(context: Context) {
        this.context = context
        msharedPref = SharedHelper(context)
        progressBarDialog = ProgressBarDialog()

    }

    constructor(context: Context, fragmentManager: FragmentManager) {
        this.context = context
        this.fragmentManager = fragmentManager
        msharedPref = SharedHelper(context)
        progressBarDialog = ProgressBarDialog()

    }

    /**
     * A fresh ProgressBarDialog is created for each display, and nothing happens when one is
     * already showing or no FragmentManager was given.
     */
    fun showProgressDialog() {
        if (!progressBarDialog!!.isShowing && fragmentManager != null) {
            progressBarDialog = ProgressBarDialog()
            progressBarDialog!!.showDialog(fragmentManager!!)
        }
    }

    fun hideProgressDialog() {
        if (progressBarDialog != null) {
            if (progressBarDialog!!.isShowing) {
                progressBarDialog!!.dismiss()
            }
        }
    }

    fun setDialogMessage(message: String) {
        if (progressBarDialog != null) {
            progressBarDialog!!.setMessage(message)
        }
    }

    /**
     * Once this is set, showMessage uses a Snackbar on this view instead of a Toast.
     */
    fun setUpSnackBar(view: View) {
        this.view = view

    }


    fun getWebServiceResponse(
        callBackResponse: Call<ResponseBody>,
        mDataFetchResult: DataFetchResult
    ) {
        // With no connection the call is never enqueued and the callback is never invoked; only
        // the message is shown.
        if (InternetConnectionCheck.isInternetAvailable(this.context!!)) {
            if (progressBarDialog != null) {
                showProgressDialog()
            }
            callBackResponse.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    println("Service URL==>" + response.raw().request()?.url())
                    try {
                        hideProgressDialog()
                        // body() is null for non-2xx codes, and those responses fall into the
                        // error-body branch below.
                        val mResponse = response.body()
                        if (mResponse != null) {
                            val jsonResponse = mResponse.string()
                            hideProgressDialog()


                            // An empty 2xx body reaches the callback as an empty JSONObject with
                            // the real status code.
                            if (jsonResponse == "") {
                                val json: JSONObject = JSONObject()
                                mDataFetchResult.onDataFetchComplete(json, response.code())
                            } else {
                                // nextValue reads only the first value to decide its type, and the
                                // text is then parsed again as that type. A body that is a bare
                                // string or number matches neither branch, so the callback is not
                                // called.
                                val json: Any = JSONTokener(jsonResponse).nextValue()
                                if (json is JSONObject) {
                                    val jsonObject: JSONObject = JSONObject(jsonResponse)
                                    mDataFetchResult.onDataFetchComplete(jsonObject, response.code())
                                }
                                if (json is JSONArray) {
                                    val jsonArray: JSONArray = JSONArray(jsonResponse)
                                    // Arrays are wrapped so that the callback always receives an
                                    // object, e.g. [1,2] arrives as {"jsonResponse":[1,2]}.
                                    val json: JSONObject = JSONObject()
                                    json.put("jsonResponse", jsonArray)
                                    mDataFetchResult.onDataFetchComplete(json, response.code())
                                }

                            }
                        } else {
                            hideProgressDialog()
                            val jsonResponseerror = response.errorBody()?.string()
                            // An error body that is not a JSON object throws JSONException, which
                            // is caught below.
                            val jsonObject = if (jsonResponseerror == null) JSONObject() else JSONObject(jsonResponseerror)
                            mDataFetchResult.onDataFetchComplete(jsonObject, response.code())
                        }
                    } catch (e: IOException) {
                        showMessage("Something Went Wrong!!")
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        showMessage("Something Went Wrong!!")
                        e.printStackTrace()
                    }

                }

                // Network failures only hide the dialog and log the cause; the caller's
                // DataFetchResult is not invoked.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    hideProgressDialog()
                    println("Server-Error-->" + t.message)
                    println("Server-Error-->" + call.request().url())
                }

            })
        } else {
            showMessage("No Internet Connection!!")
        }

    }

    private fun showMessage(message: String) {
        if (this.view != null) {
            showSnackMessage(view!!, message)
        } else
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun showSnackMessage(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    private fun inActiveAcc(jsonResponseerror: String) {
        val dialogBuilder =
            AlertDialog.Builder(this.context!!, R.style.DialogCustomTheme_floating)
        dialogBuilder.setMessage("" + jsonResponseerror)
        dialogBuilder.setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }
        dialogBuilder.show()
    }


    /**
     * Receives every parsed response, successful or not, so implementations must check the code
     * themselves.
     */
    interface DataFetchResult {
        @Throws(JSONException::class)
        fun onDataFetchComplete(
            jsonResponse: JSONObject,
            code: Int
        )
    }


}// Interface which return the response to the client activity when the request is complete.
