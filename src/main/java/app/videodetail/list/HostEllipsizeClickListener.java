/*
 * Host-side fold toggle: when titleView is visible, it is hidden, expandView is shown, and the
 * ellipsis marker is updated. When titleView is already hidden, the click returns at once.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.TextView;

import widget.EllipsizeTextView;

public class HostEllipsizeClickListener implements View.OnClickListener {
    public final EllipsizeTextView titleView;
    public final TextView expandView;
    public final TextView moreView;

    public HostEllipsizeClickListener(VideoDetailHost host, EllipsizeTextView titleView,
                                      TextView expandView, TextView more_tv) {
        this.titleView = titleView;
        this.expandView = expandView;
        this.moreView = more_tv;
    }

    @Override
    public void onClick(View v) {
        if (titleView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The marker check below reads titleView after this line has hidden it. Its visibility
        // test therefore fails, and this path always sets moreView to GONE.
        titleView.setVisibility(View.GONE);
        expandView.setVisibility(View.VISIBLE);
        // 如果行数大于2行则显示省略号
        if (titleView.getLineCount() > 2 && titleView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
