/*
 * Shows the first entry of the shared banner list as an image in a dialog. It saves display state
 * to shared preferences each time it is created. The user can close it, or tap the image to open
 * EmgBannerDetailDFragment full screen, which replaces this dialog. Both dialogs read index 0 of
 * AppApplication.bannerList, so that list must hold a JSONObject before either is shown.
 */
package com.galdarex.dialog_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.renrara.R
import com.renrara.acitivity.BaseActivity
import com.renrara.application.AppApplication
import com.renrara.utils.SharedHelper
import com.squareup.picasso.Picasso
import org.json.JSONObject

class EmgBannerDFragment : DialogFragment() {
    internal lateinit var msharedPref: SharedHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.df_emg_banner, container, false)
    }

    /**
     * The view lookups below rely on onCreateView having already run, so requireView() returns the
     * inflated df_emg_banner layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        msharedPref = SharedHelper(context)

        // Throws if the list is empty or its first item is not a JSONObject. getString throws
        // JSONException when the "image" key is missing.
        val jsonObj = AppApplication.bannerList.get(0) as JSONObject
        val imgUrl = jsonObj.getString("image");
        Picasso
            .get()
            .load(imgUrl)
            .into(requireView().findViewById<AppCompatImageView>(R.id.img_emg_banner))

        // Each time this dialog is created, it writes 1 under the position key and false under the
        // flag key.
        msharedPref.savePreferancce(msharedPref.BANNER_DISPLAY_POS, 1)
        msharedPref.savePreferancce(msharedPref.BANNER_DISPLAY_FLAG, false)

        requireView().findViewById<AppCompatImageView>(R.id.img_close_rf).setOnClickListener {
            dismiss()
        }

        // The detail dialog is shown through the host activity's fragment manager, so it stays
        // after this fragment dismisses itself. The cast fails if the host is not a BaseActivity.
        requireView().findViewById<AppCompatImageView>(R.id.img_emg_banner).setOnClickListener {
            val emgBannerDetailDFragment = EmgBannerDetailDFragment()
            val bundle = Bundle()
            bundle.putString("banner_position", msharedPref.BANNER_DISPLAY_POS);
            emgBannerDetailDFragment.arguments = bundle
            emgBannerDetailDFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog)
            emgBannerDetailDFragment.show(
                (context as BaseActivity).supportFragmentManager,
                "EmgBannerDetailDFragment"
            )

            dismiss()
        }
    }
}
