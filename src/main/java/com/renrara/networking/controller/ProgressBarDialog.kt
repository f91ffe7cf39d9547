package com.renrara.networking.controller

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The progress dialog RetrofitResponse shows while a request runs.
 */
class ProgressBarDialog : DialogFragment() {
    var isShowing = false
    private var message: String = ""
    private var tvMessage: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = LinearLayout(inflater.context)
        layout.addView(ProgressBar(inflater.context))
        tvMessage = TextView(inflater.context)
        tvMessage!!.text = message
        layout.addView(tvMessage)
        return layout
    }

    fun showDialog(fragmentManager: FragmentManager) {
        isShowing = true
        show(fragmentManager, "ProgressBarDialog")
    }

    override fun dismiss() {
        isShowing = false
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        isShowing = false
        super.onCancel(dialog)
    }

    fun setMessage(message: String) {
        this.message = message
        tvMessage?.text = message
    }
}
