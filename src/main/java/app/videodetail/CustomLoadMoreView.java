/*
 * Supplies the layout and child view ids for the list's load-more footer. The footer shows loading
 * and failed states only, and when no more data is left it is hidden rather than showing an end
 * view.
 */
package app.videodetail;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.szrm.videodetail.demo.R;

public final class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        // No end view id is given, which fits with the end state being hidden below.
        return 0;
    }

    @Override
    public boolean isLoadEndGone() {
        return true; // 设置为true当没有更多数据时隐藏加载View
    }
}
