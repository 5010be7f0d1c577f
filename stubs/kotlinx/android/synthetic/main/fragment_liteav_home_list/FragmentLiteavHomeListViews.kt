// Stand-in for kotlinx.android.synthetic (no Kotlin 2 plugin): the views of layout
// fragment_liteav_home_list that LiteAvHomeFragment uses, found by id in the fragment's root.
package kotlinx.android.synthetic.main.fragment_liteav_home_list

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.view.LiteAvHotView
import com.fenralia.app.view.XSmartRefreshLayout

val HqyNavFragment.mRefreshLayout: XSmartRefreshLayout
    get() = findViewById(R.id.mRefreshLayout)

val HqyNavFragment.mRecyclerView1: RecyclerView
    get() = findViewById(R.id.mRecyclerView1)

val HqyNavFragment.mRecyclerView2: RecyclerView
    get() = findViewById(R.id.mRecyclerView2)

val HqyNavFragment.hotView: LiteAvHotView
    get() = findViewById(R.id.hotView)
