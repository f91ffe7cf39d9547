/*
 * Binds a list of TitleEntity items to a RecyclerView whose rows are built from sectioned layouts:
 * city, editorial, video, state, foreign and entertainment. The constructor supplies the context,
 * an optional host activity, a row height, the title list, a home TextView and default text and
 * background colours. The adapter keeps selection positions, paging counters and a database handle
 * as mutable state. NewsViewHolder carries the views of one row as lateinit fields, so each must
 * be assigned before it is read.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The adapter is typed on the base RecyclerView.ViewHolder, so it can return NewsViewHolder
 * alongside other holder subclasses. titleList is held by reference, so changes made elsewhere to
 * that ArrayList are visible here.
 */
class StateNewsAdapter internal constructor(val context: Context, val activity: FragmentActivity?,val item_height: Int, val titleList: ArrayList<TitleEntity>, val home: TextView,val defaultTextColor: Int, val defaulgBackColor:Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var rlmainlayout : LinearLayout? = null
    var selPos : Int = 0
    private var pos: Int = 0
    /**
     * Reading db before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var db: SQLiteDatabase
    /**
     * Starts at -1, which no adapter position can equal, so it stays distinct from every real row
     * until a position is stored.
     */
    var previousPosition = -1
    val TAG = "StateNewsAdapter"
    /**
     * Both page counters start at 0 and are private, so only this adapter can change them.
     */
    private var _next_page = 0
    private var _prev_page = 0
    private var selectedPos = 0
    private var className: String? = null

    private val mInterstitialAd: InterstitialAd? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    // View holder for the news rows: keeps references to the layouts, images, text fields,
    // lists and ad view of a row.
    class NewsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        /**
         * These are the top-level containers for the city, state and foreign sections. Like every
         * lateinit field in this holder, reading one before assignment throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var wd_city : LinearLayout
        internal lateinit var wd_state : LinearLayout
        internal lateinit var wd_foreign : LinearLayout

        internal lateinit var ln_city_1 : LinearLayout
        internal lateinit var ln_city_2 : LinearLayout
        internal lateinit var img_city_large : ImageView
        internal lateinit var img_city_large_type : ImageView
        internal lateinit var tv_city_large_title : TextView
        internal lateinit var tv_city_large_desc1 : TextView
        internal lateinit var tv_city_large_title2 : TextView
        internal lateinit var tv_city_large_desc2 : TextView

        /**
         * This nested RecyclerView lets the city section show its own scrolling list beside the
         * two fixed city entry layouts.
         */
        internal lateinit var rv_list_v_fp_city : RecyclerView
        internal lateinit var tv_city_type_title : TextView
        internal lateinit var tv_fp_morenews_city : TextView

        internal lateinit var tv_edt_title1 : TextView
        internal lateinit var tv_edt_title2 : TextView
        internal lateinit var tv_edt_desc1 : TextView
        internal lateinit var tv_edt_desc2 : TextView
        internal lateinit var ln_edt_1 : LinearLayout
        internal lateinit var ln_edt_2 : LinearLayout
        internal lateinit var tv_fp_morenews_edt : TextView
        internal lateinit var ln_ad_edt : LinearLayout

        /**
         * The AdView has its own wrapper, lnadView_edt, which is separate from ln_ad_edt.
         */
        internal lateinit var adView_edt : AdView
        internal lateinit var lnadView_edt : LinearLayout

        internal lateinit var wd_video : LinearLayout
        internal lateinit var ln_vid_1 : LinearLayout
        internal lateinit var ln_vid_2 : LinearLayout
        internal lateinit var rv_list_video : RecyclerView
        internal lateinit var img_vid1 : ImageView
        internal lateinit var img_vid2 : ImageView
        internal lateinit var img_vid1_type : ImageView
        internal lateinit var img_vid2_type : ImageView
        internal lateinit var tv_vid_title1 : TextView
        internal lateinit var tv_vid_title2 : TextView
        internal lateinit var tv_video_title : TextView

        /**
         * The state and foreign sections each use the same trio: a nested list, a type title and a
         * more-news text.
         */
        internal lateinit var rv_list_v_state : RecyclerView
        internal lateinit var tv_wd_type_state : TextView
        internal lateinit var tv_fp_morenews_state : TextView

        internal lateinit var rv_list_v_foreign : RecyclerView
        internal lateinit var tv_wd_type_world : TextView
        internal lateinit var tv_fp_morenews_world : TextView

        /**
         * The entertainment section mirrors the video section, with two entry layouts that each
         * have an image, a type image and a title.
         */
        internal lateinit var wd_entertainment : LinearLayout
        internal lateinit var ln_entertain_1 : LinearLayout
        internal lateinit var ln_entertain_2 : LinearLayout
        internal lateinit var img_entertain1 : ImageView
        internal lateinit var img_entertain1_type : ImageView
        internal lateinit var img_entertain2 : ImageView
        internal lateinit var img_entertain2_type : ImageView
        internal lateinit var tv_entertain_title1 : TextView
        internal lateinit var tv_entertain_title2 : TextView
    }

}
