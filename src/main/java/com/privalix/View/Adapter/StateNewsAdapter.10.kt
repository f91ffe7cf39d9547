/*
 * A RecyclerView adapter for news items that are held as JSON objects. One view holder binds the
 * widgets of five sections: entertainment, gallery, lifestyle, sports and science. The owning
 * screen supplies two callbacks. One reports a tapped item as a JSONObject, and the other asks the
 * owner to load more data. New pages arrive as JSONArrays through fetchObj and are appended to the
 * backing list. removeObj drops the last entry and redraws every row.
 */
package com.privalix.View.Adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import org.json.JSONArray
import org.json.JSONObject

class StateNewsAdapter(val context: Context,
                       aStateNewArray: JSONArray?,
                       smAppoTItemClick: AppoTItemClick,
                       fetchMoreData: FetchMoreData) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps this callback so it can ask the owner for the next page. The request
     * carries no arguments, so the owner decides what to load and later hands the result to
     * fetchObj.
     */
    private var fetchMoreData : FetchMoreData = fetchMoreData;

    companion object{
        /**
         * This flag sits in the companion object, so every adapter instance reads and writes the
         * same value. It starts as true.
         */
        var fetchAgain : Boolean = true;
    }

    /**
     * Each view is looked up once, when the holder is built, so binding a row never searches the
     * view tree again. Every property has a non-null type, so the inflated layout must contain all
     * of these ids. If one is missing, the null from findViewById fails Kotlin's null check and
     * the holder cannot be created.
     */
    class NewsViewHolder(v: View) : RecyclerView.ViewHolder(v){
        //Entertainment Layout
        internal var tv_fp_morenews_ent: TextView = v.findViewById(R.id.tv_ent_news_more);
        internal var rv_list_entertain: RecyclerView = v.findViewById(R.id.rv_list_entertain)
        internal var tv_entertain_title2: TextView = v.findViewById(R.id.tv_entertain_news_title);
        internal var tv_entertain_desc1: TextView = v.findViewById(R.id.tv_entertain_news_desc_1);
        internal var tv_entertain_desc2: TextView = v.findViewById(R.id.tv_entertain_news_desc_2);
        internal var tv_entertain_type: TextView = v.findViewById(R.id.tv_entertain_type);

        //Gallery Layout
        internal var wd_gallery: LinearLayout = v.findViewById(R.id.ln_gal_views);
        internal var ln_gall_1: LinearLayout = v.findViewById(R.id.ln_gall_1)
        internal var ln_gall_2: LinearLayout = v.findViewById(R.id.ln_gall_2)
        internal var img_gall1: ImageView = v.findViewById(R.id.tv_img_gallery_1);
        internal var img_gall2: ImageView = v.findViewById(R.id.tv_img_gallery_2);
        internal var img_gall1_type: ImageView = v.findViewById(R.id.tv_img_gall_1_type);
        internal var img_gall2_type: ImageView = v.findViewById(R.id.tv_img_gall_2_type);
        internal var tv_gall_title1: TextView = v.findViewById(R.id.tv_title_gallery_1)
        internal var tv_gall_title2: TextView = v.findViewById(R.id.tv_title_gallery_2)
        internal var rv_list_gallery: RecyclerView = v.findViewById(R.id.rv_list_v_gallery);
        internal var tv_gal_type: TextView = v.findViewById(R.id.tv_gallery_type);

        //Lifestyle Layout
        internal var wd_lifestyle: LinearLayout = v.findViewById(R.id.ln_lifestyle_view_more);
        internal var tv_ls_title1: TextView = v.findViewById(R.id.tv_img_lifestle_title);
        internal var tv_ls_title2: TextView = v.findViewById(R.id.tv_descption_ls);
        internal var tv_ls_desc1: TextView = v.findViewById(R.id.tv_description);
        internal var tv_ls_desc2: TextView = v.findViewById(R.id.tv_title_lifestyle);
        internal var tv_ls_header1: TextView = v.findViewById(R.id.tv_header_ls_left);
        internal var tv_ls_header2: TextView = v.findViewById(R.id.tv_header_ls_right);
        internal var img_ls_large: ImageView = v.findViewById(R.id.tv_img_lifestyle);
        internal var img_ls_img_type: ImageView = v.findViewById(R.id.tv_img_ls_type);
        internal var ln_ls_1: LinearLayout = v.findViewById(R.id.tv_ls_left_view);
        internal var ln_ls_2: LinearLayout = v.findViewById(R.id.tv_ls_right_view);
        internal var rv_list_v_fp_ls: RecyclerView = v.findViewById(R.id.rv_list_v_fp_ls);
        internal var tv_fp_morenews_ls: TextView = v.findViewById(R.id.tv_lifestyle_more);
        internal var tv_wd_type_lifestyle: TextView = v.findViewById(R.id.tv_ls_type_title)

        //Science Layout
        internal var wd_science: LinearLayout = v.findViewById(R.id.ln_science_all_view);
        internal var rv_list_v_fp_science: RecyclerView = v.findViewById(R.id.rv_list_v_fp_science);
        internal var tv_sci_type_title: TextView = v.findViewById(R.id.tv_science_title_top);

        //Sports Layout
        internal var wd_sports: LinearLayout = v.findViewById(R.id.ln_sports_widget_view);
        internal var tv_sports_type_title: TextView = v.findViewById(R.id.tv_sports_title_title);
        internal var ln_sports_1: LinearLayout = v.findViewById(R.id.ln_sports_left_view)
        internal var img_sports_large: ImageView = v.findViewById(R.id.tv_img_sports_news);
        internal var img_sports_large_type: ImageView = v.findViewById(R.id.tv_img_large_sports_type);
        internal var tv_sports_large_title: TextView = v.findViewById(R.id.tv_sports_news_title);
        internal var tv_sports_large_desc1: TextView = v.findViewById(R.id.tv_sports_news_desc_1);
        internal var rv_list_v_fp_sports: RecyclerView = v.findViewById(R.id.rv_list_v_fp_sports);
        internal var tv_fp_morenews_sports: TextView = v.findViewById(R.id.tv_sports_more);


    }

    /**
     * Appends the converted items to the end of the backing list, after the rows already loaded.
     */
    public fun fetchObj(aArray: JSONArray){
        if (aArray != null) {
            // No notify call follows this append. The RecyclerView only shows the new items after
            // the adapter is next notified of a change.
            oListArray.addAll(jsonArrToList(aArray));
        }
    }

    /**
     * Removes only the final entry. notifyDataSetChanged then rebinds every row, because no single
     * removed position is reported.
     */
    public fun removeObj(){
        oListArray.removeLast();
        notifyDataSetChanged();
    }

    /**
     * The click handler receives the whole JSONObject of the chosen item, so the receiver can read
     * any field without asking the adapter again.
     */
    interface AppoTItemClick{
        fun fetchSelectedAppoT(selectedAssmT : JSONObject)
    }

    /**
     * The single method takes no arguments and returns nothing. The adapter only signals that more
     * data is wanted, and the results come back through fetchObj.
     */
    interface FetchMoreData{

        fun fetchMoreDataRequest();

    }
}
