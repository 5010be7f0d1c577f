/*
 * Folds expanded text back into the ellipsized view, then decides whether the separate ellipsis
 * marker is shown. The fold step runs only when collapsedView is visible, but the marker check
 * runs on every click.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.TextView;

import widget.EllipsizeTextView;

public class ExpandTextClickListener implements View.OnClickListener {
    public final TextView collapsedView;
    public final EllipsizeTextView textView;
    public final TextView moreView;

    public ExpandTextClickListener(VideoCollectionAdapter adapter, TextView collapsedView,
                                   EllipsizeTextView textView, TextView moreView) {
        this.collapsedView = collapsedView;
        this.textView = textView;
        this.moreView = moreView;
    }

    @Override
    public void onClick(View v) {
        // VideoCollectionAdapter passes its expanded text as collapsedView and its fold text as
        // textView, so this undoes what EllipsizeToggleListener did on the other view.
        if (collapsedView.getVisibility() == View.VISIBLE) {
            collapsedView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
        // 如果行数大于2行则显示省略号
        if (textView.getLineCount() > 2 && textView.getVisibility() == View.VISIBLE) {
            // Example: a visible textView that reports 3 lines shows moreView, while 2 lines or a
            // hidden textView sets it to GONE.
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
