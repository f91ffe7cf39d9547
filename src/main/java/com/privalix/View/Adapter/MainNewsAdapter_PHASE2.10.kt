/*
 * Declares a RecyclerView adapter for a news feed split into sections. It keeps the Context it is
 * built with and reads the screen density once at construction. Its view holder groups its view
 * references into entertainment, gallery, lifestyle, science and sports sections. Two callback
 * interfaces and a flag in the companion object are declared alongside it, and that flag is shared
 * by every instance.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONException
import org.json.JSONObject

class MainNewsAdapter_PHASE2(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var g_zoom_p = ""

    /**
     * This is read once when the adapter is constructed, so it holds the dp-to-pixel scale at that
     * moment. For example, 8 dp times a density of 2.0 gives 16 px.
     */
    val codeZ = context.resources.displayMetrics.density


    /**
     * Every field is lateinit, so each one must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit internal var rv_list_entertain : RecyclerView
        lateinit internal var tv_entertain_desc1 : TextView
        lateinit internal var tv_entertain_desc2 : TextView
        lateinit internal var tv_entertain_type : TextView
        lateinit internal var tv_fp_morenews_ent : TextView

        /**
         * From here on, each section starts with a LinearLayout container, followed by the views
         * shown inside it.
         */
        lateinit internal var wd_gallery : LinearLayout
        lateinit internal var ln_gall_1: LinearLayout
        lateinit internal var ln_gall_2: LinearLayout
        lateinit internal var img_gall1 : ImageView
        lateinit internal var img_gall2 : ImageView
        lateinit internal var img_gall1_type : ImageView
        lateinit internal var img_gall2_type : ImageView
        lateinit internal var tv_gall_title1 : TextView
        lateinit internal var tv_gall_title2 : TextView
        lateinit internal var rv_list_gallery : RecyclerView
        lateinit internal var tv_gal_type : TextView

        lateinit internal var wd_lifestyle : LinearLayout
        lateinit internal var tv_ls_title1 : TextView
        lateinit internal var tv_ls_title2 : TextView
        lateinit internal var tv_ls_desc1 : TextView
        lateinit internal var tv_ls_desc2 : TextView
        lateinit internal var tv_ls_header1 : TextView
        lateinit internal var tv_ls_header2 : TextView
        lateinit internal var img_ls_large : ImageView
        lateinit internal var img_ls_img_type : ImageView
        lateinit internal var ln_ls_1 : LinearLayout
        lateinit internal var ln_ls_2 : LinearLayout
        lateinit internal var rv_list_v_fp_ls : RecyclerView
        lateinit internal var tv_fp_morenews_ls : TextView
        lateinit internal var tv_wd_type_lifestyle : TextView

        lateinit internal var wd_science : LinearLayout
        lateinit internal var rv_list_v_fp_science : RecyclerView
        lateinit internal var tv_sci_type_title : TextView

        lateinit internal var wd_sports : LinearLayout
        lateinit internal var tv_sports_type_title : TextView
        lateinit internal var ln_sports_1 : LinearLayout
        lateinit internal var img_sports_large : ImageView
        lateinit internal var img_sports_large_type : ImageView
        lateinit internal var tv_sports_large_title : TextView
        lateinit internal var tv_sports_large_desc1 : TextView
        lateinit internal var rv_list_v_fp_sports : RecyclerView
        lateinit internal var tv_fp_morenews_sports : TextView

    }

    interface FetchMoreData{
        fun fetchMoreDataRequest()
    }

    interface AppoTItemClick{
        /**
         * The annotation lets Java callers catch a JSONException thrown by implementations that
         * read the passed JSONObject.
         */
        @Throws(JSONException::class)
        fun fetchSelectedAppoT(selectedAssmT : JSONObject)
    }

    companion object{
        /**
         * This lives in the companion object, so a single value, starting as true, is shared by
         * all adapter instances. It is not synchronized.
         */
        var fetchAgain = true

    }

}
