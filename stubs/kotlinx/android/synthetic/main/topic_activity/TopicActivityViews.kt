// Stand-in for kotlinx.android.synthetic (no Kotlin 2 plugin): the views of layout topic_activity
// that the Kotlin files use, found by id.
package kotlinx.android.synthetic.main.topic_activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout

val Activity.refresh_layout: XSmartRefreshLayout
    get() = findViewById(R.id.refresh_layout)

val Activity.topic_recycler: RecyclerView
    get() = findViewById(R.id.topic_recycler)

val Activity.content: RecyclerView
    get() = findViewById(R.id.content)
