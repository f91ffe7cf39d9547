/*
 * Binds a list of JSON menu entries to parent rows of a RecyclerView, each of which can show a
 * nested RecyclerView of its "children" entries through NavChildMenuAdapter. Which rows are
 * expanded is kept in expandedPositionSet by adapter position, and every bind restyles the row
 * from that set. Title taps, expand taps on childless rows and taps on child entries all go to one
 * MenuItemClick listener. Selection state is written to the static AppApplication fields
 * IS_CHILD_SELECTED and main_nav_pos. The listener must be set before a child entry is tapped,
 * because that path does not check it for null.
 */
package com.galdarex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import com.renrara.view.ExpandableLayout

import java.util.ArrayList
import java.util.HashSet

import org.json.JSONException
import org.json.JSONObject

class NavMenuAdapter(
    internal var context: Context,
    internal var navArrayList: ArrayList<JSONObject>
) : RecyclerView.Adapter<NavMenuAdapter.ViewhOLDER>(), NavChildMenuAdapter.ChildMenuItemClick {

    /**
     * Replaced on every bind of a row that has children, so it holds the adapter of the row bound
     * most recently.
     */
    internal lateinit var navChildMenuAdapter: NavChildMenuAdapter
    internal lateinit var navChildMenuList: ArrayList<JSONObject>
    /**
     * Set to whichever holder was bound last, not the one tapped; onChildMenuItemClick reads its
     * expand state.
     */
    internal lateinit var mholder: ViewhOLDER
    private var menuItemClick: MenuItemClick? = null
    /**
     * Keyed by position rather than by view, so expand state survives holder recycling.
     */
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
            Print.makePrint("navParent-->" + navArrayList[position])
            mholder = holder

            // Restores toggle and colour from the set, since a recycled holder may still show
            // another row's state.
            val isExpanded = expandedPositionSet.contains(position)
            holder.img_nav_menu_icon.setChecked(isExpanded)
            holder.expand_layout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (isExpanded) R.color.colorPrimaryDark else R.color.home_toolbar_red
                )
            )

            // A missing "title" throws JSONException, which ends the bind before any listeners are
            // attached.
            holder.tv_menu_item_name.text = navArrayList[position].getString("title")
            if (navArrayList[position].has("children")) {
                // Measuring with zero (unspecified) specs gives the title's natural width, which
                // is handed to the child adapter.
                holder.tv_menu_item_name.measure(0, 0)
                val mTextMeasuredWidth = holder.tv_menu_item_name.measuredWidth

                // A fresh list per bind keeps rows from sharing child entries.
                navChildMenuList = ArrayList()
                val horizontalLayoutManagaer = LinearLayoutManager(
                    context
                )
                holder.rv_child_menu.layoutManager = horizontalLayoutManagaer
                holder.rv_child_menu.setHasFixedSize(true)
                holder.img_nav_menu_icon.visibility = View.VISIBLE

                // only children with status "1" are listed
                val cust_data = navArrayList[position].getJSONArray("children")
                // For example, children with status "1", "0", "1" produce two listed entries; a
                // child without "status" throws and aborts the bind.
                for (dd in 0 until cust_data.length()) {
                    if (cust_data.getJSONObject(dd).getString("status").equals("1")) {
                        navChildMenuList.add(cust_data.getJSONObject(dd))
                    }
                }

                navChildMenuAdapter =
                    NavChildMenuAdapter(context, navChildMenuList, mTextMeasuredWidth)
                holder.rv_child_menu.adapter = navChildMenuAdapter
                navChildMenuAdapter.notifyDataSetChanged()
                // Registers this adapter so child taps arrive in onChildMenuItemClick.
                navChildMenuAdapter.setOnChildMenuItemClickLIstener(this)
            } else {
                holder.img_nav_menu_icon.visibility = View.GONE
            }


            // A title tap counts as a parent selection: it clears the child flag, stores this
            // position and forwards the entry.
            holder.tv_menu_item_name.setOnClickListener {
                AppApplication.IS_CHILD_SELECTED = false
                AppApplication.main_nav_pos = position
                if (menuItemClick != null) {
                    menuItemClick!!.onMenuItemClick(navArrayList[position])
                }

            }

            // The expanded argument is ignored; membership in expandedPositionSet alone decides
            // the new state.
            holder.expand_layout.setOnExpandListener(object :
                ExpandableLayout.OnExpandListener {
                override fun onExpand(expanded: Boolean) {
                    if (navArrayList[position].has("children")) {
                        // For example, with position 2 not in the set, a tap adds it, checks the
                        // toggle, sets colorPrimaryDark and records main_nav_pos 2; the next tap
                        // removes it and restores home_toolbar_red.
                        if (expandedPositionSet.contains(position)) {
                            expandedPositionSet.remove(position)
                            holder.img_nav_menu_icon.setChecked(false)
                            holder.expand_layout.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.home_toolbar_red

                                )

                            )
                            AppApplication.IS_CHILD_SELECTED = false
                        } else {
                            expandedPositionSet.add(position)
                            holder.img_nav_menu_icon.setChecked(true)
                            holder.expand_layout.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorPrimaryDark
                                )

                            )
                            AppApplication.IS_CHILD_SELECTED = true
                            AppApplication.main_nav_pos = position
                        }
                    } else {
                        // A row without children has nothing to expand, so the expand tap is
                        // treated as a selection and forwarded like a title tap.
                        AppApplication.IS_CHILD_SELECTED = false
                        if (menuItemClick != null) {
                            AppApplication.main_nav_pos = position
                            menuItemClick!!.onMenuItemClick(navArrayList[position])
                        }
                    }
                    Print.makePrint("main_nav_pos--expanded-->" + AppApplication.main_nav_pos)
                }
            })



        } catch (e: JSONException) {
            // Any JSON error leaves the row partly bound: steps after the failing read are
            // skipped.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return navArrayList.size

    }


    inner class ViewhOLDER(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ChildItem: View = itemView

        internal var tv_menu_item_name: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        internal var tv_item_count: TextView = itemView.findViewById(R.id.tv_item_count)
        /**
         * This field and tg_nav_menu_show_children are looked up by the same id, so both hold the
         * same ToggleButton.
         */
        internal var img_nav_menu_icon: ToggleButton = itemView.findViewById(R.id.tg_nav_menu_show_children)
        internal var expand_layout: ExpandableLayout = itemView.findViewById(R.id.expand_layout)
        internal var rv_child_menu: RecyclerView = itemView.findViewById(R.id.rv_child_menu)
        internal var ln_main_menu: LinearLayout = itemView.findViewById(R.id.ln_main_menu)
        internal var tg_nav_menu_show_children: ToggleButton = itemView.findViewById(R.id.tg_nav_menu_show_children)


    }

    /**
     * Passes the child entry to the parent listener unchanged; the listener must already be set.
     */
    override fun onChildMenuItemClick(jsonObjectMenu: JSONObject) {
        menuItemClick!!.onMenuItemClick(jsonObjectMenu)
        Print.makePrint("mholder.expand_layout.isExpanded-->" + mholder.expand_layout.getMExpandState())


    }

    /**
     * Receives the JSON entry of whichever parent or child item was chosen.
     */
    interface MenuItemClick {
        fun onMenuItemClick(jsonObjectMenu: JSONObject)
    }

}
