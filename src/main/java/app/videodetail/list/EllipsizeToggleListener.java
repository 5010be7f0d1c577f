/*
 * Click handler that expands a folded title: when titleView is visible, it is hidden and
 * expandView is shown in its place. When titleView is already hidden, the click does nothing.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.TextView;

import widget.EllipsizeTextView;

public class EllipsizeToggleListener implements View.OnClickListener {
    public final EllipsizeTextView titleView;
    public final TextView expandView;

    public EllipsizeToggleListener(VideoCollectionAdapter adapter, EllipsizeTextView titleView, TextView expandView) {
        this.titleView = titleView;
        this.expandView = expandView;
    }

    @Override
    public void onClick(View v) {
        if (titleView.getVisibility() != View.VISIBLE) {
            return;
        }
        titleView.setVisibility(View.GONE);
        expandView.setVisibility(View.VISIBLE);
    }
}
