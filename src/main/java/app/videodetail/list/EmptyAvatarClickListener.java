/*
 * Click handler whose constructor and onClick both have empty bodies, so clicks do nothing.
 */
package app.videodetail.list;

import android.view.View;

public class EmptyAvatarClickListener implements View.OnClickListener {
    public EmptyAvatarClickListener(VideoCollectionAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
    }
}
