/*
 * Click handler with empty constructor and onClick bodies, so clicks do nothing.
 */
package app.videodetail.list;

import android.view.View;

public class EmptyHostClickListener implements View.OnClickListener {
    public EmptyHostClickListener(VideoDetailHost host) {
    }

    @Override
    public void onClick(View v) {
    }
}
