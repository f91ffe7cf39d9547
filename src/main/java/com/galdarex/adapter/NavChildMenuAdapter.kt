/*
 * Shows child menu entries held as JSON objects as indented rows and reports taps on them. Each
 * bind shifts the title right by tv_parent_width through its left margin and fills it from the
 * entry's "title". It also attaches a click listener. On a tap the listener stores the position in
 * AppApplication.NAV_CHILD_POSITION and forwards the entry to the registered ChildMenuItemClick.
 * It then finds the entry's parent category index in AppApplication.menuCategoryList and stores it
 * in main_nav_pos.
 */
package com.galdarex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrara.R
import com.renrara.application.AppApplication
import com.renrara.utils.Print
import org.json.JSONException
import org.json.JSONObject

class NavChildMenuAdapter(internal var context: Context, internal var navchildArrayList: ArrayList<JSONObject>, var tv_parent_width: Int) : RecyclerView.Adapter<NavChildMenuAdapter.ViewhOLDER>() {

    private var childmenuItemClick: ChildMenuItemClick? = null
    private val expandedPositionSet = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewhOLDER {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.nav_menu_child, parent, false)
        return ViewhOLDER(v)
    }

    fun setOnChildMenuItemClickLIstener(childmenuItemClick: ChildMenuItemClick) {
        this.childmenuItemClick = childmenuItemClick
    }

    override fun onBindViewHolder(holder: ViewhOLDER, position: Int) {

        try {

            // The left margin is set again on every bind, so a recycled row takes the current
            // tv_parent_width instead of keeping an older indent.
            val param = holder.tv_menu_child_name.layoutParams as ViewGroup.MarginLayoutParams
            param.setMargins(tv_parent_width, 0, 0, 0)
            holder.tv_menu_child_name.layoutParams = param

            // getString throws JSONException when "title" is missing; the catch below absorbs it,
            // and the row then keeps the text and listener from its previous binding.
            holder.tv_menu_child_name.setText(navchildArrayList.get(position).getString("title"))


            holder.ChildItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(photoView: View) {


                    Print.makePrint("arrayMenuchild========>" + navchildArrayList.get(position))

                    // Set before the callback, so the stored index is already current while
                    // onChildMenuItemClick runs.
                    AppApplication.NAV_CHILD_POSITION = position

                    if (childmenuItemClick != null) {
                        childmenuItemClick!!.onChildMenuItemClick(navchildArrayList.get(position))

                    }

                    // Remember which top-level category is the parent of the tapped child
                    for (i in 0 until AppApplication.menuCategoryList.size) {

                        // Compares the child's "parent" with each category "id". For example, with
                        // parent "7" and ids ["3", "7"], main_nav_pos becomes 1. With no match it
                        // keeps its old value, and with repeated ids the last match wins. A
                        // JSONException thrown here is not caught, because the try/catch only
                        // wraps the binding code.
                        if (AppApplication.menuCategoryList.get(i).getString("id").equals(navchildArrayList.get(position).getString("parent"))) {
                            AppApplication.main_nav_pos = i
                        }
                    }
                    Print.makePrint("main_nav_pos--onchildtemClick-->" + AppApplication.main_nav_pos)

                }
            })


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return navchildArrayList.size
    }


    inner class ViewhOLDER(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The whole row view, which receives the click listener.
         */
        var ChildItem: View

        internal var tv_menu_child_name: TextView

        init {
            ChildItem = itemView
            tv_menu_child_name = itemView.findViewById(R.id.tv_menu_child_name)


        }
    }

    interface ChildMenuItemClick {
        fun onChildMenuItemClick(jsonObjectMenu: JSONObject)
    }


}
