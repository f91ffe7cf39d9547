/*
 * Common base for the app's fragments, holding the toolbar mode codes that subclasses pass to the
 * host activity's setMenuSet.
 */
package com.renrara.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.renrara.utils.SharedHelper

open class BaseFragment : Fragment() {
    var TOOLBAR_Hamburger = 1
    var TOOLBAR_NV_BACK_WHITE_r=2
    internal lateinit var msharedPref: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
