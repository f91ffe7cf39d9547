package com.renrara.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical layout whose first child is the header: a tap on it shows or hides the other
 * children and tells the listener the new state.
 */
class ExpandableLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var mExpandState = false
    private var listener: OnExpandListener? = null

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setContentVisibility()
        getChildAt(0)?.setOnClickListener {
            mExpandState = !mExpandState
            setContentVisibility()
            listener?.onExpand(mExpandState)
        }
    }

    private fun setContentVisibility() {
        for (i in 1 until childCount) {
            getChildAt(i).visibility = if (mExpandState) View.VISIBLE else View.GONE
        }
    }

    fun setOnExpandListener(listener: OnExpandListener) {
        this.listener = listener
    }

    fun getMExpandState(): Boolean = mExpandState

    interface OnExpandListener {
        fun onExpand(expanded: Boolean)
    }
}
