/*
 * Binds a list of JSON objects to a RecyclerView, inflating one nav_menu_parent row per entry, so
 * the row count follows navArrayList's size. Binding only records the most recently bound holder,
 * and a MenuItemClick listener can be stored through the setter.
 */
package com.galdarex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import org.json.JSONException
import org.json.JSONObject

class HoroscopeListAdapter(internal var context: Context, internal var navArrayList: ArrayList<JSONObject>) : RecyclerView.Adapter<HoroscopeListAdapter.ViewhOLDER>() {

    private var menuItemClick: MenuItemClick? = null
    /**
     * Overwritten on each bind, so it points at whichever holder RecyclerView bound last rather
     * than at a fixed position; being lateinit, reading it before the first bind throws.
     */
    internal lateinit var mholder: ViewhOLDER
    internal lateinit var navChildMenuList: ArrayList<JSONObject>
    private val expandedPositionSet = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewhOLDER {


        val v = LayoutInflater.from(parent.context).inflate(R.layout.nav_menu_parent, parent, false)
        return ViewhOLDER(v)
    }

    fun setOnMenuItemClickLIstener(menuItemClick: MenuItemClick) {
        this.menuItemClick = menuItemClick
    }

    override fun onBindViewHolder(holder: ViewhOLDER, position: Int) {
        try {
            mholder = holder

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return navArrayList.size
    }


    inner class ViewhOLDER(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ChildItem: View

        init {
            ChildItem = itemView

        }
    }


    interface MenuItemClick {
        fun onMenuItemClick(jsonObjectMenu: JSONObject)
    }
}
