package kotlinx.android.synthetic.main.fragment_home_news

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.renrara.R

// The views of fragment_home_news that the home fragments read by id name, as the Kotlin
// Android Extensions plugin used to generate them. They need the fragment's view.
val Fragment.shimmerLayout: ShimmerFrameLayout get() = view!!.findViewById(R.id.shimmerLayout)
val Fragment.fm_maincategory_container: FrameLayout get() = view!!.findViewById(R.id.fm_maincategory_container)
val Fragment.swipeRef_homepage: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRef_homepage)
val Fragment.rv_page_news: RecyclerView get() = view!!.findViewById(R.id.rv_page_news)
val Fragment.fm_subcategory_container: LinearLayout get() = view!!.findViewById(R.id.fm_subcategory_container)
val Fragment.tab_layout_subcategory: TabLayout get() = view!!.findViewById(R.id.tab_layout_subcategory)
val Fragment.swipeRef_sectionWithChildren: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRef_sectionWithChildren)
val Fragment.rv_State_news: RecyclerView get() = view!!.findViewById(R.id.rv_State_news)
val Fragment.fm_city: FrameLayout get() = view!!.findViewById(R.id.fm_city)
val Fragment.swipeRef_sections: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRef_sections)
val Fragment.rv_news_city: RecyclerView get() = view!!.findViewById(R.id.rv_news_city)
val Fragment.rl_pagination: RelativeLayout get() = view!!.findViewById(R.id.rl_pagination)
