// Stand-in for kotlinx.android.synthetic (no Kotlin 2 plugin): the views of layout
// fragment_search_result that the Kotlin files use, found by id in the fragment's root.
package kotlinx.android.synthetic.main.fragment_search_result

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.view.XSmartRefreshLayout

val BaseFragment.refreshLayout: XSmartRefreshLayout
    get() = findViewById(R.id.refreshLayout)
